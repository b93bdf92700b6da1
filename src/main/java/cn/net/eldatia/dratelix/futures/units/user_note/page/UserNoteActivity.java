/*
 * Shows the user note page: a top bar whose left button runs a configured command, above a tab
 * strip and a ViewPager with one page per entry in the unit's switch array. initView binds the
 * views and styles the tab strip. doBusiness requests the unit data, and onConstructUnitData
 * parses that JSON, stores the strings that clicks and other code need, and creates or refreshes
 * the pager adapter. reload requests the local data again, which reuses the existing adapter. The
 * left button and the back key both run the stored left-button command.
 */
package cn.net.eldatia.dratelix.futures.units.user_note.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_note.adapter.UserNotePagerAdapter;
import cn.net.eldatia.dratelix.futures.units.user_note.model.UserNoteSwitchBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class UserNoteActivity extends BaseActivity {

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
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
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
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.activity_user_note)
    LinearLayout activityUserNote;
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * These public strings hold values and raw JSON fragments from the most recent parse. They
     * stay null until onConstructUnitData has run.
     */
    public String subjectswitchbar_label;
    public String subjectswitchbar_cmdType;
    public String subjectswitchbar_param;
    public String notelist;
    public String listarea;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_note;
    }

    @Override
    public void initView(Bundle savedInstanceState,View contentView) {
        ButterKnife.bind(this,contentView);
        llMiddleType1.setVisibility(View.GONE);
        llMiddleType2.setVisibility(View.VISIBLE);
        stlMiddle.setBackgroundColor(Style.white1);
        stlMiddle.setSelectedIndicatorColors(Style.themeA1);
        // One ColorStateList is built and shared by all tabs, so each tab's text colour follows
        // whether that tab is selected.
        final ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1,Style.themeA1);
        stlMiddle.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = LayoutInflater.from(UserNoteActivity.this).inflate(R.layout.view_tab_text,container,false);
                TextView tabTitle = null;
                // tabTitle is always null at this point, so only the instance check matters. The
                // inflated root must itself be a TextView to be styled and titled; any other root
                // is returned blank.
                if (null == tabTitle && TextView.class.isInstance(view)) {
                    tabTitle = (TextView) view;
                    tabTitle.setTextSize(SkbApp.style.fontsize(36,false));
                    tabTitle.setTextColor(colorStateListSelected);
                }
                if (tabTitle != null) {
                    // Tab text comes from the pager adapter's getPageTitle for this position.
                    tabTitle.setText(adapter.getPageTitle(position));
                }
                return view;
            }
        });
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // The paths are dotted keys into the unit JSON. getJsonData hands back each fragment as a
        // String, so nested objects such as topbar are parsed again with toJSONObject before they
        // are queried.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        String topbar = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.catalog.topbar");
        listarea = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.catalog.listarea");
        notelist = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.notelist");
        JSONObject topbarJsonObj = JsonUtil.toJSONObject(topbar);

        btn_left_cmdType = JsonUtil.getJsonData(topbarJsonObj, "btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(topbarJsonObj, "btn_left.cmd_click.param");
        String subjectswitchbar = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.catalog.subjectswitchbar");
        JSONObject subjectswitchbarJsonObj = JsonUtil.toJSONObject(subjectswitchbar);
        subjectswitchbar_label = JsonUtil.getJsonData(subjectswitchbarJsonObj, "label");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(subjectswitchbarJsonObj, "cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(subjectswitchbarJsonObj, "cmd_click.param");
        String btn_left_icon = JsonUtil.getJsonData(topbarJsonObj, "btn_left.icon");
        // The raw icon value goes through the style's iconStr before being drawn tinted gray2 into
        // the left button image.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon,Style.gray2,ivTopbarLeft);

        String topbar_switch = JsonUtil.getJsonData(topbarJsonObj, "switch");
        JSONArray topbar_switch_jsonarr = JsonUtil.toJSONArray(topbar_switch);

        // If there is no switch array, the pager is left untouched: it has no adapter on a first
        // load and keeps its previous tabs on a reload.
        if (topbar_switch_jsonarr != null) {
            List<UserNoteSwitchBean> userNoteSwitchBeanList = new ArrayList<>();
            for (int i = 0; i < topbar_switch_jsonarr.size(); i++) {
                JSONObject switchJsonObj = topbar_switch_jsonarr.getJSONObject(i);
                // Each array element is turned back into text and parsed into a
                // UserNoteSwitchBean, which fills its k and label fields.
                UserNoteSwitchBean userNoteSwitchBean = JsonUtil.toJSONObject(switchJsonObj.toJSONString(),UserNoteSwitchBean.class);
                userNoteSwitchBeanList.add(userNoteSwitchBean);
            }
            // The adapter is created and attached only once. Later parses, such as one started by
            // reload, just replace its list, so the ViewPager keeps the same adapter and fragment
            // manager.
            if (userNotePagerAdapter == null) {
                userNotePagerAdapter = new UserNotePagerAdapter(getSupportFragmentManager(),userNoteSwitchBeanList);
                vpContent.setAdapter(userNotePagerAdapter);
            } else {
                userNotePagerAdapter.updateData(userNoteSwitchBeanList);
            }
            // This runs on every parse so the tab strip rebuilds its tabs from the adapter's
            // current titles. For example, three switch entries give three tabs.
            stlMiddle.setViewPager(vpContent);
        }
    }

    /**
     * This stays null until the first parse that has a switch array, and that null check decides
     * between creating the adapter and updating it.
     */
    private UserNotePagerAdapter userNotePagerAdapter;

    @Override
    public void reload(String options) {
        // options is ignored. The LOCAL data is requested again, which leads back into
        // onConstructUnitData.
        constructUnitData(LOCAL);
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        // Runs the command type and param stored by the last parse. Before any parse, both are
        // null.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does only what the left-button
        // command does.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
