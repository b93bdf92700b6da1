/*
 * Adds nothing to ViewPager: both constructors pass straight to the superclass, so it pages,
 * measures and handles touches exactly as a stock ViewPager does.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 题目页内的子ViewPager（同一材料下的各小题）
 */
public class ExerChildViewPager extends ViewPager {

    public ExerChildViewPager(Context context) {
        super(context);
    }

    public ExerChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
