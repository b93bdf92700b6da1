/*
 * Shows the detail screen for one question set: a colored header with progress statistics, an
 * optional discussion-group button, a collapsible notice, and a tab pager of exercise lists. When
 * the unit data is built, onConstructUnitData reads the page configuration and the cached
 * question-set record, fills every view, builds the pager and adds up the progress of all volumes
 * on a background thread. Picking an exercise stores its id in qvNo, writes it into the
 * do-exercise parameter and opens a bottom popup of options. From there the user runs the exercise
 * command or confirms a reset, which posts qvid to the unit's "reset_data" API and refreshes the
 * list. Scrolling fades the top bar from transparent to solid over the header's measured height.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import cn.net.eldatia.dratelix.futures.model.PopOptionsBtnBean;
import cn.net.eldatia.dratelix.futures.model.QVArrangeBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.adapter.PopOptionsAdapter;
import cn.net.eldatia.dratelix.futures.ui.adapter.RotateTransformation;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_course.model.CourseAreaBean;
import cn.net.eldatia.dratelix.futures.units.user_question_set.adapter.QuestionSGPagerAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;
import cn.net.eldatia.dratelix.futures.widgets.ObservableScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaeger.library.StatusBarUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as its own scroll listener for the top-bar fade, as the popup list's item listener and as
 * the exercise list's click listener; each role is registered in initView or onConstructUnitData.
 */
public class UserQuestionSetDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener,
        RecyclerArrayAdapter.OnItemClickListener, UserQuestionExerListFragment.ExerListOnClickListener {
    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.ll_head_left)
    LinearLayout llHeadLeft;
    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.ll_head_right)
    LinearLayout llHeadRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.tv_label_left1)
    TextView tvLabelLeft1;
    @BindView(R.id.tv_label_left2)
    TextView tvLabelLeft2;
    @BindView(R.id.tv_label_middle1)
    TextView tvLabelMiddle1;
    @BindView(R.id.tv_label_middle2)
    TextView tvLabelMiddle2;
    @BindView(R.id.tv_label_right1)
    TextView tvLabelRight1;
    @BindView(R.id.tv_label_right2)
    TextView tvLabelRight2;
    @BindView(R.id.ll_label_right)
    LinearLayout llLabelRight;
    @BindView(R.id.iv_notice_icon)
    ImageView ivNoticeIcon;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.fl_header_container)
    FrameLayout flHeaderContainer;
    @BindView(R.id.tv_head_title)
    TextView tv_head_title;
    @BindView(R.id.rl_head_top)
    RelativeLayout rlHeadTop;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.activity_question_set_detail)
    RelativeLayout activityQuestionSetDetail;
    @BindView(R.id.tv_label_left1_sub)
    TextView tvLabelLeft1Sub;
    @BindView(R.id.tv_label_middle1_sub)
    TextView tvLabelMiddle1Sub;
    @BindView(R.id.tv_label_right1_sub)
    TextView tvLabelRight1Sub;
    @BindView(R.id.title_bar_underline)
    View title_bar_underline;
    /**
     * Icon address of the "back" image; it is rotated 270 or 90 degrees to draw the notice arrow
     * collapsed or expanded.
     */
    private String back_url;
    /**
     * Measured height of the header frame in pixels; the top-bar fade is complete once the scroll
     * offset passes it.
     */
    private int headerHeight;
    /**
     * Screen height in pixels; the popup's option list is sized to 15% of it.
     */
    private int screenHeight;
    /**
     * Command type and parameter for the top-left button, reused by onBackPressed so both leave
     * the screen the same way.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Command run by the third statistics block (ll_label_right), read from
     * area_process.btn3.cmd_click.
     */
    private String btn3_cmdType;
    private String btn3_param;
    /**
     * Holds the option buttons from area_list.area_left.btn_list; each item's type picks the
     * action in onItemClick.
     */
    private PopOptionsAdapter popOptionsAdapter;
    /**
     * Discussion group type from the question-set record and its "value.androidkey"; only the "qq"
     * type acts on click.
     */
    private String discussionGroupType;
    private String discussionGroupValue;
    private QuestionSGPagerAdapter pagerAdapter;
    /**
     * Title and button JSON handed to Confirm.open when the "reset_data" option is chosen.
     */
    private String confirmTitle;
    private String confirmBtns;
    /**
     * Title view inside the popup, set to the tapped exercise's title before the popup opens.
     */
    private TextView tvPopTitle;
    /**
     * Exercise-list page taken from the pager adapter; it may be null, so every use checks for
     * null first.
     */
    private UserQuestionExerListFragment questionExerListFragment;
    private PopupWindow popupWindow;
    /**
     * Id of the exercise last tapped; sent as "qvid" in the reset request.
     */
    private String qvNo;
    /**
     * Do-exercise command; its parameter has options.constructParam.qvid rewritten on each
     * exercise tap.
     */
    private String doexerCmdType;
    private String doexerParam;
    /**
     * Interpolates each ARGB channel, alpha included, for the top-bar fade.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Totals over all volumes; written on an io thread and read on the main thread only after the
     * list is emitted.
     */
    private int allConsolidate;
    private int allDone;
    private int allWrong;
    private int allQuestiontotal;

    @Override
    public void initData(Bundle bundle) {
        // Screen height is read here because initView sizes the popup list from it.
        back_url = SkbApp.style.icon("back");
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(this, rootView);
        // Applies the shared style's colors and font sizes to every header, statistics and notice
        // view.
        activityQuestionSetDetail.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.white1);
        tvTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvSubtitle.setTextColor(Style.white1);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvValidity.setAlpha(0.3f);
        tvValidity.setTextColor(Style.white1);
        tvValidity.setTextSize(SkbApp.style.fontsize(28, false));
        tvHeadRight.setTextColor(Style.white1);
        tvHeadRight.setTextSize(SkbApp.style.fontsize(20, false));
        tvLabelLeft2.setTextColor(Style.white1);
        tvLabelLeft2.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelMiddle2.setTextColor(Style.white1);
        tvLabelMiddle2.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelRight2.setTextColor(Style.white1);
        tvLabelRight2.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelLeft1.setTextColor(Style.white1);
        tvLabelLeft1Sub.setTextColor(Style.white1);
        tvLabelMiddle1.setTextColor(Style.white1);
        tvLabelMiddle1Sub.setTextColor(Style.white1);
        tvLabelRight1.setTextColor(Style.white1);
        tvLabelRight1Sub.setTextColor(Style.white1);
        tvNoticeTitle.setTextSize(SkbApp.style.fontsize(24, false));
        tvNoticeTitle.setTextColor(Style.gray1);
        tvNoticeContent.setTextSize(SkbApp.style.fontsize(22, false));
        tvNoticeContent.setTextColor(Style.gray2);
        tvNoticeContent.setBackgroundColor(Style.gray6);
        underline.setBackgroundColor(Style.gray4);
        tvLabelLeft1.setTextSize(SkbApp.style.fontsize(48, false));
        tvLabelLeft1Sub.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelMiddle1.setTextSize(SkbApp.style.fontsize(48, false));
        tvLabelMiddle1Sub.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelRight1.setTextSize(SkbApp.style.fontsize(48, false));
        tvLabelRight1Sub.setTextSize(SkbApp.style.fontsize(24, false));
        // The header's height is known only after layout, so it is measured in a one-shot
        // global-layout callback.
        final ViewTreeObserver viewTreeObserver = flHeaderContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the measurement and the listener registration happen
                // only once.
                flHeaderContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = flHeaderContainer.getHeight();
                // The scroll listener is attached only after headerHeight is set, so the fade
                // never runs against an unmeasured height.
                scrollview.setScrollViewListener(UserQuestionSetDetailActivity.this);
            }
        });
        tv_head_title.setTextSize(SkbApp.style.fontsize(36, false));
        // 0xffffff has a zero alpha byte, so the title starts fully transparent and only appears
        // as the scroll fade raises its alpha.
        tv_head_title.setTextColor(0xffffff);
        // Loads the back icon rotated 270 degrees and tinted gray2 as the collapsed notice arrow,
        // matching the notice content starting hidden.
        Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(this, 270)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivNoticeArrow.setImageDrawable(tint_drawable);
            }
        });
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // Tab text uses gray1 normally and themeA1 when selected, matching the indicator color.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);
        // Builds the option popup once: a title row above a list of option buttons.
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = (LinearLayout) viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = (TextView) viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) viewPopExerOptions.findViewById(R.id.erv_btn);
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // The list gets a fixed height of 15% of the screen; for a 1920-pixel screen that is
        // (int)(1920 * 0.15f) = 288 pixels.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.15f)));
        // One-pixel gray4 dividers, inset 44dp on the left and not at all on the right.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(this, 44f), 0);
        ervBtn.addItemDecoration(itemDecoration);
        // The adapter is created here on the first call; onConstructUnitData later clears and
        // refills it.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        popOptionsAdapter.setOnItemClickListener(this);
        popupWindow = new PopupWindow(viewPopExerOptions, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Semi-transparent black background; setting a background also lets the focusable,
        // outside-touchable popup close on outside taps.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Restores full window opacity on any dismissal, undoing the dimming that showPopWin
        // applies.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild the exercise lists.
        vpContent.setOffscreenPageLimit(5);
    }

    @Override
    public void doBusiness() {
        // Builds the unit data; the result arrives in onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Reads the confirm dialog's title and buttons from data.pages.detail.confirm; the chained
        // getJSONObject calls expect every level of that path to exist.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        if (pbUnitDataJsonObj != null) {
            JSONObject dataJsonObj = pbUnitDataJsonObj.getJSONObject("data");
            JSONObject confirmJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("detail").getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();
        }
        // The detail page's area_info drives the header look and buttons; area_list holds the
        // popup buttons and the do-exercise command.
        String area_info = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_info");
        String questionSet = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
        JSONObject qsJsonObj = JsonUtil.toJSONObject(questionSet);
        if (qsJsonObj != null) {
            List<PopOptionsBtnBean> btnBeanList = qsJsonObj.getJSONObject("area_left").getJSONArray("btn_list").toJavaList(PopOptionsBtnBean.class);
            // Replaces rather than appends the popup options, so rebuilding the data does not
            // duplicate buttons.
            popOptionsAdapter.clear();
            popOptionsAdapter.addAll(btnBeanList);
            JSONObject btnDoexerciseJsonObj = qsJsonObj.getJSONObject("area_right").getJSONObject("btn_doexercise");
            // Without btn_doexercise the previous command and parameter are kept; without a param
            // object only the parameter is kept.
            if (btnDoexerciseJsonObj != null) {
                JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
                doexerCmdType = cmd_click.getString("cmdType");
                JSONObject param = cmd_click.getJSONObject("param");
                if (param != null) {
                    doexerParam = param.toJSONString();
                }
            }
        }
        // The header color goes through Pdu.dp.str before parsing, and Color.parseColor throws
        // IllegalArgumentException if the result is not a color string.
        JSONObject areaInfoJosnObj = JsonUtil.toJSONObject(area_info);
        String defaultHeadBgColor = JsonUtil.getJsonData(areaInfoJosnObj, "color");
        if (!TextUtils.isEmpty(defaultHeadBgColor)) {
            defaultHeadBgColor = Pdu.dp.str(defaultHeadBgColor);
        }
        if (!TextUtils.isEmpty(defaultHeadBgColor)) {
            StatusBarUtil.setColor(this, Color.parseColor(defaultHeadBgColor));
            flHeaderContainer.setBackgroundColor(Color.parseColor(defaultHeadBgColor));
        } else {
            StatusBarUtil.setColor(this, Style.themeA1);
            flHeaderContainer.setBackgroundColor(Style.themeA1);
        }
        String backgroundUrl = JsonUtil.getJsonData(areaInfoJosnObj, "background");
        // Image fields in the configuration are resolved through style.iconStr before loading.
        backgroundUrl = SkbApp.style.iconStr(backgroundUrl);
        Glide.with(SkbApp.getmContext()).load(backgroundUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                // The background image goes on the inner header container, so the frame's solid
                // color shows until the image is ready.
                llHeaderContainer.setBackground(drawable);
            }
        });
        topbar_btn_left_cmdType = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.cmd_click.param");
        String btn_left_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        // The left icon is tinted white1 here; onScrollChanged later re-tints it as the top bar
        // fades.
        CommonUtil.bindImgWithColor(btn_left_icon, Style.white1, ivHeadLeft);
        String expiry_text = JsonUtil.getJsonData(areaInfoJosnObj, "area_expiry.text");
        // The validity line appears only when the data came from the server, rt.s is true and
        // rt.d.expiry is non-empty; the text is the configured area_expiry.text with the expiry
        // value appended.
        if (isServer) {
            JSONObject rt = JsonUtil.toJSONObject(serverResData).getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");
            if (s) {
                JSONObject d = rt.getJSONObject("d");
                if (d != null) {
                    String expiry = d.getString("expiry");
                    if (!TextUtils.isEmpty(expiry)) {
                        tvValidity.setVisibility(View.VISIBLE);
                        tvValidity.setText(expiry_text + expiry);
                    }
                }
            }
        }
        // Only the labels of the three statistics blocks come from configuration; their numbers
        // are filled in after the totals are computed.
        String btn1_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn1.label");
        String btn2_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn2.label");
        String btn3_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.label");
        btn3_cmdType = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.cmd_click.cmdType");
        btn3_param = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.cmd_click.param");
        tvLabelLeft2.setText(btn1_label);
        tvLabelMiddle2.setText(btn2_label);
        tvLabelRight2.setText(btn3_label);
        // The question-set number comes from the unit's construct parameter; with no "12" the
        // record is read from key "p.question_set.12".
        String jsonData = unit.constructParam;
        final String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "no");
        String questionSetData = Pdu.dp.get("p.question_set." + no);
        JSONObject questionSetDataJsonObj = JsonUtil.toJSONObject(questionSetData);
        String name = JsonUtil.getJsonData(questionSetDataJsonObj, "name");
        tvTitle.setText(name);
        tv_head_title.setText(name);
        String subtitle = JsonUtil.getJsonData(questionSetDataJsonObj, "subtitle");
        tvSubtitle.setText(subtitle);
        String discussion_group = JsonUtil.getJsonData(questionSetDataJsonObj, "discussion_group");
        // The right header button appears only when the record has a discussion group, and its
        // icon depends on the group type.
        if (!TextUtils.isEmpty(discussion_group)) {
            ivHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setVisibility(View.VISIBLE);
            JSONObject discussionGroupJsonObj = JsonUtil.toJSONObject(discussion_group);
            discussionGroupType = JsonUtil.getJsonData(discussionGroupJsonObj, "type");
            discussionGroupValue = JsonUtil.getJsonData(discussionGroupJsonObj, "value.androidkey");
            String btn_right_icon = "";
            switch (discussionGroupType) {
                case "qq":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.icon_qq");
                    break;
                case "weixin":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.icon_weixin");
                    break;
                // Any other type leaves the icon as an empty string before it is resolved.
                default:
                    break;
            }
            btn_right_icon = SkbApp.style.iconStr(btn_right_icon);
            CommonUtil.bindImgWithColor(btn_right_icon, Style.white1, ivHeadRight);
            String btn_right_label = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.label");
            tvHeadRight.setText(btn_right_label);
            String btn_right_type = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.type");
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
            // shift.
            ivHeadRight.setVisibility(View.INVISIBLE);
            tvHeadRight.setVisibility(View.INVISIBLE);
        }
        String notice = JsonUtil.getJsonData(questionSetDataJsonObj, "notice");
        // With a notice, its title and content come from the record and its icon from the page
        // configuration; without one, the whole notice row is removed.
        if (!TextUtils.isEmpty(notice)) {
            llNotice.setVisibility(View.VISIBLE);
            JSONObject noticeJsonObj = JsonUtil.toJSONObject(notice);
            String noticeTitle = noticeJsonObj.getString("title");
            String noticeContent = noticeJsonObj.getString("content");
            tvNoticeTitle.setText(noticeTitle);
            tvNoticeContent.setText(noticeContent);
            String areaNoticeIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_notice.icon");
            areaNoticeIcon = SkbApp.style.iconStr(areaNoticeIcon);
            CommonUtil.bindImgWithColor(areaNoticeIcon, Style.gray2, ivNoticeIcon);
        } else {
            llNotice.setVisibility(View.GONE);
        }
        // The record's area_list defines the tabs; toJavaList is called directly, so the record is
        // expected to contain this array.
        String qsAreaList = JsonUtil.getJsonData(questionSetDataJsonObj, "area_list");
        JSONArray areaListJsonArr = JsonUtil.toJSONArray(qsAreaList);
        List<CourseAreaBean> courseAreaBeanList = areaListJsonArr.toJavaList(CourseAreaBean.class);
        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
        String area_exam_doexam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_exam_doexam");
        // Bundles the page's question_set and exam_doexam configuration into one JSON string
        // passed to the pager adapter.
        JSONObject areaJsonObject = new JSONObject();
        areaJsonObject.put("question_set", JsonUtil.toJSONObject(area_list));
        areaJsonObject.put("exam_doexam", JsonUtil.toJSONObject(area_exam_doexam));
        // The adapter is built once and later given new tab data, so fragment-manager pages are
        // not recreated on reload.
        if (pagerAdapter == null) {
            pagerAdapter = new QuestionSGPagerAdapter(getSupportFragmentManager(), courseAreaBeanList, unit.unitKey, no, areaJsonObject.toJSONString(), "qs");
            vpContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setNewData(courseAreaBeanList);
        }
        stlLabel.setViewPager(vpContent);
        // Registers this screen for exercise taps on the exercise-list page whenever the data is
        // rebuilt.
        questionExerListFragment = pagerAdapter.getQuestionExerListFragment();
        if (questionExerListFragment != null) {
            questionExerListFragment.setExerListOnClickListener(this);
        }
        // 汇总所有分卷的完成情况
        Observable.create(new Observable.OnSubscribe<List<QVArrangeBean>>() {
            @Override
            public void call(Subscriber<? super List<QVArrangeBean>> subscriber) {
                List<QVArrangeBean> qvArrangeList;
                if (!TextUtils.isEmpty(no)) {
                    qvArrangeList = CommonUtil.getQVArrangeList(no);
                } else {
                    qvArrangeList = new ArrayList<>();
                }
                // Totals are reset before summing so a reload does not add on top of earlier
                // results.
                allConsolidate = 0;
                allDone = 0;
                allWrong = 0;
                allQuestiontotal = 0;
                for (int i = 0; i < qvArrangeList.size(); i++) {
                    QVArrangeBean qvArrangeBean = qvArrangeList.get(i);
                    allConsolidate += qvArrangeBean.consolidate;
                    allDone += qvArrangeBean.done;
                    allWrong += qvArrangeBean.wrong;
                    allQuestiontotal += qvArrangeBean.questiontotal;
                }
                // Emits once, with no onCompleted, and the main-thread action reads the totals
                // from the fields.
                subscriber.onNext(qvArrangeList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<QVArrangeBean>>() {
            @Override
            public void call(List<QVArrangeBean> qvArrangeList) {
                // Rounds to the nearest whole percent: 37 done of 120 gives 37 * 100.0 / 120 =
                // 30.83, plus 0.5 is 31.33, cast to 31; with 0 of 0 the division gives NaN, which
                // the int cast turns into 0.
                int doneProgress = (int) (allDone * 100.0 / allQuestiontotal + 0.5);
                // 设置界面中 统计的值
                tvLabelLeft1.setText(doneProgress + "");
                tvLabelLeft1Sub.setText("%");
                // The middle block shows done over total, and the right block shows consolidated
                // over wrong.
                tvLabelMiddle1.setText(allDone + "");
                tvLabelMiddle1Sub.setText("/" + allQuestiontotal);
                tvLabelRight1.setText(allConsolidate + "");
                tvLabelRight1Sub.setText("/" + allWrong);
            }
        });
    }

    @Override
    public void reload(String options) {
        // Rebuilds the screen from the LOCAL data source and then refreshes the exercise list,
        // which may be null if the pager has not produced it.
        constructUnitData(LOCAL);
        if (questionExerListFragment != null) {
            questionExerListFragment.refreshList();
        }
    }

    @OnClick({R.id.ll_head_left, R.id.ll_head_right, R.id.ll_notice, R.id.ll_label_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_head_right:
                // Only the "qq" group type starts a join flow; any other type does nothing on tap.
                if ("qq".equals(discussionGroupType)) {
                    joinQQGroup(discussionGroupValue);
                }
                break;
            case R.id.ll_notice:
                // Toggles the notice: hiding the content shows the underline and points the arrow
                // with a 270-degree rotation; showing it hides the underline and uses 90 degrees.
                if (tvNoticeContent.isShown()) {
                    underline.setVisibility(View.VISIBLE);
                    tvNoticeContent.setVisibility(View.GONE);
                    Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(this, 270)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivNoticeArrow.setImageDrawable(tint_drawable);
                        }
                    });
                } else {
                    underline.setVisibility(View.GONE);
                    tvNoticeContent.setVisibility(View.VISIBLE);
                    Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(this, 90)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivNoticeArrow.setImageDrawable(tint_drawable);
                        }
                    });
                }
                break;
            case R.id.ll_label_right:
                Pdu.cmd.run(this, btn3_cmdType, btn3_param);
                break;
        }
    }

    /****************
     * 发起手Q客户端申请加群流程
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // Builds an intent whose data is a fixed URI with the group key appended; startActivity
        // throws when no installed app handles it, which the catch turns into an alert and false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the top-left button's command instead of the default, so leaving the screen
        // depends on that command.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open popup so its window does not remain after the activity is destroyed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int bgColor;
        int imgColor;
        int underlineColor;
        int titleColor;
        // Three cases: at or above the top everything uses its transparent or white start color;
        // past the header height the solid end colors; in between each color is interpolated by y
        // / headerHeight.
        if (y <= 0) {
            bgColor = 0xffffff;
            imgColor = Style.white1;
            underlineColor = 0xffffff;
            titleColor = 0xffffff;
        } else if (y > headerHeight) {
            bgColor = Style.white1;
            imgColor = Style.gray2;
            underlineColor = Style.gray4;
            titleColor = Style.gray2;
        } else {
            // This branch runs only for 0 < y <= headerHeight, so headerHeight is at least 1 here;
            // at y = headerHeight / 2 each channel, alpha included, is halfway between its start
            // and end value.
            bgColor = (int) evaluator.evaluate(y * 1.0f / headerHeight, 0xffffff, Style.white1);
            imgColor = (int) evaluator.evaluate(y * 1.0f / headerHeight, Style.white1, Style.gray2);
            underlineColor = (int) evaluator.evaluate(y * 1.0f / headerHeight, 0xffffff, Style.gray4);
            titleColor = (int) evaluator.evaluate(y * 1.0f / headerHeight, 0xffffff, Style.gray2);
        }
        rlHeadTop.setBackgroundColor(bgColor);
        // The icon may not have loaded yet, so tinting is skipped while the drawable is null.
        Drawable drawable = ivHeadLeft.getDrawable();
        if (drawable != null) {
            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, imgColor);
            ivHeadLeft.setImageDrawable(tint_drawable);
        }
        title_bar_underline.setBackgroundColor(underlineColor);
        tv_head_title.setTextColor(titleColor);
    }

    @Override
    public void onExerListClick(String id, String title) {
        // Records the tapped exercise, titles and opens the popup, then writes the id into
        // options.constructParam.qvid of the do-exercise parameter so the next exercise command
        // targets that exercise.
        qvNo = id;
        tvPopTitle.setText(title);
        showPopWin();
        doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.qvid", id);
    }

    public void reset_data(Activity activity) {
        // Casts the passed activity to this class, so any other Activity type throws
        // ClassCastException.
        UserQuestionSetDetailActivity mActivity = (UserQuestionSetDetailActivity) activity;
        mActivity.postRestData();
    }

    private void postRestData() {
        // Closes the popup before the request, while the loading indicator is shown.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("qvid", qvNo);
        loading.start();
        // Calls the unit's "reset_data" API with {"qvid": qvNo}; the response's rt.d.msg is always
        // shown, and the list is refreshed only when rt.s is true.
        Api api = new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    JSONObject rt = resultJsonObj.getJSONObject("rt");
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.open(msg);
                    if (s && questionExerListFragment != null) {
                        questionExerListFragment.refreshList();
                    }
                } else {
                    // A response that does not parse as JSON shows a fixed busy message.
                    Alert.open("服务器忙");
                }
            }

            @Override
            public void onError(String failed_result) {
                // Errors also stop the loading indicator before showing the failure text.
                loading.finish();
                Alert.open(failed_result);
            }
        });
        api.request();
    }

    @Override
    public void onItemClick(int position) {
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
        // "doexercise" runs the stored command and closes the popup; "reset_data" only opens the
        // confirm dialog and leaves the popup open; other types do nothing.
        switch (item.type) {
            case "doexercise":
                Pdu.cmd.run(this, doexerCmdType, doexerParam);
                popupWindow.dismiss();
                break;
            case "reset_data":
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
        }
    }

    private void showPopWin() {
        // Tapping while the popup is open closes it; otherwise the popup opens at the bottom
        // center of the root layout.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(activityQuestionSetDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dims the window to half opacity 300 ms later, only if the popup is still open, on
            // the main thread; the dismiss listener restores it.
            Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (popupWindow.isShowing()) {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 0.5f;
                        getWindow().setAttributes(params);
                    }
                }
            });
        }
    }
}
