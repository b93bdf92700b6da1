/*
 * Checks u1's study portfolio page: its summary counts, that a set's progress cell opens that set,
 * and that clearing the current subject's records after a confirm dialog zeroes the page's count
 * and the server record. The page is reached through the user centre tab's button list, and u1's
 * server JSON is inspected directly after the clear.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.alibaba.fastjson.JSONPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;

@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PortfolioTest {
    @Rule public final App app = new App();

    /** From the user centre's "学习档案". */
    @Test public void showsProgressOpensASetAndClearsTheRecords() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear5);
        App.clickRow(App.tabView(main).findViewById(R.id.erv_btn), 6); // 我的笔记, 当前科目, -, 我的身份, 意见反馈, 设置, 学习档案
        Activity portfolio = app.next(main);
        App.settle();
        // days since registering, questions done (46: 40 of chapters, 3 + 3 of the set's volumes), videos watched
        String shown = App.texts(portfolio.getWindow().getDecorView());
        // matches is used because the day count depends on when the test runs, so it is left as
        // \d+ while the other figures are fixed.
        assertTrue(shown, shown.matches("行测 \\| 学习概况 \\| \\d+学习天数 \\| 天 \\| 46做题数 \\| 道 \\| 12看课次数 \\| 次 \\| 练习进度 \\| 清除记录"
                + " \\| 章节练习 \\| 错题巩固 \\| 行测真题卷 \\| 我的课程 \\| .*申论入门.*"));
        // a set's progress opens the set
        GridView grid = (GridView) portfolio.findViewById(R.id.grid_progress);
        // Grid cell 2 is the set's progress, after the chapter and wrong-consolidation cells, and
        // clicking it opens the set with constructParam no qs1.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertEquals("qs1", com.alibaba.fastjson.JSON.parseObject(App.opened(portfolio).constructParam).getString("no"));

        // clearing the records, after the confirm
        App.click(portfolio.findViewById(R.id.port_clear));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除当前科目的全部练习记录吗？ | 取消 | 清除 |", App.texts(confirm.getWindow().getDecorView()));
        App.click(confirm.findViewById(R.id.submit));
        App.settle();
        // All three must hold: the page shows zero done, the server drops exercise_record
        // entirely, and the chapter done counter under subject xc reads 0 rather than being
        // removed.
        assertTrue(App.texts(portfolio.getWindow().getDecorView()).contains("| 0做题数 |"));
        assertNull(app.server.users.get("u1").get("exercise_record"));
        assertEquals(0, JSONPath.eval(app.server.users.get("u1"), "$.process.exercise.chapter.subject.xc.done"));
    }
}
