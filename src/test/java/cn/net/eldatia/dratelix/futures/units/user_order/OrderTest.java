package cn.net.eldatia.dratelix.futures.units.user_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.alibaba.fastjson.JSONPath;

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
public class OrderTest {
    @Rule public final App app = new App();

    /** From the user centre's "我的订单": tabs by status, five orders a page, a row opens its order. */
    @Test public void listsOrdersByStatusPagedAndOpensOne() throws Exception {
        // the order details come with their own step; the row's command is followed to a unit that is built
        JSONPath.set(app.server.data, "$.content['u.user_order'].data.area_list.cmd_click.param.unitKey", "startup_first");
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear5);
        ViewGroup menu = (ViewGroup) App.tabView(main).findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (App.texts(menu.getChildAt(i)).startsWith("我的订单")) App.click(menu.getChildAt(i).findViewById(R.id.ll_menu_item));
        }
        Activity orders = app.next(main);
        App.settle();
        ViewPager tabs = (ViewPager) orders.findViewById(R.id.vp_content);
        RecyclerView all = ((EasyRecyclerView) tabs.getChildAt(0).findViewById(R.id.rv_area_2)).getRecyclerView();
        assertTrue(App.texts(orders.getWindow().getDecorView()).startsWith("我的订单 | 全部 | 待付款 | 已完成 | [page 1/3] | "
                + "下单时间： | 2026-12-07 10:00 | 待付款 | 行测系统直播课 | 合计： | ￥46.00 | "));
        // the unpaid tab: its two orders, one of two products (shown as a gallery)
        assertEquals("下单时间： | 2026-12-07 10:00 | 待付款 | 行测系统直播课 | 合计： | ￥46.00 | 下单时间： | 2026-12-02 10:00 | 待付款 | 合计： | ￥41.00 | 没有更多了 |",
                App.texts(tabs.getChildAt(1)));
        // all: five, then the rest at the list's end
        assertEquals(5, ((RecyclerArrayAdapter<?>) all.getAdapter()).getCount());
        all.scrollToPosition(5);
        App.settle();
        assertEquals(7, ((RecyclerArrayAdapter<?>) all.getAdapter()).getCount());
        all.scrollToPosition(0);
        App.idle();
        App.click(all.getChildAt(0).findViewById(R.id.ll_view));
        assertEquals("{\"no\":\"O20261207\"}", App.opened(orders).constructParam);
    }
}
