/*
 * Builds a course detail screen: a colored header with title, subtitle, validity, a
 * discussion-group button and tag buttons, a collapsible notice, and a tabbed ViewPager of course
 * area fragments, plus a bottom popup of exercise actions. initData caches font sizes, the back
 * icon and the screen height; initView styles the views and builds the popup once; doBusiness
 * calls constructUnitData, and onConstructUnitData fills everything from the unit JSON, the
 * optional server response and the locally stored course record. The popup adapter, popup window
 * and tag adapter must exist before any click reaches them. An exercise click stores its id in
 * qvNo and doexerParam, which the "doexercise" and "reset_data" popup items later use.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.adapter.PopOptionsAdapter;
import cn.net.eldatia.dratelix.futures.ui.adapter.RotateTransformation;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_course.adapter.UserCourseSGPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.user_course.model.CourseAreaBean;
import cn.net.eldatia.dratelix.futures.units.user_course.model.CourseBtnBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;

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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserCourseDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, UserCourseExerListFragment.ExerListOnClickListener {
    @BindView(R.id.ll_head_left)
    LinearLayout llHeadLeft;
    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.ll_head_right)
    LinearLayout llHeadRight;
    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.fl_header_container)
    FrameLayout flHeaderContainer;
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.iv_notice_icon)
    ImageView ivNoticeIcon;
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
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.activity_user_course_detail)
    LinearLayout activityUserCourseDetail;
    /**
     * Set from the course record's discussion_group; onClick joins a group only when the type is
     * "qq".
     */
    private String discussionGroupType, discussionGroupValue;
    private UserCourseSGPagerAdapter pagerAdapter;
    /**
     * back_url feeds the notice arrow; the top-bar left command runs on both the left header
     * button and the back key; the doexer pair runs for the "doexercise" popup item; qvNo holds
     * the last clicked exercise id for the reset request.
     */
    private String back_url, topbar_btn_left_cmdType, topbar_btn_left_param, doexerCmdType, doexerParam, qvNo;
    private PopOptionsAdapter popOptionsAdapter;
    private PopupWindow popupWindow;
    private TextView tvPopTitle;
    /**
     * Font sizes are computed once in initData and read in initView; screenHeight sizes the popup
     * list.
     */
    private int sp20, sp22, sp24, sp28, sp36, screenHeight;
    /**
     * Confirm dialog title and its buttons as a JSON array string, both taken from the
     * question_set area and passed to Confirm.open.
     */
    private String confirmTitle, confirmBtns;
    /**
     * Taken from the pager adapter after each data build; it is null when the adapter offers no
     * exercise list.
     */
    private UserCourseExerListFragment courseExerListFragment;
    /**
     * Replaced on every onConstructUnitData call; the tag click listener reads items through it,
     * so tags can only be clicked after data is built.
     */
    private MyTagAdapter tagAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Computed here because initView reads these fields, so they must be set before it runs.
        sp20 = SkbApp.style.fontsize(20, false);
        sp22 = SkbApp.style.fontsize(22, false);
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp36 = SkbApp.style.fontsize(36, false);
        back_url = SkbApp.style.icon("back");
        // The popup's button list is given 15% of this height, e.g. 1920 px gives a 288 px list.
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        activityUserCourseDetail.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.white1);
        tvTitle.setTextSize(sp36);
        tvSubtitle.setTextColor(Style.white1);
        tvSubtitle.setTextSize(sp28);
        tvValidity.setAlpha(0.3f);
        tvValidity.setTextColor(Style.white1);
        tvValidity.setTextSize(sp28);
        tvHeadRight.setTextColor(Style.white1);
        tvHeadRight.setTextSize(sp20);
        tvNoticeTitle.setTextSize(sp24);
        tvNoticeTitle.setTextColor(Style.gray1);
        tvNoticeContent.setTextSize(sp22);
        tvNoticeContent.setTextColor(Style.gray2);
        tvNoticeContent.setBackgroundColor(Style.gray6);
        underline.setBackgroundColor(Style.gray4);
        // The back icon rotated 270 degrees and tinted gray2 marks the notice as collapsed;
        // onClick swaps between 270 and 90 as the notice content is hidden or shown.
        Glide.with(SkbApp.getmContext()).load(back_url).asBitmap()
                .transform(new RotateTransformation(this, 270))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivNoticeArrow.setImageDrawable(tint_drawable);
                    }
                });
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        //tab字体颜色
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);
        // Only two tag types act: "webview" opens the URL through the openUnit command, and
        // "course_introduce" opens the introduction screen; any other type does nothing.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                CourseBtnBean courseBtnBean = tagAdapter.getItem(position);
                String cmdType = "openUnit";
                switch (courseBtnBean.type) {
                    case "webview":
                        // Builds {"constructParam":{"wv":{"url":content,"model":"url"}}} and wraps
                        // it for the "user_webview" target via genClickEventJson.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("url", courseBtnBean.content);
                        map.put("model", "url");
                        JSONObject wvJsonObj = new JSONObject();
                        wvJsonObj.put("wv", new JSONObject(map));
                        JSONObject clickJsonObj = new JSONObject();
                        clickJsonObj.put("constructParam", wvJsonObj);
                        String param = CommonUtil.genClickEventJson("user_webview", clickJsonObj, "");
                        Pdu.cmd.run(UserCourseDetailActivity.this, cmdType, param);
                        break;
                    case "course_introduce":
                        Intent intent = new Intent(UserCourseDetailActivity.this, UserCourseIntroduceActivity.class);
                        // Passes the current unit so the introduction screen can load the same
                        // course.
                        intent.putExtra("unit", unit);
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });
        // The popup view is inflated once; its title view is kept in a field so onExerListClick
        // can set the exercise name each time.
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = (LinearLayout) viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = (TextView) viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) viewPopExerOptions.findViewById(R.id.erv_btn);
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // Fixed height rather than wrap content, so a long button list scrolls inside 15% of the
        // screen height.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (screenHeight * 0.15f)));
        // One-pixel gray4 dividers, indented 44 dp on the left and not at all on the right.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, (int) DensityUtil.dp2px(this, 44), 0);
        ervBtn.addItemDecoration(itemDecoration);
        // On the first call the adapter is created and attached; the else branch only notifies an
        // existing adapter.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        // Popup item taps go to this activity's onItemClick.
        popOptionsAdapter.setOnItemClickListener(this);
        popupWindow = new PopupWindow(viewPopExerOptions, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A translucent background drawable is set together with focusable and outside-touchable
        // so taps outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Restores full window alpha, undoing the 0.5 dimming that showPopWin applies once the
        // popup is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // Keeps up to five pages on each side of the current one alive instead of destroying them
        // when swiping.
        vpContent.setOffscreenPageLimit(5);

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        String qsAreaInfo, qsAreaList;
        JSONObject qsJsonObj, pbUnitDataJsonObj, areaInfoJsonObj;
        pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        qsAreaInfo = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_info");
        qsAreaList = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list.question_set");
        qsJsonObj = JsonUtil.toJSONObject(qsAreaList);
        // Without a question_set area the popup buttons, confirm fields and doexercise command
        // keep whatever values they already had.
        if (qsJsonObj != null) {
            List<PopOptionsBtnBean> btnBeanList = qsJsonObj.getJSONObject("area_left").getJSONArray("btn_list").toJavaList(PopOptionsBtnBean.class);
            // Clearing first makes a repeated call replace the buttons instead of appending
            // duplicates.
            popOptionsAdapter.clear();
            popOptionsAdapter.addAll(btnBeanList);
            JSONObject confirmJsonObj = qsJsonObj.getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();
            JSONObject btnDoexerciseJsonObj = qsJsonObj.getJSONObject("area_right").getJSONObject("btn_doexercise");
            // The doexercise button and its param are both optional; when either is absent
            // doexerParam is not changed.
            if (btnDoexerciseJsonObj != null) {
                JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
                doexerCmdType = cmd_click.getString("cmdType");
                JSONObject param = cmd_click.getJSONObject("param");
                if (param != null) {
                    doexerParam = param.toJSONString();
                }
            }
        }
        areaInfoJsonObj = JsonUtil.toJSONObject(qsAreaInfo);
        String defaultHeadBgColor = JsonUtil.getJsonData(areaInfoJsonObj, "color");
        defaultHeadBgColor = Pdu.dp.str(defaultHeadBgColor);
        //设置状态栏
        try {
            //判断用户填写的是否为正确的颜色编码
            StatusBarUtil.setColor(this, Color.parseColor(defaultHeadBgColor));
            // Color.parseColor throws on a malformed string, such as one without a leading '#';
            // since the status bar is set first, a bad color leaves both the status bar and the
            // header unchanged and only logs.
            flHeaderContainer.setBackgroundColor(Color.parseColor(defaultHeadBgColor));
        } catch (Exception e) {
            LogUtil.e("UserCourseDetailActivity  颜色设置失败");
        }
        String backgroundUrl = JsonUtil.getJsonData(areaInfoJsonObj, "background");
        backgroundUrl = SkbApp.style.iconStr(backgroundUrl);
        // Loaded asynchronously; the header background changes only when the bitmap is ready, and
        // a failed load leaves it as it was.
        Glide.with(SkbApp.getmContext()).load(backgroundUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                llHeaderContainer.setBackground(drawable);
            }
        });
        // This command and param are reused by onBackPressed, so the back key and the left button
        // behave alike.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.cmd_click.param");
        String btn_left_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.white1, ivHeadLeft);

        String expiry_text = JsonUtil.getJsonData(areaInfoJsonObj, "area_expiry.text");
        // The expiry line appears only for a server response whose rt.s is true, with rt.d present
        // and a non-empty expiry; the text is the label followed by the value, e.g. "Valid: " +
        // "30 days". In every other case its visibility is left as it was.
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
        // The unit's constructParam "no" keys the stored course record, e.g. no = 12 reads
        // "p.course.12".
        String constructParam = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        String courseData = Pdu.dp.get("p.course." + constructParam);
        JSONObject courseDataJsonObj = JsonUtil.toJSONObject(courseData);
        String name = JsonUtil.getJsonData(courseDataJsonObj, "name");
        tvTitle.setText(name);
        String subtitle = JsonUtil.getJsonData(courseDataJsonObj, "subtitle");
        tvSubtitle.setText(subtitle);
        String discussion_group = JsonUtil.getJsonData(courseDataJsonObj, "discussion_group");
        // With no discussion group both right-header views become INVISIBLE, which keeps their
        // layout space.
        if (!TextUtils.isEmpty(discussion_group)) {
            ivHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setVisibility(View.VISIBLE);
            JSONObject discussionGroupJsonObj = JsonUtil.toJSONObject(discussion_group);
            discussionGroupType = JsonUtil.getJsonData(discussionGroupJsonObj, "type");
            discussionGroupValue = JsonUtil.getJsonData(discussionGroupJsonObj, "value.androidkey");
            String btn_right_icon = "";
            // The group type picks the matching icon from area_info; any other type leaves the
            // icon path empty.
            switch (discussionGroupType) {
                case "qq":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.icon_qq");
                    break;
                case "weixin":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.icon_weixin");
                    break;
            }
            btn_right_icon = SkbApp.style.iconStr(btn_right_icon);
            CommonUtil.bindImgWithColor(btn_right_icon, Style.white1, ivHeadRight);
            String btn_right_label = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.label");
            tvHeadRight.setText(btn_right_label);
            JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.type");
        } else {
            ivHeadRight.setVisibility(View.INVISIBLE);
            tvHeadRight.setVisibility(View.INVISIBLE);
        }

        String btns_list = JsonUtil.getJsonData(courseDataJsonObj, "btns_list");
        List<CourseBtnBean> tagBeanList = new ArrayList<>();
        // Tags come from the course record's btns_list, in their listed order.
        tagBeanList = JsonUtil.toJSONArray(btns_list).toJavaList(CourseBtnBean.class);

        String introduceinfo=JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_info.btn_course_introduce");
        LogUtil.e("课程介绍：："+introduceinfo);

        // When area_info carries a course introduction button it is appended after the btns_list
        // tags, so it is always the last tag.
        if(!TextUtils.isEmpty(introduceinfo)){
            JSONObject introducedata=JsonUtil.toJSONObject(introduceinfo);
            CourseBtnBean addtag=new CourseBtnBean();
            addtag.label=introducedata.getString("label");
            addtag.type=introducedata.getString("type");
            addtag.icon=introducedata.getString("icon");
            addtag.content=introducedata.getString("content");
            tagBeanList.add(addtag);
        }
        // A new adapter is set on each call, so tag positions always match the latest list.
        tagAdapter = new MyTagAdapter(tagBeanList);
        tagFlowLayout.setAdapter(tagAdapter);

        String notice = JsonUtil.getJsonData(courseDataJsonObj, "notice");
        // The notice is optional; when present its icon comes from the unit data's area_notice and
        // is tinted gray2.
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

        // The variable is reused here for the course record's area_list, a different source from
        // the unit data's question_set read above.
        qsAreaList = JsonUtil.getJsonData(courseDataJsonObj, "area_list");
        JSONArray areaListJsonArr = JsonUtil.toJSONArray(qsAreaList);
        List<CourseAreaBean> courseAreaBeanList = areaListJsonArr.toJavaList(CourseAreaBean.class);
        // The tab strip is hidden when there are zero or one areas, since one page needs no tabs.
        if (courseAreaBeanList.size() <= 1) {
            stlLabel.setVisibility(View.GONE);
        } else {
            stlLabel.setVisibility(View.VISIBLE);
        }
        // Only the first call creates the adapter, passing the unit key, course number, the unit's
        // area_list JSON and "cs"; later calls only pass the new area list.
        if (pagerAdapter == null) {
            String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
            pagerAdapter = new UserCourseSGPagerAdapter(getSupportFragmentManager(), courseAreaBeanList, unit.unitKey, constructParam, area_list,"cs");
            vpContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setNewData(courseAreaBeanList);
        }
        // Rebinding the tab strip on each call keeps its tabs in step with the adapter's current
        // pages.
        stlLabel.setViewPager(vpContent);
        // The listener is attached again after each build so exercise clicks reach
        // onExerListClick.
        courseExerListFragment = pagerAdapter.getCourseExerListFragment();
        if (courseExerListFragment != null) {
            courseExerListFragment.setExerListOnClickListener(this);
        }
    }

    @Override
    public void reload(String options) {
        if (pagerAdapter != null) {
            UserCourseLiveListFragment courseLiveListFragment = pagerAdapter.getCourseLiveListFragment();
            if (courseLiveListFragment != null) {
                courseLiveListFragment.refreshList();
            }
            UserCourseVodListFragment courseVodListFragment = pagerAdapter.getCourseVodListFragment();
            if (courseVodListFragment != null) {
                courseVodListFragment.refreshList();
            }
        }
        if (courseExerListFragment != null) {
            courseExerListFragment.refreshList();
        }
    }

    @OnClick({R.id.ll_head_left, R.id.ll_head_right, R.id.ll_notice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_head_right:
                // Only a "qq" group leads to a join attempt; the value passed is the group's
                // androidkey.
                if("qq".equals(discussionGroupType)){
                    joinQQGroup(discussionGroupValue);
                }
                break;
            case R.id.ll_notice:
                // Toggles the notice: when the content is showing it is hidden, the underline
                // shows and the arrow turns to 270 degrees; otherwise the content shows, the
                // underline hides and the arrow turns to 90 degrees.
                if (tvNoticeContent.isShown()) {
                    underline.setVisibility(View.VISIBLE);
                    tvNoticeContent.setVisibility(View.GONE);
                    Glide.with(SkbApp.getmContext()).load(back_url).asBitmap()
                            .transform(new RotateTransformation(this, 270))
                            .into(new SimpleTarget<Bitmap>() {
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
                    Glide.with(SkbApp.getmContext()).load(back_url).asBitmap()
                            .transform(new RotateTransformation(this, 90))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                                    ivNoticeArrow.setImageDrawable(tint_drawable);
                                }
                            });
                }
                break;
        }
    }

    /****************
     *
     * 发起添加群流程。
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The deep link carries a percent-encoded url parameter whose last field k is the group
        // key, appended as given.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws ActivityNotFoundException when no installed app handles the scheme;
        // that case shows the alert and returns false.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    @Override
    public void onExerListClick(String qvid, String exername) {
        // The id is stored before the popup opens so a later reset request posts this exercise's
        // id.
        qvNo = qvid;
        tvPopTitle.setText(exername);
        showPopWin();
        // Writes the id into options.constructParam.qvid of the doexercise param, so the
        // "doexercise" item opens the exercise that was clicked.
        doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.qvid", qvid);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: super is not called, and the top-bar left command
        // decides where to go.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    public void reset_data(Activity activity) {
        // Passing any activity other than this class throws ClassCastException.
        UserCourseDetailActivity mActivity = (UserCourseDetailActivity) activity;
        mActivity.postRestData();
    }

    private void postRestData() {
        // The popup stays open while the confirm dialog is up; it is closed here, once the reset
        // goes ahead.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        JSONObject jsonObject = new JSONObject();
        // qvNo is null if no exercise has been clicked yet.
        jsonObject.put("qvid", qvNo);
        loading.start();
        // Posts {"qvid": ...} as the "reset_data" action for this unit; the loading indicator runs
        // until either callback fires.
        Api api = new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    JSONObject rt = resultJsonObj.getJSONObject("rt");
                    // The server's rt.d.msg is shown whether or not the reset succeeded; the list
                    // refreshes only when rt.s is true and an exercise list exists.
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.open(msg);
                    if (s && courseExerListFragment != null) {
                        courseExerListFragment.refreshList();
                    }
                } else {
                    // A response that does not parse as JSON shows this generic busy message.
                    Alert.open("服务器忙");
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                Alert.open(failed_result);
            }
        });
        // The request is sent only after the callback is fully built.
        api.request();
    }

    @Override
    public void onItemClick(int position) {
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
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
        // Acts as a toggle: a second call while the popup is showing closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(activityUserCourseDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The dimming waits 300 ms and is applied on the main thread only if the popup is
            // still showing, so a quick dismiss is not followed by a dimmed window that nothing
            // restores.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Inflates one view per course tag, with a white-tinted background, a white label and an
     * optional tinted icon.
     */
    private class MyTagAdapter extends TagAdapter<CourseBtnBean> {

        public  MyTagAdapter(List<CourseBtnBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, CourseBtnBean courseDetailTagBean) {
            // A fresh view is inflated for every position; nothing is reused between calls.
            View view = View.inflate(UserCourseDetailActivity.this, R.layout.item_course_tag, null);
            // Tints the background from the item layout itself, so the tag's shape comes from that
            // layout and only its color is set here.
            Drawable tint_drawable = DrawableUtil.tintDrawable(view.getBackground(), Style.white1);
            view.setBackground(tint_drawable);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tvText = (TextView) view.findViewById(R.id.tv_text);
            tvText.setTextColor(Style.white1);
            tvText.setTextSize(SkbApp.style.fontsize(24, false));
            tvText.setText(courseDetailTagBean.label);
            // An empty icon hides the ImageView with GONE, so the label takes the whole tag.
            if (TextUtils.isEmpty(courseDetailTagBean.icon)) {
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                String iconUrl = SkbApp.style.iconStr(courseDetailTagBean.icon);
                CommonUtil.bindImgWithColor(iconUrl, Style.white1, ivIcon);
            }
            return view;
        }
    }
}
