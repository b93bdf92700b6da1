/*
 * Builds one ExerParseDoexerciseParentFragment for each JSON page string, all sharing the same
 * id_position, so the parsed exercises can be paged through. Like the main exercise pager, it
 * returns POSITION_NONE so that refreshed data replaces every page.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerParseDoexerciseParentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析时多页面适配
 */

public class ExerciseParsePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public ExerciseParsePagerAdapter(FragmentManager fm, List<String> uiDataList, int id_position) {
        super(fm);
        setuiDataList(uiDataList, true, id_position);
    }

    /**
     * isClear false appends to the existing fragments; id_position is passed unchanged to every
     * fragment added in this call.
     */
    public void setuiDataList(List<String> uiDataList, boolean isClear, int id_position) {
        if (isClear)
            fragmentList.clear();
        for (int i = 0; i < uiDataList.size(); i++) {
            String data = uiDataList.get(i);
            fragmentList.add(ExerParseDoexerciseParentFragment.newInstance(data, id_position));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
