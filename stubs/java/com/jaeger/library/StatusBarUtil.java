/* Stand-in for StatusBarUtil (com.jaeger.library, not served): the status bar helpers the app calls. */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Lays the content under the status bar, which is tinted black at the given alpha (0-255). */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    /** Tints the status bar with the given colour. */
    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Lays the content under the status bar (tinted as setTranslucent does), with the view under it pushed down by its height. */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View viewNeedOffset) {
        setTranslucent(activity, statusBarAlpha);
        if (viewNeedOffset != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            viewNeedOffset.setPadding(0, id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, 0, 0);
        }
    }
}
