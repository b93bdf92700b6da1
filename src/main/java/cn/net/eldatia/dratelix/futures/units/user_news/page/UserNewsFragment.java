/*
 * Shows a news list with pull-to-refresh and load-more paging, plus a topbar with a title and a
 * left button. onCreateView binds the views, wires the adapter and starts the first "up" load;
 * after the activity is created, the unit configuration is applied in onConstructUnitData, which
 * sets the empty view, the topbar and the commands used by item and button clicks. getNewsList
 * sends "get_news_list" with type "up" (start over) or "down" (continue after the last item's id),
 * and its callback replaces or appends items. The command fields stay null until
 * onConstructUnitData runs.
 */
package cn.net.eldatia.dratelix.futures.units.user_news.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseMainFragment;
import cn.net.eldatia.dratelix.futures.units.user_news.adapter.UserNewsAdapter;
import cn.net.eldatia.dratelix.futures.units.user_news.model.UserNewsBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own swipe-refresh listener, so a pull calls onRefresh, and as the adapter's item
 * click listener.
 */
public class UserNewsFragment extends BaseMainFragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {


    @BindView(R.id.erv_news)
    EasyRecyclerView ervNews;
    @BindView(R.id.fragment_user_news)
    LinearLayout fragmentUserNews;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;

    private UserNewsAdapter userNewsAdapter;
    /**
     * Paging cursor: empty means start from the top; it is reset on "up" and set to the last
     * loaded item's id before a "down" request.
     */
    private String last_id = "";
    private String listCmdType;
    /**
     * Item click command; listParam is a template whose options.constructParam.wv node is
     * overwritten for each clicked item.
     */
    private String listParam;
    private String topbarTitle;
    /**
     * Command, param and icon of the topbar's left button, all read from data.topbar.btn_left.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String btnLeftIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_news, null);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, view);

        initData();
        initView();

        return view;
    }

    private void initData() {

    }

    private void initView() {
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        fragmentUserNews.setBackgroundColor(Style.gray5);
        ervNews.setLayoutManager(new LinearLayoutManager(activity));
        // Items are separated by a gray 10 dp gap that is not drawn after the last item.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(activity, 10));
        itemDecoration.setDrawLastItem(false);
        ervNews.addItemDecoration(itemDecoration);

        ervNews.setRefreshListener(this);
        // The spinner shows at once; the "up" response or error callback turns it off.
        ervNews.setRefreshing(true);

        userNewsAdapter = new UserNewsAdapter(activity);
        ervNews.setAdapter(userNewsAdapter);
        // When the list scrolls to the footer, the adapter asks for the next page after the last
        // item.
        userNewsAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getNewsList("down");
            }
        });
        userNewsAdapter.setNoMore(R.layout.view_nomore);
        userNewsAdapter.setOnItemClickListener(this);

        // The first page is loaded right away, so the request can go out before onActivityCreated
        // applies the unit configuration.
        onRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {
        // pb_unitData is read by dotted paths: data.list.noitem gives the empty-list view and
        // data.list.cmd_listclick the item click command.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        String noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.noitem");
        View emptyView = CommonUtil.getEmptyView(noitem);
        ervNews.setEmptyView(emptyView);
        listCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.cmd_listclick.cmdType");
        listParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.cmd_listclick.param");
        String topData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar");
        // The topbar node is taken as a string and parsed again, so the btn_left and title paths
        // below are relative to it.
        JSONObject topObj = JsonUtil.toJSONObject(topData);
        btnLeftCmdType = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.param");
        btnLeftIcon = JsonUtil.getJsonData(topObj, "btn_left.icon");
        // The raw icon name is mapped through the app style before it is bound.
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        topbarTitle = JsonUtil.getJsonData(topObj, "title");
        // A failure to tint the icon is only logged, so the left button and title are still shown.
        try {
            CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
        } catch (Exception e) {
            LogUtil.e("usernews color显示失败");
        }

        llTopbarLeft.setVisibility(View.VISIBLE);
        tvTopbarTitle.setText(topbarTitle);


    }

    @Override
    public void reload(String options) {
        Log.e("TAG", "reload:3 ");
        // Reapplies the configuration from the LOCAL source; the list is not fetched again here.
        constructUnitData(LOCAL);
    }

    @Override
    public void onRefresh() {
        getNewsList("up");
    }

    /**
     * Example: with the last loaded item's id "42", a "down" call sends last_id "42" and type
     * "down"; an "up" call sends type "up" and, because last_id is empty, last_id null rather than
     * an empty string.
     */
    private void getNewsList(final String type) {
        LogUtil.e("type=" + type);
        if ("down".equals(type)) {
            int count = userNewsAdapter.getCount();
            // On an empty list last_id keeps its old value, which is empty after any "up" request.
            if (count > 0) {
                last_id = userNewsAdapter.getItem(count - 1).id;
            }
        } else {
            last_id = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("last_id", TextUtils.isEmpty(last_id) ? null : last_id);
        map.put("type", type);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(activity.baseUnit.unitKey, "get_news_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e(success_result);
                // An "up" response replaces the list: the spinner stops and the old items are
                // cleared before the body is checked, so even a failed response leaves the list
                // empty.
                if ("up".equals(type)) {
                    ervNews.setRefreshing(false);
                    userNewsAdapter.clear();
                }
                com.alibaba.fastjson.JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    // Expected shape is rt.s as the success flag and rt.d as the payload: on
                    // success d.data is the item array, on failure d.msg is shown in an alert.
                    com.alibaba.fastjson.JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    com.alibaba.fastjson.JSONObject d = rt.getJSONObject("d");
                    if (s) {
                        List<UserNewsBean> beanList = d.getJSONArray("data").toJavaList(UserNewsBean.class);
                        userNewsAdapter.addAll(beanList);
                    } else {
                        // Paging is paused on a server-side failure or an unparseable body.
                        userNewsAdapter.pauseMore();
                        String msg = d.getString("msg");
                        Alert.open(msg);
                    }
                } else {
                    userNewsAdapter.pauseMore();
                }
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e(failed_result);
                Alert.open(failed_result);
                // No items are cleared here: an "up" failure only stops the spinner and keeps the
                // old items, a "down" failure pauses paging.
                if ("up".equals(type)) {
                    ervNews.setRefreshing(false);
                } else {
                    userNewsAdapter.pauseMore();
                }
            }
        });
        api.request();
    }

    @Override
    public void onItemClick(int position) {
        UserNewsBean item = userNewsAdapter.getItem(position);
        // The clicked item's wv is written into options.constructParam.wv of a copy of the
        // listParam template, and the item command runs with that copy; listParam itself keeps its
        // value.
        String update = Pdu.dp.updateNode(listParam, "options.constructParam.wv", JSONObject.toJSONString(item.wv));
        Pdu.cmd.run(activity, listCmdType, update);
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onViewClicked() {
        // Runs the command from data.topbar.btn_left.cmd_click.
        Pdu.cmd.run(getActivity(), btnLeftCmdType, btnLeftParam);
    }
}
