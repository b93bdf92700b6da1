/*
 * A centred row of ImageView dots that implements HintView. initView rebuilds one dot per page,
 * and setCurrent gives the dot at the current index the focus drawable and every other dot the
 * normal one. Subclasses decide only what the two drawables look like.
 */
package cn.net.eldatia.dratelix.futures.widgets.banner.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.net.eldatia.dratelix.futures.widgets.banner.HintView;

/**
 * 一排指示点：当前页用选中图形，其余用普通图形
 */
abstract class ShapeHintView extends LinearLayout implements HintView {

    ShapeHintView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        setPadding(padding, padding, padding, padding);
    }

    abstract Drawable makeFocusDrawable();

    abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int current) {
        // Clearing first lets initView run again after the data changes without piling up extra
        // dots.
        removeAllViews();
        int margin = (int) (getResources().getDisplayMetrics().density * 4);
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        setCurrent(current);
    }

    @Override
    public void setCurrent(int position) {
        // New drawables are requested for every dot on each page change; a position outside
        // 0..count-1 leaves all dots normal.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == position ? makeFocusDrawable() : makeNormalDrawable());
        }
    }
}
