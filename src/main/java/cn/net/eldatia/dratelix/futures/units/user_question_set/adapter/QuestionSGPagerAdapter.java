/*
 * Builds the tab pages of a ViewPager from a list of CourseAreaBean entries. It makes one
 * exercise-list or exam-list fragment for each entry whose type is "question_set" or
 * "exam_doexam", and skips any other type. Each fragment receives unitKey, no and type unchanged,
 * plus the part of the area_list JSON stored under that entry's type. setNewData rebuilds the
 * pages and raises baseId so that getItemId hands out ids never used before. getItemPosition
 * reports POSITION_NONE for dropped fragments, and together these make the pager discard the old
 * pages instead of reusing them.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.eldatia.dratelix.futures.units.user_course.model.CourseAreaBean;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionExamListFragment;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionExerListFragment;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionSGPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;//数据源
    private List<CourseAreaBean> courseAreaBeanList;//标签数据源

    private String unitKey;
    private String no;
    /**
     * Raw JSON text that is parsed again on every build; each page takes the value stored under
     * its bean's type key.
     */
    private String area_list;
    private String type;

    public UserQuestionExerListFragment getQuestionExerListFragment() {
        return questionExerListFragment;
    }

    public UserQuestionExamListFragment getQuestionExamListFragment() {
        return questionExamListFragment;
    }

    /**
     * Holds the most recently built exercise fragment, so with two "question_set" entries only the
     * later one is reachable here.
     */
    private UserQuestionExerListFragment questionExerListFragment;

    private UserQuestionExamListFragment questionExamListFragment;

    /**
     * Offset added to positions in getItemId; it grows by the page count on each setNewData so ids
     * never repeat. With 3 pages the ids are 0, 1, 2, and after one rebuild they are 3, 4, 5.
     */
    private long baseId = 0;


    public QuestionSGPagerAdapter(FragmentManager fm, List<CourseAreaBean> courseAreaBeanList, String unitKey, String no, String area_list, String type) {
        super(fm);
        this.courseAreaBeanList = courseAreaBeanList;
        this.unitKey = unitKey;
        this.no = no;
        this.area_list = area_list;
        this.type = type;

        mFragmentList = new ArrayList<>();

        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            switch (courseAreaBean.type) {
                case "question_set":
                    questionExerListFragment = UserQuestionExerListFragment.newInstance(this.unitKey, this.no, pageData, this.type);
                    mFragmentList.add(questionExerListFragment);
                    break;
                case "exam_doexam":
                    questionExamListFragment = UserQuestionExamListFragment.newInstance(this.unitKey, this.no, pageData, this.type);
                    mFragmentList.add(questionExamListFragment);
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Looks the fragment up in the current list, so a fragment from before setNewData gets
        // POSITION_NONE and the pager removes it.
        return mFragmentList.contains(object) ? mFragmentList.indexOf(object) : POSITION_NONE;
    }

    public void setNewData(List<CourseAreaBean> courseAreaBeanList) {
        this.courseAreaBeanList = courseAreaBeanList;

        // Must run before clear(), since it needs the old page count.
        baseId += mFragmentList.size();
        mFragmentList.clear();
        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);

            String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);

            switch (courseAreaBean.type) {
                case "question_set":
                    questionExerListFragment = UserQuestionExerListFragment.newInstance(this.unitKey, this.no, pageData, this.type);
                    mFragmentList.add(questionExerListFragment);
                    break;
                case "exam_doexam":
                    questionExamListFragment = UserQuestionExamListFragment.newInstance(this.unitKey, this.no, pageData, this.type);
                    mFragmentList.add(questionExamListFragment);
                    break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return courseAreaBeanList.get(position).title;
    }

}
