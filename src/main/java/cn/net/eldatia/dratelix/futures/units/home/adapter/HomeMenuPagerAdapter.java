/*
 * Turns a list of HomeMenuBean entries into pager pages, one MenuFragment per non-null entry, with
 * the entry's name as the tab title. The fragments and tabTitles lists are filled together, so
 * index n in each belongs to the same entry. setNewData rebuilds both lists, and since
 * getItemPosition always answers POSITION_NONE, every page is recreated on refresh.
 */
package cn.net.eldatia.dratelix.futures.units.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.home.model.HomeMenuBean;
import cn.net.eldatia.dratelix.futures.units.home.page.MenuFragment;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;

    public HomeMenuPagerAdapter(FragmentManager fm, List<HomeMenuBean> homeMenuBeans) {
        super(fm);
        this.fm = fm;
        // Null entries get no page, so positions shift: entries [A, null, B] give two pages, with
        // B at position 1.
        for (int i = 0; i < homeMenuBeans.size(); i++) {
            HomeMenuBean homeMenuBean = homeMenuBeans.get(i);
            if (homeMenuBean != null) {
                fragments.add(MenuFragment.newInstance(homeMenuBean));
                tabTitles.add(homeMenuBean.name);
            }
        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    /**
     * Makes fresh fragments for every entry instead of reusing the old ones, and skips nulls the
     * same way the constructor does.
     */
    public void setNewData(List<HomeMenuBean> newData) {
        fragments.clear();
        tabTitles.clear();
        for (int i = 0; i < newData.size(); i++) {
            HomeMenuBean homeMenuBean = newData.get(i);
            if (homeMenuBean != null) {
                fragments.add(MenuFragment.newInstance(homeMenuBean));
                tabTitles.add(homeMenuBean.name);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        /*这个方法会在每次调用notifyDataSetChanged()时被调用，默认的实现就是返回POSITION_UNCHANGED.
        我们需要让他每次都是重新加载的，所以返回的结果是POSITION_NONE。*/
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) { //异常修复

        // A NullPointerException thrown by the parent's finishUpdate is caught and only logged, so
        // the pager update goes on without crashing.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            LogUtil.d("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

}
