/*
 * Builds the purchase page for one question set from two JSON sources: the unit's page
 * configuration under data.pages.buy, and the question set's own record fetched with its number.
 * initData works out pixel sizes and whether the user qualifies, and initView styles the fixed
 * views and builds the case-picker popup. onConstructUnitData then fills the info area, the intro
 * tabs and the buy bar. The buy bar's text, button label and button command depend on
 * qualification, owned virtual goods and the usability value. Those choices are kept in fields
 * (usability, productNo, caseId and the buy command and param) that onClick reads later, so clicks
 * rely on data having been built first.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import cn.net.eldatia.dratelix.futures.model.IntroBean;
import cn.net.eldatia.dratelix.futures.model.ShoppingGuideCaseBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.adapter.RotateTransformation;
import cn.net.eldatia.dratelix.futures.ui.adapter.ShoppingGuideCaseAdapter;
import cn.net.eldatia.dratelix.futures.ui.adapter.ShoppingGuidePagerAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.ScrollableHelper;
import cn.net.eldatia.dratelix.futures.widgets.ScrollableLayout;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for item clicks on the case list inside the popup, so picking a case comes back through
 * onItemClick.
 */
public class UserQuestionSetShoppingGuideActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {


    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    /**
     * Shown in place of the subtitle only when the question set's subtitle is an empty string.
     */
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.tv_buy_info2)
    TextView tvBuyInfo2;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.activity_question_set_shopping_guide)
    RelativeLayout activityQuestionSetShoppingGuide;
    /**
     * Created on the first data pass that has at least one intro entry, then reused through
     * setNewData; onPageSelected reads its fragment list.
     */
    private ShoppingGuidePagerAdapter guidePagerAdapter;
    /**
     * Icon URL for the back icon, which is loaded rotated by 90 degrees and tinted to serve as the
     * arrow next to the case price.
     */
    private String back_url;
    /**
     * Read from the question set record. The values "free" and "identity" select their own
     * branches, and any other value follows the product path.
     */
    private String usability;
    /**
     * Question set number from the unit's construct param. It keys the data lookup, the
     * qualification and virtual-goods checks, and the submit request.
     */
    private String no;
    private boolean isQualified;
    /**
     * Only recomputed while qualified; otherwise it keeps its previous value, which starts as
     * false.
     */
    private boolean isExistVirtualGoods;
    /**
     * Pixel sizes for the price spans in setAreaBuyInfo: 36 for the whole part, 24 for currency
     * and decimal point, and 22 for the fraction.
     */
    private int px22;
    private int px24;
    private int px36;
    /**
     * Command and param run by the buy button, set by whichever buy-bar branch onConstructUnitData
     * takes. The owned virtual goods branch does not set them.
     */
    private String buy_btn_right_cmdType;
    private String buy_btn_right_param;
    /**
     * Popup holding the case list, toggled by tapping the left buy area and closed after a case is
     * picked.
     */
    private PopupWindow popupWindow;
    private EasyRecyclerView ervCase;
    private ShoppingGuideCaseAdapter caseAdapter;
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Taken from associated_no. It is sent as null in the buy command while empty, and it also
     * builds the identity-name key.
     */
    private String productNo = "";
    /**
     * Id of the case currently shown in the buy bar, written only by setAreaBuyInfo. It stays
     * empty until a default or picked case exists.
     */
    private String caseId = "";
    /**
     * Currency text placed before every price in the buy bar and passed to the case adapter when
     * that adapter is created.
     */
    private String area_case_currency="";
    @Override
    public void initData(Bundle bundle) {
        // Style font sizes come back in sp, and these three are converted to pixels because
        // AbsoluteSizeSpan(int) takes pixel sizes.
        int sp22 = SkbApp.style.fontsize(22, false);
        int sp24 = SkbApp.style.fontsize(24, false);
        int sp36 = SkbApp.style.fontsize(36, false);
        px22 = DensityUtil.sp2px(this, sp22);
        px24 = DensityUtil.sp2px(this, sp24);
        px36 = DensityUtil.sp2px(this, sp36);
        back_url = SkbApp.style.icon("back");
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        // Evaluated once here, and again in reload after returning from another page.
        isQualified = CommonUtil.checkQualification("question_set", no);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_shopping_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must run before any bound view is touched below.
        ButterKnife.bind(this, contentView);
        // TextView.setTextSize(float) takes sp, so the style sizes are used directly here, unlike
        // the span sizes converted in initData.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityQuestionSetShoppingGuide.setBackgroundColor(Style.gray6);
        llAreaInfo.setBackgroundColor(Style.white1);
        tvTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvTitle.setTextColor(Style.gray1);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));
        tvSubtitle.setTextColor(Style.gray2);
        tvLabel1.setTextSize(SkbApp.style.fontsize(22, false));
        tvLabel1.setTextColor(Style.gray2);
        tvLabel2.setTextSize(SkbApp.style.fontsize(22, false));
        tvLabel2.setTextColor(Style.gray2);
        tvBuyInfo2.setTextSize(SkbApp.style.fontsize(36, false));
        tvBuyInfo2.setTextColor(Style.red1);
        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        llPrompt.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);
        areaBuyUnderline.setBackgroundColor(Style.gray4);
        llAreaBuy.setBackgroundColor(Style.white1);
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        ColorStateList colorStateList2 = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateList2);

        // Keeps ScrollableLayout pointed at the fragment now on screen, so the outer scroll hands
        // off to that page's inner scroll.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each fragment in the pager adapter must implement
                // ScrollableHelper.ScrollableContainer, or this cast throws ClassCastException.
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBuy.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        // Loads the back icon, rotates it 90 degrees, tints it gray2 and shows it as the arrow
        // beside the case price.
        Glide.with(SkbApp.getmContext())
                .load(back_url)
                .asBitmap()
                .transform(new RotateTransformation(this, 90))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivArrowT.setImageDrawable(tint_drawable);
                    }
                });

        // The case list is sized to half the screen height, so on a 1920 pixel tall display it
        // gets 960 pixels.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        View caseView = View.inflate(this, R.layout.view_case_list, null);
        ervCase = (EasyRecyclerView) caseView.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.5f)));
        ervCase.setLayoutManager(new LinearLayoutManager(this));
        // Gray 0.5dp dividers between rows, also drawn next to the header row because header and
        // footer drawing is switched on.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);
        // Full width and wrap-content height. A background drawable is set together with focusable
        // and outside-touchable, so a tap outside the popup or the back key closes it.
        popupWindow = new PopupWindow(caseView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Undoes the dimming applied in onClick when the popup opens, however the popup closes, by
        // setting window alpha back to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = UserQuestionSetShoppingGuideActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                UserQuestionSetShoppingGuideActivity.this.getWindow().setAttributes(params);
            }
        });
        // Keeps up to five pages on each side of the current one alive instead of destroying them
        // when swiped away.
        vpContent.setOffscreenPageLimit(5);
    }

    @Override
    public void doBusiness() {
        // Starts the data pass that delivers the unit data to onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

        // Page configuration; every path below starting with data.pages.buy is read from this
        // object.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // The left top-bar command is kept in fields because both the top-bar button and
        // onBackPressed run it.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.title");

        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        // Question set record stored under "p.question_set." plus the number. If it does not parse
        // to an object, only the top bar is filled and the rest of the page keeps its layout
        // defaults.
        String questionSetData = Pdu.dp.get("p.question_set." + no);
        JSONObject qsJsonObj = JsonUtil.toJSONObject(questionSetData);
        if (qsJsonObj != null) {
            productNo=JsonUtil.getJsonData(qsJsonObj,"associated_no");
            String name = JsonUtil.getJsonData(qsJsonObj, "name");
            tvTitle.setText(name);
            String subtitle = JsonUtil.getJsonData(qsJsonObj, "subtitle");
            tvSubtitle.setText(subtitle);
            // An empty subtitle hides the subtitle text and shows the tv_subtitlev view in its
            // place.
            if(subtitle.equals("")){
                tvSubtitle.setVisibility(View.GONE);
                tv_subtitlev.setVisibility(View.VISIBLE);
            }

            // fastjson getBooleanValue yields false for a missing key, so an absent coupon or
            // express flag hides that tag.
            boolean isCoupon = qsJsonObj.getBooleanValue("coupon");
            if (isCoupon) {
                tvLabel1.setVisibility(View.VISIBLE);
                ivIcon1.setVisibility(View.VISIBLE);
                String tagCouponIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.icon");
                tagCouponIcon = SkbApp.style.iconStr(tagCouponIcon);
                String tagCouponLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.label");
                tvLabel1.setText(tagCouponLabel);
                CommonUtil.bindImgWithColor(tagCouponIcon, Style.gray2, ivIcon1);
            } else {
                tvLabel1.setVisibility(View.GONE);
                ivIcon1.setVisibility(View.GONE);
            }
            boolean isExpress = qsJsonObj.getBooleanValue("express");
            if (isExpress) {
                tvLabel2.setVisibility(View.VISIBLE);
                ivIcon2.setVisibility(View.VISIBLE);
                String tagExpressIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.express.icon");
                tagExpressIcon = SkbApp.style.iconStr(tagExpressIcon);
                String tagExpressLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.express.label");
                tvLabel2.setText(tagExpressLabel);
                CommonUtil.bindImgWithColor(tagExpressIcon, Style.gray2, ivIcon2);
            } else {
                tvLabel2.setVisibility(View.GONE);
                ivIcon2.setVisibility(View.GONE);
            }

            // With neither tag present the whole tag row is removed, not just its icons and
            // labels.
            if (!isCoupon && !isExpress) {
                llCoupon.setVisibility(View.GONE);
            }

            // A non-empty prompt shows the prompt box and hides the three blank spacer lines.
            // Literal backslash-n pairs in the text become real line breaks, so "a\nb" as stored
            // shows on two lines.
            String prompt = qsJsonObj.getString("prompt");
            if (!prompt.equals("")) {
                llPrompt.setVisibility(View.VISIBLE);
                blankLineTopline.setVisibility(View.GONE);
                blankLine.setVisibility(View.GONE);
                blankLineUnderline.setVisibility(View.GONE);
                tvPrompt.setText(prompt.replace("\\n", "\n"));
                String promptIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_prompt");
                promptIcon = SkbApp.style.iconStr(promptIcon);
                String promptBgIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_backgroud");
                promptBgIcon = SkbApp.style.iconStr(promptBgIcon);
                CommonUtil.bindImgWithColor(promptIcon, Style.themeA1, ivPrompt);
                // The prompt background image is loaded as a bitmap and set as the background of
                // the prompt box once ready.
                Glide.with(SkbApp.getmContext())
                        .load(promptBgIcon)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                llPromptBg.setBackground(drawable);
                            }
                        });

            }

            // Case list configuration. The currency goes into a field so that setAreaBuyInfo can
            // prefix prices with it.
            String area_case_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.title");
            String area_case_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.icon");
            area_case_currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.currency");
            // The adapter is built once, so the icon and currency it is given are those of the
            // first pass. Later passes only notify it of changes.
            if (caseAdapter == null) {
                 caseAdapter = new ShoppingGuideCaseAdapter(this,area_case_icon,area_case_currency);
                ervCase.setAdapter(caseAdapter);
            } else {
                caseAdapter.notifyDataSetChanged();
            }
            caseAdapter.setOnItemClickListener(this);
            // Existing headers are removed before adding so that repeated data passes leave
            // exactly one title header in the list.
            caseAdapter.removeAllHeader();
            caseAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                    TextView tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
                    tvHeadTitle.setText(area_case_title);
                    tvHeadTitle.setTextColor(Style.black1);
                    tvHeadTitle.setTextSize(SkbApp.style.fontsize(36, false));
                    return view;
                }

                @Override
                public void onBindView(View headerView) {
                    ((ViewGroup)headerView).requestDisallowInterceptTouchEvent(true);
                }
            });

            // A missing intro array is treated as empty, so the code below always works with a
            // list.
            JSONArray introJsonArr = qsJsonObj.getJSONArray("intro");
            if (introJsonArr == null) {
                introJsonArr = new JSONArray();
            }
            List<IntroBean> introBeanList = introJsonArr.toJavaList(IntroBean.class);

            // The tab strip appears only with two or more intro pages. With exactly one page the
            // pager still shows it, but without tabs.
            if (introBeanList.size() <= 1) {
                stlLabel.setVisibility(View.GONE);
            } else {
                stlLabel.setVisibility(View.VISIBLE);
            }
            // The ViewPager does not report its first page through onPageSelected, so page 0 is
            // registered as the scroll container directly here.
            if (introBeanList.size() > 0) {
                if (guidePagerAdapter == null) {
                    guidePagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), introBeanList);
                    vpContent.setAdapter(guidePagerAdapter);
                } else {
                    guidePagerAdapter.setNewData(introBeanList);
                }

                stlLabel.setViewPager(vpContent);
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(0));
            } else {
                // With no intro pages there is no inner scroll container, so the root layout is
                // asked not to intercept touches.
                slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
            }

            JSONObject questionSetDataJsonObj = JsonUtil.toJSONObject(questionSetData);
            usability = JsonUtil.getJsonData(questionSetDataJsonObj, "usability");
            // Both button and left-text configs hold one sub-object per state (can_use, has_buy,
            // identity, product). Each branch below reads its own state.
            String btn_right = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right");
            String text_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.text_left");

            JSONObject btnRightJsonObj = JsonUtil.toJSONObject(btn_right);
            JSONObject textLeftJsonObj = JsonUtil.toJSONObject(text_left);


            // text1 is shown for free sets, text2 is appended to the identity name, and text3 is
            // shown when the virtual goods are already owned.
            String text1 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text1");
            String text2 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text2");
            String text3 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text3");

            // Qualified with virtual goods: has_buy label and text3 unless free, and no command is
            // set. Qualified without them: can_use command and label. Unqualified identity sets:
            // identity command. Any other case: product command plus the case picker.
            if (isQualified) {
                isExistVirtualGoods = CommonUtil.checkVirtualGoods("question_set", no);
                if (isExistVirtualGoods) {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    if (!"free".equals(usability)) {
                        setAreaBuyInfo2(text3);
                    }

                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "has_buy.label");
                    btnBuy.setText(buy_btn_right_label);

                } else {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);

                    // Usability values other than free and identity leave the left buy text
                    // unchanged.
                    switch (usability) {
                        case "free":
                            setAreaBuyInfo2(text1);
                            break;
                        case "identity":
                            // The identity name is looked up by product number, so productNo "12"
                            // reads key "p.identity.12.name", and text2 is appended to it.
                            String leftText = Pdu.dp.get("p.identity."+ productNo+".name");
                            setAreaBuyInfo2(leftText + text2);
                            break;
                    }

                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.param");
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "can_use.label");
                    btnBuy.setText(buy_btn_right_label);
                }
            } else {
                if ("identity".equals(usability)) {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    String leftText = Pdu.dp.get("p.identity."+ productNo+".name");
                    setAreaBuyInfo2(leftText + text2);
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.param");
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "identity.label");
                    btnBuy.setText(buy_btn_right_label);
                } else {
                    // Product path: the tappable price area that opens the case picker replaces
                    // the plain text area.
                    llAreaBuyLeft.setVisibility(View.VISIBLE);
                    llAreaBuyLeft2.setVisibility(View.INVISIBLE);

                    // The list is cleared and refilled so later passes replace it rather than add
                    // to it. Each case flagged defaultX calls setAreaBuyInfo, so with several
                    // flagged the last one wins. An empty case_list leaves the adapter as it was.
                    String case_list = JsonUtil.getJsonData(questionSetDataJsonObj, "case_list");
                    if (!TextUtils.isEmpty(case_list)) {
                        JSONArray caseJsonArr = JsonUtil.toJSONArray(case_list);
                        List<ShoppingGuideCaseBean> caseBeanList = caseJsonArr.toJavaList(ShoppingGuideCaseBean.class);
                        caseAdapter.clear();
                        caseAdapter.addAll(caseBeanList);
                        for (ShoppingGuideCaseBean bean : caseBeanList) {
                            if (bean.defaultX) {
                                setAreaBuyInfo(bean);
                            }
                        }
                    }
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.param");
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "product.label");
                    btnBuy.setText(buy_btn_right_label);
                }
            }

        }


    }


    /**
     * Sets caseId for the buy command and renders the price in red, followed by the short name in
     * gray. For amount "12.50", split gives ["12","50"], shown as "12" at px36, "." at px24 and
     * "50" at px22.
     */
    private void setAreaBuyInfo(ShoppingGuideCaseBean bean) {
        caseId = bean.id;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = ssb.length();
        ssb.append(area_case_currency);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dot is escaped because split takes a regex. An amount without a dot gives one part
        // and shows no point, and each extra dot adds another point and smaller part.
        String[] amountArr = bean.amount.split("\\.");
        for (int i = 0; i < amountArr.length; i++) {
            start = ssb.length();
            if (i == 0) {
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px36), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.append(".");
                ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = ssb.length();
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px22), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Two spaces separate the price from the case short name, which is drawn at px24 in gray2.
        start = ssb.length();
        ssb.append("  " + bean.shortname);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.gray2), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBuyInfo.setText(ssb);
    }

    /**
     * Rechecks qualification and rebuilds the page from local data. If the user is now qualified
     * and the set is not identity-based, it opens the detail page for result with request code 1.
     */
    @Override
    public void reload(String options) {

        isQualified = CommonUtil.checkQualification("question_set", no);

        constructUnitData(LOCAL);

        // Reads usability as the field stands once constructUnitData(LOCAL) has returned.
        if (isQualified && !"identity".equals(usability)) {
            Intent intent = new Intent(this, UserQuestionSetDetailActivity.class);
            intent.putExtra("unit", unit);
            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
            constructParamJsonObj.put("type", isQualified);
            startActivityForResult(intent,1);
        }

    }

    /**
     * Handles the top-bar back area, the price area that toggles the case popup, and the buy
     * button.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_area_buy_left, R.id.btn_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Runs the same configured command as onBackPressed.
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_area_buy_left:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Opening the popup dims the window to half alpha, and the dismiss listener
                    // from initView restores it.
                    popupWindow.showAtLocation(activityQuestionSetShoppingGuide, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.5f;
                    getWindow().setAttributes(params);
                }
                break;
            case R.id.btn_buy:
                // For unqualified users, the configured param is parsed and its
                // options.constructParam object is filled in before the command runs. If the param
                // does not parse, nothing runs.
                if (!isQualified) {
                    JSONObject jsonObject = JsonUtil.toJSONObject(buy_btn_right_param);
                    if (jsonObject != null) {
                        JSONObject constructParam = jsonObject.getJSONObject("options").getJSONObject("constructParam");
                        // Identity sets send the product number as "no". Otherwise it is sent as
                        // "product", along with the selected caseId as "case". An empty product
                        // number is sent as null.
                        if ("identity".equals(usability)) {
                            constructParam.put("no", !TextUtils.isEmpty(productNo)?productNo:null);
                        } else {
                            constructParam.put("product", !TextUtils.isEmpty(productNo)?productNo:null);
                            constructParam.put("case", caseId);
                        }
                        String param = jsonObject.toJSONString();
                        LogUtil.e("  param " + param);
                        LogUtil.e("  buy_btn_right_cmdType " + buy_btn_right_cmdType);
                        Pdu.cmd.run(this, buy_btn_right_cmdType, param);
                    }
                } else {
                    //有包含虚拟物品
                    if (isExistVirtualGoods) {
                        Intent intent = new Intent(this, UserQuestionSetDetailActivity.class);
                        intent.putExtra("unit", unit);
                        JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
                        constructParamJsonObj.put("type", isQualified);
                        startActivityForResult(intent, 1);
                    } else {
                        Pdu.cmd.run(this, buy_btn_right_cmdType, buy_btn_right_param);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity is destroyed would outlive the window it is
        // attached to, so it is dismissed here.
        if(popupWindow.isShowing()) popupWindow.dismiss();
    }

    @Override
    public void onItemClick(int position) {
        List<ShoppingGuideCaseBean> allData = caseAdapter.getAllData();
        for (ShoppingGuideCaseBean bean : allData) {
            bean.defaultX = false;
        }
        ShoppingGuideCaseBean item = allData.get(position);
        item.defaultX = true;
        setAreaBuyInfo(item);
        caseAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    public void setAreaBuyInfo2(String text) {
        tvBuyInfo2.setText(text);
    }


    /**
     * Takes an activity that must be this class, since the cast throws ClassCastException
     * otherwise. It sends the set number to the unit's submit_user_virtual_goods API. On success
     * with rt.s true, the page is rebuilt from local data; on failure, the message under rt.d.msg
     * is shown.
     */
    public void submit_user_virtual_goods(Activity activity) {
        final UserQuestionSetShoppingGuideActivity shoppingGuideActivity = (UserQuestionSetShoppingGuideActivity) activity;
        Map<String, Object> map = new HashMap<>();
        map.put("no", shoppingGuideActivity.no);
        // Request body holds only the number, so no "A1" is sent as {"no":"A1"}.
        String param = new JSONObject(map).toJSONString();

        Api api = new Api(shoppingGuideActivity.unit.unitKey, "submit_user_virtual_goods", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // Every response and error closes the loading indicator opened just before the
                // request.
                shoppingGuideActivity.loading.finish();
                if (!TextUtils.isEmpty(success_result)) {
                    JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        shoppingGuideActivity.constructUnitData(LOCAL);
                    } else {
                        String msg = rt.getJSONObject("d").getString("msg");
                        Alert.open(msg);
                    }


                } else {
                    // An empty response shows a fixed message and finishes the instance this
                    // method was called on.
                    Alert.open("\u6682\u65e0\u5185\u5bb9");
                    finish();
                }
            }

            @Override
            public void onError(String failed_result) {
                shoppingGuideActivity.loading.finish();
            }
        });
        // The indicator starts before the request is sent, so it is already showing when either
        // callback ends it.
        shoppingGuideActivity.loading.start();
        api.request();
    }

    @Override
    public void onBackPressed() {
        // Back runs the configured top-bar left command instead of the default back handling, so
        // leaving the page depends on what that command does.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

}
