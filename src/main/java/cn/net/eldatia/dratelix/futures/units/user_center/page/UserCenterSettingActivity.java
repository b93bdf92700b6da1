/*
 * Shows a settings page whose title, back button and grouped button list all come from a JSON page
 * description, either the one passed in the launch bundle or one extracted from unit data.
 * setPageData parses that JSON, stores the back command and fills the list adapter with button
 * beans, with empty-string separators between groups. Clicks on list rows dispatch by the bean's
 * type: running a command through Pdu.cmd, opening a font and dark-mode popup, toggling dark mode,
 * or calling a logout API whose reply names the next command. The top-bar left button and the
 * system back key run the same stored command.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_center.adapter.UserCenterSettingAdapter;
import cn.net.eldatia.dratelix.futures.units.user_center.model.UserCenterBtnBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;
import cn.net.eldatia.dratelix.futures.widgets.SettingPopWin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;

public class UserCenterSettingActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.activity_user_center_setting)
    LinearLayout activityUserCenterSetting;

    /**
     * Title text size, taken once from the app style in initData and applied in initView.
     */
    private int sp36;
    /**
     * Command type and parameter for the top-bar left button, read in setPageData; they stay null
     * until it has run, and onBackPressed reuses them.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Page JSON from the launch bundle, rendered later by doBusiness.
     */
    private String pages_setting;
    private UserCenterSettingAdapter btnAdapter;

    @Override
    public void initData(Bundle bundle) {
        sp36 = SkbApp.style.fontsize(36,false);
        // The bundle is read with no null check, so the activity expects to be started with one
        // carrying pages_setting.
        pages_setting = bundle.getString("pages_setting");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because every view styled below is a field filled by this call.
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterSetting.setBackgroundColor(Style.gray6);
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), DensityUtil.dp2px(this, 12), DensityUtil.dp2px(this, 12));
        itemDecoration.setDrawLastItem(false);
        // The adapter starts empty; rows only appear once setPageData runs.
        btnAdapter = new UserCenterSettingAdapter(this);
        ervBtn.setAdapter(btnAdapter);
        btnAdapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        setPageData(pages_setting);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Pulls the setting page out of the unit data at data.pages.setting and renders it the
        // same way as the bundle copy.
        String pages_setting = JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data.pages.setting");
        setPageData(pages_setting);
    }

    private void setPageData(String pageData) {
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(pageData);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
        // The raw icon name is mapped through the app style before it is bound, tinted gray, into
        // the left image.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        // btnlist is an array of groups, and each group is an array of button objects.
        String btnlist = JsonUtil.getJsonData(pageDataJsonObj, "btnlist");
        JSONArray btnlistJsonArray = JsonUtil.toJSONArray(btnlist);
        ArrayList<Object> arrAll = new ArrayList<>();
        // Flattening example: [[a,b],[c]] gives a, b (isEnd), "", c (isEnd). The last bean of each
        // group is marked isEnd, and an empty string separates groups, with none after the last
        // group.
        for (int i = 0; i < btnlistJsonArray.size(); i++) {
            JSONArray btnlistChildJsonArray = btnlistJsonArray.getJSONArray(i);
            for (int j = 0; j < btnlistChildJsonArray.size(); j++) {
                UserCenterBtnBean userCenterBtnBean = btnlistChildJsonArray.getJSONObject(j).toJavaObject(UserCenterBtnBean.class);
                if (j == btnlistChildJsonArray.size() - 1)
                    userCenterBtnBean.isEnd = true;
                arrAll.add(userCenterBtnBean);
            }
            if (i < btnlistJsonArray.size() - 1) {
                arrAll.add("");
            }
        }
        // Clearing first makes each call replace the list rather than append to it.
        btnAdapter.clear();
        btnAdapter.addAll(arrAll);
    }

    @Override
    public void reload(String options) {
        // Ignores options and asks the base class to rebuild the unit data with LOCAL.
        constructUnitData(LOCAL);
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        // Runs the same command as onBackPressed; both use whatever setPageData last stored.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    public void onItemClick(int position) {
        // Separator strings fail the instanceof check, so clicks on them do nothing.
        Object item = btnAdapter.getItem(position);
        if (item instanceof UserCenterBtnBean) {
            UserCenterBtnBean userCenterBtnBean = (UserCenterBtnBean) item;
            if ("normal".equals(userCenterBtnBean.type)) {
                // Rows without cmd_click do nothing. A missing param is sent as an empty string;
                // otherwise its toString form is sent.
                if (userCenterBtnBean.cmd_click != null) {
                    String cmdType = userCenterBtnBean.cmd_click.cmdType;
                    String param = "";
                    if (userCenterBtnBean.cmd_click.param != null)
                        param = userCenterBtnBean.cmd_click.param.toString();
                    Pdu.cmd.run(this, cmdType, param);
                }
            } else {
                switch (userCenterBtnBean.type) {
                    // subject rows run their command exactly like normal rows.
                    case "subject":
                        if (userCenterBtnBean.cmd_click != null) {
                            String cmdType = userCenterBtnBean.cmd_click.cmdType;
                            String param = "";
                            if (userCenterBtnBean.cmd_click.param != null)
                                param = userCenterBtnBean.cmd_click.param.toString();
                            Pdu.cmd.run(this, cmdType, param);
                        }
                        break;
                    case "user_fontsize":
                        showFontSetting();
                        break;
                    case "pattern":
                        // Flips the isDark flag stored in the config preferences, which reads as
                        // false when absent, and redraws only the clicked row.
                        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
                        boolean isDark = config.getBoolean("isDark", false);
                        ScreenUtils.setDarkMode(this, !isDark);
                        btnAdapter.notifyItemChanged(position);
                        break;
                    case "logout":
                        // Sends a logout request for this unit with an empty parameter.
                        Api logoutApi = new Api(unit.unitKey, "logout", "", new ApiCallBack() {
                            @Override
                            public void onResponse(String success_result, boolean dp_isupdated) {
                                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                                JSONObject rt = jsonObject.getJSONObject("rt");
                                // getBooleanValue yields false when s is missing, so only an
                                // explicit success runs the follow-up command from rt.d.cmd_next.
                                // Its param object is serialized back to a JSON string before it
                                // is passed on.
                                boolean success = rt.getBooleanValue("s");
                                if (success) {
                                    JSONObject d = rt.getJSONObject("d");
                                    JSONObject cmd_next = d.getJSONObject("cmd_next");
                                    String cmdType = cmd_next.getString("cmdType");
                                    String param = cmd_next.getJSONObject("param").toJSONString();
                                    Pdu.cmd.run(UserCenterSettingActivity.this, cmdType, param);
                                }
                            }

                            @Override
                            public void onError(String failed_result) {

                            }

                        });
                        logoutApi.request();
                        break;
                }
            }

        }
    }

    /**
     * 字号与夜间模式设置弹窗
     */
    private void showFontSetting() {
        SettingPopWin settingPopWin = new SettingPopWin(this);
        settingPopWin.setOnSettingPopWinListener(new SettingPopWin.OnSettingPopWinListener() {
            @Override
            public void onDarkSelected(boolean isDark) {
                // Applies the chosen mode directly, rather than toggling the stored flag as the
                // pattern row does.
                ScreenUtils.setDarkMode(UserCenterSettingActivity.this, isDark);
            }

            @Override
            public void onStopTrackingTouch(int progress) {
                // Saves the final slider value under the user settings path, then resets the app
                // style.
                Pdu.dp.set("p.user.setting.dynamicfontsize", progress);
                SkbApp.style.reset();
            }
        });
        // The slider starts at the stored dynamicfontsize; fastjson's getIntValue gives 0 when the
        // key is absent.
        settingPopWin.setFontLineProgress(Pdu.dp.getJsonObject("p.user.setting").getIntValue("dynamicfontsize"));
        // Shown at the bottom of the window, with the list as the anchor view.
        settingPopWin.showAtLocation(ervBtn, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
