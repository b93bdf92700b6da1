/*
 * Builds one product-list page per tag in tagsArray, and takes each page title from the tag's
 * name. getItem pulls the tag's p_arrange array as JSON text and its id, then hands them, with the
 * shared pb_unitData string, to ShopProductListFragment.newInstance.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.shop_productlist.page.ShopProductListFragment;

import com.alibaba.fastjson.JSONArray;

//分页适配器
public class ShopProductPageAdapter extends FragmentPagerAdapter {

    JSONArray tagsArray;
    String pb_unitData;

    public ShopProductPageAdapter(FragmentManager fm, JSONArray tagsArray, String pb_unitData) {
        super(fm);
        this.tagsArray=tagsArray;
        this.pb_unitData=pb_unitData;

    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for this position yet, so each
     * page's arguments are read once.
     */
    @Override
    public Fragment getItem(int position) {
        String p_arrange=tagsArray.getJSONObject(position).getJSONArray("p_arrange").toJSONString();
        String tagsId=tagsArray.getJSONObject(position).getString("id");

        return ShopProductListFragment.newInstance(pb_unitData,p_arrange,tagsId);
    }

    @Override
    public int getCount() {
        return tagsArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tagsArray.getJSONObject(position).getString("name");
    }
    /**
     * Leaving out the parent call keeps each page's fragment attached when it scrolls out of
     * range, so this adapter never tears pages down and rebuilds them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
                //不销毁页面
    }
}
