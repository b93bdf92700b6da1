/*
 * Shows a paged list of wallet records of one type, fetched through `Api` and appended to an
 * `EasyRecyclerView` as the user scrolls. `newInstance` stores the type in the arguments and
 * `onCreate` reads it back. `onCreateView` inflates and binds the list, and `onActivityCreated`
 * takes the host activity, sets up the list, then requests the first page. Each successful
 * `onResponse` appends rows and stores the next paging cursor in `lastid`; the load-more listener
 * then calls `loadListData` again with that cursor. The host must be a `UserWalletDetailActivity`,
 * because the request key and the empty-list text are read from it.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_wallet.adapter.UserWalletDetailRecordAdapter;
import cn.net.eldatia.dratelix.futures.units.user_wallet.model.UserWalletDetailRecordBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserWalletDetailRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserWalletDetailRecordFragment extends Fragment implements ApiCallBack {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.erv_record)
    EasyRecyclerView ervRecord;
    /**
     * Record type sent as "type" in every request; it stays null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private UserWalletDetailActivity activity;
    private UserWalletDetailRecordAdapter adapter;
    /**
     * Paging cursor: empty means "first page", and each successful response replaces it with the
     * server's "lastid".
     */
    private String lastid = "";
    /**
     * True until the first successful response, so the empty view is judged only on the first
     * page.
     */
    private boolean isFirst = true;

    public UserWalletDetailRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment UserWalletDetailRecordFragment.
     */
    public static UserWalletDetailRecordFragment newInstance(String param1) {
        // The type goes into the arguments Bundle rather than a field, so a fragment the system
        // re-creates gets the same type back in `onCreate`.
        UserWalletDetailRecordFragment fragment = new UserWalletDetailRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_wallet_detail_record, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws `ClassCastException` under any other host, and it must come before
        // `initView` and `initData` because both read fields of `activity`.
        activity = (UserWalletDetailActivity) getActivity();
        initView();
        initData();
    }

    private void initData() {
        loadListData();
    }

    private void loadListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", mParam1);
        // An empty cursor is sent as null rather than "", so the first request carries no cursor
        // value.
        map.put("lastid", TextUtils.isEmpty(lastid) ?  null : lastid);
        String param = new JSONObject(map).toJSONString();
        // The request is made under the host unit's key with action "get_recordlist", and the
        // result comes back to `onResponse` or `onError` on this fragment.
        Api api = new Api(activity.unit.unitKey, "get_recordlist", param, this);
        api.request();
    }

    private void initView() {
        int dp12 = DensityUtil.dp2px(getContext(), 12);
        // Divider 0.5dp thick, inset 12dp on each side.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(getContext(), 0.5f), dp12, dp12);
        ervRecord.addItemDecoration(itemDecoration);
        ervRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        View emptyView = CommonUtil.getEmptyView(activity.noitem);
        ervRecord.setEmptyView(emptyView);
        adapter = new UserWalletDetailRecordAdapter(getContext());
        ervRecord.setAdapter(adapter);

        // Scrolling to the end runs `loadListData` again, which sends the cursor stored by the
        // previous response.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadListData();
            }
        });
        adapter.setNoMore(R.layout.view_nomore);
    }

    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {
        // Only "rt.s" true is handled; when it is false nothing changes, and a missing "rt" or "d"
        // object throws `NullPointerException`.
        JSONObject jo = JsonUtil.toJSONObject(success_result);
        JSONObject rt = jo.getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        if (s) {
            JSONObject d = rt.getJSONObject("d");
            // If the server omits "lastid", the field becomes null, `TextUtils.isEmpty` treats
            // that as empty, and the next load-more sends a null cursor again.
            lastid = d.getString("lastid");
            JSONArray list_data = d.getJSONArray("list_data");
            List<UserWalletDetailRecordBean> list = new ArrayList<>();
            for (int i = 0; i < list_data.size(); i++) {
                // Each element is re-serialized and parsed on its own into a
                // `UserWalletDetailRecordBean`.
                String strData = list_data.getJSONObject(i).toJSONString();
                UserWalletDetailRecordBean bean = JsonUtil.toJSONObject(strData, UserWalletDetailRecordBean.class);
                list.add(bean);
            }
            adapter.addAll(list);
            // Only the first page can show the empty view: an empty first page calls `showEmpty`,
            // while later empty pages only append nothing.
            if ((isFirst)) {
                isFirst = false;
                if (list.size() == 0) ervRecord.showEmpty();
            }
        }
    }

    /**
     * Failures are ignored: the list and the cursor stay as they were.
     */
    @Override
    public void onError(String failed_result) {

    }
}
