/*
 * A ViewPager whose height is the tallest of its attached pages. Each child is measured with
 * unbounded height, and the largest result is passed to ViewPager as an exact height.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随当前各页内容而定的ViewPager（材料区）
 */
public class WrapHeightViewPager extends ViewPager {

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pages attached the height stays 0, so the pager collapses until pages are added
        // and it is measured again.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
