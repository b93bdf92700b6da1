/*
 * Shows the user's orders as tabs in a ViewPager. initData creates the tab list, initView binds
 * the views, starts the loading indicator and styles the top bar and tabs, and doBusiness asks for
 * the unit's data. When onConstructUnitData gets server data and no pager exists yet, it reads the
 * title, back icon, back command, area list and tab names, then calls getListData(false). That
 * call requests "get_order_list"; the first result builds UserOrderPageAdapter and links the tabs,
 * and later refreshes post a RefreshMsgEvent on EventBus instead. The top-left button and the
 * system back key both run the back command from the unit data.
 */
package cn.net.eldatia.dratelix.futures.units.user_order.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_order.adapter.UserOrderPageAdapter;
import cn.net.eldatia.dratelix.futures.units.user_order.model.RefreshMsgEvent;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserOrderActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;

    /**
     * Stays null until the first successful list load, and onConstructUnitData uses that as its
     * guard.
     */
    private UserOrderPageAdapter pagerAdapter;
    /**
     * Tab titles from data.area_menu, one string per tab, in server order.
     */
    private List<String> list_menu;
    /**
     * Raw JSON text of data.area_list, passed unparsed to the page adapter.
     */
    private String areaList;
    /**
     * Command type from the top bar's back button, run by Pdu.cmd on back actions.
     */
    private String BackcmdType;

    @Override
    public void initData(Bundle bundle) {
        list_menu = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // The loading indicator is started here and finished in onConstructUnitData's list request
        // callbacks.
        loading.start();
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.black1);
        llView.setBackgroundColor(Style.gray4);
        barLayout.setBackgroundColor(Style.white1);
        stlLabel.setBackgroundColor(Style.white1);

        //设置TabLayout的模式
        stlLabel.setTabMode(TabLayout.MODE_FIXED);
        // Tab text colors are built from gray1 and themeA1, and the selected tab's indicator uses
        // themeA1.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        stlLabel.setTabTextColors(colorStateListSelected);

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Runs only with server data and before the pager exists. The tab list is filled only on
        // that path.
        if (pagerAdapter == null && isServer) {
            //unitData顶部控制栏
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
            // Values are read by dotted paths into the unit data JSON, such as
            // "data.topbar.btn_left.icon".
            areaList = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
            String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
            String leftIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
            BackcmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
            tvTopbarTitle.setText(title);
            String leftUrl = SkbApp.style.iconStr(leftIcon);
            CommonUtil.bindImgWithColor(leftUrl, Style.gray2, ivTopbarLeft);
            JSONArray menuArr = JsonUtil.toJSONArray(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_menu"));
            for (int i = 0; i < menuArr.size(); i++) {
                list_menu.add(menuArr.getString(i));
            }

            // First load: false makes the callback build the pager rather than post a refresh
            // event.
            getListData(false);
        }
    }


    @Override
    public void reload(String secondPageStr) {

    }

    @Override
    public void doBusiness() {
        // 取单元需要的服务器数据
        constructUnitData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads the list, and the callback delivers the result to the pages through EventBus.
     */
    public void getRefreshList() {
        getListData(true);
    }

    public void getListData(final boolean isRefresh) {
        // The request always asks for status "0" with an empty last_no, so the body holds
        // "last_no":"" and "status":"0".
        String status = "0";
        String last_no = "";
        Map<String, Object> map = new HashMap<>();
        map.put("last_no", last_no);
        map.put("status", status);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "get_order_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e(success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    // A parsed response is expected to hold an "rt" object with a boolean "s" and,
                    // on success, a "d" array for the pages.
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        if (!isRefresh) {
                            loading.finish();
                            JSONArray d = rt.getJSONArray("d");
                            pagerAdapter = new UserOrderPageAdapter(getSupportFragmentManager(), list_menu, areaList, d);
                            vpContent.setAdapter(pagerAdapter);
                            stlLabel.setupWithViewPager(vpContent);
                            // Offscreen limit of tab count minus one keeps every page alive. With
                            // 4 tabs the limit is 3.
                            vpContent.setOffscreenPageLimit(list_menu.size() - 1);
                        } else {
                            // The full raw response goes on the event.
                            EventBus.getDefault().post(new RefreshMsgEvent(success_result));
                        }
                    } else {
                        // A response with s false just ends the loading indicator and leaves the
                        // screen as it is.
                        loading.finish();
                    }
                } else {
                    // A response that does not parse into a JSON object shows a busy alert and
                    // closes the activity.
                    loading.finish();
                    Alert.open("服务器忙");
                    finish();
                }
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e(failed_result);
                loading.finish();
            }
        });
        api.request();
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onViewClicked() {
        // The top-left button runs the same command as the back key.
        Pdu.cmd.run(this, BackcmdType, null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only runs BackcmdType through
        // Pdu.cmd.
        Pdu.cmd.run(this, BackcmdType, null);
    }
}
