/*
 * Supplies ShapeHintView's dots as filled circles six dp across, in the focus or normal colour
 * given to the constructor.
 */
package cn.net.eldatia.dratelix.futures.widgets.banner.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 以圆点颜色作指示点
 */
public class ColorPointHintView extends ShapeHintView {
    private final int focusColor;
    private final int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    private Drawable point(int color) {
        // Each call builds a new drawable, and ShapeHintView asks for one per dot each time it
        // updates.
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(color);
        // Density 3 gives 18px, truncated toward zero for fractional densities.
        int size = (int) (getResources().getDisplayMetrics().density * 6);
        point.setSize(size, size);
        return point;
    }

    @Override
    Drawable makeFocusDrawable() {
        return point(focusColor);
    }

    @Override
    Drawable makeNormalDrawable() {
        return point(normalColor);
    }
}
