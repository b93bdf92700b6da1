/*
 * Checks the subject picker reached from the user centre. It covers the subjects of the user's
 * group and area, a subject row expanding into its points, an extension filter narrowing the list,
 * and the submitted pick stored in Pdu.dp before home opens. A second test blanks u1's group and
 * checks that nothing is listed or submitted.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserSubjectActivity;

@RunWith(LicensedRunner.class)
public class SubjectTest {
    @Rule public final App app = new App();

    @Test public void listsTheGroupsSubjectsAndSubmitsThePick() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear5);
        App.clickRow(App.tabView(main).findViewById(R.id.erv_btn), 1); // 我的笔记, 当前科目
        UserSubjectActivity page = app.next(main);
        App.settle();
        View subjects = page.findViewById(R.id.rv_subject);
        // the user's group and area (湖北): its subjects, the province's own included
        assertEquals("行测 | 共120题 | 申论 | 共40题 | 湖北行测 | 共90题 |", App.texts(subjects));
        App.clickRow(subjects, 0);
        // Clicking a subject row expands its child rows beneath it, here the points of 行测.
        assertTrue(App.texts(subjects).startsWith("行测 | 共120题 | 言语理解 | 共60题 | 数量关系"));

        // the extension "考试级别 = 省考" keeps the subjects open to it
        View extension = page.findViewById(R.id.rv_subject_extand);
        App.clickRow(extension, 0);
        assertEquals("考试级别 | 不限 | 国考 | 省考 |", App.texts(extension));
        // Row 0 opens the extension's choices, and row 2 among them is 省考; with it chosen, 行测
        // leaves the list.
        App.clickRow(extension, 2);
        assertEquals("申论 | 共40题 | 湖北行测 | 共90题 |", App.texts(subjects));

        // After the filter, row 0 is 申论, so the stored subject is "sl" and the extension's first
        // value is "sheng".
        App.clickRow(subjects, 0);
        // The submit completes some time after the click, so the test polls until the next page
        // has been started.
        App.waitFor(() -> org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("home", App.opened(page).unitKey);
        assertEquals("sl", Pdu.dp.get("p.user.setting.subject"));
        assertEquals("sheng", Pdu.dp.getJsonObject("p.user.setting").getJSONArray("subject_extend").getString(0));
    }

    @Test public void withNoGroupChosenThereIsNothingToSubmit() throws Exception {
        app.server.users.get("u1").put("setting", JSON.parseObject("{\"subjectgroup\":\"\",\"subject\":\"\"}"));
        UserSubjectActivity page = app.open(app.main("u1"), "user_subject", "{}");
        assertEquals("请选择考试", App.texts(page.findViewById(R.id.tv_topbar_title)).replace(" |", ""));
        assertEquals("", App.texts(page.findViewById(R.id.rv_subject)));
        // A null entry in calls means the submit endpoint was never reached.
        assertEquals(null, app.server.calls.get("user_subject/submit"));
    }
}
