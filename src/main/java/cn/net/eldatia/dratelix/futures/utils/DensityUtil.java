/*
 * Converts dp or sp to whole pixels by display density, adding 0.5 before truncating so that
 * non-negative values round to the nearest pixel. For example, 3dp at density 1.5 is 4.5, which
 * becomes 5.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.content.Context;

/**
 * dp、sp 与 px 换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
