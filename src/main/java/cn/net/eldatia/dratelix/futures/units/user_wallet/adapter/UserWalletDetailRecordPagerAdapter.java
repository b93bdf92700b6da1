/*
 * Makes one record page and one tab title per switch item, in list order, and hands both lists to
 * TitledPagerAdapter.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.net.eldatia.dratelix.futures.ui.adapter.TitledPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.user_wallet.model.UserWalletSwitchBean;
import cn.net.eldatia.dratelix.futures.units.user_wallet.page.UserWalletDetailRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细的分类页：每个 catalog.switch 项一页记录
 */
public class UserWalletDetailRecordPagerAdapter extends TitledPagerAdapter {

    public UserWalletDetailRecordPagerAdapter(FragmentManager fm, List<UserWalletSwitchBean> switchList) {
        super(fm);
        updateData(switchList);
    }

    /**
     * Rebuilds every page and replaces the whole set through setPages. An empty list gives no
     * pages; a null list throws at the loop.
     */
    public void updateData(List<UserWalletSwitchBean> switchList) {
        List<Fragment> pages = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        for (UserWalletSwitchBean bean : switchList) {
            // Each page is keyed by the item's k value.
            pages.add(UserWalletDetailRecordFragment.newInstance(bean.k));
            titles.add(bean.label);
        }
        setPages(pages, titles);
    }
}
