/*
 * Builds a per-subject portfolio page from a unit's JSON configuration and from values in the
 * Pdu.dp key store. The page has a top bar, an overview row (days since registration, questions
 * done, a times count from the server), a grid of exercise progress percentages and a list of the
 * user's courses. onConstructUnitData reads labels and command pairs, shows placeholders at once,
 * then builds the counts, grid items and courses on Rx io threads and applies them on the main
 * thread. Taps on bar buttons, grid cells and course rows each run a stored cmdType and param
 * through Pdu.cmd.run.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import cn.net.eldatia.dratelix.futures.model.CourseBean;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.model.QuestionSetBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.adapter.RotateTransformation;
import cn.net.eldatia.dratelix.futures.ui.adapter.UserCourseCenterAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_portfolio.adapter.UserPortfolioGridViewAdapter;
import cn.net.eldatia.dratelix.futures.units.user_portfolio.model.ExerciseProgressBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for course row taps (RecyclerArrayAdapter), grid cell taps
 * (AdapterView) and plain view clicks. Each handler uses a command pair stored by
 * onConstructUnitData, so the handlers depend on that method having run.
 */
public class UserPortfolioActivity extends BaseActivity
        implements RecyclerArrayAdapter.OnItemClickListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * These view fields are injected by ButterKnife.bind in initView and stay null until then.
     */
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_left2)
    ImageView ivLeft2;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.iv_left3)
    ImageView ivLeft3;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.iv_right3)
    ImageView ivRight3;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.tv_days1)
    TextView tvDays1;
    @BindView(R.id.tv_days2)
    TextView tvDays2;
    @BindView(R.id.underline1)
    View underline1;
    @BindView(R.id.tv_questions1)
    TextView tvQuestions1;
    @BindView(R.id.tv_questions2)
    TextView tvQuestions2;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.tv_times1)
    TextView tvTimes1;
    @BindView(R.id.tv_times2)
    TextView tvTimes2;
    @BindView(R.id.activity_user_portfolio)
    LinearLayout activityUserPortfolio;
    /**
     * Clear-record button. It is hidden unless the unit JSON has a confirm block, and
     * onConstructUnitData gives it a rounded outline.
     */
    @BindView(R.id.port_clear)
    TextView tvclear;
    /**
     * String form of the whole p.teacher entry, copied onto each CourseBean built in
     * getMyCouseList.
     */
    private String teacherinfo;
    private String confirmTitle;
    /**
     * Set when the question count task begins; used only to log how long it takes for the result
     * to reach the main thread.
     */
    long start;

    /**
     * JSON text of the confirm dialog's btns array. It is set only when the unit JSON has a
     * clear-record confirm block, which is also the only case where the clear button is shown.
     */
    private String confirmBtns;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.grid_progress)
    GridView gridProgress;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.erv_course)
    EasyRecyclerView ervCourse;

    private UserCourseCenterAdapter adapter;
    private UserPortfolioGridViewAdapter gridAdapter;

    /**
     * Current subject key from p.user.setting.subject. Each background task writes it first, and
     * getQuestionsDone, getGridProgressList and getQuestionsWrongsProgress read it, so they must
     * run after that write.
     */
    private String subjectKey;

    /**
     * Each cmdType/param pair is read from the unit JSON in onConstructUnitData and passed to
     * Pdu.cmd.run when its button, cell or row is tapped. The course list and question set params
     * are also rewritten on each tap.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;

    private String btnCenterCmdType;
    private String btnCenterParam;

    private String chapterCmdType;
    private String chapterParam;

    private String courseListCmdType;
    private String courseListParam;

    private String questionSetCmdType;
    private String questionSetParam;

    private String wrongsCmdType;
    private String wrongsParam;

    /**
     * Pixel text sizes for the large number part and the small label part in getSpannableString.
     * Both stay 0 until initData has run.
     */
    private int px24;
    private int px48;

    /**
     * Subject key from CommonUtil.getSubject; submitAnswer sends it as subject_key.
     */
    private String userportfoliokey;
    /**
     * Label that follows the times count. It is kept in a field because setTimes rebuilds the text
     * inside its API callback.
     */
    private String timesText1;
    /**
     * Status text given to every course in getMyCouseList. It is set before the course task
     * starts, so the task sees the current value.
     */
    private String statusText2;

    @Override
    public void initData(Bundle bundle) {
        // Design sizes 24 and 48 are scaled through the app style, then converted to pixels,
        // because AbsoluteSizeSpan with one int argument takes pixels.
        int sp24 = SkbApp.style.fontsize(24, false);
        int sp48 = SkbApp.style.fontsize(48, false);

        px24 = DensityUtil.sp2px(this, sp24);
        px48 = DensityUtil.sp2px(this, sp48);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_portfolio;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binds every @BindView field and the @OnClick handler to this layout; all later view
        // access depends on it.
        ButterKnife.bind(this, view);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setVisibility(View.GONE);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        activityUserPortfolio.setBackgroundColor(Style.white1);
        ivTopbarMiddle.setVisibility(View.VISIBLE);

        tvTitle1.setTextColor(Style.gray1);
        tvTitle1.setTextSize(SkbApp.style.fontsize(30, false));
        tvTitle2.setTextColor(Style.gray1);
        tvTitle2.setTextSize(SkbApp.style.fontsize(30, false));
        tvTitle3.setTextColor(Style.gray1);
        tvTitle3.setTextSize(SkbApp.style.fontsize(30, false));

        tvDays2.setTextColor(Style.gray2);
        tvDays2.setTextSize(SkbApp.style.fontsize(24, false));
        tvQuestions2.setTextColor(Style.gray2);
        tvQuestions2.setTextSize(SkbApp.style.fontsize(24, false));
        tvTimes2.setTextColor(Style.gray2);
        tvTimes2.setTextSize(SkbApp.style.fontsize(24, false));
        tvclear.setTextColor(Style.themeA1);
        tvclear.setTextSize(SkbApp.style.fontsize(28, false));

        underline1.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);

        // Grid cells use item_grid_progress, and taps go to onItemClick(AdapterView, View, int,
        // long).
        gridAdapter = new UserPortfolioGridViewAdapter(this, R.layout.item_grid_progress);
        gridProgress.setAdapter(gridAdapter);
        gridProgress.setOnItemClickListener(this);

        // The layout manager reports that it cannot scroll vertically, so the course list does not
        // scroll on its own.
        ervCourse.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Course rows; a tap goes to onItemClick(int).
        adapter = new UserCourseCenterAdapter(this);
        ervCourse.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The back icon is loaded as a bitmap, rotated 270 degrees, tinted gray2 and shown in the
        // middle of the top bar. The image is set only when the load completes.
        String back = SkbApp.style.icon("back");
        Glide.with(SkbApp.getmContext())
                .load(back)
                .asBitmap()
                .transform(new RotateTransformation(this, 270))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivTopbarMiddle.setImageDrawable(tint_drawable);
                    }
                });

        String portfolioLeft = SkbApp.style.icon("portfolio_left");
        String portfolioRight = SkbApp.style.icon("portfolio_right");
        // Each icon is tinted gray4 and shown in two image views.
        CommonUtil.bindImgWithColor(portfolioLeft, Style.gray4, ivLeft2, ivLeft3);
        CommonUtil.bindImgWithColor(portfolioRight, Style.gray4, ivRight2, ivRight3);

        // A view holds one OnClickListener, so this replaces the one ButterKnife set for the same
        // id; taps reach onClick either way.
        tvclear.setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * Receives the unit's JSON text; isServer and serverResData are not read here. The command
     * pairs, confirmTitle, confirmBtns, timesText1, statusText2 and userportfoliokey are set here.
     * They are assigned before the Observables start, so the handlers and tasks that read them see
     * current values.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer,
                                    String serverResData) {
        LogUtil.e("  curUnitData " + curUnitData);

        /***********************          Data             ***********************/
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        //顶部标题栏
        btnLeftCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.topbar.btn_left.cmd_click.param");
        btnCenterCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.topbar.btn_center.cmd_click.cmdType");
        btnCenterParam = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.topbar.btn_center.cmd_click.param");

        SubjectBean subject = CommonUtil.getSubject();

        // The title and the reset key come from the selected subject, not from the unit JSON.
        tvTopbarTitle.setText(subject.name);
        userportfoliokey = subject.key;

        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The raw icon value from the JSON is resolved through the app style before it is bound.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        /************************************************************/

        //我的概览
        String area1title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.title");
        tvTitle1.setText(area1title);

        final String daysText1 = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.area1.overview.days.text1");
        String daysText2 = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.area1.overview.days.text2");

        //正做题目
        final String questionsText1 = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.area1.overview.questions.text1");
        String questionsText2 = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.area1.overview.questions.text2");

        // Stored in a field rather than a local because the setTimes callback needs it later.
        timesText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.times.text1");
        String timesText2 = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.area1.overview.times.text2");

        // The days count is computed on the calling thread; for example, 36 hours after midnight
        // of the registration day gives 2.
        tvDays1.setText(getSpannableString(getDays() + "", daysText1));

        tvDays2.setText(daysText2);

        // Shows -- until the background count arrives.
        tvQuestions1.setText(getSpannableString("--", questionsText1));
        // Counting done questions reads stored progress, so it runs on an io thread. Only the
        // finished text is applied, on the main thread.
        Observable.create(new Observable.OnSubscribe<SpannableStringBuilder>() {
            @Override
            public void call(Subscriber<? super SpannableStringBuilder> subscriber) {
                start = System.currentTimeMillis();
                LogUtil.e("开始：：" + System.currentTimeMillis());
                // Sets the shared subjectKey before getQuestionsDone reads it.
                subjectKey = Pdu.dp.get("p.user.setting.subject");

                //有待异步获取的题目数量进行更新
                SpannableStringBuilder ssb = getSpannableString(getQuestionsDone() + "",
                        questionsText1);

                subscriber.onNext(ssb);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SpannableStringBuilder>() {
                    @Override
                    public void call(SpannableStringBuilder ssb) {
                        tvQuestions1.setText(ssb);
                        LogUtil.e("结尾：：" + (System.currentTimeMillis() - start));
                    }
                });

        tvQuestions2.setText(questionsText2);

        // Shows -- until the setTimes response replaces it with the server value.
        tvTimes1.setText(getSpannableString("--", timesText1));
        setTimes();
        tvTimes2.setText(timesText2);
        /************************************************************/

        //清除记录
        String portcleartext = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.area2.btn_clear_record.text");
        //confirmTitle
        confirmTitle = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.area2.btn_clear_record.confirm.title");
        String confidata = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.area2.btn_clear_record.confirm");
        // Without a confirm block the clear button is hidden. With one, only its btns array is
        // kept, as JSON text for Confirm.open.
        if (!TextUtils.isEmpty(confidata)) {
            tvclear.setVisibility(View.VISIBLE);
            JSONObject dataJsonObj = JsonUtil.toJSONObject(confidata);
            confirmBtns = dataJsonObj.getJSONArray("btns").toJSONString();
        } else {
            tvclear.setVisibility(View.GONE);
        }
        //区域章节练习
        chapterCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.chapter.cmd_click.cmdType");
        chapterParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.chapter.cmd_click.param");

        //专项练习
        questionSetCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.question_set.cmd_click.cmdType");
        questionSetParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.question_set.cmd_click.param");

        //错题巩固
        wrongsCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.wrongs.cmd_click.cmdType");
        wrongsParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.wrongs.cmd_click.param");

        //练习进度
        String area2title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.title");

        tvTitle2.setText(area2title);
        // Rounded outline for the clear button: corner radius 60 and stroke 2, both in pixels,
        // with a themeA1 border on a white fill.
        int roundRadius = 60;
        int strokeWidth = 2;
        int fillColor = Style.white1;
        int strokeColor = Style.themeA1;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        tvclear.setBackground(gd);
        tvclear.setText(portcleartext);
        // Grid items are built on an io thread. On the main thread the adapter is emptied and
        // refilled, and the grid height is set from its rows before the adapter is notified.
        Observable.create(new Observable.OnSubscribe<List<ExerciseProgressBean>>() {
            @Override
            public void call(Subscriber<? super List<ExerciseProgressBean>> subscriber) {
                subjectKey = Pdu.dp.get("p.user.setting.subject");

                //有待异步获取的练习进度进行更新
                List<ExerciseProgressBean> gridProgressList = getGridProgressList();

                subscriber.onNext(gridProgressList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ExerciseProgressBean>>() {
                    @Override
                    public void call(List<ExerciseProgressBean> gridProgressList) {
                        // Clearing first means a reload replaces the cells instead of appending a
                        // second set.
                        gridAdapter.clear();
                        gridAdapter.addAll(gridProgressList);
                        // Sizes the grid so all its rows show at once; see
                        // setListViewHeightBasedOnChildren.
                        setListViewHeightBasedOnChildren(gridProgress);
                        gridAdapter.notifyDataSetChanged();
                    }
                });

        /************************************************************/

        //我的班级列表
        courseListCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.cmd_click.cmdType");
        courseListParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.cmd_click.param");

        String area3title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.title");
        statusText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.status_text.text2");
        tvTitle3.setText(area3title);

        // The course list is also built off the main thread. getMyCouseList reads statusText2,
        // which is assigned just above.
        Observable.create(new Observable.OnSubscribe<List<CourseBean>>() {
            @Override
            public void call(Subscriber<? super List<CourseBean>> subscriber) {
                List<CourseBean> myCouseList = getMyCouseList();

                subscriber.onNext(myCouseList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CourseBean>>() {
                    @Override
                    public void call(List<CourseBean> myCouseList) {
                        // Clearing first keeps a reload from adding duplicate course rows.
                        adapter.clear();
                        adapter.addAll(myCouseList);
                    }
                });
        /************************************************************/
    }

    @Override
    public void reload(String options) {
        // Rebuilds the whole page the same way doBusiness does.
        constructUnitData();
    }

    /**
     * The top bar's left and middle buttons run their stored commands. The clear button only opens
     * a confirm dialog with an empty message and the stored buttons; the reset request itself is
     * sent by submitAnswer through reset_data.
     */
    @Override
    @OnClick({R.id.ll_topbar_Left, R.id.fl_topbar_middle, R.id.port_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_topbar_middle:
                Pdu.cmd.run(this, btnCenterCmdType, btnCenterParam);
                break;
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
                break;
            case R.id.port_clear:
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
            default:
                break;
        }
    }

    /**
     * Precondition: the argument must be a UserPortfolioActivity, or the cast throws
     * ClassCastException. It sends the reset request on that instance, not on this one.
     */
    public void reset_data(Activity activity) {
        UserPortfolioActivity exerDoexerciseActivity = (UserPortfolioActivity) activity;
        exerDoexerciseActivity.submitAnswer();
    }

    /**
     * Joins s1 and s2 into one text: s1 at px48 and s2 at px24, both in themeA1. For s1 "12" and a
     * three-character s2, the size spans cover 0-2 and 2-5. EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge from taking the style.
     */
    private SpannableStringBuilder getSpannableString(String s1, String s2) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        int start = ssb.length();
        ssb.append(s1);
        ssb.setSpan(new AbsoluteSizeSpan(px48), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.themeA1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = ssb.length();
        ssb.append(s2);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.themeA1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Whole days since p.user.profile.register, parsed as yyyy-MM-dd at midnight in the default
     * time zone. Elapsed milliseconds become days rounded up: 36 hours gives 1.5, then 2. Any
     * failure, such as a missing or malformed date, is caught and returns 0.
     */
    private int getDays() {
        int result = 0;

        try {
            String register = Pdu.dp.get("p.user.profile.register");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long oldDate = sdf.parse(register).getTime();
            long nowDate = System.currentTimeMillis();

            float day = (nowDate - oldDate) * 1.0f / 1000 / 60 / 60 / 24;

            result = (int) Math.ceil(day);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Adds the done counts of the enabled question sets for subjectKey to the done field of the
     * subject's chapter progress entry. A missing or unparsable chapter entry adds nothing. It
     * reads subjectKey, so callers must set that field first.
     */
    private int getQuestionsDone() {
        int result = 0;

        //专项练习提交信息
        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (QuestionSetBean i : questionSetList) {
            result += i.done;
        }

        //章节练习提交信息
        String processSubject = Pdu.dp.get("p.user.process.exercise.chapter.subject." + subjectKey);

        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processSubject);
        if (proPointJsonObj != null) {
            result += proPointJsonObj.getIntValue("done");
        }

        LogUtil.e("最后练题数量：：：：" + result);
        return result;
    }

    /**
     * Asks the unit's get_vod_times API for a count. When rt.s is true, it shows rt.d.data.times
     * followed by timesText1. An unparsable reply leaves the -- placeholder, and errors are
     * ignored.
     */
    private void setTimes() {
        final Api api = new Api(unit.unitKey, "get_vod_times", "", new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);

                if (jsonObject != null) {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");

                    if (s) {
                        JSONObject d = rt.getJSONObject("d");
                        JSONObject data = d.getJSONObject("data");

                        int times = data.getIntValue("times");

                        tvTimes1.setText(getSpannableString(times + "", timesText1));
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
            }
        });

        api.request();
    }

    /**
     * Sends reset_data with clear_type all and subject_key from userportfoliokey. The loading
     * indicator starts before the request, and both callbacks finish it.
     */
    private void submitAnswer() {
        Map<String, Object> map = new HashMap<>();
        map.put("clear_type", "all");
        map.put("subject_key", userportfoliokey);
        String requestParam = new JSONObject(map).toJSONString();

        final Api api = new Api(unit.unitKey, "reset_data", requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                UserPortfolioActivity.this.loading.finish();
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");

                    // Only a true rt.s rebuilds the page; rt.d.msg is shown whether the reset
                    // succeeded or not.
                    if (s) {
                        constructUnitData();

                    }
                    JSONObject d = rt.getJSONObject("d");
                    String msg = d.getString("msg");

                    Alert.open(msg);
                }
            }

            @Override
            public void onError(String failed_result) {
                UserPortfolioActivity.this.loading.finish();
                Alert.open(failed_result);

            }
        });

        loading.start();

        api.request();
    }

    /**
     * Builds the grid items in order: one chapter item (type 0), one wrong-question item (type 1),
     * then one item per enabled question set (type 2, carrying its no). Each progress is
     * done*100/total plus 0.5, then truncated; 37 of 120 gives 30.83 plus 0.5, so 31.
     */
    private List<ExerciseProgressBean> getGridProgressList() {
        List<ExerciseProgressBean> list = new ArrayList<>();


        String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");

        //章节练习
        ExerciseProgressBean chapterProgressBean = new ExerciseProgressBean();
        chapterProgressBean.label = "章节练习";
        chapterProgressBean.type = 0;

        int chapterTotal = 0;
        int chapterDone = 0;

        //当前所在科目题目总数
        String subjectGroup = Pdu.dp.get("p.subject." + subjectGroupKey);
        JSONArray subjectGroupJsonArr = JsonUtil.toJSONArray(subjectGroup);

        //章节练习进度
        for (int i = 0; i < subjectGroupJsonArr.size(); i++) {
            JSONObject jsonObject = subjectGroupJsonArr.getJSONObject(i);
            String key = jsonObject.getString("key");
            if (!TextUtils.equals(subjectKey, key)) {
                JSONArray child = jsonObject.getJSONArray("child");

                boolean flag = false;
                for (int j = 0; j < child.size(); j++) {
                    JSONObject childJsonObject = child.getJSONObject(j);
                    String childKey = childJsonObject.getString("key");

                    if (TextUtils.equals(subjectKey, childKey)) {
                        flag = true;
                        chapterTotal += childJsonObject.getIntValue("questiontotal");

                        break;
                    }
                }

                if (flag) {
                    break;
                }
            } else {
                chapterTotal = jsonObject.getIntValue("questiontotal");

                break;
            }
        }

        // The chapter done count comes from the same store entry that getQuestionsDone reads.
        String processSubject = Pdu.dp.get("p.user.process.exercise.chapter.subject." + subjectKey);

        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processSubject);
        if (proPointJsonObj != null) {
            chapterDone = proPointJsonObj.getIntValue("done");
        }

        chapterProgressBean.progress = (int) (chapterDone * 100f / chapterTotal + 0.5f);

        list.add(chapterProgressBean);


        //错题巩固
        ExerciseProgressBean wrongsProgressBean = new ExerciseProgressBean();
        wrongsProgressBean.label = "错题巩固";
        wrongsProgressBean.type = 1;
        // The wrong-question item has no total of its own; its percent is computed in
        // getQuestionsWrongsProgress.
        wrongsProgressBean.progress = getQuestionsWrongsProgress();
        list.add(wrongsProgressBean);

        //专项练习
        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (int i = 0; i < questionSetList.size(); i++) {
            QuestionSetBean questionSetBean = questionSetList.get(i);

            ExerciseProgressBean QSProgressBean = new ExerciseProgressBean();
            QSProgressBean.label = questionSetBean.name;
            QSProgressBean.type = 2;
            QSProgressBean.qsNo = questionSetBean.no;
            // Uses the same rounding as the chapter item: 5 done of 8 gives 62.5 plus 0.5, so 63.
            QSProgressBean.progress = (int) (questionSetBean.done * 100f / questionSetBean.questiontotal + 0.5f);

            list.add(QSProgressBean);
        }

        return list;
    }

    /**
     * Percent of wrong questions later answered correctly. It sums wrong and consolidate over the
     * enabled question sets and over each point of the subject that has an entry in the chapter
     * point progress. With 3 consolidated out of 8 wrong, 37.5 plus 0.5 gives 38.
     */
    private int getQuestionsWrongsProgress() {
        int wrongsWrong = 0;//错题库（比如章节练习的做错，专项也有类似情况）
        int wrongsConsolidate = 0;//巩固的题目（错题库的做对的题)

        //专项练习
        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (int i = 0; i < questionSetList.size(); i++) {
            wrongsWrong += questionSetList.get(i).wrong;
            wrongsConsolidate += questionSetList.get(i).consolidate;
        }

        //章节练习
        String processPoint = Pdu.dp.get("p.user.process.exercise.chapter.point");

        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processPoint);

        String pointStr = Pdu.dp.get("p.point." + subjectKey);
        List<PointBean> pointBeen = JsonUtil.toJSONArray(pointStr, PointBean.class);

        // Chapter counts are added only when both the point list and the progress object parse;
        // points with no progress entry add nothing.
        if (pointBeen != null && proPointJsonObj != null) {
            for (int i = 0; i < pointBeen.size(); i++) {
                PointBean pointBean = pointBeen.get(i);
                String key = pointBean.key;

                JSONObject jsonObject = proPointJsonObj.getJSONObject(key);
                if (jsonObject != null) {
                    wrongsWrong += jsonObject.getIntValue("wrong");
                    wrongsConsolidate += jsonObject.getIntValue("consolidate");
                }
            }
        }

        return (int) (wrongsConsolidate * 100f / wrongsWrong + 0.5f);
    }

    /**
     * Reads the course keys in p.user.virtual_goods.course and loads each p.course.<key> entry as
     * a CourseBean, skipping entries that do not parse. Every kept course gets status 4,
     * statusText2 and the teacher JSON string.
     */
    private List<CourseBean> getMyCouseList() {

        String virtualGoodsCourse = Pdu.dp.get("p.user.virtual_goods.course");

        JSONObject teacherObj = JsonUtil.toJSONObject(Pdu.dp.get("p.teacher"));
        teacherinfo = teacherObj.toString();
        JSONArray courseJsonArr = JsonUtil.toJSONArray(virtualGoodsCourse);

        List<CourseBean> courseBeanList = new ArrayList<>();

        for (int i = 0; i < courseJsonArr.size(); i++) {
            String courseKey = courseJsonArr.getString(i);

            String courseValue = Pdu.dp.get("p.course." + courseKey);

            CourseBean courseBean = JsonUtil.toJSONObject(courseValue, CourseBean.class);
            if (courseBean != null) {
                courseBean.status = 4;
                courseBean.statusText = statusText2;
                courseBean.teacherinfo = teacherinfo;

                courseBeanList.add(courseBean);
            }
        }
        return courseBeanList;
    }

    /**
     * Sets the grid's height to one measured item per row, assuming 4 columns, so it measures
     * items 0, 4, 8 and so on. Spacing is added after a row unless that row's first index equals
     * count minus 2. With 6 items, row 0 adds spacing and row 4 does not. measure(0, 0) uses
     * unspecified specs, so each row counts its first item's natural height.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A grid without an adapter keeps its current height.
        if (listAdapter == null) {
            return;
        }
        // 固定列宽，有多少列
        int col = 4;
        int totalHeight = 0;
        // i每次加4，相当于listAdapter.getCount()小于等于4时 循环一次，计算一次item的高度，
        // listAdapter.getCount()小于等于8时计算两次高度相加

        int verticalSpaceHeight = listView.getVerticalSpacing();

        int adaptersize = listAdapter.getCount();

        for (int i = 0; i < adaptersize; i += col) {
            // 获取listview的item view
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 获取item view的高度，并且累加总高度
            totalHeight += listItem.getMeasuredHeight();
            if (i != listAdapter.getCount() - 2) {
                totalHeight += verticalSpaceHeight;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Writes the tapped row's no into options.constructParam.no of courseListParam, stores the
     * result back in the field and runs the course command. The next tap overwrites the same node.
     */
    @Override
    public void onItemClick(int position) {
        CourseBean item = adapter.getItem(position);

        courseListParam = Pdu.dp.updateNode(courseListParam, "options.constructParam.no", item.no);

        Pdu.cmd.run(this, courseListCmdType, courseListParam);
    }

    /**
     * Chooses by item type: 0 runs the chapter command and 1 the wrong-question command. Type 2
     * writes the cell's qsNo into questionSetParam, keeps it in the field and runs the question
     * set command.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExerciseProgressBean item = gridAdapter.getItem(position);

        switch (item.type) {
            case 0:
                Pdu.cmd.run(this, chapterCmdType, chapterParam);
                break;
            case 1:
                Pdu.cmd.run(this, wrongsCmdType, wrongsParam);
                break;
            case 2:
                questionSetParam = Pdu.dp.updateNode(questionSetParam, "options.constructParam.no", item.qsNo);
                Pdu.cmd.run(this, questionSetCmdType, questionSetParam);
                break;
            default:
                break;
        }
    }

    /**
     * 物理返回键处理
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only does what the top bar's left
        // command does.
        Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
    }

}
