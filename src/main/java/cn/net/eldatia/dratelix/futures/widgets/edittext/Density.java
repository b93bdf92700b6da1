package cn.net.eldatia.dratelix.futures.widgets.edittext;

import android.content.Context;
import android.util.TypedValue;

/**
 * This is a tool class to compute the display of density. It is also to compute some display params.
 */
class Density {

    /**
     * Rounds to whole pixels. For example, 10 dp at density 1.5 gives 15 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        return Math.round(scale);
    }

}
