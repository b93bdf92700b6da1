/*
 * Offers the question-set mock exam list as a page of the course and adds nothing but its own
 * factory.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionExamListFragment;

/**
 * 课程的"模拟考试"页：与题集的同一页，分卷取自课程编号下的题集（p.question_set.<课程编号>）
 */
public class UserCourseExamListFragment extends UserQuestionExamListFragment {

    public static UserCourseExamListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserCourseExamListFragment fragment = new UserCourseExamListFragment();
        // A parent instance is built only to borrow its argument Bundle, so the argument keys stay
        // defined in one place.
        fragment.setArguments(UserQuestionExamListFragment.newInstance(param1, param2, param3, param4).getArguments());
        return fragment;
    }
}
