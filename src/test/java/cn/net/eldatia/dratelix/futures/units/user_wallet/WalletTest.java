/*
 * Checks the wallet page's balances and the record list reached from its top-bar action. That list
 * has an all-records tab paged by ten and an income-only tab. The data comes from u1's record in
 * app.server, and pages are checked through rendered text and adapter counts.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;

@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WalletTest {
    @Rule public final App app = new App();

    /** From the user centre's "我的钱包": the balances, then the records by kind, paged. */
    @Test public void showsBalancesAndRecordsByKind() throws Exception {
        MainPage main = app.main("u1");
        App.menu(main, "我的钱包");
        Activity wallet = app.next(main);
        App.settle();
        assertEquals("我的钱包 | 明细 | 账户余额 | ￥ | 89.50 | 充值金额 | ￥100.00 | 赠送金额 | ￥28.50 | 充值 | 我的优惠券 |",
                App.texts(wallet.getWindow().getDecorView()));

        App.click(wallet.findViewById(R.id.ll_topbar_right));
        Activity detail = app.next(wallet);
        App.settle();
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.vp_record);
        // all records, newest first: a page of ten, the rest when the list reaches its end
        RecyclerView all = ((EasyRecyclerView) tabs.getChildAt(0).findViewById(R.id.erv_record)).getRecyclerView();
        assertTrue(App.texts(all).startsWith("购买 每日一练 第10期 | 2026-12-10 09:00 | -3.90 | "));
        // The adapter holds the first page of ten; scrolling to position 10, just past it, loads
        // the remaining two, giving 12.
        assertEquals(10, ((RecyclerArrayAdapter<?>) all.getAdapter()).getCount());
        all.scrollToPosition(10);
        App.settle();
        assertEquals(12, ((RecyclerArrayAdapter<?>) all.getAdapter()).getCount());
        // income only
        tabs.setCurrentItem(1, false);
        App.settle();
        assertEquals("充值赠送 | 2026-11-20 10:01 | +28.50 | 充值 | 2026-11-20 10:00 | +100.00 | 没有更多了 |", App.texts(tabs.getChildAt(1)));
    }
}
