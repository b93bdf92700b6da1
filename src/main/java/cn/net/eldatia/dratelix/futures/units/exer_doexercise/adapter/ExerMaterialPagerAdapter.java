/*
 * Serves material pages through the inherited ViewPagerAdapter and adds a tab title for each page,
 * taken from a parallel array.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter;

import android.view.View;

import cn.net.eldatia.dratelix.futures.units.startup_first.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 材料区的各页，页签为材料标题
 */
public class ExerMaterialPagerAdapter extends ViewPagerAdapter {
    private final String[] titles;

    public ExerMaterialPagerAdapter(List<View> views, String[] titles) {
        super(views);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes both views and titles, so titles needs at least as many entries as
        // views; a shorter array throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
