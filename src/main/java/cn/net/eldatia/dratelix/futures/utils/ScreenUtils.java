/*
 * Reads the full display size in pixels from the system resources. It also switches night mode by
 * saving the choice and dimming the current window.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * 屏幕尺寸与夜间模式
 */
public class ScreenUtils {
    /** 夜间模式的屏幕亮度 */
    private static final float DARK_BRIGHTNESS = 0.1f;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 切换夜间模式：记入 config/isDark，并调暗（或还原）本页亮度
     */
    public static void setDarkMode(Activity activity, boolean isDark) {
        // apply writes the flag in the background; the brightness change below affects only this
        // activity's window.
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isDark", isDark).apply();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting; the params take
        // effect only once set back on the window.
        params.screenBrightness = isDark ? DARK_BRIGHTNESS : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }
}
