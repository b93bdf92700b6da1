/*
 * Supplies one order-list fragment per menu entry and hands each fragment the orders at the same
 * index as JSON text.
 */
package cn.net.eldatia.dratelix.futures.units.user_order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.eldatia.dratelix.futures.units.user_order.page.UserOrderListFragment;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * 我的订单的分类页：area_menu 每项一页，页内是 get_order_list 回复中同序号的订单
 */
public class UserOrderPageAdapter extends FragmentPagerAdapter {
    private final List<String> menu;
    private final String areaList;
    private final JSONArray orders;

    public UserOrderPageAdapter(FragmentManager fm, List<String> menu, String areaList, JSONArray orders) {
        super(fm);
        this.menu = menu;
        this.areaList = areaList;
        this.orders = orders;
    }

    @Override
    public Fragment getItem(int position) {
        // orders is read by tab index, so it is expected to hold one entry per menu item. A null
        // entry is passed on as "[]", an empty list.
        JSONArray tab = orders.getJSONArray(position);
        return UserOrderListFragment.newInstance(areaList, position, tab == null ? "[]" : tab.toJSONString());
    }

    @Override
    public int getCount() {
        // The tab count comes from menu alone.
        return menu.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menu.get(position);
    }
}
