package cn.net.eldatia.dratelix.futures.units.user_wallet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.eldatia.dratelix.futures.units.user_wallet.model.UserWalletSwitchBean;
import cn.net.eldatia.dratelix.futures.units.user_wallet.page.UserWalletDetailRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细的分类页：每个 catalog.switch 项一页记录
 */
public class UserWalletDetailRecordPagerAdapter extends FragmentPagerAdapter {
    private final List<UserWalletSwitchBean> switchList = new ArrayList<>();
    private final List<Fragment> fragmentList = new ArrayList<>();

    public UserWalletDetailRecordPagerAdapter(FragmentManager fm, List<UserWalletSwitchBean> switchList) {
        super(fm);
        updateData(switchList);
    }

    public void updateData(List<UserWalletSwitchBean> switchList) {
        this.switchList.clear();
        this.switchList.addAll(switchList);
        fragmentList.clear();
        for (UserWalletSwitchBean bean : switchList) {
            fragmentList.add(UserWalletDetailRecordFragment.newInstance(bean.k));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return switchList.get(position).label;
    }
}
