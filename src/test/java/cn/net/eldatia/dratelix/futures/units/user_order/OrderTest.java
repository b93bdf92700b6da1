/*
 * Drives u1's order list and order details pages and checks what they show against u1's record in
 * app.server. The first test goes from the user centre menu to the list, reads the tabs and pages
 * the "all" list. It then adds a new order to the server record, fires a refresh and follows that
 * order into its details. The second test opens one completed order's details directly and checks
 * the clipboard after a tap on the tracking row.
 */
package cn.net.eldatia.dratelix.futures.units.user_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;

@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class OrderTest {
    /**
     * JUnit makes a new test instance, and so a new App, for each test, so the order added to u1's
     * server record here does not carry into other tests.
     */
    @Rule public final App app = new App();

    /** From the user centre's "我的订单": tabs by status, five orders a page, a row opens its order's details. */
    @Test public void listsOrdersByStatusPagedAndOpensOne() throws Exception {
        MainPage main = app.main("u1");
        App.menu(main, "我的订单");
        Activity orders = app.next(main);
        App.settle();
        ViewPager tabs = (ViewPager) orders.findViewById(R.id.vp_content);
        // Tab pages are read as ViewPager children: index 0 is the "all" tab and index 1 the
        // unpaid tab, as the assertions below show.
        RecyclerView all = ((EasyRecyclerView) tabs.getChildAt(0).findViewById(R.id.rv_area_2)).getRecyclerView();
        assertTrue(App.texts(orders.getWindow().getDecorView()).startsWith("我的订单 | 全部 | 待付款 | 已完成 | [page 1/3] | "
                + "下单时间： | 2026-12-07 10:00 | 待付款 | 行测系统直播课 | 合计： | ￥46.00 | "));
        // the unpaid tab: its two orders, one of two products (shown as a gallery)
        assertEquals("下单时间： | 2026-12-07 10:00 | 待付款 | 行测系统直播课 | 合计： | ￥46.00 | 下单时间： | 2026-12-02 10:00 | 待付款 | 合计： | ￥41.00 | 没有更多了 |",
                App.texts(tabs.getChildAt(1)));
        // all: five, then the rest at the list's end
        assertEquals(5, ((RecyclerArrayAdapter<?>) all.getAdapter()).getCount());
        // Position 5 is just past the first page of five, so reaching it loads the remaining two
        // orders, giving 7.
        all.scrollToPosition(5);
        App.settle();
        assertEquals(7, ((RecyclerArrayAdapter<?>) all.getAdapter()).getCount());
        // a pull refreshes every tab from the server: a new order comes first
        app.server.users.get("u1").getJSONArray("orders").add(JSONObject.parseObject(
                "{\"no\":\"O20261208\",\"time\":\"2026-12-08 10:00\",\"state\":\"unpaid\",\"amount\":\"9.90\",\"products\":[{\"img\":\"\",\"name\":\"申论入门\"}]}"));
        // The cast relies on the EasyRecyclerView's inner RecyclerView sitting directly inside a
        // SwipeRefreshLayout.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) all.getParent();
        // The refresh listener is held in a private field of the support library class, so it is
        // read by reflection and onRefresh is called without a swipe gesture; getDeclaredField
        // throws NoSuchFieldException if that field is renamed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        App.settle();
        assertTrue(App.texts(all).startsWith("下单时间： | 2026-12-08 10:00 | 待付款 | 申论入门 | "));
        assertTrue(App.texts(tabs.getChildAt(1)).startsWith("下单时间： | 2026-12-08 10:00 | 待付款 | 申论入门 | "));
        // After the earlier scroll, the first attached child is no longer the newest order, so the
        // list is scrolled back before getChildAt(0) is clicked.
        all.scrollToPosition(0);
        App.idle();
        App.click(all.getChildAt(0).findViewById(R.id.ll_view));
        Activity details = app.next(orders);
        App.settle();
        assertTrue(App.texts(details.getWindow().getDecorView()).startsWith("订单详情 | 订单信息 | 待付款 | 订单编号： | O20261208 | "));
    }

    /**
     * Opening the unit by key with constructParam no skips the list; tapping the express list's
     * first row puts the tracking number on the clipboard, which is read back through
     * ClipboardManager.
     */
    @Test public void orderDetailsShowDeliveryProductsAndCopyTheTrackingNumber() throws Exception {
        Activity details = app.open(app.main("u1"), "user_order_details", "{\"constructParam\":{\"no\":\"O20261205\"}}");
        assertEquals("订单详情 | 订单信息 | 已完成 | 订单编号： | O20261205 | 下单时间： | 2026-12-05 10:00 | 订单金额： | ￥44.00 | "
                + "收货信息 | 小明 | 13800000001 | 收货地址：湖北省武汉市洪山区珞喻路1号 | 快递公司：顺丰速运 | 运单号：SF1000123 | "
                + "商品信息 | 行测系统直播课 | 含纸质讲义，快递寄送 | ￥44.00 | x1 | 温馨提示 | 虚拟商品购买后不支持退款 | 如有疑问请联系客服 |",
                App.texts(details.getWindow().getDecorView()));
        App.click(((RecyclerView) details.findViewById(R.id.rv_express)).getChildAt(0));
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1000123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
