/*
 * Builds the home screen from values read through Pdu.dp: a top bar, an advertising banner, a
 * progress dashboard, tabbed menus and a practice suggestion card, all styled from Style and
 * SkbApp.style. onCreateView binds the views, sizes the banner and applies colours and font sizes.
 * onConstructUnitData reads the topbar and progress commands from the unit JSON and then calls
 * bindPublicPoolData. That method computes dashboard progress and filters menus and banners for
 * the current subject and subject group on an IO thread, then applies the results on the main
 * thread. Command type and parameter pairs are kept in fields so that onClick can pass them to
 * Pdu.cmd.run when a bar button, the dashboard or the suggestion button is tapped.
 */
package cn.net.eldatia.dratelix.futures.units.home.page;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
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

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.ADBannerBean;
import cn.net.eldatia.dratelix.futures.model.QuestionSetBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.HomeBannerAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseMainFragment;
import cn.net.eldatia.dratelix.futures.units.home.adapter.HomeMenuPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.home.model.HomeMenuBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;
import cn.net.eldatia.dratelix.futures.widgets.DashboardView;
import cn.net.eldatia.dratelix.futures.widgets.MyScrollView;
import cn.net.eldatia.dratelix.futures.widgets.NoScrollViewPager;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.banner.OnItemClickListener;
import cn.net.eldatia.dratelix.futures.widgets.banner.RollPagerView;
import cn.net.eldatia.dratelix.futures.widgets.banner.hintview.ColorPointHintView;
import cn.net.eldatia.dratelix.futures.widgets.banner.hintview.IconHintView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Home tab fragment holding the bound views, the two adapters that are created once and refreshed
 * afterwards, and the command pairs that onClick dispatches.
 */
public class HomeFragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * The views below are injected by ButterKnife.bind in onCreateView, so they are null until
     * that call has run.
     */
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;

    @BindView(R.id.banner_view_pager)
    RollPagerView bannerViewPager;

    @BindView(R.id.dash_view)
    DashboardView dashView;

    @BindView(R.id.menu_tab_layout)
    SmartTabLayout menuTabLayout;
    @BindView(R.id.menu_viewpager)
    NoScrollViewPager menuViewpager;
    @BindView(R.id.tablayout_underline)
    View tablayoutUnderline;
    @BindView(R.id.tablayout_container)
    FrameLayout tablayoutContainer;

    @BindView(R.id.tv_subscript)
    TextView tvSubscript;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_start)
    StateButton btnStart;
    @BindView(R.id.fl_suggest)
    FrameLayout flSuggest;
    @BindView(R.id.home_container)
    LinearLayout homeContainer;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    /**
     * Banner height in pixels, derived from the screen width and the configured aspect ratio; it
     * stays 0 when no banner config exists.
     */
    private float bannerHeight;
    private View view;
    /**
     * Set to true just before a local rebuild and back to false at the end of bindPublicPoolData.
     */
    public boolean isRefresh = false;

    /**
     * Created on the first non-empty menu result and updated through setNewData afterwards, so the
     * pager keeps a single adapter.
     */
    private HomeMenuPagerAdapter menuPagerAdapter;

    /**
     * Command type and parameter pairs filled by onConstructUnitData and initSuggest and consumed
     * by onClick; each stays null until its source has been parsed.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String btnRightCmdType;
    private String btnRightParam;
    private String progressCmdType;
    private String progressParam;
    private String suggestCmdClickCmdType;
    private String suggestCmdClickParam;

    /**
     * Screen width in pixels, read in initData before initView uses it for the banner height.
     */
    private int screenWidth;
    /**
     * Like the menu adapter, this is built once on the first non-empty banner result and then only
     * receives new data.
     */
    private HomeBannerAdapter bannerAdapter;
    /**
     * Icon strings after mapping through SkbApp.style.iconStr, plus the title taken from the
     * current subject's name.
     */
    private String btnLeftIcon;
    private String topbarTitle;
    private String btnRightIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and bound first; initData has to run before initView because
        // initView sizes the banner from screenWidth.
        view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    private void initData() {
        screenWidth = ScreenUtils.getScreenWidth();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible triggers work: the unit data is rebuilt from the LOCAL
        // source, and hiding the fragment does nothing.
        if(!hidden){
            isRefresh = true;
            constructUnitData(LOCAL);
        }
    }

    long ee = 0;

    /**
     * Reads the suggestion JSON by dotted paths, keeps the button's command pair for onClick and
     * fills the card's four text views; it is called with cached data and again after the
     * get_suggest request reports an update.
     */
    private void initSuggest(String suggest) {
        JSONObject suggestJsonObj = JsonUtil.toJSONObject(suggest);
        suggestCmdClickCmdType = JsonUtil.getJsonData(suggestJsonObj, "btn.cmd_click.cmdType");
        suggestCmdClickParam = JsonUtil.getJsonData(suggestJsonObj, "btn.cmd_click.param");
        String suggest_description = JsonUtil.getJsonData(suggestJsonObj, "description");
        String suggest_subscript = JsonUtil.getJsonData(suggestJsonObj, "subscript");
        String suggest_title = JsonUtil.getJsonData(suggestJsonObj, "title");
        String suggest_btn_text = JsonUtil.getJsonData(suggestJsonObj, "btn.text");
        tvSubscript.setText(suggest_subscript);
        tvTitle.setText(suggest_title);
        tvDescription.setText(suggest_description);
        btnStart.setText(suggest_btn_text);
    }


    /**
     * Routes clicks from the suggestion button, both bar buttons and the dashboard to onClick,
     * applies scaled font sizes and colours, then sizes the banner.
     */
    private void initView() {
        btnStart.setOnClickListener(this);
        // 顶部栏的两个按钮
        llTopbarLeft.setOnClickListener(this);
        llTopbarRight.setOnClickListener(this);
        // The dashboard title size is scaled by SkbApp.style.fontsize and then converted from sp
        // to pixels, while the text views below receive the scaled value directly.
        dashView.setDashTitleSize(DensityUtil.sp2px(getActivity(),SkbApp.style.fontsize(70,false)));
        bindColor();

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        tvTitle.setTextSize(SkbApp.style.fontsize(40, false));
        tvSubscript.setTextSize(SkbApp.style.fontsize(24, false));
        tvDescription.setTextSize(SkbApp.style.fontsize(28, false));
        btnStart.setTextSize(SkbApp.style.fontsize(36, false));

        // 仪表盘点击
        dashView.setOnClickListener(this);

        // The banner config is read here only to size the pager; the banner items themselves are
        // loaded in bindPublicPoolData.
        String homeBannerData = Pdu.dp.get("p.advertising.home_banner");
        JSONObject bannerJsonObj = JsonUtil.toJSONObject(homeBannerData);
        if (bannerJsonObj != null) {
            JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
            int width = configJsonObj.getIntValue("width");
            int height = configJsonObj.getIntValue("height");
            // Example: a 750 by 300 config gives a ratio of 2.5, so on a 1080 pixel wide screen
            // the banner is 432 pixels high. A configured height of 0 makes the ratio infinite and
            // the banner 0 pixels high.
            float ratio = width * 1.0f / height;
            bannerHeight = screenWidth / ratio;
            //首页banner高度
            ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
            layoutParams.height = (int) bannerHeight;
            bannerViewPager.setLayoutParams(layoutParams);
        }
    }


    /**
     * Applies Style colours to the container, the dashboard, the tab strip, the suggestion card
     * and the start button.
     */
    private void bindColor() {
        homeContainer.setBackgroundColor(Style.gray5);
        dashView.setDashTitleColor(Style.themeA1);
        dashView.setDashProColor(Style.themeA1);
        dashView.setDashColor(Style.gray4);

        // A single colour state list is built up front and shared by every tab title, so selected
        // and unselected tabs differ only by colour.
        final ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        // Each tab is inflated from view_tab_text; the title is styled and set only when the
        // inflated root is itself a TextView, and otherwise the view is returned unchanged.
        menuTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_tab_text, container, false);
                TextView tabTitleView = null;
                if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                    tabTitleView = (TextView) tabView;
                    tabTitleView.setTextSize(SkbApp.style.fontsize(36, false));
                    tabTitleView.getPaint().setFakeBoldText(true);
                    tabTitleView.setTextColor(colorStateListSelected);
                }
                if (tabTitleView != null) {
                    tabTitleView.setText(adapter.getPageTitle(position));
                }
                return tabView;
            }
        });
        menuTabLayout.setSelectedIndicatorColors(Style.themeA1);

        tablayoutContainer.setBackgroundColor(Style.white1);
        tablayoutUnderline.setBackgroundColor(Style.gray4);
        Drawable tint_drawable = DrawableUtil.tintDrawable(tvSubscript.getBackground(), Style.gray5);
        tvSubscript.setBackground(tint_drawable);
        tvSubscript.setTextColor(Style.gray3);
        tvTitle.setTextColor(Style.gray1);
        tvDescription.setTextColor(Style.gray2);
        flSuggest.setBackgroundColor(Style.white1);

        btnStart.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnStart.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the unit data for the first time once the activity exists; later rebuilds pass
        // LOCAL through onHiddenChanged and reload.
        constructUnitData();
    }

    /**
     * Loads the home content in four parts. Dashboard progress, menus and banners are each read in
     * an Observable that runs on Schedulers.io and delivers once to the main thread without
     * calling onCompleted. The suggestion card is handled inline.
     */
    private void bindPublicPoolData() {
        //回调得到progress数值
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String subjectKey = Pdu.dp.get("p.user.setting.subject");

                String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");
                // Running totals of all questions and completed questions, summed from the
                // question sets, the subject's own total and its chapter exercises.
                int progressCount = 0, progressDone = 0;//公共题库总进度计算

                //1.先遍历可行题集
                List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
                JSONObject subjectObj = JsonUtil.toJSONObject(Pdu.dp.get("p.subject"));
                int i;
                // Step 1 adds the total and done counts of each enabled question set for the
                // current subject.
                for (i = 0; i < questionSetList.size(); i++) {
                    QuestionSetBean questionSetBean = questionSetList.get(i);
                    progressCount += questionSetBean.questiontotal;
                    progressDone += questionSetBean.done;
                }
                //2.遍历subject
                if (subjectObj != null) {
                    JSONArray subjectJsonArr = subjectObj.getJSONArray(subjectGroupKey);
                    for (i = 0; i < subjectJsonArr.size(); i++) {
                        JSONObject jsonObject = subjectJsonArr.getJSONObject(i);
                        String key = jsonObject.getString("key");
                        if (TextUtils.equals(subjectKey, key)) {
                            progressCount += jsonObject.getIntValue("questiontotal");
                            break;
                        } else {
                            JSONArray child = jsonObject.getJSONArray("child");
                            boolean flag = false;
                            for (int j = 0; j < child.size(); j++) {
                                JSONObject childJsonObject = child.getJSONObject(j);
                                String childKey = childJsonObject.getString("key");
                                if (TextUtils.equals(subjectKey, childKey)) {
                                    flag = true;
                                    progressCount += childJsonObject.getIntValue("questiontotal");
                                    break;
                                }
                            }
                            if (flag) {
                                break;
                            }
                        }
                    }
                }

                //3.获取已练习题目数，累加
                String processSubject = Pdu.dp.get("p.user.process.exercise.chapter.subject." + subjectKey);
                JSONObject proSubjectJsonObj = JsonUtil.toJSONObject(processSubject);
                int progress = 0;
                if (proSubjectJsonObj != null) {
                    // The percentage is rounded to the nearest integer by adding 0.5 before
                    // truncation. Example: sets with 500 questions and 120 done, a subject total
                    // of 500 and 80 chapter exercises done give (120 + 80) * 100 / 1000 + 0.5 =
                    // 20.5, so 20. Without chapter progress JSON the result stays 0 even when sets
                    // have done questions.
                    progress = (int) ((progressDone + proSubjectJsonObj.getIntValue("done")) * 100.0f / progressCount + 0.5f);
                }
                // Clamps the value to 100. A zero total with some questions done gives an infinite
                // float that casts to Integer.MAX_VALUE and is clamped here, while zero over zero
                // is NaN and casts to 0.
                if (progress > 100) {
                    progress = 100;
                }
                subscriber.onNext(progress);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer progress) {
                        // Runs on the main thread because of observeOn, so the view can be updated
                        // directly.
                        dashView.setDashProgress(progress);
                    }
                });

        //首页菜单
        Observable.create(new Observable.OnSubscribe<List<HomeMenuBean>>() {
            @Override
            public void call(Subscriber<? super List<HomeMenuBean>> subscriber) {
                String subjectKey = Pdu.dp.get("p.user.setting.subject");
                String menu = Pdu.dp.get("p.menu");
                List<HomeMenuBean> homeMenuBeans = JsonUtil.toJSONArray(menu, HomeMenuBean.class);
                // Removes each menu whose subject_key contains neither "all" nor the current
                // subject key, then removes groups left with no menus. The index is decremented
                // after each removal so the element shifted into that slot is not skipped. The
                // parsed list is changed in place.
                for (int i = 0; i < homeMenuBeans.size(); i++) {
                    HomeMenuBean homeMenuBean = homeMenuBeans.get(i);
                    for (int j = 0; j < homeMenuBean.menus.size(); j++) {
                        HomeMenuBean.MenusBean menusBean = homeMenuBean.menus.get(j);
                        boolean flag = menusBean.subject_key.contains("all");
                        if (!flag) {
                            boolean contains = menusBean.subject_key.contains(subjectKey);
                            if (!contains) {
                                homeMenuBean.menus.remove(j--);
                            }
                        }
                    }
                    if (homeMenuBean.menus.size() == 0) {
                        homeMenuBeans.remove(i--);
                    }
                }
                subscriber.onNext(homeMenuBeans);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<HomeMenuBean>>() {
                    @Override
                    public void call(List<HomeMenuBean> homeMenuBeans) {
                        // The tab strip is shown only when there is more than one group. With a
                        // single group only its pager page appears, and with no groups the pager
                        // is hidden as well.
                        if (homeMenuBeans.size() > 1) {
                            menuTabLayout.setVisibility(View.VISIBLE);
                        } else {
                            menuTabLayout.setVisibility(View.GONE);
                        }
                        if (homeMenuBeans.size() == 0) {
                            menuViewpager.setVisibility(View.GONE);
                        } else {
                            menuViewpager.setVisibility(View.VISIBLE);
                            //创建menu
                            if (menuPagerAdapter == null) {
                                menuPagerAdapter = new HomeMenuPagerAdapter(getChildFragmentManager(), homeMenuBeans);
                                menuViewpager.setAdapter(menuPagerAdapter);

                            } else {
                                menuPagerAdapter.setNewData(homeMenuBeans);
                            }
                            // Re-attached on every non-empty result so the tab strip rebuilds its
                            // tabs from the adapter's current titles.
                            menuTabLayout.setViewPager(menuViewpager);
                        }
                    }
                });
        //首页练习测验推荐
        String suggest = Pdu.dp.get("p.user.suggest");
        // An empty cache triggers the get_suggest request; otherwise the cached suggestion is
        // shown at once with no request.
        if (TextUtils.isEmpty(suggest)) {
            //掉接口请求
            Api api = new Api(activity.baseUnit.unitKey, "get_suggest", "", new ApiCallBack() {
                @Override
                public void onResponse(String success_result, boolean dp_isupdated) {
                    // The card is filled only when the response reports that the data store was
                    // updated; otherwise its visibility is left as it was.
                    if (dp_isupdated) {
                        flSuggest.setVisibility(View.VISIBLE);
                        String suggest = Pdu.dp.get("p.user.suggest");
                        initSuggest(suggest);
                    }
                }

                @Override
                public void onError(String failed_result) {
                    // INVISIBLE rather than GONE keeps the card's space in the layout.
                    flSuggest.setVisibility(View.INVISIBLE);
                }
            });
            api.request();
        } else {
            flSuggest.setVisibility(View.VISIBLE);
            //直接显示推荐
            initSuggest(suggest);
        }
        //Banner
        Observable.create(new Observable.OnSubscribe<List<ADBannerBean>>() {
            @Override
            public void call(Subscriber<? super List<ADBannerBean>> subscriber) {
                String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");
                String homeBannerData = Pdu.dp.get("p.advertising.home_banner");
                JSONObject bannerJsonObj = JsonUtil.toJSONObject(homeBannerData);
                List<ADBannerBean> bannerDatas = new ArrayList<>();
                // Without banner config an empty list is emitted, which hides the pager in the
                // subscriber.
                if (bannerJsonObj != null) {
                    bannerDatas = bannerJsonObj.getJSONArray("datas").toJavaList(ADBannerBean.class);
                    // Keeps only banners whose sg_key equals the current subject group, using the
                    // same decrement-after-remove pattern as the menu filter.
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        String sg_key = bannerDatas.get(i).sg_key;
                        if (!subjectGroupKey.equals(sg_key)) {
                            bannerDatas.remove(i--);
                        }
                    }
                    subscriber.onNext(bannerDatas);
                } else {
                    subscriber.onNext(bannerDatas);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ADBannerBean>>() {
                    @Override
                    public void call(final List<ADBannerBean> bannerDatas) {
                        if (bannerDatas.size() > 0) {
                            bannerViewPager.setVisibility(View.VISIBLE);
                            // The adapter and the icon hint view are set up once; later results
                            // only swap the adapter's data.
                            if (bannerAdapter == null) {
                                bannerAdapter = new HomeBannerAdapter(bannerViewPager, bannerDatas, activity);
                                bannerViewPager.setAdapter(bannerAdapter);
                                //设置指示器
                                bannerViewPager.setHintView(new IconHintView(activity, R.drawable.banner_point_focus, R.drawable.banner_point_normal));
                            } else {
                                bannerAdapter.setNewDatas(bannerDatas);
                            }
                            // With one banner, autoplay is paused and the hint view is replaced by
                            // a ColorPointHintView given 0 for both colours; any exception there
                            // is only logged.
                            if (bannerDatas.size() <= 1) {
                                bannerViewPager.pause();
                                try {
                                    bannerViewPager.setHintView(new ColorPointHintView(getActivity(), 0, 0));
                                } catch (Exception e) {
                                    LogUtil.e("bannerViewPager 失败");
                                }
                            }
                        } else {
                            bannerViewPager.setVisibility(View.GONE);
                        }
                        // Registered again on every result so that click positions index into this
                        // result's list rather than an older one.
                        bannerViewPager.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ADBannerBean homeBannerBean = bannerDatas.get(position);
                                if (homeBannerBean.click != null) {
                                    // 常规照片资源点击跳转
                                    String cmdType = homeBannerBean.click.cmdType;
                                    String unitKey = homeBannerBean.click.param.unitKey;
                                    String action = homeBannerBean.click.param.action;
                                    Object options = homeBannerBean.click.param.options;
                                    // The banner's unit key, options and action are packed by
                                    // CommonUtil.genClickEventJson into the parameter string that
                                    // Pdu.cmd.run takes along with the command type.
                                    String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                    Pdu.cmd.run(activity, cmdType, param);
                                }
                            }
                        });

                    }
                });
        // Runs as soon as the subscriptions are set up, before the IO work has finished and before
        // any result reaches the views.
        isRefresh = false;
    }

    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {
        // Reads the topbar and progress command pairs from the unit JSON, sets the bar title and
        // icons, then hands off to bindPublicPoolData for the rest of the screen.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        String topData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar");

        JSONObject topObj = JsonUtil.toJSONObject(topData);
        btnLeftCmdType = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.param");
        btnRightCmdType = JsonUtil.getJsonData(topObj, "btn_right.cmd_click.cmdType");
        btnRightParam = JsonUtil.getJsonData(topObj, "btn_right.cmd_click.param");
        // The title comes from the current subject's name, not from the topbar JSON; when no
        // subject is found the previous title is kept.
        SubjectBean subjectBean = CommonUtil.getSubject();
        if (subjectBean != null) {
            topbarTitle = subjectBean.name;
        }

        btnLeftIcon = JsonUtil.getJsonData(topObj, "btn_left.icon");

        // The raw icon value from the JSON is mapped through SkbApp.style.iconStr before it is
        // bound.
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);

        btnRightIcon = JsonUtil.getJsonData(topObj, "btn_right.icon");
        btnRightIcon = SkbApp.style.iconStr(btnRightIcon);



        tvTopbarTitle.setText(topbarTitle);


        llTopbarLeft.setVisibility(View.VISIBLE);
        llTopbarRight.setVisibility(View.VISIBLE);
        topbarUnderline.setVisibility(View.VISIBLE);
        // Both icons are tinted gray2. A failure is logged and the rest of the setup continues,
        // but if the left icon throws, the right one is never bound.
        try {
            CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
            CommonUtil.bindImgWithColor(btnRightIcon, Style.gray2, ivTopbarRight);
        }catch (Exception e){
            LogUtil.e("homecolor显示失败");
        }

        //进度条数据
        progressCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.progress.cmd_click.cmdType");
        progressParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.progress.cmd_click.param");

        //下面的选项卡及每个选项卡下面的菜单
        bindPublicPoolData();
    }

    // 重新加载
    @Override
    public void reload(String options) {
        // Performs the same local rebuild that onHiddenChanged runs when the fragment becomes
        // visible.
        Log.e("TAG", "reload:1 ");
        isRefresh = true;
        constructUnitData(LOCAL);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view maps to the command pair stored for it. The values are whatever the
        // latest onConstructUnitData or initSuggest parsed, so a tap before parsing passes null
        // fields.
        switch (v.getId()) {

            case R.id.ll_topbar_Left:
                Pdu.cmd.run(getActivity(), btnLeftCmdType, btnLeftParam);
                break;

            case R.id.dash_view:
                Pdu.cmd.run(activity, progressCmdType, progressParam);
                break;
            case R.id.btn_start:
                Pdu.cmd.run(activity, suggestCmdClickCmdType, suggestCmdClickParam);
                break;
            case R.id.ll_topbar_right:
                Pdu.cmd.run(getActivity(), btnRightCmdType, btnRightParam);
                break;
        }
    }


}
