/*
 * Checks that a news item opens the web view page on its URL, and that pressing back finishes the
 * page with result code 3.
 */
package cn.net.eldatia.dratelix.futures.units.user_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.user_webview.page.UserWebviewActivity;

@RunWith(LicensedRunner.class)
public class WebviewTest {
    @Rule public final App app = new App();

    @Test public void aNewsItemOpensItsPageAndBackRunsTheTopbarCommand() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear3);
        // Row 1 of the news list is the second item, whose URL ends in n2.
        App.clickRow(main.findViewById(R.id.erv_news), 1);
        UserWebviewActivity page = app.next(main);
        App.settle();

        WebView web = (WebView) page.findViewById(R.id.url_action_web_view);
        assertEquals("https://news.quizhub.example/n2", shadowOf(web).getLastLoadedUrl());

        // onBackPressed is called directly on the activity, and its finishing state and result
        // code are read at once from its shadow.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(3, shadowOf(page).getResultCode());
    }
}
