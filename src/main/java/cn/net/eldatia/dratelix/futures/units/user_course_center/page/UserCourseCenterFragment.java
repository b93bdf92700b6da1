/*
 * Builds a course-center screen: a top bar, a header card that links to the user's own courses and
 * holds an ad banner, and a refreshable list of courses. When the base fragment delivers unit JSON
 * to onConstructUnitData, that method reads labels, icons and commands from it. It then reads the
 * course order and course records from the Pdu.dp store, filters and annotates them on an io
 * thread, and hands the list to the adapter on the main thread. After each list load, and on
 * pull-to-refresh, setLiveStatus asks the unit's "get_in_live_info" API for live state and for
 * participant, seat and halt-sales counts. setData only stores a filter title and key, which take
 * effect the next time the unit data is constructed.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_center.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.ADBannerBean;
import cn.net.eldatia.dratelix.futures.model.CourseBean;
import cn.net.eldatia.dratelix.futures.model.LiveCourseBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.HomeBannerAdapter;
import cn.net.eldatia.dratelix.futures.ui.adapter.RotateTransformation;
import cn.net.eldatia.dratelix.futures.ui.adapter.UserCourseCenterAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseMainFragment;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserScreeningActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for top-bar clicks, list item clicks and the list's pull-to-refresh.
 */
public class UserCourseCenterFragment extends BaseMainFragment implements View.OnClickListener, RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag used when the unit data is constructed.
     */
    public static String TAG = "SKB2";
    @BindView(R.id.iv_coursetopbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_coursetopbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_coursetopbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_coursetopbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_courseunderline)
    View topbarUnderline;
    /**
     * Container for the filter icon and label; it is made visible only when the unit config
     * supplies a right-button icon.
     */
    @BindView(R.id.tv_topbar_course_right)
    LinearLayout ivscrlinear;//筛选图标
    @BindView(R.id.tv_topbar_course_mark)
    ImageView ivscreening;//筛选图标
    @BindView(R.id.tv_topbar_course_text)
    TextView tvscrtext;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.fragment_user_course_center)
    LinearLayout fragmentUserCourseCenter;
    @BindView(R.id.erv_course)
    EasyRecyclerView ervCourse;
    public boolean isanimate = false;
    private View view;
    private HomeBannerAdapter bannerAdapter;
    TextView tvTitle;
    TextView tvSubtitle;
    ImageView ivArrowR;
    ImageView ivmark;
    LinearLayout llCourseArea;
    BGABanner centerbanner;
    View underline;
    private UserCourseCenterAdapter adapter;
    private List<CourseBean> courseBeanList;
    /**
     * Display width in pixels, read once in initData; the header uses it to scale the banner
     * height to the configured aspect ratio.
     */
    private int screenWidth;
    private String btnLeftIcon;
    private String btnRightIcon;
    private String btnRightLabel;
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String cmdListClickCmdType;
    private String cmdListClickParam;
    private String topbarTitle;
    /**
     * Filter title shown in the top bar, paired with screenkey below; both come from setData and
     * fall back to "全部" and "sall" when empty.
     */
    private String srceenning;
    //默认是全部
    private String screenkey;

    /**
     * Placeholder view built from the config's "noitem" text; it is shown only when the filtered
     * course list is empty.
     */
    private View emptyView;
    private int totalSize = 0;
    private int mo = 0;
    JSONArray courseOrderJsonArr;
    private int lastIndex;
    private int index = 1;
    List<LiveCourseBean> list_live;
    String liveLabel;
    /**
     * Keys of the courses reported live by the last successful live-info response; forwarded to
     * MyCourseActivity.
     */
    private String[] liveArr;
    private String[] particArr;
    String participantsLabel;
    String seatsLabel;
    String halt_salesLabel;
    String statusText1;
    String statusText2;
    String statusText3;
    String couponIcon;
    String couponLabel;
    String expressIcon;
    String expressLabel;
    /**
     * Raw JSON of "data.pages.mycourse", forwarded unparsed to MyCourseActivity.
     */
    private String mycourse;
    /**
     * Map from course key to course record, read from "p.course"; the io-thread loop looks up each
     * ordered key in it.
     */
    JSONObject courseObj;
    JSONArray tempArray = new JSONArray();
    /**
     * JSON string of "p.teacher", copied onto every listed course bean.
     */
    String teacherinfo;

    /**
     * Effective subject filter for the current load; "sall" disables filtering and it is reset on
     * each construction.
     */
    String subjectKey = "sall";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params declared on the XML root are not
        // applied against the container.
        view = inflater.inflate(R.layout.fragment_user_course_center, null);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run before constructUnitData, because onConstructUnitData writes into the
        // adapter and the header views that initView sets up.
        super.onActivityCreated(savedInstanceState);
        initView();
        constructUnitData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebuilds from local data each time the fragment becomes visible, so a filter stored
        // through setData while it was hidden gets applied.
        if (!hidden) {
            constructUnitData(LOCAL);
        }
    }

    private void initData() {
        // Width in pixels of the default display, taken from the host activity.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    }


    private void initView() {
        llTopbarLeft.setOnClickListener(this);
        llTopbarRight.setOnClickListener(this);

        courseBeanList = new ArrayList<>();
        list_live = new ArrayList<>();

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        // Defaults apply only when setData has not already supplied a title and key.
        if (TextUtils.isEmpty(srceenning)) {
            srceenning = "全部";
        }
        if (TextUtils.isEmpty(screenkey)) {
            screenkey = "sall";
        }

        // The back icon is reused in the header as a right-pointing arrow by rotating it 180
        // degrees.
        String back_url = SkbApp.style.icon("back");
        fragmentUserCourseCenter.setBackgroundColor(Style.gray5);
        ervCourse.setBackgroundColor(Style.gray5);
        ervCourse.setLayoutManager(new LinearLayoutManager(activity));
        ervCourse.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(activity, 0)));
        adapter = new UserCourseCenterAdapter(activity);
        ervCourse.setAdapter(adapter);
        ervCourse.setRefreshListener(this);
        // Shows the refresh indicator while the first load is pending.
        ervCourse.setRefreshing(true);

        adapter.setOnItemClickListener(this);
        // Header views are stored in fields so that onConstructUnitData and bindPublicPoolData can
        // fill them directly; onBindView therefore has nothing to do.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                View header = getActivity().getLayoutInflater().inflate(R.layout.activity_usercourse_header, null);
                tvTitle = (TextView) header.findViewById(R.id.tv_title);
                tvSubtitle = (TextView) header.findViewById(R.id.tv_subtitle);
                ivArrowR = (ImageView) header.findViewById(R.id.iv_arrow_r);
                ivmark = (ImageView) header.findViewById(R.id.iv_arrow_mark);
                llCourseArea = (LinearLayout) header.findViewById(R.id.ll_course_area);
                centerbanner = (BGABanner) header.findViewById(R.id.center_banner_view_pager);
                underline = header.findViewById(R.id.underline);
                tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
                tvTitle.setTextColor(Style.gray1);
                tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));
                tvSubtitle.setTextColor(Style.gray2);
                llCourseArea.setBackgroundColor(Style.white1);
                underline.setBackgroundColor(Style.gray4);

                // Loads the icon through the application context, rotates it, tints it gray2 and
                // sets it on the arrow once the bitmap is ready.
                Glide.with(SkbApp.getmContext())
                        .load(back_url)
                        .asBitmap()
                        .transform(new RotateTransformation(activity, 180f))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                                ivArrowR.setImageDrawable(tint_drawable);
                            }
                        });


                // Banner height is screenWidth * height / width from the ad config; for example, a
                // 750x300 config on a 1080 px screen gives ratio 2.5 and a height of 432 px.
                String courseBannerData = Pdu.dp.get("p.advertising.course_banner");
                JSONObject bannerJsonObj = JsonUtil.toJSONObject(courseBannerData);
                if (bannerJsonObj != null) {
                    JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
                    int width = configJsonObj.getIntValue("width");
                    int height = configJsonObj.getIntValue("height");
                    float ratio = width * 1.0f / height;
                    float bannerHeight = screenWidth / ratio;
                    ViewGroup.LayoutParams layoutParams = centerbanner.getLayoutParams();
                    layoutParams.height = (int) bannerHeight;
                    centerbanner.setLayoutParams(layoutParams);
                }

                // Tapping the card opens MyCourseActivity with the unit, the mycourse page JSON
                // and the current live keys, using request code 1, the same code the filter screen
                // uses.
                llCourseArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MyCourseActivity.class);
                        intent.putExtra("unit", activity.baseUnit);
                        intent.putExtra("mycourse", mycourse);
                        intent.putExtra("liveArr", liveArr);
                        activity.startActivityForResult(intent, 1);
                    }
                });
                return header;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    /**
     * Reads the course-banner config on an io thread, keeps only the entries for the user's
     * subject group, then fills or hides the banner on the main thread.
     */
    private void bindPublicPoolData() {


        Observable.create(new Observable.OnSubscribe<List<ADBannerBean>>() {
            @Override
            public void call(Subscriber<? super List<ADBannerBean>> subscriber) {

                // The user's current subject group key; banner entries whose sg_key differs from
                // it are dropped.
                String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");
                String courseBannerData = Pdu.dp.get("p.advertising.course_banner");
                JSONObject bannerJsonObj = JsonUtil.toJSONObject(courseBannerData);
                LogUtil.e("bannerJsonObj sss  " + bannerJsonObj);
                List<ADBannerBean> bannerDatas = new ArrayList<>();
                if (bannerJsonObj != null) {
                    JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
                    int width = configJsonObj.getIntValue("width");
                    int height = configJsonObj.getIntValue("height");
                    float ratio = width * 1.0f / height;
                    int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                    final float bannerHeight = screenWidth / ratio;

                    // Layout params are changed on the UI thread because this block runs on the io
                    // scheduler.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = centerbanner.getLayoutParams();
                            layoutParams.height = (int) bannerHeight;
                            centerbanner.setLayoutParams(layoutParams);
                        }
                    });

                    JSONArray datasJsonArr = bannerJsonObj.getJSONArray("datas");
                    // Stepping i back after a removal keeps the next entry from being skipped:
                    // with [A(g1), B(g2), C(g1)] and group g1, B is removed at i=1, i returns to
                    // 0, then advances to 1, which is now C.
                    bannerDatas = datasJsonArr.toJavaList(ADBannerBean.class);
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        LogUtil.e("bannerDatas sss  " + bannerDatas.get(i).sg_key);
                        String sg_key = bannerDatas.get(i).sg_key;
                        if (!subjectGroupKey.equals(sg_key)) {
                            bannerDatas.remove(i);
                            i--;
                        }
                    }
                    subscriber.onNext(bannerDatas);
                } else {
                    // With no banner config, an empty list is emitted, so the banner is hidden.
                    subscriber.onNext(bannerDatas);
                }


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ADBannerBean>>() {
                    @Override
                    public void call(final List<ADBannerBean> bannerDatas) {
                        // Image URLs are collected in the same order as bannerDatas, so a click
                        // position indexes both lists.
                        if (bannerDatas.size() > 0) {
                            //先装配图片
                            List<String> imagelist = new ArrayList<>();
                            for (int i = 0; i < bannerDatas.size(); i++) {
                                imagelist.add(bannerDatas.get(i).img);
                            }

                            centerbanner.setVisibility(View.VISIBLE);

                            centerbanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                                @Override
                                public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                                    Picasso.with(activity).load(model).into(itemView);
                                }
                            });
                            // Auto-play is enabled only when there is more than one image.
                            centerbanner.setAutoPlayAble(imagelist.size() > 1);
                            centerbanner.setData(imagelist, Arrays.asList("", "", ""));
                            centerbanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                                @Override
                                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                                    // Only entries that have a click definition react; the click's
                                    // unitKey, options and action are packed into a parameter JSON
                                    // and run as a command of the given cmdType.
                                    ADBannerBean homeBannerBean = bannerDatas.get(position);
                                    if (homeBannerBean.click != null) {
                                        String cmdType = homeBannerBean.click.cmdType;
                                        String unitKey = homeBannerBean.click.param.unitKey;
                                        String action = homeBannerBean.click.param.action;
                                        Object options = homeBannerBean.click.param.options;

                                        String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                        Pdu.cmd.run(activity, cmdType, param);
                                    }
                                }
                            });
                        } else {
                            centerbanner.setVisibility(View.GONE);
                        }

                    }
                });
    }


    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {
        Log.e(TAG, "xxxx我执行了加载banner" + pb_unitData);
        bindPublicPoolData();
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        String main = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main");
        mycourse = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.mycourse");
        JSONObject mainJsonObj = JsonUtil.toJSONObject(main);
        String topData = JsonUtil.getJsonData(mainJsonObj, "topbar");
        JSONObject topObj = JsonUtil.toJSONObject(topData);
        // Left-button command type and parameter are stored here; only the right button is handled
        // in onClick.
        btnLeftCmdType = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.param");


        SubjectBean subjectBean = CommonUtil.getSubject();

        topbarTitle = subjectBean.name;

        btnLeftIcon = JsonUtil.getJsonData(topObj, "btn_left.icon");
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);

        btnRightIcon = JsonUtil.getJsonData(topObj, "btn_right.icon");
        btnRightIcon = SkbApp.style.iconStr(btnRightIcon);
        btnRightLabel = JsonUtil.getJsonData(topObj, "btn_right.label");

        barLayout.setVisibility(View.VISIBLE);
        // The left icon view is hidden while its container stays visible.
        ivTopbarLeft.setVisibility(View.GONE);
        // The filter container appears only when a right icon is configured, matching the check in
        // onClick.
        if (!TextUtils.isEmpty(btnRightIcon)) {
            ivscrlinear.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(srceenning)) {
            srceenning = "全部";
        }
        // A failure to bind the tinted filter icon is only logged, so the rest of the top bar and
        // list still get set up.
        try {
            CommonUtil.bindImgWithColor(btnRightIcon, Style.themeA1, ivscreening);
        } catch (Exception e) {
            LogUtil.e("显示失败");
        }

        tvscrtext.setTextColor(Style.themeA1);
        tvscrtext.setTextSize(SkbApp.style.fontsize(28, false));
        tvscrtext.setText(btnRightLabel);
        // The top bar shows the filter title, not the subject name.
        tvTopbarTitle.setText(srceenning);

        llTopbarLeft.setVisibility(View.VISIBLE);
        llTopbarRight.setVisibility(View.VISIBLE);

        topbarUnderline.setVisibility(View.VISIBLE);

        String areaMycourseLabel = JsonUtil.getJsonData(mainJsonObj, "area_mycourse.label");
        tvTitle.setText(areaMycourseLabel);

        String areaMycourseicon = JsonUtil.getJsonData(mainJsonObj, "area_mycourse.icon");
        String mycourseicon = SkbApp.style.iconStr(areaMycourseicon);

        // The my-course icon is rotated 180 degrees and tinted with the theme colour before it is
        // shown.
        Glide.with(SkbApp.getmContext())
                .load(mycourseicon)
                .asBitmap()
                .transform(new RotateTransformation(activity, 180f))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        ivmark.setImageDrawable(tint_drawable);
                    }
                });


        String areaListJsonData = JsonUtil.getJsonData(mainJsonObj, "area_list");
        JSONObject areaListJsonObj = JsonUtil.toJSONObject(areaListJsonData);
        String noitem = JsonUtil.getJsonData(areaListJsonObj, "noitem");
        emptyView = CommonUtil.getEmptyView(noitem);


        // The list-click command is kept as a template; onItemClick writes the tapped course
        // number into it before running it.
        cmdListClickCmdType = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.cmdType");
        cmdListClickParam = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.param");


        // Counts the owned courses in "p.user.virtual_goods.course"; a missing array counts as 0,
        // giving "已获得0个课程".
        JSONArray courseJsonArr = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods.course"));
        if (courseJsonArr == null) {
            tvSubtitle.setText("已获得0个课程");
        } else {
            tvSubtitle.setText("已获得" + courseJsonArr.size() + "个课程");
        }

        // These labels, icons and status texts are copied onto each course bean so the adapter can
        // render them.
        liveLabel = JsonUtil.getJsonData(areaListJsonObj, "live.label");
        participantsLabel = JsonUtil.getJsonData(areaListJsonObj, "participants.text");
        seatsLabel = JsonUtil.getJsonData(areaListJsonObj, "seats.text");
        halt_salesLabel = JsonUtil.getJsonData(areaListJsonObj, "halt_sales.text");

        statusText1 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text1");
        statusText2 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text2");
        statusText3 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text3");

        couponIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.icon");
        couponIcon = SkbApp.style.iconStr(couponIcon);
        couponLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.label");

        expressIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.express.icon");
        expressIcon = SkbApp.style.iconStr(expressIcon);
        expressLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.express.label");


        // Uses the screening key when one is set, otherwise "sall".
        subjectKey = "sall";
        if (!TextUtils.isEmpty(screenkey)) {
            subjectKey = screenkey;
        }
        LogUtil.e("subjectKey:::  " + subjectKey);
        String course_order = Pdu.dp.get("p.course_order");
        teacherinfo = Pdu.dp.get("p.teacher");
        teacherinfo = JsonUtil.toJSONObject(teacherinfo).toString();

        JSONArray courseOrderJsonArr = JsonUtil.toJSONArray(course_order);

        // Without a course order the method returns early, leaving the current list and live state
        // untouched.
        if (courseOrderJsonArr == null) {
            return;
        }
        LogUtil.e("总大小:::  " + courseOrderJsonArr.size());
        // Rebuilds the ordered key list that the io-thread loop reads; display order follows
        // "p.course_order".
        courselist.clear();
        for (int i = 0; i < courseOrderJsonArr.size(); i++) {
            courselist.add(courseOrderJsonArr.get(i).toString());
        }
        courseObj = JsonUtil.toJSONObject(Pdu.dp.get("p.course"));

        Observable.create(new Observable.OnSubscribe<List<CourseBean>>() {
            @Override
            public void call(Subscriber<? super List<CourseBean>> subscriber) {
                start = System.currentTimeMillis();
                List<CourseBean> tempCourseBeanList = new ArrayList<>();
                for (int i = 0; i < courselist.size(); i++) {
                    String courseOrderKey = courselist.get(i).toString();
                    // Each ordered key is looked up in courseObj; keys whose record does not
                    // convert to a bean are left out.
                    CourseBean courseBean = JsonUtil.toJSONObject(courseObj.getJSONObject(courseOrderKey), CourseBean.class);
                    if (courseBean != null) {
                        // beans without a subject key are listed as they are
                        if (courseBean.subject_key != null) {

                            // With a specific filter, a bean is kept only if its subject_key
                            // contains the selected key.
                            if (!subjectKey.equals("sall")) {
                                boolean flag = courseBean.subject_key.contains(subjectKey);
                                if (!flag) {
                                    continue;
                                }
                            }

                            courseBean.liveLabel = liveLabel;
                            courseBean.participantsLabel = participantsLabel;
                            courseBean.seatsLabel = seatsLabel;
                            courseBean.halt_salesLabel = halt_salesLabel;


                            courseBean.couponIcon = couponIcon;
                            courseBean.couponLabel = couponLabel;
                            courseBean.expressIcon = expressIcon;
                            courseBean.expressLabel = expressLabel;

                            courseBean.teacherinfo = teacherinfo;


                            // Status by usability: free gives 4 if already owned, else 2; product
                            // gives 4 with the qualification, else 1 with a price; identity gives
                            // 4 only when both qualification and ownership hold, else 3. Other
                            // values leave status and statusText unchanged.
                            switch (courseBean.usability) {
                                case "free":
                                    boolean isAdd = CommonUtil.checkVirtualGoods("course", courseBean.no);
                                    if (isAdd) {
                                        courseBean.status = 4;
                                        courseBean.statusText = statusText2;
                                    } else {
                                        courseBean.status = 2;
                                        courseBean.statusText = statusText1;
                                    }
                                    break;
                                case "product":
                                    boolean isAdd3 = CommonUtil.checkQualification("course", courseBean.no);//判断当前课程权限
                                    if (isAdd3) {
                                        courseBean.status = 4;
                                        courseBean.statusText = statusText2;
                                    } else {
                                        courseBean.status = 1;//收费
                                        // The price text comes from the first case marked default,
                                        // for example "￥99" for an amount of 99; if no case is
                                        // marked, statusText stays unchanged.
                                        for (int j = 0; j < courseBean.case_list.size(); j++) {
                                            CourseBean.CaseListBean caseListBean = courseBean.case_list.get(j);
                                            if (caseListBean.defaultX) {
                                                courseBean.statusText = "￥" + caseListBean.amount;

                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case "identity":
                                    boolean isAdd2 = CommonUtil.checkQualification("course", courseBean.no);
                                    if (isAdd2) {
                                        boolean isAdd4 = CommonUtil.checkVirtualGoods("course", courseBean.no);
                                        if (isAdd4) {
                                            courseBean.status = 4;
                                            courseBean.statusText = statusText2;
                                        } else {
                                            courseBean.status = 3;
                                            courseBean.statusText = courseBean.identity_name + statusText3;
                                        }
                                    } else {
                                        courseBean.status = 3;
                                        courseBean.statusText = courseBean.identity_name + statusText3;
                                    }
                                    break;
                            }
                        }

                        // Beans with a subject key reach this point only if they passed the
                        // filter; beans without one are added with no labels or status set.
                        tempCourseBeanList.add(courseBean);
                    }
                    // Replaces the shared field with the list being built, which setLiveStatus
                    // later iterates.
                    courseBeanList = tempCourseBeanList;
                }
                subscriber.onNext(courseBeanList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CourseBean>>() {
            @Override
            public void call(List<CourseBean> courseBeanList) {
                LogUtil.e("最后大小:::  " + courseBeanList.size());

                // An empty result shows the "noitem" view, but the adapter is still cleared, so
                // old rows disappear.
                if (courseBeanList.size() == 0) {
                    ervCourse.setEmptyView(emptyView);
                    ervCourse.showEmpty();
                }
                adapter.clear();
                adapter.addAll(courseBeanList);
                // Live state is fetched only after the adapter holds the new list, because the
                // response mutates those same beans.
                setLiveStatus(true);
            }
        });

    }

    long start;
    /**
     * Course keys in display order, filled on the main thread before the io-thread loop reads
     * them.
     */
    List<String> courselist = new ArrayList<>();

    @Override
    public void reload(String options) {
        // The options argument is ignored; every reload rebuilds from local data.
        constructUnitData(LOCAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coursetopbar_right:
                // The filter screen opens only when a filter icon is configured; it uses request
                // code 1.
                if (!TextUtils.isEmpty(btnRightIcon)) {
                    android.content.Intent intent = new android.content.Intent(activity, UserScreeningActivity.class);
                    intent.putExtra("unit", activity.baseUnit);
                    activity.startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Position -1 is skipped so that no command runs without a course.
        if (position != -1) {
            CourseBean item = adapter.getItem(position);
            // Sets "options.constructParam.no" to the tapped course number; the stored template is
            // overwritten, so each click replaces the previous value at that path.
            cmdListClickParam = Pdu.dp.updateNode(cmdListClickParam, "options.constructParam.no", item.no);
            LogUtil.e("cmdListClickParam" + cmdListClickParam);
            Pdu.cmd.run(activity, cmdListClickCmdType, cmdListClickParam);
        }
    }


    /**
     * Only the true branch does anything; with false no request is made.
     */
    private void setLiveStatus(boolean isServer) {
        if (isServer) {
            //获取正在直播的视频列表
            Api api = new Api(baseUnit.unitKey, "get_in_live_info", "", new ApiCallBack() {
                @Override
                public void onResponse(String success_result, boolean dp_isupdated) {
                    final JSONObject jsonObject = JsonUtil.toJSONObject(success_result);

                    if (jsonObject != null) {
                        // "rt.s" is the success flag; "rt.d" holds the live key array and
                        // per-course maps keyed by course number.
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        if (s) {
                            JSONArray liveJsonArr = rt.getJSONObject("d").getJSONArray("live");
                            JSONObject partic = rt.getJSONObject("d").getJSONObject("participants");//在线人数
                            JSONObject seats = rt.getJSONObject("d").getJSONObject("seats");
                            JSONObject halt_sales = rt.getJSONObject("d").getJSONObject("halt_sales");
                            liveArr = liveJsonArr.toArray(new String[liveJsonArr.size()]);
                            // Marks isLive on each bean whose number equals a live key; every live
                            // key is compared against every listed course.
                            for (int i = 0; i < liveJsonArr.size(); i++) {
                                String courseKey = liveJsonArr.getString(i);
                                for (int j = 0; j < courseBeanList.size(); j++) {
                                    final CourseBean courseBean = courseBeanList.get(j);
                                    if (courseBean.no.equals(courseKey)) {
                                        courseBean.isLive = true;
                                    }
                                }
                            }
                            for (int i = 0; i < courseBeanList.size(); i++) {
                                CourseBean courseBean = courseBeanList.get(i);
                                // Participant counts are always read, while seats and halt-sales
                                // maps are optional and read only when present.
                                courseBean.particNum = partic.getString(courseBean.no);
                                if (seats != null) {
                                    courseBean.seatsNum = seats.getString(courseBean.no);
                                }
                                if (halt_sales != null) {
                                    courseBean.halt_salesNum = halt_sales.getString(courseBean.no);
                                }

                            }
                            //查找完成，视频状态和视频直播人数全部查找完成之后刷新查看
                        }
                        // Scrolls to the top before redrawing so that the header and the first
                        // courses are visible.
                        if (courseBeanList != null && courseBeanList.size() > 0) {
                            ervCourse.scrollToPosition(0);
                        }
                        // The adapter is redrawn even when the success flag is false, in which
                        // case it shows the beans without live data.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String failed_result) {
                    // On failure the list is re-added without live data.
                    adapter.clear();
                    adapter.addAll(courseBeanList);
                }
            }

            );
            api.request();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only refreshes live state; the course list itself is not rebuilt.
        setLiveStatus(true);
    }

    @Override
    public void setData(String title, String key) {
        LogUtil.e("执行:" + title);
        srceenning = title;
        screenkey = key;
    }
}
