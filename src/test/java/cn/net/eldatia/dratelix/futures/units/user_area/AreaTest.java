/*
 * Tests the area page reached from the subject page's area bar. Provinces are on the left, and on
 * the right are two chip groups, 省级 and 地市. chips and chosen read the chips' selection, submit
 * taps the top-bar button and waits for the page to finish, and savedArea reads u1's saved area
 * from app.server.users. The test picks a city, submits, and checks the saved code and Tool's area
 * chain. It then reopens the page, switches province and submits again.
 */
package cn.net.eldatia.dratelix.futures.units.user_area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.Tool;
import cn.net.eldatia.dratelix.futures.units.user_area.page.UserAreaActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserSubjectActivity;

@RunWith(LicensedRunner.class)
public class AreaTest {
    @Rule public final App app = new App();

    /** The area page from the subject page's area bar. */
    private UserAreaActivity openArea(UserSubjectActivity subject) throws Exception {
        App.click(subject.findViewById(R.id.ll_subject_bottom)); // the area bar runs area_box's command
        UserAreaActivity area = app.next(subject);
        App.settle();
        return area;
    }

    /** The chips of a group on the right (0 省级, 1 地市). */
    private static ViewGroup chips(UserAreaActivity area, int group) {
        RecyclerView rows = ((com.jude.easyrecyclerview.EasyRecyclerView) area.findViewById(R.id.rv_area_2)).getRecyclerView();
        // getChildAt uses the laid-out child index, so this works only while both groups are on
        // screen.
        return (ViewGroup) rows.getChildAt(group).findViewById(R.id.id_flowlayout);
    }

    /** The chips shown chosen, by label. */
    private static String chosen(UserAreaActivity area) {
        StringBuilder out = new StringBuilder();
        for (int g = 0; g < 2; g++) {
            for (int i = 0; i < chips(area, g).getChildCount(); i++) {
                // App.texts leaves a trailing " |", so a single chosen chip reads like "宜昌 |".
                if (chips(area, g).getChildAt(i).isSelected()) out.append(App.texts(chips(area, g).getChildAt(i))).append(' ');
            }
        }
        return out.toString().trim();
    }

    private void submit(UserAreaActivity area) throws InterruptedException {
        App.click(area.findViewById(R.id.tv_topbar_right));
        App.waitFor(area::isFinishing);
        assertEquals(3, shadowOf(area).getResultCode());
    }

    private String savedArea() {
        // The saved area is the code string under u1's setting.area.
        return app.server.users.get("u1").getJSONObject("setting").getString("area");
    }

    @Test public void pickAnAreaChipAndSubmitIt() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear5);
        App.clickRow(App.tabView(main).findViewById(R.id.erv_btn), 1); // 当前科目
        UserSubjectActivity subject = app.next(main);
        App.settle();
        UserAreaActivity area = openArea(subject);
        assertEquals("湖北 | 浙江 |", App.texts(area.findViewById(R.id.rv_area_1)));
        assertEquals("省级 | 湖北全省 | 地市 | 武汉 | 宜昌 |", App.texts(area.findViewById(R.id.rv_area_2)));
        // Before any tap, the province-wide chip is the one chosen.
        assertEquals("湖北全省 |", chosen(area));

        // one chip of a group at a time: 武汉, then 宜昌
        App.click(chips(area, 1).getChildAt(0));
        App.click(chips(area, 1).getChildAt(1));
        // Only one chip in a group is selected at a time, so tapping 宜昌 drops 武汉.
        assertEquals("宜昌 |", chosen(area));
        submit(area);
        assertEquals("420500", savedArea());
        java.util.List<Tool.AreaGroup> chain = Tool.getCurAreaGroup();
        // The chain runs from 全国 through the province to the chosen city.
        assertEquals("全国 湖北 宜昌", chain.get(0).getLabel() + " " + chain.get(1).getLabel() + " " + chain.get(2).getLabel());

        // shown again with 宜昌 chosen; another province tapped, its own area is saved
        area = openArea(subject);
        assertEquals("宜昌 |", chosen(area));
        App.clickRow(area.findViewById(R.id.rv_area_1), 1);
        App.settle();
        assertEquals("省级 | 浙江全省 | 地市 | 杭州 |", App.texts(area.findViewById(R.id.rv_area_2)));
        // A newly tapped province shows no chip chosen. Submitting then saves that province's own
        // code.
        assertEquals("", chosen(area));
        submit(area);
        assertEquals("330000", savedArea());
    }
}
