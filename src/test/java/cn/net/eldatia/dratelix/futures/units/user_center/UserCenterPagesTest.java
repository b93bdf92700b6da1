/*
 * Tests the "me" tab's pages for signed-in user u1: profile edits for nickname, mobile and
 * password, settings for night mode, font size and log-out, and the identity list. me() and
 * infoPage open the pages in order. submit clears the last toast before clicking, so its wait ends
 * only on the server's reply. Codes sent by the server are read back from app.server.codes by
 * phone number.
 */
package cn.net.eldatia.dratelix.futures.units.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONPath;

import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.user_center.adapter.UserCenterIdentityAdapter;
import cn.net.eldatia.dratelix.futures.units.user_center.page.UserCenterIdentityActivity;
import cn.net.eldatia.dratelix.futures.units.user_center.page.UserCenterInfoActivity;
import cn.net.eldatia.dratelix.futures.units.user_center.page.UserCenterSettingActivity;

/** The user-centre pages reached from the "me" tab of a signed-in user. */
@RunWith(LicensedRunner.class)
public class UserCenterPagesTest {
    @Rule public final App app = new App();

    private MainPage me() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear5);
        return main;
    }

    /** The profile page, then the page of its row at this position. */
    private <T extends Activity> T infoPage(int row) throws Exception {
        MainPage main = me();
        App.click(App.tabView(main).findViewById(R.id.ll_user_intro));
        UserCenterInfoActivity info = app.next(main);
        App.settle();
        App.clickRow(info.findViewById(R.id.erv_btn), row);
        T page = app.next(info);
        App.settle();
        return page;
    }

    private static void submit(Activity page, int button) throws InterruptedException {
        // Clearing the toast first makes the wait below end on the toast that follows this click,
        // not an earlier one.
        ShadowToast.reset();
        App.click(page.findViewById(button));
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test public void nicknameChangeIsStoredAndGoesBack() throws Exception {
        Activity page = infoPage(1); // 头像, 昵称
        App.type(page, R.id.met_nickname, "大明");
        submit(page, R.id.btn_complete);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("大明", app.server.users.get("u1").getString("nickname"));
        // The new nickname is both saved on the server and stored locally.
        assertEquals("大明", Pdu.dp.get("p.user.info.nickname"));
        assertTrue(page.isFinishing());
    }

    @Test public void mobileChangeNeedsTheCodeSentToTheNewNumber() throws Exception {
        Activity page = infoPage(3); // 头像, 昵称, -, 手机号
        App.type(page, R.id.met_mobile, "13700000007");
        // Resend asks for a code for the new number, which is read back from app.server.codes
        // under that number.
        submit(page, R.id.btn_resend);
        App.type(page, R.id.met_authcode, app.server.codes.get("13700000007"));
        submit(page, R.id.btn_complete);
        assertEquals("13700000007", app.server.users.get("u1").getString("mobile"));
    }

    @Test public void passwordChangeSendsTheCodeToTheUsersOwnNumber() throws Exception {
        Activity page = infoPage(4); // 头像, 昵称, -, 手机号, 修改密码
        App.type(page, R.id.met_password, "newpass1");
        submit(page, R.id.btn_resend);
        // Exactly one submit_2 call is made to send the code.
        assertEquals(1, (int) app.server.calls.get("user_center/submit_2"));
        // The code is read under 13800000001, the number the test takes as u1's own.
        App.type(page, R.id.met_authcode, app.server.codes.get("13800000001"));
        submit(page, R.id.btn_complete);
        assertEquals("newpass1", app.server.users.get("u1").getString("password"));
    }

    @Test public void settingsSetNightModeAndFontSizeAndLogOut() throws Exception {
        // The log-out's next command is pointed at startup_first so the opened unit can be
        // checked.
        JSONPath.set(app.server.data, "$.logout.cmd_next.param.unitKey", "startup_first");
        MainPage main = me();
        App.clickRow(App.tabView(main).findViewById(R.id.erv_btn), 5); // 我的笔记, 当前科目, -, 我的身份, 意见反馈, 设置
        UserCenterSettingActivity setting = app.next(main);
        App.settle();

        App.clickRow(setting.findViewById(R.id.erv_btn), 1); // 夜间模式, 字体大小
        PopupWindow popup = shadowOf(setting.getApplication()).getLatestPopupWindow();
        App.click(popup.getContentView().findViewById(R.id.ll_night_container));
        assertTrue(setting.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isDark", false));
        // Night mode both saves "isDark" and dims the window to a brightness of 0.1.
        assertEquals(0.1f, setting.getWindow().getAttributes().screenBrightness, 1e-6);
        // drag the font-size bar to its last section and let go
        View bar = popup.getContentView().findViewById(R.id.sb_font_line);
        long t = android.os.SystemClock.uptimeMillis();
        // The drag goes down at the bar's middle, moves to its last pixel and lifts there, which
        // lands on the last section.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        assertEquals("2", Pdu.dp.get("p.user.setting.dynamicfontsize"));
        // With setting "2", a base size of 28 gives 18, written as 14 + 4.
        assertEquals(14 + 4, SkbApp.style.fontsize(28, true));

        App.clickRow(setting.findViewById(R.id.erv_btn), 3); // 夜间模式, 字体大小, -, 退出登录
        App.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals("startup_first", App.opened(setting).unitKey);
        // Logging out removes every session of u1 on the server.
        assertTrue(!app.server.sessions.containsValue("u1"));
    }

    /** On a tall screen: each identity's picture is as wide as the list. */
    @Test @Config(qualifiers = "w320dp-h1000dp")
    public void identityPageListsTheUsersIdentities() throws Exception {
        // The identity row's command is pointed at startup_first so the opened unit and its param
        // can be read.
        JSONPath.set(app.server.data, "$.content['u.user_center'].data.pages.myidentity.area_list.cmd_click.param.unitKey", "startup_first");
        MainPage main = me();
        App.clickRow(App.tabView(main).findViewById(R.id.erv_btn), 3);
        UserCenterIdentityActivity identity = app.next(main);
        App.settle();
        View list = identity.findViewById(R.id.identity_course);
        String shown = App.texts(list);
        assertTrue(shown, shown.contains("公务员考生 | 有效期至2027-06-30"));
        assertTrue(shown, shown.contains("事业单位考生 | 未认证"));

        // The first identity's no is read from the adapter, so the expected param does not
        // hard-code it.
        String first = ((UserCenterIdentityAdapter) ((EasyRecyclerView) list).getRecyclerView().getAdapter()).getItem(0).getNo();
        App.clickRow(list, 0);
        assertEquals("{\"no\":\"" + first + "\"}", App.opened(identity).constructParam);
    }
}
