package cn.net.eldatia.dratelix.futures.units.user_identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.user_identity.page.UserIdentityShoppingGuideActivity;

@RunWith(LicensedRunner.class)
public class IdentityTest {
    @Rule public final App app = new App();

    @Test public void aGuideShowsTheIdentityAndBuysTheChosenCase() throws Exception {
        JSONPath.set(app.server.data, "$.content['u.user_identity'].data.pages.buy.area_buy.btn_right.product.cmd_click.param.unitKey", "startup_first");
        UserIdentityShoppingGuideActivity guide = app.open(app.main("u1"), "user_identity", "{\"constructParam\":{\"no\":\"id1\"}}");
        // owned: the detail page, with the expiry once the server has been asked
        assertTrue(App.texts(guide.findViewById(R.id.ll_area_buy)).startsWith("已认证 | 有效期至"));
        guide.reload("");
        App.settle();
        assertTrue(App.texts(guide.findViewById(R.id.ll_area_buy)).startsWith("已认证 | 有效期至2027-06-30"));

        UserIdentityShoppingGuideActivity buy = app.open(guide, "user_identity", "{\"constructParam\":{\"no\":\"id2\"}}");
        assertTrue(App.texts(buy.findViewById(R.id.ll_area_info)).startsWith("事业单位考生 | 备考事业单位 | 包邮"));
        assertEquals(1, ((ViewPager) buy.findViewById(R.id.vp_content)).getAdapter().getCount());
        assertTrue(App.texts(buy.findViewById(R.id.ll_area_buy)).matches("￥79.00 +一年 \\| 立即购买 \\|"));
        App.click(buy.findViewById(R.id.btn_buy));
        JSONObject param = JSON.parseObject(App.opened(buy).constructParam);
        assertEquals("p2", param.getString("product"));
        assertEquals("k3", param.getString("case"));
    }
}
