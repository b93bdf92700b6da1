/*
 * Opens the identity unit for user u1 twice. Identity id1 is owned, so the buy area shows its
 * certified state, with the expiry filled in after a reload. Identity id2 is not owned; it shows
 * its info, a single pager page, its price and a buy button. The test checks that checkout
 * receives the product and the chosen case and shows the case's price.
 */
package cn.net.eldatia.dratelix.futures.units.user_identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_identity.page.UserIdentityShoppingGuideActivity;

@RunWith(LicensedRunner.class)
public class IdentityTest {
    @Rule public final App app = new App();

    @Test public void aGuideShowsTheIdentityAndBuysTheChosenCase() throws Exception {
        UserIdentityShoppingGuideActivity guide = app.open(app.main("u1"), "user_identity", "{\"constructParam\":{\"no\":\"id1\"}}");
        // owned: the detail page, with the expiry once the server has been asked
        assertTrue(App.texts(guide.findViewById(R.id.ll_area_buy)).startsWith("已认证 | 有效期至"));
        // reload("") asks the server again; after settling, the expiry date is filled in.
        guide.reload("");
        App.settle();
        assertTrue(App.texts(guide.findViewById(R.id.ll_area_buy)).startsWith("已认证 | 有效期至2027-06-30"));

        UserIdentityShoppingGuideActivity buy = app.open(guide, "user_identity", "{\"constructParam\":{\"no\":\"id2\"}}");
        assertTrue(App.texts(buy.findViewById(R.id.ll_area_info)).startsWith("事业单位考生 | 备考事业单位 | 包邮"));
        // The pager holds a single page for this identity.
        assertEquals(1, ((ViewPager) buy.findViewById(R.id.vp_content)).getAdapter().getCount());
        // The regex lets any run of spaces stand between the price and 一年.
        assertTrue(App.texts(buy.findViewById(R.id.ll_area_buy)).matches("￥79.00 +一年 \\| 立即购买 \\|"));
        App.click(buy.findViewById(R.id.btn_buy));
        // checkout charges the case bought (￥79.00), not its store product (申论批改班, ￥299.00)
        Activity pay = app.next(buy);
        App.settle();
        // The checkout unit gets product p2 and case k3; the page then names the product but
        // charges the case's price.
        assertEquals("{\"product\":\"p2\",\"case\":\"k3\"}", ((BaseUnit) pay.getIntent().getParcelableExtra("unit")).constructParam);
        assertTrue(App.texts(pay.getWindow().getDecorView()).startsWith("确认订单 | 订单信息 | 申论批改班 | x1 | ￥79.00 | 合计 | ￥79.00 | 支付金额 | ￥ | 79.00 |"));
    }
}
