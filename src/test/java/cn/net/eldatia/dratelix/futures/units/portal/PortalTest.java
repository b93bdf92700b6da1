/*
 * Tests the portal page: the buttons it lays out from the "portal" layout in app.server.data, the
 * refresh bar after a failed load, and tourist registration. Each test starts the page through the
 * App rule and polls with App.waitFor until text or a view appears. It then clicks views and
 * checks which activity was started next or which toast was shown.
 */
package cn.net.eldatia.dratelix.futures.units.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;
import cn.net.eldatia.dratelix.futures.units.startup_first.page.StartupFirstActivity;

@RunWith(LicensedRunner.class)
public class PortalTest {
    @Rule public final App app = new App();



    @Test public void showsTheServersButtonsAndEachRunsItsCommand() throws Exception {
        // This is written before app.start(), so the page is built from the changed layout. The
        // click on R.id.btn_login below is expected to run this openUnit command and start
        // StartupFirstActivity.
        app.server.data.getJSONObject("portal").getJSONObject("layout").getJSONObject("btn2")
                .put("cmd_click", JSON.parseObject("{\"cmdType\":\"openUnit\",\"param\":{\"unitKey\":\"startup_first\"}}"));
        PortalActivity portal = app.start();
        View login = portal.findViewById(R.id.btn_login);
        // The wait polls until the text is on screen, so the assertion does not run before the
        // buttons are laid out.
        App.waitFor(() -> App.texts(portal.getWindow().getDecorView()).contains("登录"));
        assertEquals("登录 | 注册 | 随便看看 |", App.texts(portal.findViewById(R.id.linearlayout)));

        App.click(login);
        assertEquals(StartupFirstActivity.class.getName(), shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void aRefreshAfterAFailedLoadShowsTheButtonsAgain() throws Exception {
        PortalActivity portal = app.start();
        App.waitFor(() -> App.texts(portal.getWindow().getDecorView()).contains("登录"));
        View bar = portal.findViewById(R.id.shuaxin_linear);
        // With failWith at 500 the refresh is expected to fail and show the bar. Setting it back
        // to 0 before the second click lets the same three buttons return and the bar hide.
        app.server.failWith = 500;
        App.click(portal.findViewById(R.id.shuaxin_button));
        App.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        app.server.failWith = 0;
        App.click(portal.findViewById(R.id.shuaxin_button));
        App.waitFor(() -> bar.getVisibility() == View.GONE);
        assertEquals("登录 | 注册 | 随便看看 |", App.texts(portal.findViewById(R.id.linearlayout)));
    }

    @Test public void touristRegistrationOpensHomeOnceADevice() throws Exception {
        PortalActivity portal = app.start();
        View tryIt = portal.findViewById(R.id.tv_user_try);
        App.waitFor(() -> tryIt.getVisibility() == View.VISIBLE);

        App.click(tryIt);
        App.waitFor(() -> shadowOf(portal).peekNextStartedActivity() != null);
        assertEquals(MainPage.class.getName(), shadowOf(portal).getNextStartedActivity().getComponent().getClassName());

        // A second tourist registration from the same device is not expected to open home again;
        // only a toast is shown.
        App.click(tryIt);
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该设备已注册过游客账号，请登录", ShadowToast.getTextOfLatestToast());
    }
}
