/*
 * Drives the main container through its bottom tabs and back key. It also checks that a second
 * container still switches tabs after the first is destroyed. Each test starts a container for u1
 * through the App rule and waits for pending work before reading visible text or the current tab's
 * view.
 */
package cn.net.eldatia.dratelix.futures.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;

@RunWith(LicensedRunner.class)
public class MainPageTest {
    @Rule public final App app = new App();



    @Test public void showsTheServersTabsSwitchesThemAndExitsOnSecondBack() throws Exception {
        MainPage main = app.main("u1");
        App.settle();
        // The bar's labels are read in screen order and joined by bars, so a missing or reordered
        // tab changes the string.
        assertEquals("首页 | 课程 | 资讯 | 商城 | 我的 |", App.texts(main.findViewById(R.id.main_bottome_switcher_container)));
        assertTrue(App.tabView(main).findViewById(R.id.dash_view) != null);

        App.tab(main, R.id.home_buttom_linear3);
        assertTrue(App.tabView(main).findViewById(R.id.erv_news) != null);
        // Switching tabs also replaces the page's current unit, seen here through its key.
        assertEquals("user_news", main.baseUnit.unitKey);

        // The first back press only warns by toast and keeps the page open; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** 首页 opened from another page starts a new main container; the old one's later close leaves the new one's tabs working. */
    @Test public void theTabsStillSwitchAfterTheOldMainContainerCloses() throws Exception {
        MainPage main = app.main("u1");
        App.menu(main, "我的钱包");
        MainPage again = app.open(app.next(main), "home", "{}");
        // The old container is destroyed before the new one's tab is pressed, so the switch must
        // not rely on anything the old one held.
        App.destroy(main);
        App.tab(again, R.id.home_buttom_linear3);
        assertEquals("user_news", again.baseUnit.unitKey);
        assertTrue(App.tabView(again).findViewById(R.id.erv_news) != null);
    }
}
