package cn.net.eldatia.dratelix.futures.units.exam_item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.exam_item.page.ExamItemActivity;

/** A tall screen: the page lays its list out whole, without scrolling it. */
@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ExamItemTest {
    @Rule public final App app = new App();

    @Test public void listsTheExamsWithTheirStateAndOpensOne() throws Exception {
        // opened from the home menu's "模拟考试"
        MainPage main = app.main("u1");
        App.clickRow(main.findViewById(R.id.rv_menu), 1);
        ExamItemActivity item = app.next(main);
        App.settle();
        RecyclerView list = (RecyclerView) item.findViewById(R.id.rv_exam_item);
        // One second of main-looper time lets delayed posts run, so the rows are laid out before
        // their text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // open with no end: to start, with its recommended course; later: not started; ended: the user's score and ranking
        String shown = App.texts(item.findViewById(R.id.activity_exam_item));
        assertTrue(shown, shown.startsWith("湖北省考模考季 | 三场限时模考，交卷后看成绩与排名 | "));
        assertTrue(shown, shown.contains("第一场 行测全真模考 | 共5题 | 120分钟 | 开始考试 | 推荐课程行测系统直播课 | 去看看 | "));
        // The second exam is not started and is still listed before the ended section, whose first
        // row shows the score and ranking.
        assertTrue(shown, shown.contains("第二场 行测冲刺模考 | 共3题 | 120分钟 | 未开始 | 已结束 | 第零场 摸底考 | 得分：80\t\t排名：3 | 查看成绩"));

        // the row's button opens the exam with its volume and key
        App.click(list.getChildAt(0).findViewById(R.id.tv_start_exam));
        // Both sides are parsed so that the key order of the parameter does not matter.
        assertEquals(JSONObject.parseObject("{\"type\":\"special\",\"qv_no\":\"qv1\",\"se_id\":\"se1\"}"), JSONObject.parseObject(App.opened(item).constructParam));
    }
}
