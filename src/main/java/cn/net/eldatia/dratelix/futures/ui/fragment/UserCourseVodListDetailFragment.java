/*
 * Episode list for the video page. onCreateView parses the episodes from the data argument, marks
 * the episode or section whose id equals vid as playing, and shows them in an expandable list.
 * When the adapter reports a play tap, the fragment moves the mark to the tapped item, refreshes
 * the list, then passes the item to its own PlayBtnListener if one is set.
 */
package cn.net.eldatia.dratelix.futures.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.net.eldatia.dratelix.futures.model.UserCourseVodDetailBean;
import cn.net.eldatia.dratelix.futures.units.user_course_live.adapter.UserCourseVodDetailExpandListAdapter;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import java.util.List;

/**
 * 视频页的"目录"：各集与其小节，正在播放的一集按钮不可点，点其它集的播放按钮切换视频
 */
public class UserCourseVodListDetailFragment extends Fragment implements UserCourseVodDetailExpandListAdapter.PlayBtnListener {
    private static final String DATA = "data";
    private static final String VOD = "vod";
    private static final String VID = "vid";

    /**
     * Parsed once in onCreateView; the adapter is built on this same list, so flags changed here
     * show after notifyDataSetChanged.
     */
    private List<UserCourseVodDetailBean> list;
    private UserCourseVodDetailExpandListAdapter adapter;
    private PlayBtnListener playBtnListener;

    /**
     * @param data 各集（UserCourseVodDetailBean 数组）
     * @param vod  行的图标与文案（area_list）
     * @param vid  正在播放的视频编号
     */
    public static UserCourseVodListDetailFragment newInstance(String data, String vod, String vid) {
        UserCourseVodListDetailFragment fragment = new UserCourseVodListDetailFragment();
        Bundle args = new Bundle();
        args.putString(DATA, data);
        args.putString(VOD, vod);
        args.putString(VID, vid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = JsonUtil.toJSONArray(getArguments().getString(DATA), UserCourseVodDetailBean.class);
        markPlaying(getArguments().getString(VID));
        ExpandableListView listView = new ExpandableListView(getActivity());
        listView.setGroupIndicator(null);
        adapter = new UserCourseVodDetailExpandListAdapter(list, getActivity(), getArguments().getString(VOD));
        adapter.setPlayBtnListener(this);
        listView.setAdapter(adapter);
        return listView;
    }

    //正在播放的一集（或小节）不可再点
    private void markPlaying(String vid) {
        // Every group and child is rewritten, so a new vid clears the old mark, and if no id
        // matches nothing is marked. Example: vid "12" with group "12" holding child "13" sets the
        // group true and the child false.
        for (UserCourseVodDetailBean group : list) {
            group.btnPlayIsUsed = group.id.equals(vid);
            // child is null for an episode with no sections.
            if (group.child != null) {
                for (UserCourseVodDetailBean.ChildBean child : group.child) {
                    child.btnPlayIsUsed = child.id.equals(vid);
                }
            }
        }
    }

    @Override
    public void groupClick(int groupPosition) {
        // Marks and refreshes before telling the listener, so the list already shows the new
        // playing item when the video is switched.
        UserCourseVodDetailBean group = list.get(groupPosition);
        markPlaying(group.id);
        adapter.notifyDataSetChanged();
        if (playBtnListener != null) playBtnListener.groupClick(group);
    }

    @Override
    public void childClick(int groupPosition, int childPosition) {
        // The child is found through its group; both positions come from the adapter and must be
        // valid for list.
        UserCourseVodDetailBean.ChildBean child = list.get(groupPosition).child.get(childPosition);
        markPlaying(child.id);
        adapter.notifyDataSetChanged();
        if (playBtnListener != null) playBtnListener.childClick(child);
    }

    /**
     * Optional: with no listener, taps still move the playing mark but nothing else happens.
     */
    public void setPlayBtnListener(PlayBtnListener playBtnListener) {
        this.playBtnListener = playBtnListener;
    }

    public interface PlayBtnListener {
        void groupClick(UserCourseVodDetailBean group);

        void childClick(UserCourseVodDetailBean.ChildBean child);
    }
}
