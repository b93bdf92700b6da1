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

    @Test public void pickAnAreaChipAndSubmitIt() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear5);
        App.clickRow(App.tabView(main).findViewById(R.id.erv_btn), 1); // 当前科目
        UserSubjectActivity subject = app.next(main);
        App.settle();
        App.click(subject.findViewById(R.id.ll_subject_bottom)); // the area bar runs area_box's command
        UserAreaActivity area = app.next(subject);
        App.settle();
        assertEquals("湖北 | 浙江 |", App.texts(area.findViewById(R.id.rv_area_1)));

        App.clickRow(area.findViewById(R.id.rv_area_1), 1);
        App.settle();
        View groups = area.findViewById(R.id.rv_area_2);
        assertEquals("省级 | 浙江全省 | 地市 | 杭州 |", App.texts(groups));
        RecyclerView rows = ((com.jude.easyrecyclerview.EasyRecyclerView) groups).getRecyclerView();
        ViewGroup chips = (ViewGroup) rows.getChildAt(1).findViewById(R.id.id_flowlayout);
        App.click(chips.getChildAt(0));
        assertEquals("330100", UserAreaActivity.curAreaKey);

        App.click(area.findViewById(R.id.tv_topbar_right));
        App.waitFor(area::isFinishing);
        assertEquals(3, shadowOf(area).getResultCode());
        java.util.List<Tool.AreaGroup> chain = Tool.getCurAreaGroup();
        assertEquals("全国 浙江 杭州", chain.get(0).getLabel() + " " + chain.get(1).getLabel() + " " + chain.get(2).getLabel());
        assertTrue("330100".equals(app.server.users.get("u1").getJSONObject("setting").getString("area")));
    }
}
