/*
 * Static factories that build Android drawables and colour lists in code. Shape methods configure
 * a GradientDrawable (rectangle or oval, fill, stroke, size, corner radius). Selector methods map
 * view states to drawables or colours, where the first matching state set in insertion order wins,
 * so each ends with an empty catch-all set. The tint methods share getCanTintDrawable, which
 * copies and mutates a drawable before tinting it.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;

import cn.net.eldatia.dratelix.futures.SkbApp;

public class DrawableUtil {

    // 通过色值 角度 生成形状
    public static Drawable generateDrawable(final int mColor, final float radius) {
        // Filled rectangle whose corners are rounded by radius in pixels; radius 0 gives square
        // corners.
        GradientDrawable mGDShape = new GradientDrawable();
        mGDShape.setShape(GradientDrawable.RECTANGLE);
        mGDShape.setColor(mColor);
        mGDShape.setCornerRadius(radius);

        return mGDShape;
    }

    /**
     * Builds a ring by stacking a 2 px stroked oval under a slightly smaller oval in one
     * LayerDrawable; layer 0 is drawn first.
     */
    public static Drawable genRoundAddDrawable(final int mColor, final float radius) {
        // outter circle
        GradientDrawable mGDShape = new GradientDrawable();
        mGDShape.setShape(GradientDrawable.OVAL);
        mGDShape.setStroke(2, mColor); // 对应颜色的色值
        // Diameter rounded to the nearest pixel: radius 10.3 gives 2*10.3+0.5 = 21.1, cast to 21.
        int width = (int) (2 * radius + .5f);
        mGDShape.setSize(width, width);
        mGDShape.setCornerRadius(radius);

        // inner circle
        GradientDrawable inner = new GradientDrawable();
        inner.setShape(GradientDrawable.OVAL);
        inner.setColor(0x00FF00FF);
        // Inner oval is 2 px narrower than the outer one, for example 19 when the outer is 21.
        width = (int) (2 * radius + .5f) - 2;
        inner.setSize(width, width);
        inner.setCornerRadius(radius);

        Drawable[] layers = new Drawable[2];
        layers[0] = mGDShape;
        layers[1] = inner;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Insets only the inner layer (index 1), by 1 px on its right and bottom edges, leaving
        // left and top at 0.
        layerDrawable.setLayerInset(1, 0, 0, 1, 1);

        return layerDrawable;
    }

    /**
     * Outline-only circle: the stroke uses mColor at the given width, and no fill colour is set.
     */
    public static Drawable genRoundDrawable(final int mColor, final float radius, int strokeWidth) {
        GradientDrawable mGDShape = new GradientDrawable();
        mGDShape.setShape(GradientDrawable.OVAL);
        mGDShape.setStroke(strokeWidth, mColor); // 对应颜色的色值
        int width = (int) (2 * radius + .5f);
        mGDShape.setSize(width, width);
        mGDShape.setCornerRadius(radius);

        return mGDShape;
    }

    /**
     * Filled circle with no stroke; size and radius are derived the same way as in the other oval
     * builders.
     */
    public static Drawable genRoundDrawable(final int mColor, final float radius) {
        GradientDrawable mGDShape = new GradientDrawable();
        mGDShape.setShape(GradientDrawable.OVAL);
        mGDShape.setColor(mColor); // 对应颜色的色值
        int width = (int) (2 * radius + .5f);
        mGDShape.setSize(width, width);
        mGDShape.setCornerRadius(radius);

        return mGDShape;
    }

    /**
     * Filled circle with a separate stroke colour; radius comes first here, unlike in the other
     * overloads.
     */
    public static Drawable genRoundDrawable(final float radius, final int mColor, final int mStrokeColor, int storkeWidht) {
        GradientDrawable mGDShape = new GradientDrawable();
        mGDShape.setShape(GradientDrawable.OVAL);
        mGDShape.setStroke(storkeWidht, mStrokeColor); // 对应颜色的色值
        mGDShape.setColor(mColor); // 对应颜色的色值
        int width = (int) (2 * radius + .5f);
        mGDShape.setSize(width, width);
        mGDShape.setCornerRadius(radius);

        return mGDShape;
    }

    // 给按钮加颜色
    public static Drawable generateDrawable_bgAndUnderline(final int mbgcolor, final int munderlinecolor) {
        GradientDrawable mGDShape = new GradientDrawable();
        mGDShape.setShape(GradientDrawable.RECTANGLE);
        mGDShape.setColor(mbgcolor);

        return mGDShape;
    }

    /**
     * Order matters: a state that is both pressed and not enabled matches the pressed entry,
     * because it was added first, and the empty set added last catches every other state.
     */
    @SuppressLint("NewApi")
    public static Drawable generateSelector(Drawable pressed, Drawable normal, Drawable unable) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{-android.R.attr.state_enabled}, unable);
        bg.addState(new int[]{}, normal);
        // Fade durations need API 11 or later, hence the SDK check; on older devices states switch
        // without a fade.
        if (Build.VERSION.SDK_INT > 10) {
            bg.setEnterFadeDuration(500);
            bg.setExitFadeDuration(500);
        }
        return bg;
    }

    /**
     * Two-entry selector: a disabled view shows unable and anything else falls through to normal;
     * no fade is set.
     */
    public static Drawable generateSelector(Drawable normal, Drawable unable) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{-android.R.attr.state_enabled}, unable);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * Rows are tested in order and the first match supplies the colour: pressed and enabled gives
     * pressed, enabled alone gives normal, and the empty last row makes normal the default too.
     */
    public static ColorStateList createColorStateList(int normal, int pressed) {
        int[] colors = new int[]{pressed, normal, normal};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled};
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Adds a window_focused row before the default: a view that is not enabled but whose window
     * has focus gets invalid, while a disabled view in an unfocused window falls back to normal.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int invalid) {
        int[] colors = new int[]{pressed, normal, invalid, normal};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_window_focused};
        states[3] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Gives checked when state_checked is set, otherwise normal from the empty default row.
     */
    public static ColorStateList createColorStateListChecked(int normal, int checked) {
        int[] colors = new int[]{checked, normal};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Same two-row pattern keyed on state_selected; the parameter named checked is the selected
     * colour.
     */
    public static ColorStateList createColorStateListSelected(int normal, int checked) {
        int[] colors = new int[]{checked, normal};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Drawable counterpart of the three-colour createColorStateList, with the same row order and
     * the same fall-back to normal.
     */
    public static StateListDrawable newSelector(Drawable normal, Drawable prsed, Drawable invalid) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, prsed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{android.R.attr.state_window_focused}, invalid);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * As above but without the focus row; only an exit fade of 250 ms is added, on API 11 or
     * later.
     */
    public static StateListDrawable newSelector(Drawable normal, Drawable prsed) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, prsed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{}, normal);
        if (Build.VERSION.SDK_INT > 10) {
            bg.setExitFadeDuration(250);

        }
        return bg;
    }

    //bitmap转为drawable
    public static Drawable bitmap2drawable(Bitmap bit) {
        // Wraps the bitmap in a BitmapDrawable backed by Resources built from the application's
        // assets and a newly constructed DisplayMetrics, with no Configuration passed.
        DisplayMetrics metric = new DisplayMetrics();
        Resources resource = new Resources(SkbApp.getmContext().getAssets(), metric, null);
        Drawable bmpDraw = new BitmapDrawable(resource, bit);
        return bmpDraw;
    }

    /**
     * Solid rectangle with intrinsic width 0 and intrinsic height height, so only its height is
     * fixed and its width comes from the bounds it is drawn into.
     */
    public static Drawable generateDrawableLine(final int line_color, final int height) {
        GradientDrawable mGDShape = new GradientDrawable();
        mGDShape.setShape(GradientDrawable.RECTANGLE);
        mGDShape.setColor(line_color);
        mGDShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mGDShape.setSize(0, height);
        return mGDShape;
    }

    /**
     * Tints a new instance when the drawable exposes a constant state; callers must use the
     * returned drawable, not the argument.
     */
    public static Drawable tintDrawable(final Drawable drawable, final int color) {
        Drawable wrappedDrawable = getCanTintDrawable(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public static Drawable tintListDrawable(final Drawable drawable, final int color) {
        // A single colour becomes a ColorStateList that applies it in every state.
        return tintListDrawable(drawable, ColorStateList.valueOf(color));
    }

    public static Drawable tintListDrawable(final Drawable drawable, final ColorStateList colors) {
        Drawable wrappedDrawable = getCanTintDrawable(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * newDrawable creates a fresh instance from the shared constant state when one exists. wrap
     * gives a drawable that DrawableCompat can tint on every API level, and mutate keeps the tint
     * from spreading to other drawables that share the same state.
     */
    private static Drawable getCanTintDrawable(final Drawable drawable) {
        final Drawable.ConstantState state = drawable.getConstantState();
        final Drawable dr = state != null ? state.newDrawable() : drawable;
        return DrawableCompat.wrap(dr).mutate();
    }
}
