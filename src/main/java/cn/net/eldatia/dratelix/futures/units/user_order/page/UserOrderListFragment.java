/*
 * Shows one tab of a work-order list in a recycler view that supports pull-to-refresh and
 * load-more. The owning UserOrderActivity supplies three arguments: a JSON config string, the tab
 * index and the first page of orders. onCreate reads the click command and unit key from the
 * config, and onActivityCreated fills the adapter from the first page or shows the empty view. A
 * pull-to-refresh asks the activity to reload, and the reply comes back as a RefreshMsgEvent over
 * EventBus. A load-more calls get_order_list directly, and both paths end in setData, which
 * replaces or appends rows.
 */
package cn.net.eldatia.dratelix.futures.units.user_order.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseFragment;
import cn.net.eldatia.dratelix.futures.units.user_order.adapter.UserOrderListAdapter;
import cn.net.eldatia.dratelix.futures.units.user_order.model.RefreshMsgEvent;
import cn.net.eldatia.dratelix.futures.units.user_order.model.UserOrderListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 工单列表
 */
public class UserOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.rv_area_2)
    EasyRecyclerView recyclerView;
    /**
     * Bundle keys for the arguments; ARG_PARAM2 carries the int tab index, not a string.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String areaListStr;
    private String listUnitKey;
    private UserOrderActivity activity;
    private View view;
    private UserOrderListAdapter adapter;
    private List<UserOrderListBean> list;
    /**
     * Tab position: sent as "status" on load-more and used to pick this tab's slot in a refresh
     * reply.
     */
    private int index ;
    private UserOrderListBean bean;
    private String listCmdType;
    private String listDataStr;
    private View noitemView;

    /**
     * param1 becomes areaListStr (the JSON config) and param3 the first page as a JSON array; both
     * are parsed later, in onCreate and onActivityCreated.
     */
    public static UserOrderListFragment newInstance(String param1, int index, String param3) {
        UserOrderListFragment fragment = new UserOrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, index);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            areaListStr = getArguments().getString(ARG_PARAM1);
            index = getArguments().getInt(ARG_PARAM2);
            listDataStr = getArguments().getString(ARG_PARAM3);

            // Dotted paths read nested keys of the config; the item click handler later runs
            // listCmdType with listUnitKey.
            listCmdType = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "cmd_click.cmdType");
            listUnitKey = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "cmd_click.param.unitKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_area_list, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Guarded because initView runs on every onCreateView, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        list=new ArrayList<>();

        // The config's "noitem" value builds the view shown when the list is empty.
        String noitem = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "noitem");
        noitemView = CommonUtil.getEmptyView(noitem);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on activity, which onAttach sets before this callback runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshListener(this);
        //分割线
        DividerDecoration itemDecoration = new DividerDecoration(
                Style.gray5,
                DensityUtil.dp2px(activity, 10),
                0, 0);
        // Also draws the 10dp gray divider below the last row.
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new UserOrderListAdapter(activity, areaListStr);
        recyclerView.setAdapter(adapter);
        // Reaching the footer calls getNewsList("down"), which fetches the page after the last
        // shown row.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getNewsList("down");
            }
        });
        adapter.setNoMore(R.layout.view_nomore);
        // The first page comes from the arguments, not the server; an empty list switches to the
        // noitem view.
        list = JsonUtil.toJSONArray(listDataStr, UserOrderListBean.class);
        if (list.size() > 0) {
            adapter.addAll(list);
            recyclerView.setRefreshing(false);
        } else {
            recyclerView.setEmptyView(noitemView);
            recyclerView.showEmpty();
        }
        adapter.setOnItemClickListener(new UserOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserOrderListBean bean = adapter.getItem(position);
                // Builds {"constructParam":{"no":<order no>}} via genParam and runs listCmdType
                // for listUnitKey with it.
                JSONObject options = genParam(bean.getNo());
                String param = CommonUtil.genClickEventJson(listUnitKey, options, "");
                Pdu.cmd.run(activity, listCmdType, param);
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a UserOrderActivity; any other context throws ClassCastException here.
        activity = (UserOrderActivity) context;
    }

    @Override
    public void onRefresh() {
        getNewsList("up");
    }

    /**
     * "up" only asks the activity to reload, and that result arrives in onEvent; any other type
     * requests the next page directly.
     */
    private void getNewsList(final String type) {
        String last_no ="";
        if (type.equals("up")){
            activity.getRefreshList();
        }else {
            String status =String.valueOf(index);

            // Pages after the last row shown; e.g. rows ending with order no "1042" on tab 2 send
            // {"last_no":"1042","status":"2"}, and an empty adapter sends last_no "".
            int count = adapter.getCount();
            if (count > 0) {
                last_no = adapter.getItem(count-1).getNo();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("last_no", last_no);
            map.put("status",status);

            final String param = new JSONObject(map).toJSONString();

            // The request is keyed by the activity's unit key; both callbacks end in setData or
            // stop the matching indicator.
            Api api = new Api(activity.unit.unitKey, "get_order_list", param, new ApiCallBack() {
                @Override
                public void onResponse(String success_result, boolean isUpdated) {
                    LogUtil.e(success_result);
                    setData(type,success_result);
                }
                @Override
                public void onError(String failed_result) {
                    LogUtil.e(failed_result);
                    Alert.open(failed_result);
                    // Stops whichever indicator started the request: the refresh spinner for "up",
                    // the load-more footer otherwise.
                    if ("up".equals(type)){
                        recyclerView.setRefreshing(false);
                    }else {
                        adapter.stopMore();
                    }
                }
            });
            api.request();
        }
    }

    /**
     * Expects {"rt":{"s":bool,"d":...}}. For "up", d holds one array per tab and index picks this
     * tab's, e.g. index 1 takes d[1], and the rows are cleared before refilling. For other types,
     * d is the next page and is appended. A false "s" or an unparsable reply calls stopMore
     * instead.
     */
    private void setData(String type,String success_result) {
        if ("up".equals(type)){
            recyclerView.setRefreshing(false);
        }
        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
        if (jsonObject != null) {
            JSONObject rt = jsonObject.getJSONObject("rt");
            boolean success = rt.getBooleanValue("s");
            if (success){
                String result ;
                JSONArray dataArray;
                if ("up".equals(type)){
                    dataArray = rt.getJSONArray("d");
                    JSONArray itemArray = dataArray.getJSONArray(index);
                    result = itemArray.toJSONString();
                    recyclerView.setRefreshing(false);
                    adapter.clear();
                }else {
                    dataArray = rt.getJSONArray("d");
                    result = dataArray.toJSONString();
                }
                list = JsonUtil.toJSONArray(result, UserOrderListBean.class);
                adapter.addAll(list);
            }else {
                adapter.stopMore();
            }
        }else {
            adapter.stopMore();
        }
    }
    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in initView, so no events reach a fragment
        // whose views are gone.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Receives the reply to activity.getRefreshList(); each registered instance gets the same
     * message and takes its own slot by index.
     */
    @Subscribe
    public void onEvent(RefreshMsgEvent event) {
        recyclerView.setRefreshing(false);
        setData("up",event.getMessage());
    }
    /**
     * e.g. no "A7" gives {"constructParam":{"no":"A7"}}.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }
}
