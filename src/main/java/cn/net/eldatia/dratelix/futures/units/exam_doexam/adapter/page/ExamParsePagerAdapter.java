/*
 * Turns JSON page strings into the fragments a pager shows, using the parse variants of the cover
 * and question-group fragments. Each fragment is picked by the type of the first uiList entry.
 * Because getItemPosition reports every old page as gone, the pager rebuilds its pages from
 * fragmentList after every setuiDataList call.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment.ExamParseGroupcoverFragmentExer;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment.ExamParseParentFragmentExer;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamParsePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public ExamParsePagerAdapter(FragmentManager fm, List<String> uiDataList) {
        super(fm);
        setuiDataList(uiDataList, true);
    }

    /**
     * Passing isClear true replaces the whole page set. Passing false appends, so calling it twice
     * with the same list shows each page twice.
     */
    public void setuiDataList(List<String> uiDataList, boolean isClear) {
        if (isClear) {
            fragmentList.clear();
        }
        for (int i = 0; i < uiDataList.size(); i++) {
            String data = uiDataList.get(i);
            Integer type = JsonUtil.toJSONObject(data).getJSONArray("uiList").getJSONObject(0).getInteger("type");
            // Only types 2 and 3 produce a page. Other types are skipped, which shifts later pages
            // to lower positions, and a null type fails with NullPointerException on unboxing.
            switch (type) {
                case 2:
                    //试题组信息封面
                    fragmentList.add(ExamParseGroupcoverFragmentExer.newInstance(data));
                    break;
                case 3:
                    //试题组父容器，存储子容器，一道题是一个子容器
                    fragmentList.add(ExamParseParentFragmentExer.newInstance(data));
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
        return POSITION_NONE; // pages are rebuilt on every notifyDataSetChanged
    }
}
