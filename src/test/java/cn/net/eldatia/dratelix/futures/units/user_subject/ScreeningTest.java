/*
 * Checks that picking a subject on the screening page filters the course tab: the page returns a
 * result, the test delivers it to the main page by hand, and then it reads the course list and its
 * title.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserScreeningActivity;

@RunWith(LicensedRunner.class)
public class ScreeningTest {
    @Rule public final App app = new App();

    @Test public void theChosenSubjectFiltersTheCourseTab() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear2);
        App.click(App.tabView(main).findViewById(R.id.ll_coursetopbar_right));
        // The started intent is captured before app.next so that receiveResult can match the
        // result to the same request.
        Intent request = shadowOf(main).peekNextStartedActivity();
        UserScreeningActivity screening = app.next(main);
        App.settle();

        View subjects = screening.findViewById(R.id.rv_screening);
        assertEquals("全部 | 行测 | 共120题 | 申论 | 共40题 | 湖北行测 | 共90题 |", App.texts(subjects));
        App.clickRow(subjects, 2); // 申论
        assertEquals(60, shadowOf(screening).getResultCode());

        // Robolectric does not deliver results between activities by itself, so the screening
        // page's code and intent are handed back to the main page, which is then resumed.
        shadowOf(main).receiveResult(request, 60, shadowOf(screening).getResultIntent());
        App.resume(main);
        String courses = App.texts(App.tabView(main).findViewById(R.id.erv_course));
        assertEquals("申论", App.texts(App.tabView(main).findViewById(R.id.tv_coursetopbar_title)).replace(" |", ""));
        assertEquals(false, courses.contains("行测系统直播课"));
        assertEquals(true, courses.contains("申论入门"));
    }
}
