/*
 * Offers the question-set practice list as a page of the course and adds nothing but its own
 * factory.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionExerListFragment;

/**
 * 课程的"练习"页：与题集的同一页，分卷取自课程编号下的题集（p.question_set.<课程编号>）
 */
public class UserCourseExerListFragment extends UserQuestionExerListFragment {

    public static UserCourseExerListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserCourseExerListFragment fragment = new UserCourseExerListFragment();
        // A parent instance is built only to borrow its argument Bundle, so the argument keys stay
        // defined in one place.
        fragment.setArguments(UserQuestionExerListFragment.newInstance(param1, param2, param3, param4).getArguments());
        return fragment;
    }
}
