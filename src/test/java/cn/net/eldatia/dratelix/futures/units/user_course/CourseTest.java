/*
 * Drives the course unit for user u1 against the App rule's test server. It covers the detail page
 * of an owned course reached from the course tab, that page's exercise and exam tabs, and the
 * shopping guide shown for a course on sale or a free course not yet claimed. Each step clicks
 * Robolectric views, then compares either the flattened " | "-joined text App.texts returns or the
 * unit key and construct param of the activity just started, read through opened. Effects on the
 * server are read back from app.server.users with fastjson's JSONPath.
 */
package cn.net.eldatia.dratelix.futures.units.user_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONPath;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_course.page.UserCourseDetailActivity;
import cn.net.eldatia.dratelix.futures.units.user_course.page.UserCourseIntroduceActivity;

/** u1 owns the free course c2 (live, recorded, exercise and exam tabs); c1 is for sale, c3 free and not claimed. */
@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CourseTest {
    @Rule public final App app = new App();

    /**
     * Joins the unit key and its raw constructParam with one space, e.g. "user_course_live
     * {\"id\":\"l2\"}", so one assertEquals checks both which unit was started from `from` and the
     * exact JSON it was given.
     */
    private static String opened(Activity from) {
        BaseUnit unit = App.opened(from);
        return unit.unitKey + " " + unit.constructParam;
    }

    /** The course tab's owned course: its lessons by state; a live one, a replay, a recorded one and the tags open their pages. */
    @Test public void detailListsTheLessonsAndOpensThem() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear2);
        // Row 2 of the course list leads to the owned course c2; its detail page is what the
        // whole-window text below describes.
        App.clickRow(main.findViewById(R.id.erv_course), 2);
        Activity detail = app.next(main);
        // Settles pending work so the lesson and volume lists are filled before the whole window's
        // text is compared.
        App.settle();
        // "[page 1/4]" matches the four tabs named before it (live, recorded, exercise, exam); the
        // live lessons follow in order, each with its time, title and state, then the recorded
        // chapters and the exercise volume.
        assertEquals("加群 | 申论入门 | 申论入门十讲 | 课程讲义 | 课程介绍 | 开课通知 | 直播 | 录播 | 练习 | 考试 | [page 1/4]"
                + " | 12-01 20:00 | 第一讲 审题 | 90分钟  回放 | 12-11 20:00 | 第二讲 概括 | 直播中 | 12-18 20:00 | 第三讲 对策 | 未开始"
                + " | 第一章 认识申论 | 2节 | 第二章 审题 | 30分钟  未学习 | 行测模拟卷一 | 已做题：3/5 | 已巩固/错题：1/2 | 行测模拟卷一 |",
                App.texts(detail.getWindow().getDecorView()));

        View live = detail.findViewById(R.id.erv_live);
        // Row 2 is the lesson marked 未开始, which only shows a toast; row 1 is marked 直播中 and opens
        // the live unit with id l2; row 0 has a replay (回放) and opens the recorded-video unit with
        // type "live".
        App.clickRow(live, 2);
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        App.clickRow(live, 1);
        assertEquals("user_course_live {\"id\":\"l2\"}", opened(detail));
        App.clickRow(live, 0);
        assertEquals("user_course_vod {\"id\":\"l1\",\"type\":\"live\"}", opened(detail));
        // Child 1 of the recorded list is the second chapter, which carries its own time and
        // state; its id goes out as the number 2, unlike the quoted string ids of the live
        // lessons.
        App.click(((ExpandableListView) detail.findViewById(R.id.elv_vod)).getChildAt(1).findViewById(R.id.fl_exercise));
        assertEquals("user_course_vod {\"id\":2,\"type\":\"vod\"}", opened(detail));

        TagFlowLayout tags = (TagFlowLayout) detail.findViewById(R.id.tag_flow_layout);
        App.click(tags.getChildAt(0));
        // The regex accepts any port of the local test server; the handouts tag opens a web view
        // unit on the course's handouts page.
        assertTrue(opened(detail).matches("user_webview \\{\"wv\":\\{\"model\":\"url\",\"url\":\"http://127.0.0.1:\\d+/handouts/c2.html\"}}"));
        App.click(tags.getChildAt(1));
        // The second tag opens the introduction page; only its type is checked, not its param.
        assertTrue(app.next(detail) instanceof UserCourseIntroduceActivity);
    }

    /** The exercise tab practises a volume or clears its record after the confirm; the exam tab opens a volume's exam. */
    @Test public void exerciseAndExamTabsOpenAVolume() throws Exception {
        // app.open starts the course unit directly from the main page with a JSON constructParam,
        // without going through the course list.
        Activity detail = app.open(app.main("u1"), "user_course", "{\"constructParam\":{\"no\":\"c2\"}}");
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.vp_content);
        // Child 2 of the pager is the exercise tab's page and child 3 the exam tab's; this
        // indexing works only while all four pages are attached to the pager.
        ExpandableListView volumes = (ExpandableListView) tabs.getChildAt(2).findViewById(R.id.elv_exer);
        // A click on a volume's group row opens an options popup, which the next lines read as the
        // application's latest popup window.
        volumes.performItemClick(volumes.getChildAt(0), 0, volumes.getItemIdAtPosition(0));
        App.settle();
        // The same reference is used after the second group click, so the second options menu must
        // be shown in this same PopupWindow; if a new window were created per click, `options`
        // would point at the old one.
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("行测模拟卷一 | 开始练习 | 清除记录 |", App.texts(options.getContentView()));
        // Button 0 (开始练习) opens the exercise unit with the volume's qvid, qv1.
        App.clickRow(options.getContentView().findViewById(R.id.erv_btn), 0);
        assertEquals("exer_doexercise {\"qvid\":\"qv1\"}", opened(detail));

        volumes.performItemClick(volumes.getChildAt(0), 0, volumes.getItemIdAtPosition(0));
        App.settle();
        App.clickRow(options.getContentView().findViewById(R.id.erv_btn), 1);
        // Button 1 (清除记录) only opens a confirm dialog; the record is cleared when its submit is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        App.click(confirm.findViewById(R.id.submit));
        App.settle();
        assertEquals("已重置", ShadowToast.getTextOfLatestToast());
        // After the reset the user's record on the server has no entry for qv1, and the row goes
        // from 3/5 done and 1/2 to 0/5 and 0/0.
        assertNull(JSONPath.eval(app.server.users.get("u1"), "$.process.exercise.set.volume.qv1"));
        assertEquals("行测模拟卷一 | 已做题：0/5 | 已巩固/错题：0/0 |", App.texts(volumes));

        // On the exam tab, the first row's fl_exercise view opens the exam unit for qv1 with type
        // "normal".
        App.click(((ExpandableListView) tabs.getChildAt(3).findViewById(R.id.elv_exer)).getChildAt(0).findViewById(R.id.fl_exercise));
        assertEquals("exam_doexam {\"qv_no\":\"qv1\",\"type\":\"normal\"}", opened(detail));
    }

    /** A course for sale: its cases, and buying opens checkout with the course and case; a free one is claimed, then studied. */
    @Test public void guideBuysOrClaimsACourse() throws Exception {
        MainPage main = app.main("u1");
        // c1 is for sale, so the course unit shows the shopping guide, with its price, case and
        // buy button, instead of the lesson tabs.
        Activity guide = app.open(main, "user_course", "{\"constructParam\":{\"no\":\"c1\"}}");
        assertEquals("课程详情 | 行测系统直播课 | 每晚八点直播 | 优惠券 | 课程介绍 | 上课安排 | [page 1/2] | ￥399.00  标准班 | 立即购买 |",
                App.texts(guide.getWindow().getDecorView()));
        // The left buy area opens the case chooser popup, which lists the one case with its price.
        App.click(guide.findViewById(R.id.ll_area_buy_left));
        assertEquals("选择方案 | ￥399.00 | 标准班（含回放） |",
                App.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
        // Buying passes both the course number and the chosen case k1 to the transaction unit.
        App.click(guide.findViewById(R.id.btn_buy));
        assertEquals("user_transaction {\"product\":\"c1\",\"case\":\"k1\"}", opened(guide));

        Activity free = app.open(main, "user_course", "{\"constructParam\":{\"no\":\"c3\"}}");
        assertTrue(App.texts(free.getWindow().getDecorView()).endsWith("| 免费课程 | 免费领取 |"));
        // For a free course the same btn_buy button first claims it: the server adds c3 to the
        // user's course list next to c2.
        App.click(free.findViewById(R.id.btn_buy));
        App.settle();
        assertEquals("[\"c2\",\"c3\"]", JSONPath.eval(app.server.users.get("u1"), "$.virtual_goods.course").toString());
        // Once the course is claimed, a second click on the same button opens the course detail
        // page instead of claiming it again.
        App.click(free.findViewById(R.id.btn_buy));
        assertTrue(app.next(free) instanceof UserCourseDetailActivity);
    }
}
