/*
 * Checks the user-center tab of the main page for user u1, using the App rule's test server and
 * Robolectric shadows. Before the page is built, fastjson's JSONPath rewrites the server's canned
 * data so that the first menu entry's click command and the logout's next command both target the
 * unit "startup_first". The test then reads the intro and menu texts and checks that the menu
 * entry and the logout each open that unit. It also checks that the intro opens the info activity,
 * and that logout removes the server session for Config.clientCode and empties the stored
 * nickname.
 */
package cn.net.eldatia.dratelix.futures.units.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.Config;
import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.user_center.page.UserCenterInfoActivity;

@RunWith(LicensedRunner.class)
public class UserCenterTest {
    @Rule public final App app = new App();



    @Test public void showsTheUserRunsMenuAndButtonsAndLogsOut() throws Exception {
        // The edit has to come before app.main, which builds the page from app.server.data; made
        // afterwards it would not reach the menu already shown.
        JSONPath.set(app.server.data, "$.content['u.user_center'].data.pages.main.menu[0].cmd_click.param.unitKey", "startup_first");
        JSONPath.set(app.server.data, "$.logout.cmd_next.param.unitKey", "startup_first");
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear5);
        View tab = App.tabView(main);

        assertEquals("小明 | 13800000001 |", App.texts(tab.findViewById(R.id.ll_user_intro)));
        assertTrue(App.texts(tab.findViewById(R.id.ll_menu)).startsWith("我的订单 | 我的钱包 | 我的课程"));
        // getChildAt(0) is the first menu row; the click goes to its inner ll_menu_item view, and
        // the unit opened must be the one the first JSONPath edit set.
        App.click(((android.view.ViewGroup) tab.findViewById(R.id.ll_menu)).getChildAt(0).findViewById(R.id.ll_menu_item));
        assertEquals("startup_first", App.opened(main).unitKey);

        App.click(tab.findViewById(R.id.ll_user_intro));
        assertEquals(UserCenterInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View buttons = tab.findViewById(R.id.erv_btn);
        assertTrue(App.texts(buttons).startsWith("我的笔记 | 当前科目 | 行测 |")); // the current subject's row names it
        // Index 8 counts the two separator rows, shown as "-", so the logout row is the ninth
        // child.
        App.clickRow(buttons, 8); // 我的笔记, 当前科目, -, 我的身份, 意见反馈, 设置, 学习档案, -, 退出登录
        // Logout ends asynchronously, so this waits until an activity start is queued; peek leaves
        // the intent in place for App.opened to read.
        App.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("startup_first", App.opened(main).unitKey);
        // Logout clears both sides: the server drops the session stored under Config.clientCode,
        // and the locally stored nickname reads back as an empty string.
        assertFalse(app.server.sessions.containsKey(Config.clientCode));
        assertEquals("", Pdu.dp.get("p.user.info.nickname"));
    }
}
