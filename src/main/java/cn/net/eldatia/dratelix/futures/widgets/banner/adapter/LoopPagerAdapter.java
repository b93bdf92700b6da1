/*
 * Wraps pages supplied by a subclass in a PagerAdapter. With more than one page it reports LOOPS
 * times the real count, so the pager can keep moving forward, and maps every virtual position back
 * with position % realCount. Clicks and data changes are reported back to the RollPagerView it was
 * built with.
 */
package cn.net.eldatia.dratelix.futures.widgets.banner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.widgets.banner.RollPagerView;

/**
 * 循环轮播适配器：页数多于一页时首尾相接
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /** 循环时的虚拟页数倍数 */
    private static final int LOOPS = 1000;

    private final RollPagerView viewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        // One page or none is not multiplied, so a single page never scrolls past itself.
        return getRealCount() <= 1 ? getRealCount() : getRealCount() * LOOPS;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        viewPager.dataChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only called while getCount is positive, so the real count is not 0 here; for example,
        // position 2001 with 4 pages gives index 1.
        final int real = position % getRealCount();
        View view = getView(container, real);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.itemClicked(real);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // new data shows at once.
        return POSITION_NONE;
    }
}
