/*
 * Turns a list of switch entries into fragment pages and their tab titles for a titled pager.
 */
package cn.net.eldatia.dratelix.futures.units.user_note.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.net.eldatia.dratelix.futures.ui.adapter.TitledPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.user_note.model.UserNoteSwitchBean;
import cn.net.eldatia.dratelix.futures.units.user_note.page.UserNoteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的笔记的分类页：每个 topbar.switch 项一页（我的笔记、赞过的笔记）
 */
public class UserNotePagerAdapter extends TitledPagerAdapter {

    public UserNotePagerAdapter(FragmentManager fm, List<UserNoteSwitchBean> switchList) {
        super(fm);
        updateData(switchList);
    }

    /**
     * Every call rebuilds all pages from scratch. Pages and titles are filled in the same loop, so
     * index i of one always matches index i of the other. An empty list gives no pages.
     */
    public void updateData(List<UserNoteSwitchBean> switchList) {
        List<Fragment> pages = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        for (UserNoteSwitchBean bean : switchList) {
            pages.add(UserNoteFragment.newInstance(bean.k));
            titles.add(bean.label);
        }
        setPages(pages, titles);
    }
}
