package cn.net.eldatia.dratelix.futures.units.exam_doexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity.ExamAnswerCardActivity;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity.ExamDoexamActivity;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity.ExamParseActivity;

/** The exams of the home menu's "模拟考试": row 0 is open to start (se1), row 2 was handed in by u1 (se3). */
@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ExamDoexamTest {
    @Rule public final App app = new App();

    /**
     * The exam list screen; the first cover call builds it and later calls in the same test reuse
     * it.
     */
    private Activity list;

    /** The exam list, then the row's button: the exam's cover. */
    private Activity cover(int row) throws Exception {
        // Only the first call walks from the main container, where row 1 of the home menu opens
        // the exam list.
        if (list == null) {
            MainPage main = app.main("u1");
            App.clickRow(main.findViewById(R.id.rv_menu), 1);
            list = app.next(main);
            App.settle();
            // Advances the main looper one second so delayed posts on the list run before a row is
            // clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Each row has its own start button, so row 2 is the third exam in the list.
        App.click(((RecyclerView) list.findViewById(R.id.rv_exam_item)).getChildAt(row).findViewById(R.id.tv_start_exam));
        Activity cover = app.next(list);
        App.settle();
        return cover;
    }

    /** The cover's button "开始考试" / "继续考试" / "查看结果". */
    private Activity enter(Activity cover) throws Exception {
        // This one button starts, continues or shows results; which page opens depends on the
        // exam's state.
        App.click(cover.findViewById(R.id.tv_right_bottom));
        Activity page = app.next(cover);
        App.settle();
        return page;
    }

    /** The question shown now: the current page, and in a material page the question laid out where it has scrolled. */
    private static View question(Activity exam) {
        // The answering and review screens each keep their own ViewPager field, so the cast
        // follows the activity's class; any other activity type throws ClassCastException.
        ViewPager pager = exam instanceof ExamDoexamActivity ? ((ExamDoexamActivity) exam).vpContent : ((ExamParseActivity) exam).vpContent;
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // A page without a child pager is a single question; a material page holds its questions
        // in vp_child_content.
        ViewPager child = (ViewPager) page.findViewById(R.id.vp_child_content);
        if (child == null) return page;
        for (int i = 0; i < child.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the one on screen; if
            // none matches, for example mid-scroll, null is returned.
            if (child.getChildAt(i).getLeft() == child.getScrollX()) return child.getChildAt(i);
        }
        return null;
    }

    /** Clicks a view, then lets the page turn it starts run to its end, as the screen's frames do. */
    private static void tap(View view) throws InterruptedException {
        App.click(view);
        View root = view.getRootView();
        // 40 steps of 50 ms, two seconds of looper time, each followed by a draw into an offscreen
        // bitmap of the root's size, so work tied to drawing advances with the clock.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
        App.settle();
    }

    private static String button(Activity page) {
        // The label changes with the state, for example 选择完成 or 查看答题卡, as the tests below assert.
        return ((TextView) page.findViewById(R.id.btn_next)).getText().toString();
    }

    /** The dialog a screen shows, if any. */
    private static Dialog dialogOn(Activity page) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            // Only showing dialogs that have a submit button count.
            if (context == page && dialog.isShowing() && dialog.findViewById(R.id.submit) != null) return dialog;
        }
        return null;
    }

    private static String mark(Activity page, int option) {
        Drawable mark = ((ImageView) question(page).findViewById(option)).getDrawable();
        // The option mark is a GradientDrawable; its default colour with alpha masked off gives
        // six hex digits, for example f25c5c, so marks compare as text.
        return Integer.toHexString(((GradientDrawable) mark).getColor().getDefaultColor() & 0xffffff);
    }

    private JSONObject state(String exam) {
        return (JSONObject) JSONPath.eval(app.server.users.get("u1"), "$.process.exam.special_exam." + exam);
    }

    @Test public void coverOfAHandedInExamShowsScoreAndRanking() throws Exception {
        Activity cover = cover(2);
        // The cover of a handed-in exam lists score, time, rank, per-part scores and the top four
        // of the ranking, and ends with 查看结果.
        assertEquals("第零场 摸底考 | 我的成绩 | 80 | 总分100分\t\t用时30分0秒 | 第3名 | 常识判断 | 得分：60  满分：60 | 资料分析 | 得分：20  满分：40"
                + " | 排行榜 | 1 | 小红 | 95分 | 2 | 小刚 | 90分 | 3 | 小明 | 80分 | 4 | 小丽 | 70分 | 全部排名 | 查看结果 |",
                App.texts(cover.getWindow().getDecorView()));
        // the whole ranking is the server's web page of this exam
        App.click(cover.findViewById(R.id.tv_all_ranking));
        // The full ranking opens a unit whose constructParam ends with the ranking path for se3.
        assertTrue(App.opened(cover).constructParam.endsWith("/ranking?wb_no=se3\"}}"));
    }

    @Test public void anExamWithNoLatestEntryOpensWhenItsCountdownEnds() throws Exception {
        // Sets the start five seconds ahead of now, in epoch seconds, so the cover first counts
        // down and hides its start button.
        JSONPath.set(app.server.data, "$.content['p.special_exam'].se1.start_time", System.currentTimeMillis() / 1000 + 5);
        Activity cover = cover(0);
        assertEquals(View.GONE, cover.findViewById(R.id.tv_right_bottom).getVisibility());
        // Ten seconds of looper time passes the five-second start, so the countdown's posted ticks
        // run and the button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(App.texts(cover.getWindow().getDecorView()), App.texts(cover.getWindow().getDecorView()).endsWith("| 开始考试 |"));
    }

    @Test public void takesTheExamAndHandsItIn() throws Exception {
        Activity cover = cover(0);
        assertEquals("第一场 行测全真模考 | 总分：100分 | 考试说明：两部分共5题，交卷后按题计分 | 开考时间：2023-11-14 22:13 | 开始考试 |",
                App.texts(cover.getWindow().getDecorView()));
        Activity exam = enter(cover);
        assertTrue(App.texts(question(exam)).startsWith("常识判断 | 共3题，每题20分"));
        // The first page is the part's introduction; next moves on to the first question.
        tap(exam.findViewById(R.id.btn_next));
        // a choice moves on; the answers wait in the startup queue, marked with the question's score
        tap(question(exam).findViewById(R.id.linear_answer_b));
        // values().iterator().next() takes the first queued entry, whose answer map is keyed by
        // question id: x1 holds pick B and score 20.
        JSONObject queued = (JSONObject) Pdu.dp.getJsonObject("s.startup").values().iterator().next();
        assertEquals("submit_exam_doexam", queued.getString("action"));
        assertEquals("B", queued.getJSONObject("answer").getJSONObject("x1").getString("a"));
        assertEquals(20, queued.getJSONObject("answer").getJSONObject("x1").getIntValue("s"));
        assertTrue(App.texts(question(exam)).contains("多选题 | 下列属于长江流经省份的是"));
        tap(question(exam).findViewById(R.id.linear_answer_a));
        tap(question(exam).findViewById(R.id.linear_answer_b));
        tap(question(exam).findViewById(R.id.linear_answer_d));
        // After three picks on a multiple choice, the button reads 选择完成, which confirms the choice
        // and moves on.
        assertEquals("选择完成", button(exam));
        tap(exam.findViewById(R.id.btn_next));
        tap(question(exam).findViewById(R.id.linear_answer_false));
        // the second part is a material with two questions on one page
        tap(exam.findViewById(R.id.btn_next));
        // The [page 1/1] marker comes from App.texts, which prints a ViewPager's position.
        assertTrue(App.texts(exam.findViewById(R.id.pull_refresh_viewpager)).contains("材料 | [page 1/1] | 某公司2022年销售额80万元，2023年销售额100万元。"));
        tap(question(exam).findViewById(R.id.linear_answer_a));
        assertTrue(App.texts(question(exam)).contains("两年销售额合计多少万元？"));
        // On the exam's last question the button leads to the answer card instead.
        assertEquals("查看答题卡", button(exam));

        // the answer card goes back to a question
        tap(exam.findViewById(R.id.fl_menu));
        Activity card = app.next(exam);
        assertTrue(App.texts(card.getWindow().getDecorView()).endsWith("答题卡 | 已用时： | 常识判断3题 | 1 | 2 | 3 | 资料分析2题 | 4 | 5 | 交卷 |"));
        GridView part2 = (GridView) ((EasyRecyclerView) card.findViewById(R.id.erv_group)).getRecyclerView().getChildAt(1).findViewById(R.id.grid_question_number);
        // The second group's first cell is question 4. The card's result is handed to the exam
        // with receiveResult, since each activity here is built on its own.
        part2.performItemClick(part2.getChildAt(0), 0, 0);
        shadowOf(exam).receiveResult(shadowOf(exam).getNextStartedActivityForResult().intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        App.settle();
        assertTrue(App.texts(question(exam)).contains("2023年销售额比2022年增长了多少？"));

        // handed in by hand: the server marks the answers against its key (x3 wrong, x5 left)
        tap(exam.findViewById(R.id.fl_menu));
        card = app.next(exam);
        tap(card.findViewById(R.id.btn_next));
        Activity score = app.next(card);
        assertTrue(score instanceof ExamAnswerCardActivity);
        // 60 is 40 from part one plus 20 from part two; the line also shows 暂无排名 and 考试进行中, and
        // the time pattern accepts any minute and second count.
        assertTrue(App.texts(score.getWindow().getDecorView()), App.texts(score.getWindow().getDecorView()).matches(
                "我的成绩 \\| 60 \\| 总分100分\t\t用时[0-9分]+秒\t\t暂无排名 \\| 考试进行中 \\| 常识判断3题共得分40分 \\| 1 \\| 2 \\| 3 \\| 资料分析2题共得分20分 \\| 4 \\| 5 \\| 查看解析 \\|"));
        // The server now records status 1, score 60 and the per-part scores, as strings.
        assertEquals("1", state("e1").getString("status"));
        assertEquals("60", state("e1").getString("score"));
        assertEquals(JSONArray.parseArray("[\"40\",\"20\"]"), state("e1").getJSONArray("group"));
        assertEquals(2, JSONPath.eval(app.server.users.get("u1"), "$.exam_record['special_exam.e1'].x3.r"));
        // Handing in empties the startup queue.
        assertTrue(Pdu.dp.getJsonObject("s.startup").isEmpty());
        // a question of the score page opens its parse, with the answers just handed in
        GridView scored = (GridView) ((EasyRecyclerView) score.findViewById(R.id.erv_group)).getRecyclerView().getChildAt(1).findViewById(R.id.grid_question_number);
        // Cell 1 of the second group is x5, the question left unanswered, so its parse shows 未作答.
        scored.performItemClick(scored.getChildAt(1), 1, 0);
        Activity parse = app.next(score);
        App.settle();
        assertTrue(App.texts(question(parse)).contains("两年销售额合计多少万元？ | 160 | 170 | 180 | 200 | 正确答案 | C | 你的答案 | 未作答"));
    }

    @Test public void quitsAndGoesOnWhereItStopped() throws Exception {
        Activity exam = enter(cover(0));
        tap(exam.findViewById(R.id.btn_next));
        tap(question(exam).findViewById(R.id.linear_answer_b));
        // back asks first; "退出" keeps the answers on the server, not handed in
        App.click(exam.findViewById(R.id.fl_back));
        Dialog quit = dialogOn(exam);
        assertEquals("退出考试 | 答题记录已保存，可从封面继续考试 | 继续考试 | 退出 |", App.texts(quit.getWindow().getDecorView()));
        // submit is the 退出 button of this dialog; the stored state then has status 0 and exam_done
        // 1.
        App.click(quit.findViewById(R.id.submit));
        App.waitFor(exam::isFinishing);
        assertEquals("0", state("e1").getString("status"));
        assertEquals("1", state("e1").getString("exam_done"));

        Activity cover = cover(0);
        // The cover now shows 1 of 5 answered and offers 继续考试.
        assertTrue(App.texts(cover.getWindow().getDecorView()).matches(".*已答：1/5 \\| 已用时：[0-9分]+秒 \\| 继续考试 \\|"));
        Activity again = enter(cover);
        // Entering again resumes on the multiple choice, the question after the one answered.
        assertTrue(App.texts(question(again)).contains("下列属于长江流经省份的是"));
    }

    @Test public void timeRunningOutHandsTheExamIn() throws Exception {
        // Four seconds of exercise time makes the exam run out during the test.
        JSONPath.set(app.server.data, "$.content['p.special_exam'].se1.exercise_time", 4);
        Activity exam = enter(cover(0));
        tap(exam.findViewById(R.id.fl_menu));
        Activity card = app.next(exam);
        // The time-up dialog appears on the screen in front, here the answer card.
        App.waitFor(() -> dialogOn(card) != null);
        Dialog timeUp = dialogOn(card);
        assertTrue(App.texts(timeUp.getWindow().getDecorView()).startsWith("考试时间到 | 请交卷，用时：4秒 | 交卷"));
        // the dialog style: no window frame around the dialog's own box
        TypedValue background = new TypedValue();
        timeUp.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // The theme's windowBackground resolves to the platform's transparent colour resource.
        assertEquals(android.R.color.transparent, background.resourceId);
        App.click(timeUp.findViewById(R.id.submit));
        App.settle();
        // Handed in with no answers, the score page opens showing 0.
        assertTrue(App.texts(app.next(card).getWindow().getDecorView()).startsWith("我的成绩 | 0 | "));
        assertEquals("1", state("e1").getString("status"));
    }

    @Test public void goingOnAfterTheTimeRanOutKeepsTheExamOpen() throws Exception {
        JSONPath.set(app.server.data, "$.content['p.special_exam'].se1.exercise_time", 4);
        Activity exam = enter(cover(0));
        // Here the time-up dialog is awaited on the exam page itself.
        App.waitFor(() -> dialogOn(exam) != null);
        // the time-up dialog put away by back, then back again: "继续考试" stays in the exam
        dialogOn(exam).cancel();
        App.click(exam.findViewById(R.id.fl_back));
        // In the quit dialog, cancel is the 继续考试 button, so the exam page must stay open.
        App.click(dialogOn(exam).findViewById(R.id.cancel));
        App.settle();
        assertFalse(exam.isFinishing());
    }

    @Test public void aFavouriteStaysWhenAMultipleChoiceIsCompleted() throws Exception {
        Activity exam = enter(cover(0));
        tap(exam.findViewById(R.id.btn_next));
        tap(question(exam).findViewById(R.id.linear_answer_b));
        // x2 is marked as a favourite between picks; completing the multiple choice must keep that
        // flag in the queued entry.
        tap(question(exam).findViewById(R.id.fl_favorite));
        tap(question(exam).findViewById(R.id.linear_answer_a));
        tap(exam.findViewById(R.id.btn_next));
        // The queued entry holds answer A for x2 and favorite.x2 true.
        JSONObject queued = (JSONObject) Pdu.dp.getJsonObject("s.startup").values().iterator().next();
        assertEquals("A", queued.getJSONObject("answer").getJSONObject("x2").getString("a"));
        assertTrue(queued.getJSONObject("favorite").getBooleanValue("x2"));
    }

    @Test public void reviewShowsAnswersAndKeyWithNotesAndCorrection() throws Exception {
        // For a handed-in exam, the cover's button opens the review page.
        Activity review = enter(cover(2));
        assertTrue(review instanceof ExamParseActivity);
        // a part's cover lists its questions; one opens its parse
        GridView grid = (GridView) question(review).findViewById(R.id.grid_question_number);
        // Cell 2 of the first part's grid opens x3.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        App.settle();
        assertTrue(App.texts(question(review)).contains("武汉是湖北省省会 | 对 | 错 | 正确答案 | 对 | 你的答案 | 对 | 李老师 | 武汉为湖北省会 | 湖北时政"));
        // A right answer colours the title bar Style.green2; the wrong one further on uses
        // Style.red2.
        assertEquals(Style.green2, ((ColorDrawable) question(review).findViewById(R.id.ll_title_container).getBackground()).getColor());
        // a note on the question, kept by the server and shown as mine
        RecyclerView notes = ((EasyRecyclerView) question(review).findViewById(R.id.erv_note)).getRecyclerView();
        // Clicking the first note opens the note editor.
        App.click(notes.getChildAt(0).findViewById(R.id.tv_note_content));
        Activity write = app.next(review);
        App.type(write, R.id.et_note, "新疆最大");
        App.click(write.findViewById(R.id.ll_topbar_right));
        App.waitFor(write::isFinishing);
        // Delivers the editor's result to the review page by hand, then advances the clock so the
        // notes reload.
        shadowOf(review).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.settle();
        notes = ((EasyRecyclerView) question(review).findViewById(R.id.erv_note)).getRecyclerView();
        // The user's own note is listed first.
        assertTrue(App.texts(notes), App.texts(notes).startsWith("0 | 新疆最大 | "));
        // Three turns from x3 reach x5 in the material part.
        tap(review.findViewById(R.id.btn_next));
        tap(review.findViewById(R.id.btn_next));
        tap(review.findViewById(R.id.btn_next));
        assertTrue(App.texts(question(review)).contains("两年销售额合计多少万元？ | 160 | 170 | 180 | 200 | 正确答案 | C | 你的答案 | B | 李老师 | 80+100=180 | 数量关系"));
        assertEquals(Style.red2, ((ColorDrawable) question(review).findViewById(R.id.ll_title_container).getBackground()).getColor());

        // an error report
        App.click(question(review).findViewById(R.id.iv_question));
        Activity correction = app.next(review);
        App.settle();
        // Ticks the second reason in the list before sending.
        App.click(((EasyRecyclerView) correction.findViewById(R.id.erv_checkbox)).getRecyclerView().getChildAt(1).findViewById(R.id.checkbox));
        App.click(correction.findViewById(R.id.ll_topbar_right));
        App.waitFor(correction::isFinishing);
        assertEquals("x5", app.server.corrections.get(0).getString("qid"));

        // leaving sends the favourites only: the result stays
        App.click(review.findViewById(R.id.fl_back));
        App.waitFor(review::isFinishing);
        assertEquals("80", state("e3").getString("score"));
        assertEquals("B", JSONPath.eval(app.server.users.get("u1"), "$.exam_record['special_exam.e3'].x5.a"));
    }

    @Test public void reviewMarksTheWrongPicksOfAMultipleChoice() throws Exception {
        // r as the app itself keeps an answer: 1 right, 0 wrong
        JSONPath.set(app.server.users.get("u1"), "$.exam_record['special_exam.e3'].x2", JSONObject.parseObject("{\"a\":\"A,C\",\"r\":0,\"g\":0,\"s\":0}"));
        Activity review = enter(cover(2));
        GridView grid = (GridView) question(review).findViewById(R.id.grid_question_number);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        App.settle();
        // the wrong pick red, the right pick yellow, a right one missed green
        assertEquals("f25c5c ffb400 2eb872", mark(review, R.id.answer_c) + " " + mark(review, R.id.answer_a) + " " + mark(review, R.id.answer_b));
    }

    @Test public void answersLeftInTheQueueReachTheServerAtTheNextStart() throws Exception {
        Activity exam = enter(cover(0));
        tap(exam.findViewById(R.id.btn_next));
        tap(question(exam).findViewById(R.id.linear_answer_c));
        // Before anything is sent, the server holds no state for e1.
        assertNull(state("e1"));
        // A later start sends the queued answer, so status 0 and a marked x1 appear although the
        // exam was neither handed in nor quit.
        app.start();
        assertEquals("0", state("e1").getString("status"));
        assertEquals(2, JSONPath.eval(app.server.users.get("u1"), "$.exam_record['special_exam.e1'].x1.r"));
    }
}
