/*
 * Pager adapter for the sub-question pages of one question, whose page list can be swapped with
 * setData.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter;

import android.view.View;

import cn.net.eldatia.dratelix.futures.units.startup_first.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 题目页内各小题的页面，随加载追加
 */
public class ExerciseChildPagerAdapter extends ViewPagerAdapter {

    public ExerciseChildPagerAdapter(List<View> views) {
        super(views);
    }

    public void setData(List<View> views) {
        // Only replaces the list reference; the pager picks up the change once
        // notifyDataSetChanged is called on this adapter.
        this.views = views;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt from the current list.
        return POSITION_NONE;
    }
}
