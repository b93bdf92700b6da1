/*
 * Supplies ShapeHintView's dots from two drawable resources, loaded afresh through ContextCompat
 * on every call. A resource id that doesn't exist makes the load throw.
 */
package cn.net.eldatia.dratelix.futures.widgets.banner.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 以图标作指示点
 */
public class IconHintView extends ShapeHintView {
    private final int focusResId;
    private final int normalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
    }

    @Override
    Drawable makeFocusDrawable() {
        return ContextCompat.getDrawable(getContext(), focusResId);
    }

    @Override
    Drawable makeNormalDrawable() {
        return ContextCompat.getDrawable(getContext(), normalResId);
    }
}
