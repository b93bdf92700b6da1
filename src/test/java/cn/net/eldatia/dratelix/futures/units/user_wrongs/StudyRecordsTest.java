/*
 * Tests the wrong-answer book, favourites and notes pages against u1's record: counts per chapter,
 * point, set and volume, and the filtered exercise each volume opens. The volume helper expands a
 * set row and returns the volume row under it, and constructParam reads the parameters the
 * exercise page was started with. The first test also changes the server record, submits an
 * exercise and reopens the book to see the counts follow.
 */
package cn.net.eldatia.dratelix.futures.units.user_wrongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;

/** The wrong-answer book, favourites and notes over u1's records. */
@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StudyRecordsTest {
    @Rule public final App app = new App();

    /**
     * As in the other unit tests, the cast assumes the page carries a BaseUnit under the extra
     * "unit".
     */
    private static String constructParam(Activity page) {
        return ((BaseUnit) page.getIntent().getParcelableExtra("unit")).constructParam;
    }

    /** Expands a question set's row, then the volume row below it. */
    private static View volume(ExpandableListView list, int setRow, int child) {
        // A click on a group row toggles it, so the set row must start collapsed; its children
        // then follow it in the visible rows at setRow + 1 + child, for example row 2 for set row
        // 1 and child 0.
        list.performItemClick(list.getChildAt(setRow), setRow, list.getItemIdAtPosition(setRow));
        App.idle();
        return list.getChildAt(setRow + 1 + child);
    }

    /** u1's record: of qs1's volumes x1 is right and a favourite, x2 wrong then consolidated, x3 wrong. */
    @Test public void wrongAnswerBookPractisesAVolumesPendingWrongs() throws Exception {
        MainPage main = app.main("u1");
        App.clickRow(main.findViewById(R.id.rv_menu), 2);
        Activity wrongs = app.next(main);
        App.settle();
        // The chapter totals are the sums of its points: 1 consolidated from 言语理解与表达, and 5
        // pending as 3 plus 2.
        assertEquals("错题本 | 当前科目 | 行测 | 章节练习 | 已巩固 | 1 | 题 | 待巩固 | 5 | 题 | 言语理解与表达 | 已巩固 | 1 | 题 | 待巩固 | 3 | 题"
                + " | 数量关系 | 待巩固 | 2 | 题 | 行测真题卷 | 已巩固 | 2 | 题 | 待巩固 | 2 | 题 |", App.texts(wrongs.getWindow().getDecorView()));
        View qv1 = volume((ExpandableListView) wrongs.findViewById(R.id.expand_list_view), 1, 0);
        assertEquals("行测模拟卷一 | 已巩固 | 1 | 题 | 待巩固 | 1 | 题 |", App.texts(qv1));
        // The right-hand area opens the pending wrongs with filter wrong; the left-hand one,
        // clicked below, opens the consolidated ones.
        App.click(qv1.findViewById(R.id.ll_wrong_right_consolidate));
        Activity exercise = app.next(wrongs);
        App.settle();
        assertEquals("{\"filter\":\"wrong\",\"qvid\":\"qv1\"}", constructParam(exercise));
        String shown = App.texts(exercise.getWindow().getDecorView());
        assertTrue(shown, shown.contains("武汉是湖北省省会") && !shown.contains("下列属于长江流经省份的是") && !shown.contains("我国面积最大"));
        // the consolidated ones
        App.click(qv1.findViewById(R.id.ll_wrong_left_consolidate));
        shown = App.texts(app.next(wrongs).getWindow().getDecorView());
        assertTrue(shown, shown.contains("下列属于长江流经省份的是") && !shown.contains("武汉是湖北省省会"));

        // x2, consolidated, is answered right since: it leaves the book, and the counts follow the exercises
        JSONPath.set(app.server.users.get("u1"), "$.exercise_record.answer.x2", JSONObject.parseObject("{\"a\":\"A,B,D\",\"r\":1}"));
        App.click(exercise.findViewById(R.id.ll_topbar_right)); // 交卷: the summary submits
        app.next(exercise);
        App.settle();
        Activity again = app.open(exercise, "user_wrongs", "{}");
        // Reopened from the exercise page, qv1 now lists no consolidated questions and one
        // pending.
        assertEquals("行测模拟卷一 | 待巩固 | 1 | 题 |", App.texts(volume((ExpandableListView) again.findViewById(R.id.expand_list_view), 1, 0)));
    }

    @Test public void favouritesPractiseAVolumesFavourites() throws Exception {
        Activity favorites = app.open(app.main("u1"), "user_favorite", "{}");
        assertEquals("我的收藏 | 当前科目 | 行测 | 章节练习 | 2 | 行测真题卷 | 2 |", App.texts(favorites.getWindow().getDecorView()));
        View qv1 = volume((ExpandableListView) favorites.findViewById(R.id.expand_list_view), 1, 0);
        assertEquals("行测模拟卷一 | 1 |", App.texts(qv1));
        App.click(qv1.findViewById(R.id.ll_note_count_area));
        Activity exercise = app.next(favorites);
        App.settle();
        assertEquals("{\"filter\":\"favorite\",\"qvid\":\"qv1\"}", constructParam(exercise));
        String shown = App.texts(exercise.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我国面积最大的省级行政区是") && !shown.contains("武汉是湖北省省会"));
    }

    /** u1 wrote a note on x1 (in both of qs1's volumes) and praised a note on q1 (point pt2). */
    @Test public void notesByKindOpenTheNotesQuestion() throws Exception {
        Activity notes = app.open(app.main("u1"), "user_note", "{}");
        // Advances the main looper's clock by one second, so work posted with a delay of up to
        // that long runs before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.settle();
        assertEquals("我的笔记 | 赞过的笔记 | [page 1/2] | 当前科目 | 行测 | 行测真题卷 | 2 | 当前科目 | 行测 | 章节练习 | 1 | 数量关系 | 1 |",
                App.texts(notes.getWindow().getDecorView()));
        ViewPager tabs = (ViewPager) notes.findViewById(R.id.vp_content);
        // In the notes tab the set is the list's first row, so setRow is 0.
        View qv1 = volume((ExpandableListView) tabs.getChildAt(0).findViewById(R.id.expand_list_view), 0, 0);
        App.click(qv1.findViewById(R.id.ll_note_count_area));
        Activity list = app.next(notes);
        App.settle();
        assertEquals("我的笔记 | 我国面积最大的省级行政区是 | 小明 | 0 | 新疆面积最大 | 2026-12-05 | 没有更多了 |", App.texts(list.findViewById(R.id.activity_user_note_list)));
        App.clickRow(list.findViewById(R.id.erv_note_list), 0);
        Activity exercise = app.next(list);
        App.settle();
        // Compared as parsed JSON objects so that key order does not matter.
        assertEquals(JSONObject.parseObject("{\"noted\":\"1\",\"qvid\":\"qv1\",\"qid\":\"x1\"}"), JSONObject.parseObject(constructParam(exercise)));
        assertTrue(App.texts(exercise.getWindow().getDecorView()).contains("常识判断 | 1 | /1 | 我国面积最大的省级行政区是"));
    }
}
