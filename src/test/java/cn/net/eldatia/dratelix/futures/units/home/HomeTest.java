/*
 * Checks the home page built for user u1: the top bar's subject, the dashboard's progress, the
 * banner and menu page counts, the suggestion text, and that menu row 0 opens the chapter
 * exercise.
 */
package cn.net.eldatia.dratelix.futures.units.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.widgets.DashboardView;
import cn.net.eldatia.dratelix.futures.widgets.banner.RollPagerView;
import cn.net.eldatia.dratelix.futures.widgets.banner.adapter.LoopPagerAdapter;

@RunWith(LicensedRunner.class)
public class HomeTest {
    @Rule public final App app = new App();



    @Test public void showsTheUsersSubjectProgressBannerMenuAndSuggestion() throws Exception {
        MainPage main = app.main("u1");
        App.settle();

        // The texts helper separates view texts with " |", so removing that leaves the bare title.
        assertEquals("行测", App.texts(main.findViewById(R.id.tv_topbar_title)).replace(" |", ""));
        // (40 chapter + 3 + 3 in the owned set's volumes) of (120 in the subject + 8 in the set)
        Field progress = DashboardView.class.getDeclaredField("progress");
        // The dashboard's progress is a private field, read here by reflection.
        progress.setAccessible(true);
        // 40 + 3 + 3 = 46 of 120 + 8 = 128 is 35.9%, so 36 is that share as a whole percent.
        assertEquals(36, progress.getInt(main.findViewById(R.id.dash_view)));
        // the banners of the user's subject group only
        RollPagerView banner = (RollPagerView) main.findViewById(R.id.banner_view_pager);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its ViewPager, and getRealCount gives the number of banners
        // rather than the looping count the pager sees.
        assertEquals(2, ((LoopPagerAdapter) pages.getAdapter()).getRealCount());
        // the menu groups that hold items of the subject
        ViewPager menu = (ViewPager) main.findViewById(R.id.menu_viewpager);
        assertEquals(2, menu.getAdapter().getCount());
        assertTrue(App.texts(main.findViewById(R.id.fl_suggest)), App.texts(main.findViewById(R.id.fl_suggest)).contains("已练 40/120 题"));

        App.clickRow(main.findViewById(R.id.rv_menu), 0);
        // The clicked row's unit is checked by the key of the last unit opened from main.
        assertEquals("exer_chapter", App.opened(main).unitKey);
    }
}
