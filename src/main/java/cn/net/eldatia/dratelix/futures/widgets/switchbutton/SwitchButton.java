/*
 * A SwitchCompat whose setTintColor tints the current thumb and track drawables: the given colour
 * when checked, otherwise a white thumb and a light grey track.
 */
package cn.net.eldatia.dratelix.futures.widgets.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮，选中时着主题色
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTintColor(int color) {
        // The empty state set matches any state, so it comes last as the unchecked fallback.
        int[][] states = {{android.R.attr.state_checked}, {}};
        setThumbDrawable(tint(getThumbDrawable(), new ColorStateList(states, new int[]{color, Color.WHITE})));
        setTrackDrawable(tint(getTrackDrawable(), new ColorStateList(states, new int[]{color, Color.LTGRAY})));
    }

    private static Drawable tint(Drawable drawable, ColorStateList colors) {
        // With no drawable set, null is passed on and nothing is tinted.
        if (drawable == null) return null;
        // mutate keeps the tint from reaching other drawables that share the same state, and wrap
        // lets DrawableCompat apply a tint list on older platforms.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
