package cn.net.eldatia.dratelix.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.startup_first.page.StartupFirstActivity;

/** Server commands through Cmd and ModuleRouter to the units and their pages. */
@RunWith(LicensedRunner.class)
public class CmdTest {
    @Rule public final App app = new App();
    private Activity launcher;

    @Before public void start() throws Exception {
        launcher = app.launch();
        // Consuming the launcher's own intent leaves the next one in the queue to be the page that
        // openGuide's command starts; otherwise app.next would build the startup unit instead.
        shadowOf(launcher).getNextStartedActivity(); // the startup unit the launcher opened
    }


    private StartupFirstActivity openGuide() throws Exception {
        // constructParam is an object in the command, but the unit receives it as JSON text, as
        // the assertion below checks.
        Pdu.cmd.run(launcher, "openUnit", "{\"unitKey\":\"startup_first\",\"options\":{\"constructParam\":{\"from\":\"cmd\"}}}");
        return app.next(launcher);
    }

    @Test public void openUnitStartsTheUnitsPageWithItsOptions() throws Exception {
        StartupFirstActivity guide = openGuide();
        BaseUnit unit = guide.unit;
        assertEquals("startup_first", unit.unitKey);
        assertEquals("{\"from\":\"cmd\"}", unit.constructParam);
        App.waitFor(() -> app.server.calls.containsKey("startup_first/init"));
    }

    @Test public void backAndCloseUnitReturnTheirActionToTheOpener() throws Exception {
        StartupFirstActivity guide = openGuide();
        // "back" passes its action and its options on as result extras, with the options written
        // back out as JSON text.
        Pdu.cmd.run(guide, "back", "{\"action\":\"reload\",\"options\":{\"page\":2}}");
        assertTrue(guide.isFinishing());
        // back finishes with result code 3 and closeUnit with 4, so the two can be told apart from
        // the result code.
        assertEquals(3, shadowOf(guide).getResultCode());
        Intent result = shadowOf(guide).getResultIntent();
        assertEquals("reload", result.getStringExtra("action"));
        assertEquals("{\"page\":2}", result.getStringExtra("options"));

        StartupFirstActivity second = openGuide();
        Pdu.cmd.run(second, "closeUnit", "{\"action\":\"cmd\"}");
        assertTrue(second.isFinishing());
        assertEquals(4, shadowOf(second).getResultCode());
        // With no options in the command, the extra is the empty string, not null.
        assertEquals("", shadowOf(second).getResultIntent().getStringExtra("options"));
    }

    @Test public void openWidgetPasteCopiesTheLink() throws Exception {
        StartupFirstActivity guide = openGuide();
        Pdu.cmd.run(guide, "openWidget", "{\"widget\":\"paste\",\"options\":{\"url\":\"https://quiz.example/s/1\"}}");
        ClipboardManager clipboard = (ClipboardManager) guide.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://quiz.example/s/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After writing to the clipboard the app confirms with this toast text.
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test public void openWidgetConfirmRunsTheCommandOfTheButtonPressed() throws Exception {
        // Each button carries a cmd_click with its own command: 取消 pastes "no" and 清除 pastes
        // "yes", so the clipboard shows which button ran.
        String confirm = "{\"widget\":\"confirm\",\"options\":{\"title\":\"清除记录\",\"text\":\"确定要清除吗？\",\"btns\":["
                + "{\"label\":\"取消\",\"color\":\"#999999\",\"cmd_click\":{\"cmdType\":\"openWidget\",\"param\":{\"widget\":\"paste\",\"options\":{\"url\":\"no\"}}}},"
                + "{\"label\":\"清除\",\"color\":\"#ff0000\",\"cmd_click\":{\"cmdType\":\"openWidget\",\"param\":{\"widget\":\"paste\",\"options\":{\"url\":\"yes\"}}}}]}}";
        ClipboardManager clipboard = (ClipboardManager) launcher.getSystemService(Context.CLIPBOARD_SERVICE);
        // from a unit's page
        StartupFirstActivity guide = openGuide();
        Pdu.cmd.run(guide, "openWidget", confirm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the title, the text and both labels, in that order.
        assertEquals("清除记录 | 确定要清除吗？ | 取消 | 清除 |", App.texts(dialog.getWindow().getDecorView()));
        // R.id.submit runs the second button's command and R.id.cancel the first's, as the
        // clipboard values show.
        App.click(dialog.findViewById(R.id.submit));
        assertEquals("yes", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // from the main container
        MainPage main = app.main("u1");
        Pdu.cmd.run(main, "openWidget", confirm);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("清除记录 | 确定要清除吗？ | 取消 | 清除 |", App.texts(dialog.getWindow().getDecorView()));
        assertTrue(dialog.isShowing());
        App.click(dialog.findViewById(R.id.cancel));
        assertEquals("no", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
