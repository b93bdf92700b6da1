/*
 * Turns a list of UserCourseVideoLabelBean tabs into pages. A list tab becomes a
 * UserCourseVodListDetailFragment given vod and vid, a handouts tab becomes a
 * ShoppingGuideWebviewFragment built from the url, html and model in its wv JSON, and a chatroom
 * tab becomes a ChatRoomFragment. Beans of other types are left out of both the fragment list and
 * the kept label list, so the two stay index-aligned and titles match pages. The list and handouts
 * fragments are also kept in fields for direct access.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.eldatia.dratelix.futures.model.UserCourseVideoLabelBean;
import cn.net.eldatia.dratelix.futures.ui.fragment.ChatRoomFragment;
import cn.net.eldatia.dratelix.futures.ui.fragment.ShoppingGuideWebviewFragment;
import cn.net.eldatia.dratelix.futures.ui.fragment.UserCourseVodListDetailFragment;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCourseVodPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    /**
     * Returns the fragment built for the last list tab, or null if there was none.
     */
    public UserCourseVodListDetailFragment getListDetailFragment() {
        return listDetailFragment;
    }

    private UserCourseVodListDetailFragment listDetailFragment;

    /**
     * Returns the fragment built for the last handouts tab, or null if there was none.
     */
    public ShoppingGuideWebviewFragment getHandoutsWebviewFragment() {
        return handoutsWebviewFragment;
    }

    private ShoppingGuideWebviewFragment handoutsWebviewFragment;
    private List<UserCourseVideoLabelBean> labelBeanList;

    public UserCourseVodPagerAdapter(FragmentManager fm, List<UserCourseVideoLabelBean> labelBeanList, String vod, String vid) {
        super(fm);
        // Only accepted beans are copied in here, and the caller's list itself is not stored.
        this.labelBeanList = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < labelBeanList.size(); i++) {
            UserCourseVideoLabelBean bean = labelBeanList.get(i);
            // type must be non-null, since switching on a null String throws NullPointerException.
            switch (bean.type) {
                case "list":
                    listDetailFragment = UserCourseVodListDetailFragment.newInstance(bean.data, vod, vid);
                    fragments.add(listDetailFragment);
                    break;
                case "handouts":
                    // Each key is read from a fresh parse of the same wv JSON string.
                    String handoutsuUrl = JsonUtil.getJsonData(JsonUtil.toJSONObject(bean.wv), "url");
                    String html = JsonUtil.getJsonData(JsonUtil.toJSONObject(bean.wv), "html");
                    String model = JsonUtil.getJsonData(JsonUtil.toJSONObject(bean.wv), "model");
                    handoutsWebviewFragment = ShoppingGuideWebviewFragment.newInstance(html, handoutsuUrl, model);
                    fragments.add(handoutsWebviewFragment);
                    break;
                case "chatroom":
                    ChatRoomFragment chatRoomFragment = ChatRoomFragment.newInstance(bean.data);
                    fragments.add(chatRoomFragment);
                    break;
                default:
                    // continue skips the add below, so an unknown tab gets neither a page nor a
                    // title. For example, [list, video, chatroom] yields two pages: list, then
                    // chatroom.
                    continue;
            }
            this.labelBeanList.add(bean);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        // Counted from the filtered labels, which match the fragment list in length and order.
        return labelBeanList == null ? 0 : labelBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labelBeanList.get(position).name;
    }
}
