package cn.net.eldatia.dratelix.futures.units.user_note.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.eldatia.dratelix.futures.units.user_note.model.UserNoteSwitchBean;
import cn.net.eldatia.dratelix.futures.units.user_note.page.UserNoteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的笔记的分类页：每个 topbar.switch 项一页（我的笔记、赞过的笔记）
 */
public class UserNotePagerAdapter extends FragmentStatePagerAdapter {
    private List<UserNoteSwitchBean> switchList;
    private final List<Fragment> fragmentList = new ArrayList<>();

    public UserNotePagerAdapter(FragmentManager fm, List<UserNoteSwitchBean> switchList) {
        super(fm);
        updateData(switchList);
    }

    public void updateData(List<UserNoteSwitchBean> switchList) {
        this.switchList = switchList;
        fragmentList.clear();
        for (UserNoteSwitchBean bean : switchList) {
            fragmentList.add(UserNoteFragment.newInstance(bean.k));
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
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return switchList.get(position).label;
    }
}
