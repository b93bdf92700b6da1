/*
 * Walks the account pages that start from the portal. fromPortal starts the portal, waits for its
 * login text, clicks a button and returns the page it started; alertAfter clicks a button and
 * returns the next toast. The tests check that login refuses blank and wrong input and logs in
 * with the right password. Registration must use the code the test server stored for the phone.
 * Finding the password sends a code, resets the password and lets the new one log in.
 */
package cn.net.eldatia.dratelix.futures.units.user_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;
import cn.net.eldatia.dratelix.futures.units.user_findpassword.page.UserFindpasswordActivity;
import cn.net.eldatia.dratelix.futures.units.user_login.page.UserLoginActivity;
import cn.net.eldatia.dratelix.futures.units.user_reg.page.UserRegActivity;

/** Login, registration and finding the password, from the portal's buttons. */
@RunWith(LicensedRunner.class)
public class AccountTest {
    @Rule public final App app = new App();

    /**
     * T is taken from the caller's assignment, so asking for the wrong page type fails there with
     * a ClassCastException.
     */
    private <T extends Activity> T fromPortal(int button) throws Exception {
        PortalActivity portal = app.start();
        App.waitFor(() -> App.texts(portal.getWindow().getDecorView()).contains("登录"));
        App.click(portal.findViewById(button));
        T page = app.next(portal);
        App.settle();
        return page;
    }

    private String alertAfter(int button, Activity page) throws Exception {
        // The toast is reset first so an earlier toast is not mistaken for this click's result;
        // the wait below only ends on a new one.
        ShadowToast.reset();
        App.click(page.findViewById(button));
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test public void loginChecksThePasswordAndOpensTheNextUnit() throws Exception {
        UserLoginActivity login = fromPortal(R.id.btn_login);
        // A single space counts as empty: the page shows the alert and never sends
        // user_login/submit to the server.
        App.type(login, R.id.et_phone, " ");
        App.type(login, R.id.et_password, " ");
        assertEquals("用户名或密码不能为空", alertAfter(R.id.loging, login));
        assertFalse(app.server.calls.containsKey("user_login/submit"));

        App.type(login, R.id.et_phone, "13800000001");
        App.type(login, R.id.et_password, "wrong");
        assertEquals("手机号或密码错误", alertAfter(R.id.loging, login));

        App.type(login, R.id.et_password, "secret1");
        App.click(login.findViewById(R.id.loging));
        // Login finishes asynchronously, so this waits until the main page's start is queued.
        App.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainPage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小明", Pdu.dp.get("p.user.info.nickname"));

        App.click(login.findViewById(R.id.forget_password));
        UserFindpasswordActivity find = app.next(login);
        // The phone typed on the login page is carried into the find-password page; App.texts adds
        // " |", which is removed before comparing.
        assertEquals("13800000001", App.texts(find.findViewById(R.id.et_phone)).replace(" |", ""));
    }

    @Test public void registerWithTheCodeTheServerSent() throws Exception {
        UserRegActivity reg = fromPortal(R.id.btn_register);
        App.type(reg, R.id.et_nick, "小红");
        App.type(reg, R.id.et_phone, "13900000009");
        App.type(reg, R.id.et_password, "secret9");
        assertEquals("验证码已发送", alertAfter(R.id.btn_resend, reg));
        // After the code is sent, the resend button stays disabled while the countdown runs.
        assertFalse(reg.findViewById(R.id.btn_resend).isEnabled()); // counting down

        // Picks a code sure to differ from the one the server stored: 111111 if that code is
        // 000000, otherwise 000000.
        App.type(reg, R.id.et_authcode, "000000".equals(app.server.codes.get("13900000009")) ? "111111" : "000000");
        assertEquals("验证码错误", alertAfter(R.id.loging, reg));

        App.type(reg, R.id.et_authcode, app.server.codes.get("13900000009"));
        // performClick only runs the click handler, so the reply has not been handled yet when the
        // loading indicator is checked.
        reg.findViewById(R.id.loging).performClick();
        assertTrue(reg.loading.isShow()); // until the reply is handled
        App.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(MainPage.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小红", Pdu.dp.get("p.user.info.nickname"));
    }

    @Test public void findPasswordSetsTheOneLoginThenChecks() throws Exception {
        UserLoginActivity login = fromPortal(R.id.btn_login);
        App.type(login, R.id.et_phone, "13800000001");
        App.click(login.findViewById(R.id.forget_password));
        UserFindpasswordActivity find = app.next(login);
        // The reset needs a code too; the server stores it under the phone, and the test reads it
        // back from app.server.codes.
        assertEquals("验证码已发送", alertAfter(R.id.btn_resend, find));
        App.type(find, R.id.et_password, "renewed1");
        App.type(find, R.id.et_authcode, app.server.codes.get("13800000001"));
        assertEquals("密码已重置", alertAfter(R.id.loging, find));
        // Moves the main-looper clock on by 2 s, after which a login page is expected to have been
        // started from the reset page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        UserLoginActivity again = app.next(find);
        App.settle();
        // The new login page gets the phone again, and then the reset password must let the login
        // through.
        App.type(again, R.id.et_phone, "13800000001");
        App.type(again, R.id.et_password, "renewed1");
        App.click(again.findViewById(R.id.loging));
        App.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainPage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
