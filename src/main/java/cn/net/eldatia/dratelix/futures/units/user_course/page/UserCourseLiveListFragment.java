/*
 * Shows a pull-to-refresh list of live course entries fetched through Api and opens the chosen
 * entry by running a command. newInstance packs three strings into the arguments, onCreate copies
 * them into fields, and onAttach caches the host activity, all before onCreateView builds the view
 * once and calls initView. initView reads the click commands and style from the third argument's
 * JSON, wires the adapter and listeners, then starts the first load through refreshList. onRefresh
 * sends the request and refills the adapter from the response, and onItemClick picks by the
 * entry's live_status whether to alert or run the live or vod command.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.units.user_course.adapter.UserCourseLiveAdapter;
import cn.net.eldatia.dratelix.futures.units.user_course.model.UserCourseLiveBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCourseLiveListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and nulled on unbind, which is why the callbacks
     * check it for null.
     */
    @BindView(R.id.erv_live)
    EasyRecyclerView ervLive;

    private UserCourseLiveAdapter adapter;
    /**
     * Bundle keys; newInstance writes them and onCreate reads them, so the two must stay in step.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * mParam1 is the first argument of every Api call, mParam2 is sent as "no" in the request
     * body, and mParam3 is the JSON string parsed in initView.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private Activity activity;

    /**
     * Command type and parameter JSON for entries with live_status 1 (live) and 3 (vod), read from
     * mParam3; the clicked item's id is written into the param before each run.
     */
    private String liveCmdType;
    private String liveParam;
    private String vodCmdType;
    private String vodParam;

    public UserCourseLiveListFragment() {
    }

    public static UserCourseLiveListFragment newInstance(String param1, String param2, String param3) {
        UserCourseLiveListFragment fragment = new UserCourseLiveListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    /**
     * Cached root view, so layout, bindings, adapter and loaded data are built only once per
     * fragment instance.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // First creation: inflate, bind the fields, then set up the list, which also starts
            // the first load.
            view = inflater.inflate(R.layout.fragment_user_course_live, null);
            ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            // Reuse path: Android rejects adding a view that still has a parent, so the cached
            // view is passed to CommonUtil.removewSelfFromParent before being returned; the log
            // only records that a parent was found.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
            CommonUtil.removewSelfFromParent(view);
        }
        return view;
    }

    private void initData() {

    }

    private void initView() {
        // The activity comes from onAttach, which the fragment lifecycle runs before onCreateView.
        ervLive.setLayoutManager(new LinearLayoutManager(activity));
        JSONObject mParam3JsonObj = JsonUtil.toJSONObject(mParam3);
        liveCmdType = JsonUtil.getJsonData(mParam3JsonObj, "live_cmd_click.cmdType");
        liveParam = JsonUtil.getJsonData(mParam3JsonObj, "live_cmd_click.param");
        vodCmdType = JsonUtil.getJsonData(mParam3JsonObj, "vod_cmd_click.cmdType");
        vodParam = JsonUtil.getJsonData(mParam3JsonObj, "vod_cmd_click.param");
        String styleArr = JsonUtil.getJsonData(mParam3JsonObj, "style");
        adapter = new UserCourseLiveAdapter(activity, styleArr);
        ervLive.setAdapter(adapter);
        ervLive.setRefreshListener(this);

        adapter.setOnItemClickListener(this);
        // Runs after the adapter exists, since the response handler writes into it.
        refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onRefresh() {
        // Builds the body {"no": mParam2}; for example, mParam2 "7" gives {"no":"7"}.
        Map<String, Object> map = new HashMap<>();
        map.put("no", mParam2);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(mParam1, "get_live_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // The spinner stops on every outcome; the null check covers a response arriving
                // after the bindings were cleared.
                if (ervLive != null)
                    ervLive.setRefreshing(false);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                // Expects {"rt":{"s":true,"d":{"live_data":[...]}}}; when s is false the current
                // list is left unchanged.
                if (jsonObject != null) {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        JSONObject dataJsonObj = rt.getJSONObject("d");
                        JSONArray listsJsonArr = dataJsonObj.getJSONArray("live_data");
                        List<UserCourseLiveBean> userCourseLiveBeanList = listsJsonArr.toJavaList(UserCourseLiveBean.class);
                        // Clearing before addAll replaces the list, so repeated refreshes do not
                        // duplicate entries.
                        adapter.clear();
                        adapter.addAll(userCourseLiveBeanList);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                if (ervLive != null)
                    ervLive.setRefreshing(false);
            }
        });
        api.request();
    }

    /**
     * Shows the spinner when bound, then takes the same path as a swipe.
     */
    public void refreshList() {
        if (ervLive != null) {
            ervLive.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // A negative position is clamped, so -1 opens the first entry.
        if (position < 0) {
            position = 0;
        }
        UserCourseLiveBean item = adapter.getItem(position);
        // Status 0 and 2 only show an alert, 1 and 3 run the live or vod command, and any other
        // status does nothing.
        switch (item.live_status) {
            case 0:
                Alert.open("直播未开始");
                break;
            case 1:
                // The result is stored back into liveParam, so the next click starts from this
                // updated string.
                liveParam = Pdu.dp.updateNode(liveParam, "options.constructParam.id", item.id);
                Pdu.cmd.run(activity, liveCmdType, liveParam);
                break;
            case 2:
                Alert.open("直播已结束");
                break;
            case 3:
                vodParam = Pdu.dp.updateNode(vodParam, "options.constructParam.id", item.id);
                Pdu.cmd.run(activity, vodCmdType, vodParam);
                break;
            default:
                break;
        }
    }
}
