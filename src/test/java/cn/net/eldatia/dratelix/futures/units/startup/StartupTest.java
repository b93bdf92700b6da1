/*
 * Tests startup: the first-run guide, a later run that applies the server's data, the upgrade
 * confirm, the refresh after a busy server, and a location fix sent on the next call. Whether a
 * run counts as first or later is set through "c.dpstatus.updated" in Pdu.dp. The next helper
 * writes an openUnit command into app.server.data so each test can see which unit startup opens. A
 * static location fix is set on LocationClient in one test and reset after every test.
 */
package cn.net.eldatia.dratelix.futures.units.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.startup.page.StartupActivity;
import cn.net.eldatia.dratelix.futures.units.startup_first.page.StartupFirstActivity;

@RunWith(LicensedRunner.class)
public class StartupTest {
    @Rule public final App app = new App();


    /**
     * LocationClient's fix is static, so it is cleared here to keep it out of later tests in the
     * same run.
     */
    @After public void noFix() {
        LocationClient.setFix(null);
    }

    /** The stand-in's next command opens this unit, so that the test sees it run. */
    private void next(String unitKey) {
        // The "startup" key is written as startup_first's cmd_next. Any other key is written as
        // startup's cmd_signed_out. So next("startup_first") makes startup open the guide, and
        // next("startup") makes the guide's button reopen startup.
        boolean guide = unitKey.equals("startup");
        app.server.data.getJSONObject(guide ? "startup_first" : "startup").put(guide ? "cmd_next" : "cmd_signed_out",
                JSON.parseObject("{\"cmdType\":\"openUnit\",\"param\":{\"unitKey\":\"" + unitKey + "\"}}"));
    }

    @Test public void firstRunShowsTheGuideAndItsButtonRunsTheNextCommand() throws Exception {
        next("startup");
        // On a first run the startup page finishes itself and starts the guide.
        StartupActivity startup = app.next(app.launch());
        assertTrue(startup.isFinishing());
        StartupFirstActivity guide = app.next(startup);

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_startup_first);
        // The guide has four pages.
        assertEquals(4, pager.getAdapter().getCount());
        View button = guide.findViewById(R.id.btn_go_now);
        App.waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("立即体验", App.texts(button).replace(" |", ""));
        // A first run stores the update time as ten digits, a count of seconds.
        assertTrue(Pdu.dp.get("c.dpstatus.updated").matches("\\d{10}"));

        pager.setCurrentItem(3);
        // On the last page, index 3, the container holding the button is shown.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.fl_container).getVisibility());
        App.click(button);
        assertEquals(StartupActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void laterRunAppliesTheServersDataAndOpensItsNextUnit() throws Exception {
        // A stored update time of "1" marks a later run, so the guide is skipped and the server's
        // data is loaded.
        Pdu.dp.set("c.dpstatus.updated", "1");
        next("startup_first");
        StartupActivity startup = app.next(app.launch());
        App.waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null);

        assertEquals(StartupFirstActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.parseColor("#209e85"), Style.themeA1);
        // The stored seconds are multiplied by 1000 to get ms. Style.timeer plus elapsedRealtime
        // must come within 1000 ms of that value. For example, 1000 s gives 1000000 ms.
        long serverMillis = Long.parseLong(Pdu.dp.get("c.dpstatus.updated")) * 1000;
        assertTrue(Math.abs(Style.timeer + android.os.SystemClock.elapsedRealtime() - serverMillis) < 1000);
    }

    @Test public void upgradeShowsTheConfirmWhoseButtonRunsTheUpgrade() throws Exception {
        Pdu.dp.set("c.dpstatus.updated", "1");
        // Setting upgrade.version to "2.0" is expected to bring up the upgrade confirm dialog.
        app.server.data.getJSONObject("startup").getJSONObject("upgrade").put("version", "2.0");
        StartupActivity startup = app.next(app.launch());
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(confirm.getWindow().getDecorView()),
                App.texts(confirm.getWindow().getDecorView()).contains("发现新版本 | 新版本已发布，是否立即更新？ | 以后再说 | 立即更新"));
        App.click(confirm.findViewById(R.id.submit));
        // Tapping the confirm's submit button shows the loading indicator.
        assertTrue(startup.loading.isShow());
    }

    @Test public void serverBusyShowsTheRefreshBarAndRetrySucceeds() throws Exception {
        Pdu.dp.set("c.dpstatus.updated", "1");
        app.server.failWith = 500;
        StartupActivity startup = app.next(app.launch());
        View bar = startup.findViewById(R.id.shuaxin_linear);
        App.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());

        app.server.failWith = 0;
        next("startup_first");
        App.click(startup.findViewById(R.id.shuaxin_button));
        // The bar is hidden right after the click, before the retry's reply arrives.
        assertEquals(View.GONE, bar.getVisibility());
        App.waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null);
        // startup/init was called twice: once for the failed call and once for the retry.
        assertEquals(2, (int) app.server.calls.get("startup/init"));
    }

    @Test public void locationFixTravelsInTheNextCallAndIsCleared() throws Exception {
        Pdu.dp.set("c.dpstatus.updated", "1");
        // The permission is granted so that startup takes the fix set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(30.59);
        fix.setLongitude(114.30);
        fix.setAddress("中国", "湖北省", "武汉市", "江汉区", "解放大道");
        LocationClient.setFix(fix);
        next("startup_first");
        StartupActivity startup = app.next(app.launch());
        App.waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null);
        // The fix waits in the "s.all" queue as a submit_location action until a call carries it.
        assertTrue(Pdu.dp.get("s.all").contains("submit_location"));

        app.next(startup); // the guide's own call carries the queue
        App.waitFor(() -> !app.server.submits.isEmpty());
        assertEquals("submit_location", app.server.submits.get(0).getString("action"));
        assertEquals(30.59, app.server.submits.get(0).getDoubleValue("latitude"), 1e-9);
        assertEquals("湖北省", JSON.parseObject(app.server.submits.get(0).getString("location")).getString("province"));
        // Once the submit is sent, its entry leaves the queue.
        App.waitFor(() -> !Pdu.dp.get("s.all").contains("submit_location"));
    }
}
