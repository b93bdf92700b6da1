/*
 * Checks the course-center tab of the main page for user u1. The list shows the count of courses
 * the user has, and each course with its mode, live state, price, teacher and remaining places. A
 * row opens the course unit with its number and a boolean type. The second test goes through the
 * "我的课程" area to the user's own course list.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;

@RunWith(LicensedRunner.class)
public class CourseCenterTest {
    @Rule public final App app = new App();



    @Test public void showsBannerCoursesWithTeachersAndLiveInfo() throws Exception {
        // The participant count stored for c1 on the test server feeds the 剩余88个名额 text the test
        // waits for.
        app.server.participants.put("c1", 12);
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear2);

        View list = main.findViewById(R.id.erv_course);
        App.waitFor(() -> App.texts(list).contains("剩余88个名额")); // the live info comes after the list
        String shown = App.texts(list);
        assertTrue(shown, shown.contains("我的课程 | 已获得1个课程"));
        assertTrue(shown, shown.contains("行测系统直播课 | 直播 | 直播中 | 每晚八点直播 | ￥399.00 | 王老师 | 剩余88个名额"));

        // Row 1 is c1; its type goes out as false, while the owned course c2 opened from the
        // user's own list in the next test gets true.
        App.clickRow(list, 1);
        BaseUnit course = App.opened(main);
        assertEquals("user_course {\"no\":\"c1\",\"type\":false}", course.unitKey + " " + course.constructParam);
    }

    /** The tab's "我的课程": the user's own courses; a row opens its course. */
    @Test public void myCoursesListsTheUsersCourses() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear2);
        // ll_course_area is the "我的课程 | 已获得1个课程" header that the list shows above the courses.
        App.click(main.findViewById(R.id.ll_course_area));
        Activity mine = app.next(main);
        App.settle();
        // The tab characters belong to the row's title text as the page sets it, so the expected
        // string has to keep them.
        assertEquals("我的课程 | \t\t\t\t  申论入门 | 录播 | 免费入门课 | 已购买 | 李老师 |", App.texts(mine.getWindow().getDecorView()));
        App.clickRow(mine.findViewById(R.id.erv_my_course), 0);
        BaseUnit course = App.opened(mine);
        assertEquals("user_course {\"no\":\"c2\",\"type\":true}", course.unitKey + " " + course.constructParam);
    }
}
