/*
 * Shows short text messages as a toast, reusing one shared toast instance for every call so that a
 * new message replaces the text of the current one instead of stacking.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.widget.Toast;

import cn.net.eldatia.dratelix.futures.SkbApp;

/**
 * 提示
 */
public class Alert {

    /**
     * Created lazily on the first call and kept for the life of the process, so all callers share
     * it.
     */
    private static Toast toast;

    public static void open(String msg) {
        open(msg, "");
    }

    /**
     * The second argument is accepted but not read; only msg reaches the toast.
     */
    public static void open(String msg, String iconUrl) {
        if (toast == null) {
            toast = Toast.makeText(SkbApp.getmContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
