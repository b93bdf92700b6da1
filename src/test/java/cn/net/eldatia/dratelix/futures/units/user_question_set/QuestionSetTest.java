/*
 * Exercises the question set pages for u1. These are the list of the current subject's sets, a
 * set's detail with its exercise and exam tabs, the per-volume options popup, and the guide page
 * through which a free set is claimed. Tests move between pages with app.next and check the
 * rendered text, the server's user JSON and the constructParam each new page receives. The list
 * helper is shared by the tests that start from the home menu.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;

/** u1 owns qs1 (two volumes, exercise and exam tabs); qs3 is free and not yet claimed. */
@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class QuestionSetTest {
    @Rule public final App app = new App();

    /** The home menu's "专项题集". */
    private Activity list() throws Exception {
        MainPage main = app.main("u1");
        App.clickRow(main.findViewById(R.id.rv_menu), 3);
        Activity list = app.next(main);
        App.settle();
        return list;
    }

    /**
     * Reads the unit parcel the page was started with; the cast assumes each page opened here
     * carries a BaseUnit under the extra "unit".
     */
    private static String constructParam(Activity page) {
        return ((BaseUnit) page.getIntent().getParcelableExtra("unit")).constructParam;
    }

    @Test public void listsTheSubjectsSetsAndOpensOne() throws Exception {
        Activity list = list();
        assertEquals("专项题集 | 当前科目 | 行测 | 行测真题卷 | 两套模拟卷，练习与模考 | 已拥有 | 常识速练 | 常识判断专项 | 免费 |",
                App.texts(list.getWindow().getDecorView()));
        App.clickRow(list.findViewById(R.id.erv_qs), 0);
        Activity detail = app.next(list);
        assertTrue(detail instanceof UserQuestionSetDetailActivity);
        App.settle();
        // The figures are linked: 6 of 8 done gives the 75 percent completion rate, and the two
        // volume rows add up to it, 3 of 5 plus 3 of 3, just as wrongs 1 of 2 plus 1 of 2 give 2
        // of 4. The full text is passed as the message so that a failure shows what was rendered.
        assertTrue(App.texts(detail.getWindow().getDecorView()), App.texts(detail.getWindow().getDecorView()).startsWith(
                "行测真题卷 | 历年真题分卷练习 | 75 | % | 完成率 | 6 | /8 | 已做题 | 2 | /4 | 已巩固/错题 | 使用须知 | 专项练习 | 模拟考试 | [page 1/2] | "
                        + "行测模拟卷一 | 已做题：3/5 | 已巩固/错题：1/2 | 行测冲刺 | 已做题：3/3 | 已巩固/错题：1/2 |"));
    }

    @Test public void detailPractisesResetsAndExamsAVolume() throws Exception {
        Activity detail = app.open(app.main("u1"), "user_question_set", "{\"constructParam\":{\"no\":\"qs1\"}}");
        ExpandableListView volumes = (ExpandableListView) detail.findViewById(R.id.vp_content).findViewById(R.id.elv_exer);
        // a volume's options: practise it
        volumes.performItemClick(volumes.getChildAt(0), 0, volumes.getItemIdAtPosition(0));
        App.settle();
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("行测模拟卷一 | 开始练习 | 清除记录 |", App.texts(options.getContentView()));
        App.clickRow(options.getContentView().findViewById(R.id.erv_btn), 0);
        Activity exercise = app.next(detail);
        App.settle();
        // Compared as a plain string, so key order and formatting in constructParam matter here.
        assertEquals("{\"qvid\":\"qv1\"}", constructParam(exercise));
        // at the volume's first question not yet answered
        assertTrue(App.texts(exercise.getWindow().getDecorView()).contains("2023年销售额比2022年增长了多少？"));

        // or clear its record, after the confirm
        volumes.performItemClick(volumes.getChildAt(0), 0, volumes.getItemIdAtPosition(0));
        App.settle();
        App.clickRow(options.getContentView().findViewById(R.id.erv_btn), 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除本卷的练习记录吗？ | 取消 | 清除 |", App.texts(confirm.getWindow().getDecorView()));
        App.click(confirm.findViewById(R.id.submit));
        App.settle();
        // After the clear, the qv1 entry is gone from the server's process record, and the volume
        // row falls to 0 of 5 with no wrongs.
        assertNull(JSONPath.eval(app.server.users.get("u1"), "$.process.exercise.set.volume.qv1"));
        assertTrue(App.texts(volumes).startsWith("行测模拟卷一 | 已做题：0/5 | 已巩固/错题：0/0 | "));

        // the exam tab opens a volume's exam
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.vp_content);
        // setCurrentItem without smooth scrolling switches straight to the exam tab, so its page
        // is at child index 1 when read.
        tabs.setCurrentItem(1, false);
        App.settle();
        ExpandableListView exams = (ExpandableListView) tabs.getChildAt(1).findViewById(R.id.elv_exer);
        assertEquals("行测模拟卷一 | 行测冲刺 |", App.texts(exams));
        App.click(exams.getChildAt(0).findViewById(R.id.fl_exercise));
        Activity cover = app.next(detail);
        App.settle();
        // Compared as parsed JSON objects so that key order in constructParam does not matter.
        assertEquals(JSONObject.parseObject("{\"qv_no\":\"qv1\",\"type\":\"normal\"}"), JSONObject.parseObject(constructParam(cover)));
        assertTrue(App.texts(cover.getWindow().getDecorView()).endsWith("行测模拟卷一 | 总分：100分 | 考试说明：两部分共5题，交卷后按题计分 | 开始考试 |"));
    }

    @Test public void aFreeSetIsClaimedThenPractised() throws Exception {
        Activity list = list();
        App.clickRow(list.findViewById(R.id.erv_qs), 1);
        Activity guide = app.next(list);
        assertTrue(guide instanceof UserQuestionSetShoppingGuideActivity);
        App.settle();
        assertEquals("题集详情 | 常识速练 | 免费题集，领取后即可练习 | 免费题集 | 免费领取 |", App.texts(guide.getWindow().getDecorView()));
        App.click(guide.findViewById(R.id.btn_buy));
        App.settle();
        // Claiming adds qs3 to the owned list after qs1; the same button then reads start
        // practising and opens the set's detail.
        assertEquals(JSONArray.parseArray("[\"qs1\",\"qs3\"]"), JSONPath.eval(app.server.users.get("u1"), "$.virtual_goods.question_set"));
        assertTrue(App.texts(guide.getWindow().getDecorView()).endsWith("| 开始练习 |"));
        App.click(guide.findViewById(R.id.btn_buy));
        Activity detail = app.next(guide);
        App.settle();
        // 60 percent matches 3 of 5 done in the claimed set.
        assertTrue(App.texts(detail.getWindow().getDecorView()).startsWith("常识速练 | 60 | % | 完成率 | 3 | /5 | 已做题"));
    }
}
