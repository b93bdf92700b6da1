/*
 * Copies the given text to the system clipboard through the activity's clipboard service, then
 * confirms the copy with a toast.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

/**
 * 复制
 */
public class Paste {
    private Activity activity;

    public Paste(Activity activity) {
        this.activity = activity;
    }

    public void open(String content) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held before with content.
        cm.setText(content);
        Alert.open("复制成功!");
    }
}
