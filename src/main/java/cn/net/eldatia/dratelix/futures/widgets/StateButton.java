/*
 * A button whose background is a StateListDrawable of three GradientDrawables, one per state; the
 * colour setters recolour those drawables in place. Text colours come from a ColorStateList built
 * on the same state sets.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 按状态（正常、按下、不可用）着色的按钮
 */
public class StateButton extends AppCompatButton {
    /**
     * State sets are matched in the order they are added, and the first match wins: PRESSED
     * (pressed and enabled) is checked before UNABLE (not enabled). The empty NORMAL set matches
     * any state, so it must come last.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static final int[] UNABLE = {-android.R.attr.state_enabled};
    private static final int[] NORMAL = {};

    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    private final GradientDrawable unable = new GradientDrawable();

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        background.addState(PRESSED, pressed);
        background.addState(UNABLE, unable);
        background.addState(NORMAL, normal);
        setBackgroundDrawable(background);
    }

    public void setStateTextColor(int normalColor, int pressedColor, int unableColor) {
        // The state arrays keep the same order as the background, so one state picks the matching
        // text colour and fill.
        setTextColor(new ColorStateList(new int[][]{PRESSED, UNABLE, NORMAL},
                new int[]{pressedColor, unableColor, normalColor}));
    }

    public void setStateBackgroundColor(int normalColor, int pressedColor, int unableColor) {
        normal.setColor(normalColor);
        pressed.setColor(pressedColor);
        unable.setColor(unableColor);
    }

    public void setStateStrokeColor(int normalColor, int pressedColor, int unableColor) {
        // The stroke is one dp rounded to whole pixels: density 2.75 gives (int) 3.25 = 3px.
        int width = (int) (getResources().getDisplayMetrics().density + 0.5f);
        normal.setStroke(width, normalColor);
        pressed.setStroke(width, pressedColor);
        unable.setStroke(width, unableColor);
    }
}
