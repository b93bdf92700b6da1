package cn.net.eldatia.dratelix.futures.units.exer_doexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.page.ExerChapterActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.BigImagePreviewActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerSummaryActivity;

@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ExerciseTest {
    @Rule public final App app = new App();

    private ExerDoexerciseActivity openPoint2() throws Exception {
        // This opens pt2 directly, with the same parameter the chapter tree's "开始练习" passes.
        return app.open(app.main("u1"), "exer_doexercise", "{\"constructParam\":{\"point\":\"pt2\"}}");
    }

    /** The page the exercise shows now (the pager keeps its neighbours too). */
    private static View page(ExerDoexerciseActivity exercise) {
        ViewPager pager = (ViewPager) exercise.findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static String button(Activity exercise) {
        return ((TextView) exercise.findViewById(R.id.btn_next)).getText().toString();
    }

    /** Clicks a view, then lets the page turn it may start run to its end. */
    private static void tap(View view) throws InterruptedException {
        App.click(view);
        // Two seconds of looper time lets a delayed page turn finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        App.settle();
    }

    private static String mark(ExerDoexerciseActivity exercise, int option) {
        // The mark must be a GradientDrawable; any other drawable fails the cast.
        Drawable mark = ((ImageView) page(exercise).findViewById(option)).getDrawable();
        // Masking drops the alpha, so 0xfff25c5c gives "f25c5c". toHexString drops leading zeros,
        // so a colour with a zero red byte prints fewer than six digits.
        return Integer.toHexString(((GradientDrawable) mark).getColor().getDefaultColor() & 0xffffff);
    }

    private static RecyclerView notes(ExerDoexerciseActivity exercise) {
        return ((EasyRecyclerView) page(exercise).findViewById(R.id.erv_note)).getRecyclerView();
    }

    /** Writes my note on the question shown (its first note row) and brings it back to the page. */
    private void writeNote(ExerDoexerciseActivity exercise, String text) throws Exception {
        // Row 0 is the "点击添加我的笔记" placeholder until a note of mine exists, and then it is my note.
        App.click(notes(exercise).getChildAt(0).findViewById(R.id.tv_note_content));
        Activity write = app.next(exercise);
        App.type(write, R.id.et_note, text);
        App.click(write.findViewById(R.id.ll_topbar_right));
        // The note is saved asynchronously, so the page is read only once the editor finishes.
        App.waitFor(write::isFinishing);
        // The result is handed back by hand, because it is not delivered to the exercise on its
        // own.
        shadowOf(exercise).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        App.settle();
    }

    @Test public void answersAPointsGroupsSubmitsAndReviews() throws Exception {
        // the chapter tree's point pt2: "开始练习"
        ExerChapterActivity chapter = app.open(app.main("u1"), "exer_chapter", "{}");
        ExpandableListView tree = (ExpandableListView) chapter.findViewById(R.id.expand_list_view);
        tree.performItemClick(tree.getChildAt(1), 1, tree.getItemIdAtPosition(1));
        App.clickRow(shadowOf(chapter.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.erv_btn), 0);
        ExerDoexerciseActivity exercise = app.next(chapter);
        App.settle();
        // the cover comes first; the exercise opens at the first question not yet answered
        assertTrue(App.texts(page(exercise)).contains("2, 4, 8, 16, ( ) | 18 | 24 | 32 | 64 | 不会"));
        assertEquals("查看解析", button(exercise));

        // a wrong answer shows the parse; a note written on it then goes to the server
        tap(page(exercise).findViewById(R.id.linear_answer_a));
        assertTrue(App.texts(page(exercise)).contains("正确答案 | C | 你的答案 | A"));
        // the marks tell the options apart: my wrong answer red, the right one green, the others grey
        assertEquals("f25c5c 2eb872 bbbbbb", mark(exercise, R.id.answer_a) + " " + mark(exercise, R.id.answer_c) + " " + mark(exercise, R.id.answer_b));
        writeNote(exercise, "公比为二");
        // Coming back from the note editor leaves the parse on the page.
        assertTrue(App.texts(page(exercise)), App.texts(page(exercise)).contains("正确答案 | C | 你的答案 | A"));
        tap(exercise.findViewById(R.id.btn_next));
        // a multiple choice is completed by the button, then the group's summary follows
        tap(page(exercise).findViewById(R.id.linear_answer_a));
        tap(page(exercise).findViewById(R.id.linear_answer_c));
        assertEquals("选择完成", button(exercise));
        tap(exercise.findViewById(R.id.btn_next));
        // 1 right out of 2 gives the 50%.
        assertTrue(App.texts(page(exercise)), App.texts(page(exercise)).startsWith("数字推理答题完成 | 答对 | 1 | /2道 | 正确率 | 50 | % | 1 | 2 | 错题解析 | 全部解析"));
        // the summary's "错题解析" parses only the group's wrong question
        App.click(page(exercise).findViewById(R.id.ll_parse_left));
        String wrongParse = App.texts(app.next(exercise).getWindow().getDecorView());
        // One wrong question makes a single page here, against two pages for "全部解析".
        assertTrue(wrongParse, wrongParse.startsWith("数字推理 | [page 1/1] |") && wrongParse.contains("正确答案 | C | 你的答案 | A"));
        // "全部解析" parses the whole group; under my note, the others' notes
        App.click(page(exercise).findViewById(R.id.ll_parse_right));
        String allParse = App.texts(app.next(exercise).getWindow().getDecorView());
        assertTrue(allParse, allParse.startsWith("数字推理 | [page 1/2] |") && allParse.contains("公比为二 | "));
        assertTrue(allParse, allParse.contains("小红 | 3 | 倍数关系 | 2026-12-01 | 小红 | 0 | 等比数列 | 2026-12-02 | 查看更多笔记"));

        // next group; a tap on the question's image shows it full screen, a tap beside it closes it
        tap(exercise.findViewById(R.id.btn_next));
        TextView question = (TextView) page(exercise).findViewById(R.id.tv_question_content);
        // Only an UP event is sent, at the text's last pixel, where the question's image lies.
        question.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, question.getWidth() - 1, question.getHeight() - 1, 0));
        Activity image = app.next(exercise);
        assertTrue(image instanceof BigImagePreviewActivity);
        assertTrue(image.getIntent().getStringExtra("imageUrl").endsWith("/images/q3.png"));
        View photo = image.findViewById(R.id.iv_pic);
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(image.isFinishing());
        // "查看解析" without an answer counts as "不会" and shows the parse
        tap(exercise.findViewById(R.id.btn_next));
        assertTrue(App.texts(page(exercise)).contains("正确答案 | 对 | 你的答案 | 不会 | 李老师 | 基本运算"));
        assertEquals("本组小结", button(exercise));
        tap(page(exercise).findViewById(R.id.fl_favorite));
        tap(exercise.findViewById(R.id.btn_next));
        // The button runs 查看解析, then 本组小结, then 查看结果 as the last group ends.
        assertEquals("查看结果", button(exercise));

        // the result: submitted to the server, which marks the answers and counts the point's progress
        tap(exercise.findViewById(R.id.btn_next));
        ExerSummaryActivity summary = app.next(exercise);
        App.settle();
        assertTrue(App.texts(summary.findViewById(R.id.activity_exer_summary)).startsWith("练习结果 | 道/3道 | 1 | 答题卡 | 数字推理"));
        // done 3 counts q1, q2 and q3; wrong 2 counts q1 (A) and q3 (不会); favorited 1 is q3; noted
        // 1 is my note. No note is praised here, and in the notes test one praise raises updnoted
        // from 1 to 2.
        assertEquals(JSONObject.parseObject("{\"done\":3,\"wrong\":2,\"consolidate\":0,\"favorited\":1,\"noted\":1,\"updnoted\":1}"),
                JSONPath.eval(app.server.users.get("u1"), "$.process.exercise.chapter.point.pt2"));
        assertEquals("A", JSONPath.eval(app.server.users.get("u1"), "$.exercise_record.answer.q1.a"));
        assertEquals(1, JSONPath.eval(app.server.users.get("u1"), "$.exercise_record.wstatus.q3"));
        assertEquals(true, JSONPath.eval(app.server.users.get("u1"), "$.exercise_record.favorite.q3"));

        // a question of the answer card opens the parse of its group; "错题解析" only its wrong ones
        RecyclerView card = ((EasyRecyclerView) summary.findViewById(R.id.erv_group)).getRecyclerView();
        GridView grid = (GridView) card.getChildAt(0).findViewById(R.id.grid_question_number);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity parse = app.next(summary);
        assertTrue(App.texts(parse.getWindow().getDecorView()).startsWith("数字推理 | [page 1/2] |"));
        assertTrue(App.texts(parse.getWindow().getDecorView()).contains("64 | 不会 | 正确答案 | C | 你的答案 | A"));
        App.click(card.getChildAt(0).findViewById(R.id.tv_wrong_parse));
        parse = app.next(summary);
        assertTrue(App.texts(parse.getWindow().getDecorView()).startsWith("数字推理 | [page 1/1] |"));
        assertTrue(App.texts(parse.getWindow().getDecorView()).contains("64 | 不会 | 正确答案 | C | 你的答案 | A"));

        // "返回章节练习" runs the server's next command: back to the chapter tree, which shows the new progress
        App.click(summary.findViewById(R.id.ll_back_container));
        assertTrue(summary.isFinishing());
        shadowOf(exercise).receiveResult(summary.getIntent(), shadowOf(summary).getResultCode(), shadowOf(summary).getResultIntent());
        // The summary's result finishes the exercise, but the tree is unchanged until that result
        // reaches the chapter.
        assertTrue(exercise.isFinishing());
        assertTrue(App.texts(tree).contains("数量关系 | 已练：6/30"));
        shadowOf(chapter).receiveResult(exercise.getIntent(), shadowOf(exercise).getResultCode(), shadowOf(exercise).getResultIntent());
        App.settle();
        // The tree now shows the server's done count of 3 in place of the earlier 6.
        assertTrue(App.texts(tree), App.texts(tree).contains("数量关系 | 已练：3/30"));

        // opened again, the point starts at the first question not answered; a right answer moves on by itself
        app.server.users.get("u1").getJSONObject("exercise_record").getJSONObject("answer").remove("q1");
        ExerDoexerciseActivity again = app.open(chapter, "exer_doexercise", "{\"constructParam\":{\"point\":\"pt2\"}}");
        assertTrue(App.texts(page(again)).contains("2, 4, 8, 16, ( )"));
        tap(page(again).findViewById(R.id.linear_answer_c));
        // Answering C, the right answer, turns to the next question without the button.
        assertTrue(App.texts(page(again)).contains("下列哪些数是质数？"));
    }

    @Test public void notesPraiseMoreNotesAndCorrection() throws Exception {
        ExerDoexerciseActivity exercise = openPoint2();
        String others = "小红 | 3 | 倍数关系 | 2026-12-01 | 小红 | 0 | 等比数列 | 2026-12-02 | 查看更多笔记 |";
        assertEquals("点击添加我的笔记 | " + others, App.texts(notes(exercise)));

        // answered, the parse shows above the notes, which all stay on the page
        tap(page(exercise).findViewById(R.id.linear_answer_a));
        assertEquals("点击添加我的笔记 | " + others, App.texts(notes(exercise)));

        // writing my note: the server keeps it and the page shows it first
        writeNote(exercise, "公比为二");
        assertTrue(App.texts(notes(exercise)), App.texts(notes(exercise)).startsWith("0 | 公比为二 | "));

        // praising another's note once counts it, twice takes it back; the point counts the notes praised
        tap(notes(exercise).getChildAt(2).findViewById(R.id.ll_thumbsup_container));
        assertEquals("1", ((TextView) notes(exercise).getChildAt(2).findViewById(R.id.tv_thumbsup_sum)).getText().toString());
        assertEquals(1, JSONPath.eval(app.server.data, "$.exercise.notes.q1[id = 'n2'][0].up"));
        assertEquals(2, Pdu.dp.getJsonObject("p.user.process.exercise.chapter.point.pt2").getIntValue("updnoted"));
        tap(notes(exercise).getChildAt(2).findViewById(R.id.ll_thumbsup_container));
        assertEquals("0", ((TextView) notes(exercise).getChildAt(2).findViewById(R.id.tv_thumbsup_sum)).getText().toString());

        // 我的笔记 lists the point with my note beside the set's; 赞过的笔记 the one praised before
        Activity mine = app.open(exercise, "user_note", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.settle();
        // The whole text is compared, so any extra label or count on this page breaks it.
        assertEquals("我的笔记 | 赞过的笔记 | [page 1/2] | 当前科目 | 行测 | 章节练习 | 1 | 数量关系 | 1 | 行测真题卷 | 2"
                + " | 当前科目 | 行测 | 章节练习 | 1 | 数量关系 | 1 |", App.texts(mine.getWindow().getDecorView()));

        // more notes: mine, then the others
        App.click(page(exercise).findViewById(R.id.view_note_footer));
        Activity more = app.next(exercise);
        App.settle();
        assertTrue(App.texts(more.findViewById(R.id.erv_more_note)), App.texts(more.findViewById(R.id.erv_more_note))
                .startsWith("我的笔记 | 小明 | 0 | 公比为二 | "));
        assertTrue(App.texts(more.findViewById(R.id.erv_more_note)).contains("最新笔记 | 小红 | 3 | 倍数关系 | 2026-12-01 | 小红 | 0 | 等比数列 | 2026-12-02"));

        // a correction report goes to the server
        App.click(page(exercise).findViewById(R.id.iv_question));
        Activity correction = app.next(exercise);
        App.settle();
        RecyclerView kinds = ((EasyRecyclerView) correction.findViewById(R.id.erv_checkbox)).getRecyclerView();
        // Sending stays disabled until a kind is checked.
        assertFalse(correction.findViewById(R.id.ll_topbar_right).isEnabled());
        App.click(kinds.getChildAt(1).findViewById(R.id.checkbox));
        App.type(correction, R.id.et_feedback, "答案应为C");
        App.click(correction.findViewById(R.id.ll_topbar_right));
        App.waitFor(correction::isFinishing);
        // The second kind, at index 1, is sent as type "2".
        assertEquals(JSONObject.parseObject("{\"qid\":\"q1\",\"type\":\"2\",\"content\":\"答案应为C\"}"), app.server.corrections.get(0));
    }
}
