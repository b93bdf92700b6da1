/*
 * Shows a wallet detail page whose whole content comes from one JSON string passed in the bundle
 * under "page_detail". The base activity's hooks split the work: initData stores the string,
 * initView binds and styles the views, and doBusiness hands the string to setPageData. setPageData
 * fills the top bar, builds one pager page per "catalog.switch" entry and gives each tab its own
 * TextView, which a tab listener recolors on selection. The left top-bar button and the back key
 * both run the same command read from the page data.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet.page;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_wallet.adapter.UserWalletDetailRecordPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.user_wallet.model.UserWalletSwitchBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserWalletDetailActivity extends BaseActivity {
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
    @BindView(R.id.tl_record)
    TabLayout tlRecord;
    @BindView(R.id.vp_record)
    ViewPager vpRecord;
    @BindView(R.id.activity_user_wallet_detail)
    LinearLayout activityUserWalletDetail;
    @BindView(R.id.tablayout_underline)
    View tablayoutUnderline;
    @BindView(R.id.tablayout_container)
    FrameLayout tablayoutContainer;
    /**
     * Command type and parameter for the left top-bar button; both the button and the back key run
     * them, and both stay null until setPageData has run.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private UserWalletDetailRecordPagerAdapter adapter;
    /**
     * One TextView per tab, in tab order; the selection listener recolors them by index.
     */
    private List<TextView> textViewList;
    /**
     * Text from the "noitem" key of the page data; nothing in this class reads it after storing
     * it.
     */
    public String noitem;
    private String page_detail;

    @Override
    public void initData(Bundle bundle) {
        // The page description is kept as raw JSON until doBusiness passes it to setPageData.
        page_detail = bundle.getString("page_detail");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet_detail;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Binding has to happen first, because all the styling below goes through the bound
        // fields.
        ButterKnife.bind(this, view);
        //设置样式
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserWalletDetail.setBackgroundColor(Style.white1);
        // Linking the tab bar to the pager makes it take its tabs from the pager's adapter, which
        // setPageData relies on when it calls getTabAt.
        tlRecord.setupWithViewPager(vpRecord);
        tlRecord.setTabMode(TabLayout.MODE_FIXED);
        //设置默认tab字体颜色与选中颜色
        tlRecord.setTabTextColors(Style.gray1, Style.themeA1);
        //设置tab的下标颜色
        tlRecord.setSelectedTabIndicatorColor(Style.themeA1);
        tablayoutContainer.setBackgroundColor(Style.white1);
        tablayoutUnderline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void doBusiness() {
        // setPageData writes into views bound in initView, so it works only once initView has run.
        setPageData(page_detail);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    public void setPageData(String pageData) {
        // Nested values are read with dotted paths such as "topbar.btn_left.cmd_click.cmdType".
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(pageData);
        this.noitem = JsonUtil.getJsonData(pageDataJsonObj, "noitem");

        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");

        String topbar_title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);

        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);

        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        String catalog_switch = JsonUtil.getJsonData(pageDataJsonObj, "catalog.switch");

        //解析switch
        JSONArray jsonArray = JsonUtil.toJSONArray(catalog_switch);
        List<UserWalletSwitchBean> catalogSwitchBeanList = new ArrayList<>();
        // Each array element is turned back into a JSON string and parsed into a
        // UserWalletSwitchBean; order is kept, so element i becomes page i.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            UserWalletSwitchBean catalogSwitchBean = JsonUtil.toJSONObject(jsonObject.toJSONString(), UserWalletSwitchBean.class);
            catalogSwitchBeanList.add(catalogSwitchBean);
        }
        // The first call creates and attaches the adapter; later calls give the new list to the
        // existing adapter instead of replacing it.
        if (adapter == null) {
            adapter = new UserWalletDetailRecordPagerAdapter(getSupportFragmentManager(), catalogSwitchBeanList);
            vpRecord.setAdapter(adapter);
        } else {
            adapter.updateData(catalogSwitchBeanList);
        }
        // Custom tab views replace the tab's own label, so the colors from setTabTextColors no
        // longer apply and are set by hand. With three pages, tab 0 starts in themeA1 and tabs 1
        // and 2 in gray1.
        textViewList = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView textView = new TextView(this);
            textView.setText(adapter.getPageTitle(i));
            textView.setTextSize(SkbApp.style.fontsize(30, false));
            textView.setGravity(Gravity.CENTER);
            textView.getPaint().setFakeBoldText(true);
            if (i == 0) {
                //设置默认第一个的颜色
                textView.setTextColor(Style.themeA1);
            } else {
                textView.setTextColor(Style.gray1);
            }
            textViewList.add(textView);
            // Assumes the tab bar has a tab at every index up to adapter.getCount() minus one.
            tlRecord.getTabAt(i).setCustomView(textView);
        }
        // Selecting tab 2 of three sets TextView 2 to themeA1 and TextViews 0 and 1 to gray1. The
        // listener reads the textViewList field when it runs, so after another setPageData it
        // recolors the newest views.
        tlRecord.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                for (int i = 0; i < textViewList.size(); i++) {
                    if (i == position) {
                        textViewList.get(i).setTextColor(Style.themeA1);
                    } else {
                        textViewList.get(i).setTextColor(Style.gray1);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
