/*
 * Builds one list fragment per course area for a ViewPager. For each CourseAreaBean it takes that
 * area's part of the area_list JSON, keyed by the area's type, and creates a live, vod,
 * question_set or exam_doexam fragment. setNewData rebuilds the pages from a new area list. It
 * keeps itemIdBase growing and returns POSITION_NONE so the pager drops old fragments instead of
 * reusing cached ones. The getters expose the last fragment made for each kind.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.eldatia.dratelix.futures.units.user_course.model.CourseAreaBean;
import cn.net.eldatia.dratelix.futures.units.user_course.page.UserCourseExamListFragment;
import cn.net.eldatia.dratelix.futures.units.user_course.page.UserCourseExerListFragment;
import cn.net.eldatia.dratelix.futures.units.user_course.page.UserCourseLiveListFragment;
import cn.net.eldatia.dratelix.futures.units.user_course.page.UserCourseVodListFragment;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCourseSGPagerAdapter extends FragmentPagerAdapter {

    private List<CourseAreaBean> courseAreaBeanList;
    private List<Fragment> mFragmentList;
    private String unitKey;
    private String no;
    private String area_list;
    private String type;
    /**
     * Offset added to every item id. FragmentPagerAdapter tags and reuses fragments by item id, so
     * bumping this base on each rebuild gives the new pages ids no earlier page used.
     */
    private long itemIdBase;
    /**
     * Each field holds the most recent fragment of its kind; if two areas share a type, the later
     * one overwrites the earlier reference here while both stay in mFragmentList.
     */
    private UserCourseLiveListFragment courseLiveListFragment;
    private UserCourseVodListFragment courseVodListFragment;
    private UserCourseExerListFragment courseExerListFragment;
    private UserCourseExamListFragment courseExamListFragment;

    public UserCourseExerListFragment getCourseExerListFragment() {
        return courseExerListFragment;
    }

    public UserCourseLiveListFragment getCourseLiveListFragment() {

        return courseLiveListFragment;
    }

    public UserCourseVodListFragment getCourseVodListFragment() {
        return courseVodListFragment;
    }

    public UserCourseExamListFragment getCourseExamListFragment() {
        return courseExamListFragment;
    }

    /**
     * unitKey and no go to every fragment, while type only goes to the exercise and exam
     * fragments. area_list is kept so setNewData can slice it again.
     */
    public UserCourseSGPagerAdapter(FragmentManager fm, List<CourseAreaBean> courseAreaBeanList, String unitKey, String no, String area_list, String type) {
        super(fm);
        this.courseAreaBeanList = courseAreaBeanList;
        this.unitKey = unitKey;
        this.no = no;
        this.area_list = area_list;
        this.type = type;

        mFragmentList = new ArrayList<>();

        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            // Looks up the sub-object named by the area type, so an area of type "vod" gets
            // area_list's "vod" entry as its page data.
            String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            // Types other than the four cases add no page, so mFragmentList can end up shorter
            // than courseAreaBeanList.
            switch (courseAreaBean.type) {
                case "live": {
                    courseLiveListFragment = UserCourseLiveListFragment.newInstance(unitKey, no, pageData);
                    mFragmentList.add(courseLiveListFragment);
                    break;
                }
                case "vod": {
                    courseVodListFragment = UserCourseVodListFragment.newInstance(unitKey, no, pageData);
                    mFragmentList.add(courseVodListFragment);
                    break;
                }
                case "question_set": {
                    courseExerListFragment = UserCourseExerListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(courseExerListFragment);
                    break;
                }
                case "exam_doexam": {
                    courseExamListFragment = UserCourseExamListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(courseExamListFragment);
                    break;
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Counts built fragments, not areas, since unknown area types produce no page.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // Example: three pages first get ids 0, 1 and 2; after one setNewData the base becomes 3,
        // so the new pages get ids 3, 4 and so on.
        return itemIdBase + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so each notifyDataSetChanged makes the ViewPager remove all
        // current pages and ask getItem again.
        return POSITION_NONE;
    }

    /**
     * Only the area list is replaced; the area_list JSON, unitKey, no and type from the
     * constructor are reused.
     */
    public void setNewData(List<CourseAreaBean> newData) {
        courseAreaBeanList = newData;
        // Must come before clear(), since it adds the old page count to the base.
        itemIdBase += mFragmentList.size();
        mFragmentList.clear();
        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            switch (courseAreaBean.type) {
                case "live": {
                    courseLiveListFragment = UserCourseLiveListFragment.newInstance(unitKey, no, pageData);
                    mFragmentList.add(courseLiveListFragment);
                    break;
                }
                case "vod": {
                    courseVodListFragment = UserCourseVodListFragment.newInstance(unitKey, no, pageData);
                    mFragmentList.add(courseVodListFragment);
                    break;
                }
                case "question_set": {
                    courseExerListFragment = UserCourseExerListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(courseExerListFragment);
                    break;
                }
                case "exam_doexam": {
                    courseExamListFragment = UserCourseExamListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(courseExamListFragment);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return courseAreaBeanList.get(position).title;
    }

}
