/*
 * Chat tab built from a JSON string argument: onCreateView makes a vertical list with a
 * ChatRoomAdapter, reads the messages field of that JSON and adds its items as ChatRoomBean
 * entries. The list is filled once, when the view is made.
 */
package cn.net.eldatia.dratelix.futures.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.user_course_live.adapter.ChatRoomAdapter;
import cn.net.eldatia.dratelix.futures.units.user_course_live.model.ChatRoomBean;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * 直播页的"互动"：聊天室的消息（头像、昵称、内容）
 */
public class ChatRoomFragment extends Fragment {
    private static final String DATA = "data";

    /**
     * @param data 聊天室的数据（messages 消息，number_url/number_post 在线人数）
     */
    public static ChatRoomFragment newInstance(String data) {
        // Data travels in the arguments bundle, so it is still there when the system recreates the
        // fragment.
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putString(DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EasyRecyclerView recyclerView = new EasyRecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ChatRoomAdapter adapter = new ChatRoomAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The messages field is read as a string, then parsed again as an array of ChatRoomBean.
        String messages = JsonUtil.getJsonData(JsonUtil.toJSONObject(getArguments().getString(DATA)), "messages");
        // An empty string means no messages, and the list stays empty.
        if (!messages.isEmpty()) {
            adapter.addAll(JsonUtil.toJSONArray(messages, ChatRoomBean.class));
        }
        return recyclerView;
    }
}
