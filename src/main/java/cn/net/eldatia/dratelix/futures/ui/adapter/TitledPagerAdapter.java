/*
 * Pager adapter whose subclasses pass pages and titles to setPages. It copies both lists and
 * reports POSITION_NONE for every page, so each change makes the ViewPager drop and rebuild all
 * fragments rather than keep old ones.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的分类页：子类给出各页与其标题，换数据时各页重建
 */
public class TitledPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    public TitledPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are copied, so later edits to the caller's lists do not reach the pager. titles
     * needs at least one entry per fragment, or getPageTitle throws for the extra positions.
     */
    protected void setPages(List<Fragment> fragments, List<CharSequence> titles) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.titles.clear();
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
