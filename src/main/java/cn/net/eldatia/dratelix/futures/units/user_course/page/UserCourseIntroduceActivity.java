/*
 * Shows a course introduction and purchase page built from JSON. The unit's page config supplies
 * the top bar title, icon and button commands, and the course record read from Pdu.dp supplies the
 * intro tabs, the case list and the purchase state. initData has to run before initView, because
 * it computes sp36, which initView applies to the title. initView builds the pager listener, the
 * case popup and its list, which onConstructUnitData later fills. The qualification check picks
 * which command the buy button stores, and reload re-reads local data, then may open
 * UserCourseDetailActivity.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.IntroBean;
import cn.net.eldatia.dratelix.futures.model.ShoppingGuideCaseBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.ShoppingGuideCaseAdapter;
import cn.net.eldatia.dratelix.futures.ui.adapter.ShoppingGuidePagerAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.ScrollableHelper;
import cn.net.eldatia.dratelix.futures.widgets.ScrollableLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Iterator;
import java.util.List;

public class UserCourseIntroduceActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.introduce_stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.introduce_vp_content)
    ViewPager vpContent;
    @BindView(R.id.course_introduce_sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.activity_user_course_shopping_introduce)
    RelativeLayout activityUserCourseShoppingGuide;

    /**
     * Taken from the course record's "associated_no" and used to build the identity lookup key
     * "p.identity.<productNo>.name".
     */
    private String productNo = "";
    /**
     * Font sizes from the app style for base sizes 22, 24, 32 and 36, with pixel values for three
     * of them computed through sp2px in initData.
     */
    private int sp22, sp24, sp32, sp36, px22, px24, px36;
    private String caseId = "";

    private ShoppingGuidePagerAdapter guidePagerAdapter;
    private ShoppingGuideCaseAdapter caseAdapter;
    private EasyRecyclerView ervCase;
    private PopupWindow popupWindow;
    /**
     * Command type and parameter run by both the top-left button and the back key; both are filled
     * in onConstructUnitData.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Buy button command, chosen by the qualification branch in onConstructUnitData. It stays
     * unchanged when the user qualifies and virtual goods exist.
     */
    private String buy_btn_right_cmdType;
    private String buy_btn_right_param;
    private String area_case_currency = "";
    private String back_url;
    /**
     * Kept from the last onConstructUnitData call so that reload can decide whether to open the
     * detail page.
     */
    private boolean isQualified;
    private boolean isExistVirtualGoods;
    private String usability;
    private String no;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each size comes from SkbApp.style for a base value, then is turned into pixels for the
        // current display density.
        sp22 = SkbApp.style.fontsize(22, false);
        sp24 = SkbApp.style.fontsize(24, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        px22 = DensityUtil.sp2px(this, sp22);
        px24 = DensityUtil.sp2px(this, sp24);
        px36 = DensityUtil.sp2px(this, sp36);
        back_url = SkbApp.style.icon("back");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_shopping_introduce;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binds the annotated fields against the layout view passed in; onCreate binds them again
        // against the window.
        ButterKnife.bind(this, view);
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCourseShoppingGuide.setBackgroundColor(Style.gray6);
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Points the ScrollableLayout at the fragment now on screen, so that its scrolling
            // follows that page; every fragment the pager adapter holds must implement
            // ScrollableContainer, or this cast throws.
            @Override
            public void onPageSelected(int position) {
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The case list gets half the display height, so a 1920 px tall display gives a 960 px
        // list.
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        View view1 = View.inflate(this, R.layout.view_case_list, null);
        ervCase = (EasyRecyclerView) view1.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.5f)));
        ervCase.setLayoutManager(new LinearLayoutManager(this));
        // 0.5 dp gray dividers, drawn also around the header and footer, which matters because a
        // header is added in onConstructUnitData.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);

        // Full width and content height; a background drawable plus focusable and
        // outside-touchable lets a tap outside close the popup.
        popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the activity window's alpha to 1 each time the popup closes.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Keeps up to five pages on each side of the current one alive, so intro fragments aren't
        // rebuilt while switching between nearby tabs.
        vpContent.setOffscreenPageLimit(5);
    }

    @Override
    public void doBusiness() {
        // Starts construction of the unit data; onConstructUnitData below reads the result.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Every config path below lives under "data.pages.buy" in this unit data JSON.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.title");
        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        // The course number comes from the "no" key of the unit's construct parameters; for no
        // "12" the course record key is "p.course.12".
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        String courseData = Pdu.dp.get("p.course." + no);
        final JSONObject courseDataJsonObj = JsonUtil.toJSONObject(courseData);
        // If the course record is missing or doesn't parse, only the top bar is filled and all
        // course content below is skipped.
        if (courseDataJsonObj != null) {
            productNo = JsonUtil.getJsonData(courseDataJsonObj, "associated_no");
            String courseName = JsonUtil.getJsonData(courseDataJsonObj, "name");
            boolean isCoupon = courseDataJsonObj.getBooleanValue("coupon");
            if (isCoupon) {
                String tagCouponIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.icon");
                tagCouponIcon = SkbApp.style.iconStr(tagCouponIcon);
                String tagCouponLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.label");
            }
            boolean isExpress = courseDataJsonObj.getBooleanValue("express");
            if (isExpress) {
                String tagExpressIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.express.icon");
                tagExpressIcon = SkbApp.style.iconStr(tagExpressIcon);
                String tagExpressLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.express.label");
            }
            String prompt = courseDataJsonObj.getString("prompt");
            if (!TextUtils.isEmpty(prompt)) {
                String promptIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_prompt");
                promptIcon = SkbApp.style.iconStr(promptIcon);
                String promptBgIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_backgroud");
                promptBgIcon = SkbApp.style.iconStr(promptBgIcon);
            }
            final String area_case_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.title");
            final String area_case_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.icon");
            area_case_currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.currency");
            // The adapter is created only on the first call, with that call's icon and currency;
            // later calls only refresh it, so later changes to these two values don't reach it.
            if (caseAdapter == null) {
                caseAdapter = new ShoppingGuideCaseAdapter(this, area_case_icon, area_case_currency);
                ervCase.setAdapter(caseAdapter);
            } else {
                caseAdapter.notifyDataSetChanged();
            }
            caseAdapter.setOnItemClickListener(this);
            // Old headers are removed before adding one, so repeated calls don't stack several
            // headers.
            caseAdapter.removeAllHeader();
            caseAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View v = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                    TextView tvHeadTitle = (TextView) v.findViewById(R.id.tv_head_title);
                    tvHeadTitle.setText(area_case_title);
                    tvHeadTitle.setTextColor(Style.black1);
                    tvHeadTitle.setTextSize(SkbApp.style.fontsize(36, false));
                    return v;
                }

                @Override
                public void onBindView(View headerView) {
                    // While the header is bound, it asks its parent not to intercept touch events.
                    ViewGroup viewGroup = (ViewGroup) headerView;
                    viewGroup.requestDisallowInterceptTouchEvent(true);
                }
            });
            // The course record must hold an "intro" array, since toJavaList is called on the
            // result directly.
            JSONArray introJsonArr = courseDataJsonObj.getJSONArray("intro");
            List<IntroBean> introBeanList = introJsonArr.toJavaList(IntroBean.class);
            // With zero or one intro page there is nothing to switch between, so the tab strip is
            // hidden.
            if (introBeanList.size() <= 1) {
                stlLabel.setVisibility(View.GONE);
            } else {
                stlLabel.setVisibility(View.VISIBLE);
            }
            if (introBeanList.size() > 0) {
                // The pager adapter is created once and gets new data on later calls; the tab
                // strip is then linked to the pager again.
                if (guidePagerAdapter == null) {
                    guidePagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), introBeanList);
                    vpContent.setAdapter(guidePagerAdapter);
                } else {
                    guidePagerAdapter.setNewData(introBeanList);
                }
                stlLabel.setViewPager(vpContent);
                // Page 0 is the one shown first, so its fragment becomes the scroll container
                // right away.
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(0));
            } else {
                // With no intro pages there is no scroll container, so the layout is told not to
                // intercept touches.
                slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
            }
            usability = JsonUtil.getJsonData(courseDataJsonObj, "usability");
            String btn_right = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right");
            String text_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.text_left");
            JSONObject btnRightJsonObj = JsonUtil.toJSONObject(btn_right);
            JSONObject textLeftJsonObj = JsonUtil.toJSONObject(text_left);
            String text1 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text1");
            String text2 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text2");
            String text3 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text3");
            // Picks the buy command from btn_right: "can_use" when qualified and without virtual
            // goods, "identity" when not qualified and usability is "identity", and "product"
            // otherwise.
            isQualified = CommonUtil.checkQualification("course", no);
            if (isQualified) {
                isExistVirtualGoods = CommonUtil.checkVirtualGoods("course", no);
                if (!isExistVirtualGoods) {
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.param");
                }
            } else {
                if ("identity".equals(usability)) {
                    String identityName = Pdu.dp.get("p.identity." + productNo + ".name");
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.param");
                } else {
                    String case_list = JsonUtil.getJsonData(courseDataJsonObj, "case_list");
                    // For the product case, a non-empty case_list replaces the adapter's whole
                    // contents; an empty one leaves the previous cases in place.
                    if (!TextUtils.isEmpty(case_list)) {
                        JSONArray caseJsonArr = JsonUtil.toJSONArray(case_list);
                        List<ShoppingGuideCaseBean> caseBeanList = caseJsonArr.toJavaList(ShoppingGuideCaseBean.class);
                        caseAdapter.clear();
                        caseAdapter.addAll(caseBeanList);
                    }
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.param");
                }
            }
        }
    }

    @Override
    public void reload(String options) {
        // Rebuilds the page from local data; the check below uses isQualified and usability as
        // last stored by onConstructUnitData.
        constructUnitData(LOCAL);
        if (isQualified && !"identity".equals(usability)) {
            // The current unit is passed on, and the detail page is started with request code 1.
            Intent intent = new Intent(this, UserCourseDetailActivity.class);
            intent.putExtra("unit",unit);
            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
            constructParamJsonObj.put("type", isQualified);
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Runs the configured top-left command, the same one the back key runs.
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup if it is still open while the activity is destroyed, so no window is
        // left attached to it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Single selection: every case's defaultX is cleared, then the tapped one is set, so
        // exactly one case is marked afterward.
        List<ShoppingGuideCaseBean> list = caseAdapter.getAllData();
        for (ShoppingGuideCaseBean shoppingGuideCaseBean : list) {
            shoppingGuideCaseBean.defaultX = false;
        }
        list.get(position).defaultX = true;

        // Refreshes the list so the new mark shows, then closes the popup.
        caseAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key doesn't finish the activity here; it only runs the
        // configured command.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind(this) binds against the window's decor view, like the one-argument
        // binding constructor.
        ButterKnife.bind(this);
    }

}
