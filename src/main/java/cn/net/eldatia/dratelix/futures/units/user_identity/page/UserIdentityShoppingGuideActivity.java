/*
 * Builds a guide and purchase page for one question set, using the `no` taken from the unit's
 * construct params. When page data arrives, the set's stored JSON is looked up by that number and
 * fills the title block, tags, author prompt, a tabbed intro ViewPager and a bottom buy bar. The
 * `isQualified` flag from `CommonUtil.checkQualification` picks the branch. Qualified users get
 * the "detail" page config and an expiry line; the rest get the "buy" config and a bottom popup
 * list of cases, where picking a case rewrites the price line and the case id sent with the buy
 * command. `onConstructUnitData` relies on `initData` having set `no` and the pixel sizes, and on
 * `initView` having built the popup list that it fills. Clicks run stored cmdType/param pairs
 * through `Pdu.cmd.run`.
 */
package cn.net.eldatia.dratelix.futures.units.user_identity.page;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.IntroBean;
import cn.net.eldatia.dratelix.futures.model.ShoppingGuideCaseBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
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

import java.util.List;

/**
 * Listens for clicks on rows of the case list shown in the bottom popup.
 */
public class UserIdentityShoppingGuideActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.activity_user_identity)
    RelativeLayout activityUserIdentity;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.tv_text1)
    TextView tvText1;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;

    // 商品ID
    private String productNo = "";
    /**
     * Id of the case whose price is shown in the buy bar, set only by setAreaBuyInfo; it is sent
     * as "case" in the buy command and stays empty when no case has been marked default or picked.
     */
    private String caseId = "";
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    /**
     * Also forms the key suffix for the set's stored data ("p.identity." + no) and is passed to
     * the qualification check.
     */
    private String no; // 提问集编号
    /**
     * Set in initData and again in reload, before the page is rebuilt, so the branch taken in
     * onConstructUnitData matches the current state.
     */
    private boolean isQualified; // 判断是否已购买,true为已买
    /**
     * Case list inside the popup; created in initView, its adapter is attached on the first
     * non-qualified load.
     */
    private EasyRecyclerView ervCase;
    private PopupWindow popupWindow;
    /**
     * Command for the bottom button, read from "area_buy.btn_right.cmd_click.*" when qualified, or
     * from "area_buy.btn_right.product.cmd_click.*" otherwise.
     */
    private String buy_btn_right_cmdType;
    private String buy_btn_right_param;
    /**
     * Back command shared by the top-left button and onBackPressed; it stays null until a page
     * config has been read.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Pixel sizes for the price line spans in setAreaBuyInfo, computed once in initData.
     */
    private int px22;
    private int px24;
    private int px36;
    /**
     * Both adapters are created on the first load that needs them and reused on later loads.
     */
    private ShoppingGuidePagerAdapter userQuestionSetSGPagerAdapter;
    private ShoppingGuideCaseAdapter userQuestionSetSGAdapter;

    @Override
    public void initData(Bundle bundle) {
        // Style-scaled font sizes in sp are converted to px because AbsoluteSizeSpan(int) measures
        // in pixels.
        int titleStyle = SkbApp.style.fontsize(22, false);
        int subtitleStyle = SkbApp.style.fontsize(24, false);
        int contentStyle = SkbApp.style.fontsize(36, false);
        px22 = DensityUtil.sp2px(this, titleStyle);
        px24 = DensityUtil.sp2px(this, subtitleStyle);
        px36 = DensityUtil.sp2px(this, contentStyle);
        // The set number comes from the "no" field of the unit's construct param JSON.
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        isQualified = CommonUtil.checkQualification("identity", no);// 判断是否有资格，true为有资格
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_identity_shopping_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must happen before any @BindView field below is touched, or they are all null.
        ButterKnife.bind(this, contentView);

        // 设置默认样式
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserIdentity.setBackgroundColor(Style.gray6);
        llAreaInfo.setBackgroundColor(Style.white1);
        tvTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvTitle.setTextColor(Style.gray1);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));
        tvSubtitle.setTextColor(Style.gray2);
        tvLabel1.setTextSize(SkbApp.style.fontsize(22, false));
        tvLabel1.setTextColor(Style.gray2);
        tvLabel2.setTextSize(SkbApp.style.fontsize(22, false));
        tvLabel2.setTextColor(Style.gray2);
        tvText1.setTextSize(SkbApp.style.fontsize(36, false));
        tvText1.setTextColor(Style.red1);
        tvText2.setTextSize(SkbApp.style.fontsize(24, false));
        tvText2.setTextColor(Style.gray2);
        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        llPrompt.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);
        areaBuyUnderline.setBackgroundColor(Style.gray4);
        llAreaBuy.setBackgroundColor(Style.white1);

        stlLabel.setBackgroundColor(Style.white1);
        // The selected tab's indicator and text use the theme color; unselected tab text uses
        // gray1 through the selected-state ColorStateList.
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        ColorStateList tagTextColor = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(tagTextColor);

        // Keeps ScrollableLayout's scrollable container in step with the visible intro page; each
        // fragment in the pager adapter must implement ScrollableContainer or the cast fails.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change can only happen after an adapter is set, and that also creates
                // userQuestionSetSGPagerAdapter, so the field is set when this runs.
                slRoot.getHelper().setCurrentScrollableContainer(
                        (ScrollableHelper.ScrollableContainer) userQuestionSetSGPagerAdapter.getmFragmentList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 底部栏颜色-立即购买按钮
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBuy.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        String back_url = SkbApp.style.icon("back");
        // Reuses the back icon for ivArrowT, rotated 90 degrees by RotateTransformation and tinted
        // gray2 once the bitmap has loaded.
        Glide.with(SkbApp.getmContext()).load(back_url).asBitmap()
                .transform(new RotateTransformation(this, 90f))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(bitmap);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivArrowT.setImageDrawable(tint_drawable);
                    }
                });

        //初始化popupWindow
        // 获取屏幕高度
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // Popup content is inflated with no parent, so its layout params come only from the calls
        // below.
        View view = View.inflate(this, R.layout.view_case_list, null);
        ervCase = (EasyRecyclerView) view.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        // The case list height is fixed at half the screen height, e.g. a 1920 px screen gives a
        // 960 px list; the popup wraps content, so this sets its height.
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.5f)));
        ervCase.setLayoutManager(new LinearLayoutManager(this));

        // Rows are split by 0.5 dp gray lines, and with setDrawHeaderFooter the header and footer
        // get them too.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);

        // Full-width popup whose height follows the case list.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup is given a background drawable along with outside-touchable so a tap outside
        // dismisses it; 0x80000000 in ARGB is black at half alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Focusable so the popup takes key input, letting back dismiss it first.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Each way the popup closes (outside tap, toggle, item pick, onDestroy) ends here and
        // restores full window alpha after the dimming done when it is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // The unit data holds the two page configs, "data.pages.detail" and "data.pages.buy".
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // The set's own data (name, subtitle, flags, prompt, case_list, intro) is stored in Pdu.dp
        // under "p.identity." + no.
        String questionSetData = Pdu.dp.get("p.identity." + no);
        LogUtil.e("  no " + no);
        LogUtil.e("  questionSetData " + questionSetData);
        JSONObject questionSetDataJsonObj = JsonUtil.toJSONObject(questionSetData);

        // When the set data gives no JSON object, the whole page fill is skipped and only the
        // default styling from initView remains.
        if (questionSetDataJsonObj != null) {
            // Product number for the buy command; when empty it is sent as null.
            productNo = JsonUtil.getJsonData(questionSetDataJsonObj, "associated_no");

            // 提问集名字
            String name = JsonUtil.getJsonData(questionSetDataJsonObj, "name");
            tvTitle.setText(name);

            // 副标题
            String subtitle = JsonUtil.getJsonData(questionSetDataJsonObj, "subtitle");
            tvSubtitle.setText(subtitle);
            // An empty subtitle hides the text and shows the tv_subtitlev view in its place.
            if (subtitle.equals("")) {
                tvSubtitle.setVisibility(View.GONE);
                tv_subtitlev.setVisibility(View.VISIBLE);
            }

            String pageData;
            JSONObject pageDataJsonObj;
            // isQualified为true,表示已购买商品
            if (isQualified) {
                llTags.setVisibility(View.GONE);
                llAreaBuyLeft.setVisibility(View.GONE);
                llAreaBuyLeft2.setVisibility(View.VISIBLE);

                pageData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail");
                pageDataJsonObj = JsonUtil.toJSONObject(pageData);
                String text1 = JsonUtil.getJsonData(pageDataJsonObj, "area_buy.text_left.text1");
                String text2 = JsonUtil.getJsonData(pageDataJsonObj, "area_buy.text_left.text2");
                tvText1.setText(text1);
                // Expiry is appended only for a server load whose "rt.s" is true, as text2
                // followed directly by "rt.d.expiry" with no separator; otherwise text2 is shown
                // alone.
                if (isServer) {
                    JSONObject rt = JsonUtil.toJSONObject(serverResData).getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        JSONObject data = rt.getJSONObject("d");
                        String expiry = data.getString("expiry");
                        tvText2.setText(text2 + expiry);
                    }
                    else {
                        tvText2.setText(text2);
                    }
                }
                else {
                    tvText2.setText(text2);
                }

                // Button label and command come straight from "area_buy.btn_right" in the detail
                // config.
                String btn_right = JsonUtil.getJsonData(pageDataJsonObj, "area_buy.btn_right");
                JSONObject btn_rightJsonObj = JsonUtil.toJSONObject(btn_right);
                buy_btn_right_cmdType = JsonUtil.getJsonData(btn_rightJsonObj, "cmd_click.cmdType");
                buy_btn_right_param = JsonUtil.getJsonData(btn_rightJsonObj, "cmd_click.param");
                String buy_btn_right_label = JsonUtil.getJsonData(btn_rightJsonObj, "label");
                btnBuy.setText(buy_btn_right_label);
            }
            else {
                // Not-qualified path: tags and the price selector are shown, filled from the buy
                // page config.
                llTags.setVisibility(View.VISIBLE);
                llAreaBuyLeft.setVisibility(View.VISIBLE);
                llAreaBuyLeft2.setVisibility(View.GONE);

                pageData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy");
                JSONObject dataJsonObj = JsonUtil.toJSONObject(pageData);
                // Whether each tag shows comes from the set data, while its icon and label come
                // from the buy page config.
                boolean isCoupon = questionSetDataJsonObj.getBooleanValue("coupon");
                if (isCoupon) {
                    tvLabel1.setVisibility(View.VISIBLE);
                    ivIcon1.setVisibility(View.VISIBLE);
                    String tagCouponIcon = JsonUtil.getJsonData(dataJsonObj, "area_info.tags.coupon.icon");
                    tagCouponIcon = SkbApp.style.iconStr(tagCouponIcon);
                    String tagCouponLabel = JsonUtil.getJsonData(dataJsonObj, "area_info.tags.coupon.label");
                    tvLabel1.setText(tagCouponLabel);
                    CommonUtil.bindImgWithColor(tagCouponIcon, Style.gray2, ivIcon1);
                }
                else {
                    tvLabel1.setVisibility(View.GONE);
                    ivIcon1.setVisibility(View.GONE);
                }

                boolean isExpress = questionSetDataJsonObj.getBooleanValue("express");
                if (isExpress) {
                    tvLabel2.setVisibility(View.VISIBLE);
                    ivIcon2.setVisibility(View.VISIBLE);
                    String tagExpressIcon = JsonUtil.getJsonData(dataJsonObj, "area_info.tags.express.icon");
                    tagExpressIcon = SkbApp.style.iconStr(tagExpressIcon);
                    String tagExpressLabel = JsonUtil.getJsonData(dataJsonObj, "area_info.tags.express.label");
                    tvLabel2.setText(tagExpressLabel);
                    CommonUtil.bindImgWithColor(tagExpressIcon, Style.gray2, ivIcon2);
                }
                else {
                    tvLabel2.setVisibility(View.GONE);
                    ivIcon2.setVisibility(View.GONE);
                }

                // With neither flag set the whole tag row is hidden, overriding the VISIBLE set
                // above.
                if (!isCoupon && !isExpress) {
                    llTags.setVisibility(View.GONE);
                }

                // 作者公告
                String prompt = questionSetDataJsonObj.getString("prompt");
                if (prompt == null) {
                    prompt = "";
                }
                if (!prompt.equals("")) {
                    llPrompt.setVisibility(View.VISIBLE);
                    blankLineTopline.setVisibility(View.GONE);
                    blankLine.setVisibility(View.GONE);
                    blankLineUnderline.setVisibility(View.GONE);
                    // Literal backslash-n pairs in the stored text are turned into real line
                    // breaks.
                    tvPrompt.setText(prompt.replace("\\n", "\n"));

                    // These read the same buy config as dataJsonObj, but through the full path
                    // from the unit data root.
                    String promptIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_prompt");
                    promptIcon = SkbApp.style.iconStr(promptIcon);
                    String promptBgIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_backgroud");
                    promptBgIcon = SkbApp.style.iconStr(promptBgIcon);
                    // 作者公告图标
                    CommonUtil.bindImgWithColor(promptIcon, Style.themeA1, ivPrompt);
                    //作者公告背景
                    Glide.with(SkbApp.getmContext()).load(promptBgIcon).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(bitmap);
                            llPromptBg.setBackground(drawable);
                        }
                    });
                }
                // 案例弹窗
                String area_case_title = JsonUtil.getJsonData(dataJsonObj, "area_case.title");
                String area_case_icon = JsonUtil.getJsonData(dataJsonObj, "area_case.icon");
                String area_case_currency = JsonUtil.getJsonData(dataJsonObj, "area_case.currency");

                // Icon and currency go into the adapter only when it is created, which is the
                // first not-qualified load.
                if (userQuestionSetSGAdapter == null) {
                    userQuestionSetSGAdapter = new ShoppingGuideCaseAdapter(this, area_case_icon, area_case_currency);
                    ervCase.setAdapter(userQuestionSetSGAdapter);
                }
                else {
                    userQuestionSetSGAdapter.notifyDataSetChanged();
                }
                userQuestionSetSGAdapter.setOnItemClickListener(this);

                // Old headers are removed first so repeated loads do not stack a new title header
                // each time.
                userQuestionSetSGAdapter.removeAllHeader();
                userQuestionSetSGAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        View view = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                        TextView tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
                        // Uses area_case_title from the load that added this header.
                        tvHeadTitle.setText(area_case_title);
                        tvHeadTitle.setTextColor(Style.black1);
                        tvHeadTitle.setTextSize(SkbApp.style.fontsize(36, false));
                        return view;
                    }

                    // On bind, the header asks its parents not to intercept its touch events.
                    @Override
                    public void onBindView(View headerView) {
                        //阻止父控件拦截子控件的事件
                        ((ViewGroup) headerView).requestDisallowInterceptTouchEvent(true);
                    }
                });


                // 提问集列表，案例列表数据
                String case_list = JsonUtil.getJsonData(questionSetDataJsonObj, "case_list");
                // With an empty case_list the adapter keeps whatever rows it already had, and
                // caseId and the price line stay as they were.
                if (!TextUtils.isEmpty(case_list)) {
                    JSONArray introJsonArr = JsonUtil.toJSONArray(case_list);
                    List<ShoppingGuideCaseBean> caseLists = introJsonArr.toJavaList(ShoppingGuideCaseBean.class);
                    userQuestionSetSGAdapter.clear();
                    userQuestionSetSGAdapter.addAll(caseLists);

                    // Each case marked default rewrites the price line and caseId, so with several
                    // defaults the last one wins; with none, both stay unchanged.
                    for (ShoppingGuideCaseBean caseBean : caseLists) {
                        if (caseBean.defaultX) {
                            setAreaBuyInfo(caseBean);
                        }
                    }
                }
                // Unlike the qualified path, the label and command sit under "product" inside
                // btn_right.
                JSONObject btn_rightJsonObj = JsonUtil.toJSONObject(JsonUtil.getJsonData(dataJsonObj, "area_buy.btn_right"));
                buy_btn_right_cmdType = JsonUtil.getJsonData(btn_rightJsonObj, "product.cmd_click.cmdType");
                buy_btn_right_param = JsonUtil.getJsonData(btn_rightJsonObj, "product.cmd_click.param");
                String buy_btn_right_label = JsonUtil.getJsonData(btn_rightJsonObj, "product.label");
                btnBuy.setText(buy_btn_right_label);
            }
            // pageData holds whichever config the branch above chose, so the top bar follows the
            // detail or buy page.
            pageDataJsonObj = JsonUtil.toJSONObject(pageData);
            // 返回按钮
            topbar_btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
            topbar_btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");
            // 标题
            String topbar_title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
            tvTopbarTitle.setText(topbar_title);
            String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
            btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
            CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

            // A missing "intro" array is treated as empty.
            JSONArray introJsonArr = questionSetDataJsonObj.getJSONArray("intro");
            if (introJsonArr == null) {
                introJsonArr = new JSONArray();
            }
            List<IntroBean> introLists = introJsonArr.toJavaList(IntroBean.class);
            // Tabs show only when there are two or more intro pages; with 0 or 1 they are hidden.
            if (introLists.size() <= 1) {
                stlLabel.setVisibility(View.GONE);
            }
            else {
                stlLabel.setVisibility(View.VISIBLE);
            }
            if (introLists.size() > 0) {
                // ViewPager 适配器
                if (userQuestionSetSGPagerAdapter == null) {
                    userQuestionSetSGPagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), introLists);
                    vpContent.setAdapter(userQuestionSetSGPagerAdapter);
                }
                else {
                    userQuestionSetSGPagerAdapter.setNewData(introLists);
                }

                //设置ViewPager
                stlLabel.setViewPager(vpContent);
                if (userQuestionSetSGPagerAdapter.getmFragmentList() != null && userQuestionSetSGPagerAdapter.getmFragmentList().size() > 0) {
                    // onPageSelected does not fire for the first page shown, so the first fragment
                    // is set as the scrollable container here.
                    slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) userQuestionSetSGPagerAdapter.getmFragmentList().get(0));
                }
            }
            else {
                // With no intro pages no scrollable container is set, and the layout is told to
                // disallow intercepting touch events instead.
                slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void reload(String options) {
        // 刷新页面
        isQualified = CommonUtil.checkQualification("identity", no);
        constructUnitData(SERVER);
    }

    /**
     * Sets caseId and builds the price line for a case: a leading symbol at px24, the whole-number
     * part at px36, then for each later part a dot at px24 and the digits at px22, then two spaces
     * and the short name at px24 in gray.
     */
    private void setAreaBuyInfo(ShoppingGuideCaseBean caseBean) {
        caseId = caseBean.id;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = builder.length();
        builder.append("\uffe5");
        builder.setSpan(new AbsoluteSizeSpan(px24), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Style.red1), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // split takes a regex, so the dot is escaped; e.g. amount "19.90" gives ["19", "90"] and
        // renders as big "19", medium ".", small "90". Java drops trailing empty parts, so "19."
        // gives just ["19"].
        String[] split = caseBean.amount.split("\\.");
        // Amounts with more than one dot, e.g. "1.2.3", give each extra part its own dot and px22
        // digits.
        for (int i = 0; i < split.length; i++) {
            start = builder.length();
            if (i == 0) {
                builder.append(split[i]);
                builder.setSpan(new AbsoluteSizeSpan(px36), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Style.red1), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                builder.append(".");
                builder.setSpan(new AbsoluteSizeSpan(px24), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Style.red1), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = builder.length();
                builder.append(split[i]);
                builder.setSpan(new AbsoluteSizeSpan(px22), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Style.red1), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        start = builder.length();
        builder.append("  " + caseBean.shortname);
        builder.setSpan(new AbsoluteSizeSpan(px24), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Style.gray2), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBuyInfo.setText(builder);
    }

    /**
     * Handles the top-left back area, the price selector that opens or closes the case popup, and
     * the buy button.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_area_buy_left, R.id.btn_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left: {
                // Runs the back command read from the active page config; it is null until a page
                // has loaded.
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            }
            case R.id.ll_area_buy_left: {
                // Toggles the popup; showing it dims the window to half alpha, and the dismiss
                // listener set in initView restores it.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                else {
                    popupWindow.showAtLocation(activityUserIdentity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                }
                break;
            }
            case R.id.btn_buy: {
                // 已经购买
                if (isQualified) {
                    Pdu.cmd.run(this, buy_btn_right_cmdType, buy_btn_right_param);
                }
                else {
                    // Otherwise the param JSON gets "options.constructParam.product" (productNo,
                    // or null when empty) and ".case" (caseId) put in, and the command runs with
                    // the re-serialized string.
                    JSONObject jsonObject = JsonUtil.toJSONObject(buy_btn_right_param);
                    // When the param does not parse to an object, the click does nothing.
                    if (jsonObject != null) {
                        JSONObject options = jsonObject.getJSONObject("options");
                        JSONObject constructParam = options.getJSONObject("constructParam");
                        constructParam.put("product", TextUtils.isEmpty(productNo) ? null : productNo);
                        constructParam.put("case", caseId);
                        String params = jsonObject.toJSONString();
                        Pdu.cmd.run(this, buy_btn_right_cmdType, params);
                    }
                }
                break;
            }
        }
    }

    /**
     * Marks only the clicked case as default, shows its price and short name in the buy bar, and
     * redraws the list so the new choice is visible.
     */
    @Override
    public void onItemClick(int position) {
        // 选择商品金额更新
        List<ShoppingGuideCaseBean> allData = userQuestionSetSGAdapter.getAllData();
        for (ShoppingGuideCaseBean caseBean : allData) {
            caseBean.defaultX = false;
        }
        // position indexes the adapter's data list directly.
        ShoppingGuideCaseBean bean = allData.get(position);
        bean.defaultX = true;
        setAreaBuyInfo(bean);
        userQuestionSetSGAdapter.notifyDataSetChanged();

        // Closing the popup also restores window alpha through the dismiss listener.
        popupWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup still showing when the activity is destroyed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same command as the top-left button; super is not called, so
        // leaving the page depends on that command.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
