package cn.net.eldatia.dratelix.futures.units.shop_productlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.page.ProductSearchActivity;

@RunWith(LicensedRunner.class)
public class ShopTabTest {
    @Rule public final App app = new App();



    @Test public void listsTheTagsProductsWithBannerAndOpensAProduct() throws Exception {
        JSONPath.set(app.server.data,
                "$.content['u.shop_productlist'].data.pages.main.area_products_list.cmd_product_click.param.unitKey", "startup_first");
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear4);

        assertTrue(App.texts(main.findViewById(R.id.stl_label)).startsWith("课程 | 图书"));
        View page = main.findViewById(R.id.vp_content);
        View list = page.findViewById(R.id.recyclerView);
        String rows = App.texts(list);
        assertTrue(rows, rows.startsWith("行测精讲班 | 30课时系统精讲 | 王老师推荐老师： | ￥199.00 | 申论批改班"));
        assertEquals(1, ((BGABanner) page.findViewById(R.id.banner_bgabanner)).getItemCount());

        App.clickRow(list, 1);
        assertEquals("{\"no\":\"p2\"}", App.opened(main).constructParam);

        App.click(App.tabView(main).findViewById(R.id.ll_topbar_Left));
        assertEquals(ProductSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
