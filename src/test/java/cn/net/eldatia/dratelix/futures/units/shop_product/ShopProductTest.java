/*
 * Tests the product page opened from the first row of the shop tab's list. It checks every
 * section's text, the introduction HTML loaded into the WebView, and the photo index after paging.
 * It then checks adding to the cart, both in the badge and in the stored cart JSON, and the
 * checkout command that buying opens with this product.
 */
package cn.net.eldatia.dratelix.futures.units.shop_product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;

@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ShopProductTest {
    @Rule public final App app = new App();

    /** A shop row opens its product: photos, prices, teacher, combo and introduction; it goes into the cart; buying opens checkout with it. */
    @Test public void showsTheProductPutsItInTheCartAndBuysIt() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear4);
        App.clickRow(App.tabView(main).findViewById(R.id.vp_content).findViewById(R.id.recyclerView), 0);
        Activity product = app.next(main);
        App.settle();
        // "[page 1/2]" and "1/2" both come from the two-photo banner at its first photo.
        assertEquals("商品详情 | [page 1/2] | 1/2 | 行测精讲班 | 30课时系统精讲 | ￥199.00 | ￥299.00 | 推荐老师：王老师 | 行测主讲 | 十年公考辅导经验"
                + " | 套餐内容 | 1、 | 行测精讲视频30课时 | ￥249.00 | 2、 | 配套讲义（电子版） | ￥50.00 | 套餐价： | ￥299.00 | ￥199.00"
                + " | 商品介绍 | 加入购物车 | 立即购买 |", App.texts(product.getWindow().getDecorView()));
        assertEquals("<p>行测五大模块系统精讲，配套讲义与课后练习。</p>",
                shadowOf((WebView) product.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        ((ViewPager) product.findViewById(R.id.banner_view_pager)).setCurrentItem(1);
        // After the pager moves to item 1 the index reads 2/2. The replace strips the " |"
        // separator that App.texts appends.
        assertEquals("2/2", App.texts(product.findViewById(R.id.tv_index)).replace(" |", ""));

        App.click(product.findViewById(R.id.tv_join_cart));
        // Two adds give a badge of 1, one distinct product, while the stored count for p1 becomes
        // 2.
        App.click(product.findViewById(R.id.tv_join_cart));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("1 |", App.texts(product.findViewById(R.id.tv_car_num)));
        assertEquals("[{\"no\":\"p1\",\"count\":2}]", Pdu.dp.get("l.shoppingcart.goods"));

        App.click(product.findViewById(R.id.tv_buy));
        BaseUnit checkout = App.opened(product);
        // Buying sends count 1 even though the cart holds 2, and carries no action key, unlike
        // checkout from the cart page.
        assertEquals("user_transaction {\"products\":[{\"no\":\"p1\",\"count\":1}]}", checkout.unitKey + " " + checkout.constructParam);
    }
}
