/*
 * Turns a list of JSON page strings into the pager's fragments. setuiDataList reads the type of
 * the first entry in each string's uiList and creates a cover, group cover, exercise or group
 * summary fragment for it. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
 * makes the pager rebuild its pages from the current list.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerCoverFragmentExer;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerDoexerciseParentFragmentExer;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerGroupcoverFragmentExer;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerGroupsummaryFragmentExer;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多页面适配
 */

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public ExercisePagerAdapter(FragmentManager fm, List<String> uiDataList) {
        super(fm);
        setuiDataList(uiDataList, true);
    }

    /**
     * When isClear is false, the new fragments are appended after the existing ones.
     */
    public void setuiDataList(List<String> uiDataList, boolean isClear) {
        if (isClear)
            fragmentList.clear();
        for (int i = 0; i < uiDataList.size(); i++) {
            String data = uiDataList.get(i);
            // Each string must be a JSON object whose uiList array has at least one entry; only
            // entry 0 decides the page type.
            Integer type = JsonUtil.toJSONObject(data).getJSONArray("uiList").getJSONObject(0).getInteger("type");
            // A type outside 1 to 4 adds no fragment, so there can be fewer fragments than
            // strings, and later pages shift position.
            switch (type) {
                case 1:
                    fragmentList.add(ExerCoverFragmentExer.newInstance(data));
                    break;
                case 2:
                    fragmentList.add(ExerGroupcoverFragmentExer.newInstance(data));
                    break;
                case 3:
                    fragmentList.add(ExerDoexerciseParentFragmentExer.newInstance(data));
                    break;
                case 4:
                    // isLast marks only the final string of this call's list; for example, types
                    // 1, 3, 4 give a cover, an exercise and a summary with isLast true, since i =
                    // 2 equals size - 1.
                    boolean isLast = false;
                    if (i == uiDataList.size() - 1)
                        isLast = true;
                    fragmentList.add(ExerGroupsummaryFragmentExer.newInstance(data, isLast));
                    break;
            }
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
        // POSITION_NONE makes the pager treat every page as gone after a data change and rebuild
        // it from getItem.
        return POSITION_NONE;
    }
}
