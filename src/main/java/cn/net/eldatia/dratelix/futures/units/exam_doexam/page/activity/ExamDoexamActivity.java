package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter.page.ExamDoPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.dialog.CommonDialog;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment.ExamBaseFragment;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment.ExamDoParentFragmentExer;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerStaticInfoBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.TimeUtils;
import cn.net.eldatia.dratelix.futures.widgets.ExerChildViewPager;
import cn.net.eldatia.dratelix.futures.widgets.PullToRefreshViewPager;
import cn.net.eldatia.dratelix.futures.widgets.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 考试  --  答题界面
 */
public class ExamDoexamActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ViewPager> {

    @BindView(R.id.activity_exer_doexercise)
    FrameLayout activityExerDoexercise;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.fl_time)
    FrameLayout flTime;
    @BindView(R.id.fl_menu)
    FrameLayout flMenu;


    /**
     * Looked up by id instead of bound, because the inner ViewPager has to be taken from it with
     * getRefreshableView; onRefresh completes every pull at once, so pulling has no other effect.
     */
    private PullToRefreshViewPager mPullToRefreshViewPager;

    /**
     * The ViewPager wrapped by mPullToRefreshViewPager; page changes, the bottom-button flow and
     * jumps back from the answer card all go through it.
     */
    public ViewPager vpContent;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_time)
    ImageView ivTime;

    /**
     * Both are set in onPageSelected: lastPagePos takes the old curPagePos before curPagePos takes
     * the new position, so after a swipe from page 4 to page 5 they read 4 and 5.
     */
    public int curPagePos = 0;
    public int lastPagePos = 0;
    /**
     * Page for which loadPage last ran from the idle scroll state; comparing it with curPagePos
     * keeps repeated idle events on one page from rebinding fragments. It starts at 0, which is
     * why getExamData calls loadPage itself for the first page.
     */
    private int tempPagePos = 0;

    public String pb_unitData;
    public String rtData;
    /**
     * One JSON string per pager page, shaped {"uiList":[...],"qdInfo":...} by genQdUIList; the
     * page indexes used by the adapter, refreshBottomButton and getLastExerLocation all refer to
     * positions in this list.
     */
    public List<String> uiData;
    /**
     * Groups in server order, each holding its ExerQuestionsBean list and a parallel QuestionBean
     * list with the server-side answer status, selection and score; it feeds lastQ2CalBtnText,
     * getSubmitData() and both answer-card intents.
     */
    public List<ExerGroupBean> questionsData; //重组后的数据
    public ExerStaticInfoBean exerStaticInfoBean;  //练习、考试专有数据
    public String action;

    public ExamDoPagerAdapter examDoPagerAdapter;

    /**
     * Task currently ticking on timer; openDialog cancels it to pause the clock and startTime
     * replaces it to resume.
     */
    private MyTimerTask timerTask; //计时器任务
    /**
     * Set to null only in openDialog(2), after which startTime returns without scheduling, so the
     * time-up dialog stops the clock for good.
     */
    private Timer timer = new Timer();
    /**
     * Elapsed seconds, seeded from use_time on resume and raised by one per tick; every place that
     * hands it on multiplies by 1000, so 90 seconds is passed as 90000 milliseconds.
     */
    private long time = 0; //考试时长记录(秒)
    /**
     * Seconds since the epoch. It is read from stored progress on resume, otherwise set to
     * System.currentTimeMillis() / 1000 in getExamData, and then saved as start_time by
     * createSubmitData.
     */
    private long startTime = 0; //开始时间
    private String quit_dialog_title;
    private String quit_dialog_text;
    private String quit_dialog_btn;
    public String favoriteActiveUrl;
    public String favoriteUrl;


    private JSONObject unitObject;
    private JSONObject teacherObj;
    private String iconBack;
    private String iconSheet;
    private String iconTime;
    private String dialogTitle;
    private String dialogDesc;
    private String DialogCancle;
    private String DialogSubmit;
    private String DialogCmdType;
    private String DialogCmdParam;
    /**
     * Pager index to open on, derived from static_info.locate in bindUnitData and clamped to the
     * last page.
     */
    private int lastExerLocation;
    public Button btnNext;
    public String type;
    private String qv_key;
    private String se_id;
    /**
     * initData calls equals on it directly, so the launching intent has to carry this extra.
     */
    private String continues; //是否继续  1：继续
    private String use_exam_id;
    private String examSubmitTitle;
    private String examSubmitDesc;
    private String examSubmitPositive;
    private String examSubmitTime;
    private String exercise_time; //考试总时长
    /**
     * Compared with the literal string "[]". That value means no groups: genUIList then adds no
     * group-title pages and nextType2Or3 switches to its index/size rule.
     */
    private String examGroup;//是否分组
    private String exam_time;
    /**
     * Screen size in pixels and text sizes from SkbApp.style.fontsize for design sizes 24 to 72,
     * all fixed once in initData.
     */
    public int screenHeight;
    public int sp24;
    public int sp28;
    public int sp30;
    public int sp32;
    public int sp36;
    public int sp38;
    public int sp48;
    public int sp60;
    public int sp72;
    /**
     * refreshBottomButton sets it while choosing the label and bottomBtnClick branches on it; no
     * value other than 1 or 3 is ever assigned.
     */
    public int nextType = 3;   //1:选择完成  3：下一题
    public int screentWidth;
    /**
     * Running total of the group scores added by getSubmitData(); it goes into the submit payload
     * as "score" only when the exam is finished.
     */
    long answerScore = 0;

    /**
     * Pdu.dp path of this sitting's submit-queue node, created under "startup" by
     * createSubmitData; clearSubmitData drops its first 10 characters to get the key inside
     * "s.startup".
     */
    public String curSubmitDataNotePath;
    /**
     * JSON string of the submit node as it stood when createNoSubmitData first ran;
     * getNoSubmitData reads from this copy instead of the live node.
     */
    private String curNoSubmitData;
    /**
     * For each group index, the distinct qd keys other than "0" in question order. genUIList fills
     * it and genQdUIList reads it, so the two must run in that order on the same data.
     */
    private List<List<String>> qdKeyListList = new ArrayList();
    /**
     * 0 until a "normal" exam runs past exam_time, then 1; handed to each CommonDialog.
     */
    private int timeColor = 0;

    /**
     * Reads the launch extras, screen size, font sizes and favorite icons, and on a resumed
     * sitting restores use_time and startTime from the stored user progress.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //  get data
        type = getIntent().getStringExtra("type");
        qv_key = getIntent().getStringExtra("qv_key");
        se_id = getIntent().getStringExtra("se_id");
        action = getIntent().getStringExtra("action");
        continues = getIntent().getStringExtra("continues");
        use_exam_id = getIntent().getStringExtra("use_exam_id");
        examSubmitTime = getIntent().getStringExtra("examSubmitTime");
        exercise_time = getIntent().getStringExtra("exercise_time");
        exam_time = getIntent().getStringExtra("exam_time");
        examGroup = getIntent().getStringExtra("examGroup");

        //  get screen height
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screentWidth = display.getWidth();

        //get sp
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        sp38 = SkbApp.style.fontsize(38, false);
        sp48 = SkbApp.style.fontsize(48, false);
        sp60 = SkbApp.style.fontsize(60, false);
        sp72 = SkbApp.style.fontsize(72, false);

        //  get icon url
        favoriteActiveUrl = SkbApp.style.icon("favorite_active");
        favoriteUrl = SkbApp.style.icon("favorite");

        // A resumed non-"normal" exam reads progress under special_exam plus use_exam_id, for
        // example "p.user.process.exam.special_exam.12" for id "12". A resumed "normal" exam reads
        // it under volume plus qv_key. Any other case leaves use_time at 0, which getExamData
        // treats as a fresh start.
        if (continues.equals("1") && use_exam_id != null && !type.equals("normal")) {
            JSONObject object = Pdu.dp.getJsonObject("p.user.process.exam.special_exam." + use_exam_id);
            use_time = Long.parseLong(object.getString("used_time"));
            startTime = Long.parseLong(object.getString("user_start_time"));
        } else if (continues.equals("1") && type.equals("normal")) {
            JSONObject userObj = Pdu.dp.getJsonObject("p.user.process.exam.volume." + qv_key);
            // In this branch used_time goes through Integer.parseInt, so the stored value has to
            // fit in an int.
            use_time = Integer.parseInt(userObj.getString("used_time"));
            startTime = Long.parseLong(userObj.getString("user_start_time"));
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_doexam;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binds the @BindView fields and the @OnClick handler against the inflated layout.
        ButterKnife.bind(this, contentView);
        mPullToRefreshViewPager = (PullToRefreshViewPager) contentView.findViewById(R.id.pull_refresh_viewpager);
        mPullToRefreshViewPager.setOnRefreshListener(this);
        vpContent = mPullToRefreshViewPager.getRefreshableView();

        // The label comes from refreshBottomButton and clicks reach bottomBtnClick through
        // onViewClicked.
        btnNext = (Button) contentView.findViewById(R.id.btn_next);

        //绑定颜色...
        bindColor();

        //ViewPager滑动切换页面监听
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Order matters: lastPagePos must capture the old position before curPagePos is
                // overwritten, because the idle handler shows answers on the page left behind.
                // refreshBottomButton then relabels the button for the new page.
                lastPagePos = curPagePos;
                curPagePos = position;
                LogUtil.e("当前page位置:" + position);
                refreshBottomButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {
                    // viewpager在空闲状态,跳转到fragment执行方法
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Re-enables the button that was disabled while dragging or settling, so a
                        // click is handled only once the pager has come to rest on curPagePos.
                        btnNext.setEnabled(true);
                        LogUtil.i("viewpager空闲状态");
                        // Runs only when the pager came to rest on a different page from the one
                        // last loaded.
                        if (tempPagePos != curPagePos) {
                            tempPagePos = curPagePos;

                            // viewpager在空闲状态的时候要执行的方法...
                            loadPage();

                            //显示父题目答案部分
                            Fragment fragment = examDoPagerAdapter.getItem(lastPagePos);
                            // Looks at the page just left: if it is a parent-question page and its
                            // current child already has a userAnswer, that child's answer part is
                            // shown. The child is read from uiData at lastPagePos as
                            // uiList[curChildPagerPos].data.question.
                            if (fragment != null && fragment instanceof ExamDoParentFragmentExer) {
                                String data = uiData.get(lastPagePos);
                                int childPagerCurIndex = ((ExamDoParentFragmentExer) fragment).curChildPagerPos;
                                JSONObject parentJsonObj = JsonUtil.toJSONObject(data);
                                JSONArray uiListArray = parentJsonObj.getJSONArray("uiList");
                                JSONObject uiDataJsonObj = uiListArray.getJSONObject(childPagerCurIndex);
                                JSONObject dataJsonObj = uiDataJsonObj.getJSONObject("data");
                                JSONObject questionInfo = dataJsonObj.getJSONObject("question");
                                String userAnswer = questionInfo.getString("userAnswer");
                                if (!TextUtils.isEmpty(userAnswer)) {
                                    ((ExamDoParentFragmentExer) fragment).showParse2ChildPage(lastPagePos, childPagerCurIndex);
                                }
                            }
                        }
                        break;
                    // Both dragging and settling disable the button, so a tap cannot advance again
                    // while a move is in progress.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        LogUtil.i("viewpager拖动状态");
                        btnNext.setEnabled(false);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        LogUtil.i("viewpager沉降状态");
                        btnNext.setEnabled(false);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Schedules a fresh MyTimerTask with no delay and a 1000 ms period, so the first tick comes at
     * once: a sitting resumed at 120 seconds shows 121 immediately. It does nothing once timer is
     * null, and openDialog cancels the old task before any dialog can call it again.
     */
    public void startTime() {
        if (timer == null) {
            return;
        }
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }


    private void bindColor() {
        topbarUnderline.setBackgroundColor(Style.gray4);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
    }

    /**
     * Sets isStartBindData and calls startBindData on the fragment at curPagePos and on its
     * neighbours, skipping any index outside 0 to uiData.size() - 1; on page 0 of 10 it binds
     * pages 0 and 1. The items at these positions are cast to ExamBaseFragment, so the adapter
     * must return that type.
     */
    private void loadPage() {
        Fragment fragment = examDoPagerAdapter.getItem(curPagePos);
        if (fragment != null) {
            ExamBaseFragment baseFrag = ((ExamBaseFragment) fragment);

            baseFrag.isStartBindData = true;
            baseFrag.startBindData();
            int frontPage = curPagePos - 1;
            if (frontPage >= 0) {
                Fragment frontFragment = examDoPagerAdapter.getItem(frontPage);
                if (frontFragment != null) {
                    ExamBaseFragment baseFrontFragment = ((ExamBaseFragment) frontFragment);
                    baseFrontFragment.isStartBindData = true;
                    baseFrontFragment.startBindData();
                }
            }
            int afterPage = curPagePos + 1;
            if (afterPage < uiData.size()) {
                Fragment afterFragment = examDoPagerAdapter.getItem(afterPage);
                if (afterFragment != null) {
                    ExamBaseFragment baseAfterFragment = ((ExamBaseFragment) afterFragment);
                    baseAfterFragment.isStartBindData = true;
                    baseAfterFragment.startBindData();
                }
            }
        }
    }

    @Override
    public void doBusiness() {
        // Indicator "a1" is closed by getExamData or dataError once the create_exam request
        // answers.
        loading.start("a1", "");
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Keeps the raw unit JSON for the answer-card intents and a parsed copy for bindUnitData.
        // The teacher map is loaded before create_exam because genUIList looks up each question's
        // parseman in it.
        pb_unitData = curUnitData;
        unitObject = JsonUtil.toJSONObject(curUnitData);

        teacherObj = Pdu.dp.getJsonObject("p.teacher");

        create_exam();
    }

    private void create_exam() {
        // Request body {"type","qv_no","se_id","continue"}; a reply goes to getExamData, and a
        // transport error closes the screen through dataError.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("qv_no", qv_key);
        map.put("se_id", se_id);
        map.put("continue", continues);
        String param = (new JSONObject(map)).toJSONString();
        Api api = new Api(unit.unitKey, "create_exam", param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String serverResData, boolean isServer) {
                        getExamData(serverResData);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        dataError("网络错误，请检查数据连接");
                    }
                });
        api.request();
    }

    private void getExamData(final String serverResData) {
        LogUtil.e(serverResData);
        // A reply that does not parse closes the screen with a busy message; otherwise rt.s
        // decides between building the exam and showing rt.d.msg.
        final JSONObject serverResDataJsonObj = JsonUtil.toJSONObject(serverResData);
        if (serverResDataJsonObj == null) {
            Alert.open("服务器忙");
            loading.finish("a1");
            finish();
            return;
        }
        JSONObject rt = serverResDataJsonObj.getJSONObject("rt"); //响应数据对象
        boolean status = rt.getBooleanValue("s");

        if (status) {
            // bindUnitData parses the JSON and fills questionsData, exerStaticInfoBean,
            // lastExerLocation, dialog texts and icons off the main thread; views, timer and
            // adapter are touched only in the main-thread subscriber.
            Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    uiData = bindUnitData(serverResDataJsonObj);
                    subscriber.onNext(uiData);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
                @Override
                public void call(List<String> uiData) {
                    loading.finish("a1");
                    if (uiData == null) {
                        Alert.open("数据加载错误...");
                        finish();
                    }

                    CommonUtil.bindImgWithColor(iconBack, Style.gray2, ivBack);
                    CommonUtil.bindImgWithColor(iconSheet, Style.gray2, ivMenu);

                    JSONObject dJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
                    // A resumed sitting keeps counting from use_time with the restored startTime,
                    // while a fresh one starts at 0 and stamps startTime now. This has to happen
                    // before createSubmitData, which stores both values.
                    if (use_time != 0) {
                        time = use_time;
                    } else {
                        time = 0;
                        startTime = System.currentTimeMillis() / 1000;
                    }
                    // The numeric part of qv_key is passed as the id, so "qv15" gives 15, and
                    // qv_key must be "qv" followed by digits or parseInt throws. The answer,
                    // favorite and wstatus objects from rt.d seed the local submit node.
                    createSubmitData(Integer.parseInt(qv_key.replace("qv", "")),
                            dJsonObj.getJSONObject("answer"),
                            dJsonObj.getJSONObject("favorite"),
                            dJsonObj.getJSONObject("wstatus"));

                    startTime();
                    // The first load creates the adapter and keeps rtData and uiData; any later
                    // load only swaps the new list into the existing adapter.
                    if(examDoPagerAdapter == null) {
                        rtData = serverResData;
                        ExamDoexamActivity.this.pb_unitData = pb_unitData;
                        ExamDoexamActivity.this.uiData = uiData;
                        //  绑定adapter，初始化数据
                        examDoPagerAdapter = new ExamDoPagerAdapter(getSupportFragmentManager(), uiData);
                        vpContent.setAdapter(examDoPagerAdapter);
                    } else {
                        examDoPagerAdapter.setuiDataList(uiData, true);
                    }

                    // Jumps without animation to the resume page when it is not 0. The label and
                    // loadPage are then run directly, because page 0 gets no onPageSelected and
                    // tempPagePos already equals 0, so the idle handler would bind nothing.
                    if (lastExerLocation != 0) {
                        vpContent.setCurrentItem(lastExerLocation, false);
                    }
                    refreshBottomButton(lastExerLocation);
                    loadPage();
                }
            });
            // Hidden as soon as the work is subscribed, while indicator "a1" stays up until the
            // subscriber runs.
            flLoading.setVisibility(View.GONE);
        } else {
            String msg = rt.getJSONObject("d").getString("msg");
            dataError(msg);
        }
    }

    /**
     * Closes the loading indicator, shows msg and finishes the activity; used both for transport
     * errors and for rt.s false.
     */
    private void dataError(String msg) {
        loading.finish("a1");
        Alert.open(msg);
        finish();
    }

    @Override
    public void reload(String options) {

    }

    /**
     * Reads the quit, submit and reset dialog texts from unitObject paths under data.config, then
     * the toolbar icons, then builds the pages. The reset "btns" needs two entries: entry 0 gives
     * the cancel label, and entry 1 gives the confirm label and the cmd_click command run on
     * confirm. The submit dialog uses only the label of its first button.
     */
    private List<String> bindUnitData(JSONObject serverResDataJsonObj) {
        //退出考试对话框内容
        String quit_confirm = "data.config.quit_confirm.";
        String reset_confirm = "data.config.rest_confirm.";
        String submit_confirm = "data.config.submit_confirm.";
        quit_dialog_title = JsonUtil.getJsonData(unitObject, quit_confirm + "title");
        quit_dialog_text = JsonUtil.getJsonData(unitObject, quit_confirm + "text");
        quit_dialog_btn = JsonUtil.getJsonData(unitObject, quit_confirm + "btns");

        examSubmitTitle = JsonUtil.getJsonData(unitObject, submit_confirm + "title");
        examSubmitDesc = JsonUtil.getJsonData(unitObject, submit_confirm + "text");
        String examSubmitBtns = JsonUtil.getJsonData(unitObject, submit_confirm + "btns");
        examSubmitPositive = JsonUtil.getJSONObject(JsonUtil.toJSONArray(examSubmitBtns), 0).getString("label");

        dialogTitle = JsonUtil.getJsonData(unitObject, reset_confirm + "title");
        dialogDesc = JsonUtil.getJsonData(unitObject, reset_confirm + "text");
        String btns = JsonUtil.getJsonData(unitObject, reset_confirm + "btns");
        JSONArray jsonArray = JsonUtil.toJSONArray(btns);
        DialogCancle = JsonUtil.getJSONObject(jsonArray, 0).getString("label");
        DialogSubmit = JsonUtil.getJSONObject(jsonArray, 1).getString("label");
        DialogCmdType = JsonUtil.getJSONObject(jsonArray, 1).getJSONObject("cmd_click").getString("cmdType");
        DialogCmdParam = JsonUtil.getJSONObject(jsonArray, 1).getJSONObject("cmd_click").getString("param");

        //顶部按钮icon
        String pages = "data.pages.";
        // Each icon name from data.pages is passed through SkbApp.style.iconStr; iconClose for the
        // answer sheet is read here too.
        iconBack = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_left.icon");
        iconBack = SkbApp.style.iconStr(iconBack);
        iconSheet = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_right.icon1");
        iconSheet = SkbApp.style.iconStr(iconSheet);
        iconTime = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_right.icon2");
        iconTime = SkbApp.style.iconStr(iconTime);
        iconClose = JsonUtil.getJsonData(unitObject, pages + "answer_sheet.topbar.btn_left.icon");
        iconClose = SkbApp.style.iconStr(iconClose);

        JSONObject dJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
        // trimData has to run before the locate lookup, since the page list it returns is what the
        // location indexes into.
        List<String> uiData = trimData(dJsonObj, unitObject);

        //上一次答题位置

        if (exerStaticInfoBean != null && !TextUtils.isEmpty(exerStaticInfoBean.locate)) {
            // locate holds "group,question"; for example "1,3" is matched against cur_group_index
            // 1 and cur_question_index 3 to find the pager page that contains that question.
            String[] locateData = exerStaticInfoBean.locate.split(",");
            lastExerLocation = getLastExerLocation(uiData, locateData);
        }
        // Clamps to the last page: a locate that is not found makes getLastExerLocation return
        // uiData.size(), so with 10 pages the 10 becomes 9. An empty list gives -1.
        lastExerLocation = lastExerLocation < uiData.size() ? lastExerLocation : uiData.size() - 1;


        return uiData;
    }

    /**
     * Chooses the bottom-button label for page position on an IO thread, sets it on the main
     * thread and updates nextType along the way. The page type comes from the first uiList entry:
     * 2 (group title) gives the start label, 3 (question) is decided per child, and any other type
     * leaves the label empty.
     */
    public void refreshBottomButton(final int position) {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String btnText = "";
                String parentCurPagerData = uiData.get(position);
                JSONObject parentCurPagerJsonObj = JsonUtil.toJSONObject(parentCurPagerData);
                JSONObject childFirstPagerData = parentCurPagerJsonObj.getJSONArray("uiList").getJSONObject(0);
                int nextDataType = 0;
                // nextDataType is the type of the next page's first entry. It stays 0 when
                // position is the last page or the next page does not parse, and 0 is then treated
                // as the last page.
                if (position < uiData.size() - 1) {
                    String nextDataStr = uiData.get(position + 1);
                    JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                    if (jsonObject != null) {
                        nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                    }
                }
                int fragmentType = childFirstPagerData.getIntValue("type");
                // Both come from the page's first child as strings. max_size is the group size
                // minus one, so for a 5-question group the last question carries "4" and "4".
                String childDataIndex = JsonUtil.getJsonData(childFirstPagerData, "data.cur_question_index");
                String childDataSize = JsonUtil.getJsonData(childFirstPagerData, "data.max_size");
                switch (fragmentType) {
                    case 2:
                        nextType = 3;
                        btnText = "开始练习";
                        break;
                    case 3:
                        //选中情况：
                        Fragment fragment = examDoPagerAdapter.getItem(position);
                        // The child shown inside a parent-question page comes from the fragment's
                        // curChildPagerPos, with 0 for any other fragment.
                        int childPagerCurIndex = 0;
                        if (fragment != null && fragment instanceof ExamDoParentFragmentExer) {
                            childPagerCurIndex = ((ExamDoParentFragmentExer) fragment).curChildPagerPos;
                        }
                        JSONObject parentJsonObj = JsonUtil.toJSONObject(parentCurPagerData);
                        JSONArray uiListArray = parentJsonObj.getJSONArray("uiList");
                        JSONObject uiDataJsonObj = uiListArray.getJSONObject(childPagerCurIndex);
                        JSONObject dataJsonObj = uiDataJsonObj.getJSONObject("data");
                        JSONObject questionInfo = dataJsonObj.getJSONObject("question");
                        if (nextDataType == 0) {//最后一页
                            // On the last page the label depends only on whether this child is the
                            // exam's final question; see lastQ2CalBtnText.
                            String questionId = questionInfo.getString("id");
                            nextType = 3;
                            btnText = lastQ2CalBtnText(questionId, nextDataType);

                        } else {
                            String t = questionInfo.getString("t");
                            // A multiple-choice question that already has a userAnswer needs an
                            // explicit completion step (nextType 1). Every other case gets a
                            // move-on label from nextType2Or3, which also sets nextType to 3.
                            if ("multiple".equals(t)) {
                                String userAnswer = questionInfo.getString("userAnswer");
                                if (!TextUtils.isEmpty(userAnswer)) {
                                    nextType = 1;
                                    btnText = "选择完成";
                                } else {
                                    btnText = nextType2Or3(nextDataType, childPagerCurIndex, uiListArray, childDataIndex, childDataSize);
                                }
                            } else {
                                btnText = nextType2Or3(nextDataType, childPagerCurIndex, uiListArray, childDataIndex, childDataSize);
                            }
                        }
                        break;
                    default:
                        break;
                }
                subscriber.onNext(btnText);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                btnNext.setText(s);
            }
        });
    }

    @NonNull
    public String lastQ2CalBtnText(String questionId, int nextDataType) {
        String btnText;
        btnText = "下一题";
        ExerGroupBean exerGroupBean = (ExerGroupBean) questionsData.get(questionsData.size() - 1);
        List<ExerQuestionsBean> list = exerGroupBean.questionList;
        ExerQuestionsBean endExerQuestionsBean = (ExerQuestionsBean) list.get(list.size() - 1);
        String endQuestionId = endExerQuestionsBean.id;
        if (questionId.equals(endQuestionId)) {
            btnText = "查看答题卡";
        }
        return btnText;
    }

    /**
     * Sets nextType to 3 and picks between "下一题" and "下一组". With groups, a next page of type 3
     * means the group goes on; otherwise the next page is a group title, and "下一组" shows only on
     * the last child of the current page. Without groups it compares the first child's index
     * string with max_size, so in a 5-question group the page starting at index "4" shows "下一组".
     */
    public String nextType2Or3(int nextDataType, int index, JSONArray array, String childDataIndex, String childDataSize) {
        String btnText;
        nextType = 3;


        if (!examGroup.equals("[]")){//有组
            if (3 == nextDataType) {
                btnText = "下一题";
            } else {
                if (index == array.size() - 1) {
                    btnText = "下一组";
                } else {
                    btnText = "下一题";
                }
            }
        }else {//无组
            if (childDataIndex.equals(childDataSize)){
                btnText = "下一组";
            }else {
                btnText = "下一题";
            }
        }
        return btnText;
    }

    /**
     * Walks every page and returns the index of the first question page containing the question at
     * locateData[0] (group) and locateData[1] (question). A page with qdInfo checks all its
     * children, any other page only its first. The counter advances once per page, so the result
     * equals the loop index, or uiData.size() when nothing matches; locateData needs two numeric
     * parts or parseInt fails.
     */
    private int getLastExerLocation(List<String> uiData, String[] locateData) {
        int resultLocation = 0;
        int groupIndex = Integer.parseInt(locateData[0]);
        int questionIndex = Integer.parseInt(locateData[1]);
        for (int i = 0, length = uiData.size(); i < length; i++) {
            String data = uiData.get(i);
            JSONObject dataJsonObj = JsonUtil.toJSONObject(data);
            JSONArray uiList = dataJsonObj.getJSONArray("uiList");
            JSONObject firstUIJsonObj = uiList.getJSONObject(0);
            int type = firstUIJsonObj.getIntValue("type");
            if (type == 3) { //当前为题目类型
                JSONArray qdInfo = dataJsonObj.getJSONArray("qdInfo");
                if (qdInfo != null) {
                    boolean flag = false;
                    for (int j = 0; j < uiList.size(); j++) {
                        JSONObject uiJsonObj = uiList.getJSONObject(j);
                        JSONObject questionJsonObj = uiJsonObj.getJSONObject("data");
                        int cur_group_index = questionJsonObj.getIntValue("cur_group_index");
                        int cur_question_index = questionJsonObj.getIntValue("cur_question_index");
                        if (groupIndex == cur_group_index && questionIndex == cur_question_index) {
                            flag = true;
                        }
                    }
                    if (flag) {
                        return resultLocation;
                    }
                } else {
                    JSONObject uiJsonObj = uiList.getJSONObject(0);
                    JSONObject questionJsonObj = uiJsonObj.getJSONObject("data");

                    int cur_group_index = questionJsonObj.getIntValue("cur_group_index");
                    int cur_question_index = questionJsonObj.getIntValue("cur_question_index");
                    if (groupIndex == cur_group_index && questionIndex == cur_question_index) {
                        return resultLocation;
                    }
                }
            }
            resultLocation++;
        }
        return resultLocation;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the quit confirmation instead of closing the screen, and opening it
        // also pauses the timer.
        openDialog(0);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
        // Ends every pull at once; pull-to-refresh does nothing else here.
        mPullToRefreshViewPager.onRefreshComplete();
    }

    @OnClick({R.id.fl_back, R.id.fl_time, R.id.btn_next, R.id.fl_menu})
    public void onViewClicked(View view) {
        // Back opens the quit dialog, the time button opens the timer dialog, the menu opens the
        // answer card sliding in from the bottom, and the bottom button runs bottomBtnClick.
        switch (view.getId()) {
            case R.id.fl_back:
                openDialog(0);
                break;
            case R.id.btn_next:
                bottomBtnClick();
                break;
            case R.id.fl_time:
                openDialog(1);
                break;
            case R.id.fl_menu:
                openAnswerCard("bottom");
                break;
        }
    }

    private void bottomBtnClick() {
        // With nextType 1 the parent fragment confirms the multiple-choice selection and the mode
        // returns to 3 without moving. With 3 the button first steps through the children of a
        // parent-question page and leaves the page only from its last child: with 3 children at
        // index 2, 3 - 1 <= 2, so btnNextEvent runs.
        switch (nextType) {
            case 1: //选择完成
                Fragment fragment = examDoPagerAdapter.getItem(curPagePos);
                if (fragment != null) {
                    if (fragment instanceof ExamDoParentFragmentExer) {
                        ExamDoParentFragmentExer parentFragment = (ExamDoParentFragmentExer) fragment;
                        parentFragment.choose2complete();
                    }
                    nextType = 3;
                }
                break;
            case 3: //下一页
                //遍历viewpager所有子题目页，跳转下一题
                Fragment fragment3 = examDoPagerAdapter.getItem(curPagePos);
                if (fragment3 != null && fragment3 instanceof ExamDoParentFragmentExer) {
                    ExamDoParentFragmentExer childFragment3 = ((ExamDoParentFragmentExer) fragment3);
                    ExerChildViewPager vpChildContent = childFragment3.vpChildContent;
                    int childCount = childFragment3.curChildPagerTotal;
                    int childPagerCurIndex = childFragment3.curChildPagerPos;
                    if (childCount - 1 <= childPagerCurIndex) {
                        btnNextEvent();
                    } else {
                        vpChildContent.setCurrentItem(childPagerCurIndex + 1);
                    }
                } else {
                    btnNextEvent();
                }

                break;
        }
    }

    /**
     * Opens ExamAnswerCardActivity in "submit" mode with request code 1, passing question data,
     * ids, config and the elapsed time in milliseconds; a result code of 2 is handled in
     * onActivityResult. Only "bottom" gets the slide-up animation.
     */
    public void openAnswerCard(String openType) {
        Intent intent = new Intent(ExamDoexamActivity.this, ExamAnswerCardActivity.class);//进去新建activity
        intent.putExtra("type", type);
        intent.putExtra("action", "submit");
        intent.putExtra("openType", openType);
        intent.putExtra("questionsData", JSON.toJSONString(questionsData));
        intent.putExtra("unit", unit);
        intent.putExtra("se_id", se_id);
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("use_time", (time * 1000));
        intent.putExtra("examSubmitTime", examSubmitTime);
        intent.putExtra("exercise_time", exercise_time);
        intent.putExtra("pb_unitData", pb_unitData);
        intent.putExtra("exam_time", exam_time);
        intent.putExtra("examGroup", examGroup);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);

        startActivityForResult(intent, 1);
        if (openType.equals("bottom")) {
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
        }

    }
    public void btnNextEvent() {
        // On the last page the answer card opens instead of moving past the end; otherwise the
        // pager moves one page forward.
        int count = examDoPagerAdapter.getCount()-1;
        if (curPagePos == count) {
            openAnswerCard("bottom");
        } else {
            vpContent.setCurrentItem(curPagePos + 1);
        }
    }

    /**
     * Every dialog first greys the timer icon and cancels timerTask, which pauses the count.
     * Status 0 is the quit confirmation from the unit config. Status 1 shows the elapsed time with
     * the reset texts: confirm runs DialogCmdType with DialogCmdParam, and cancel restarts the
     * timer. Status 2 is the time-up dialog, which also cancels and drops the Timer so the clock
     * cannot restart; confirm submits with examSubmit(true), and closing otherwise only restores
     * the icon.
     */
    private void openDialog(final int status) {
        //对话框 样式
        ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_gary));
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (status == 0) {
            //对话框退出考试确认界面
            ConfirmOpen(quit_dialog_title, quit_dialog_text, quit_dialog_btn);
        } else if (status == 1) {
            //计时器对话框
            new CommonDialog(ExamDoexamActivity.this, R.style.AlertDialogStyle,timeColor, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                        Pdu.cmd.run(ExamDoexamActivity.this, DialogCmdType, DialogCmdParam);
                    } else {
                        ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                        startTime();
                    }
                }
            }).setTitle(dialogTitle).setDesc(dialogDesc + TimeUtils.getStrDiff(String.valueOf((time * 1000)))).setPositiveButton(DialogSubmit).setNegativeButton(DialogCancle).show();
        } else if (status == 2) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            new CommonDialog(ExamDoexamActivity.this, R.style.AlertDialogStyle,timeColor, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                    if (confirm) {
                        examSubmit(true);
                    }
                }
            }).setTitle(examSubmitTitle).setDesc(examSubmitDesc + TimeUtils.getStrDiff(String.valueOf((time * 1000)))).setPositiveButton(examSubmitPositive).show();
        }

    }

    /**
     * Submits the current answers without finishing the exam, which is the quit path of
     * examSubmit; the argument has to be an ExamDoexamActivity or the cast fails.
     */
    public void quit(Activity activity) {
        ExamDoexamActivity examActivity = (ExamDoexamActivity) activity;
        examActivity.examSubmit(false);
    }

    @Override
    protected void onDestroy() {
        // Closes any open loading indicator and stops both the timer task and the Timer, so no
        // further tick is scheduled.
        super.onDestroy();
        if(loading.isShow()) {
            loading.finish();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Builds the payload from the stored node (answer, favorite and its own start_time) plus time,
     * qv_no, se_id and type; score and group_score are filled only when isFinish is true. When
     * rt.s is true the node is removed from "s.startup" first, then a quit closes the unit and a
     * finish opens the score view. When rt.s is false, rt.d.msg is shown and the screen stays
     * open.
     */
    private void examSubmit(final boolean isFinish) {
        JSONArray group_score = null;
        if (isFinish) {
            group_score = getSubmitData();
        }

        JSONObject submitObj = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        // This local start_time, read from the node, shadows the startTime field.
        long startTime = submitObj.getLong("start_time");
        JSONObject answerObj = submitObj.getJSONObject("answer");
        JSONObject favoriteObj = submitObj.getJSONObject("favorite");
        JSONObject dataObj = new JSONObject();
        dataObj.put("answer", answerObj);
        dataObj.put("favorite", favoriteObj);
        dataObj.put("used_time", time);
        dataObj.put("start_time", startTime);
        dataObj.put("score", isFinish ? answerScore : null);
        dataObj.put("group_score", group_score);
        dataObj.put("qv_no", qv_key);
        dataObj.put("se_id", se_id);
        dataObj.put("type", type);
        Map<String, Object> map = new HashMap<>();
        map.put("finish", isFinish);
        map.put("data", dataObj);
        String requestParam = (new JSONObject(map)).toJSONString();
        //请求提交接口
        Api api = new Api(unit.unitKey, "submit", requestParam
                , new ApiCallBack() {
            @Override
            public void onResponse(String submitServerResData, boolean isServer) {
                loading.finish("s1");
                LogUtil.e("提交答案结果：" + submitServerResData);
                JSONObject jsonObject = JsonUtil.toJSONObject(submitServerResData);
                if(jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        if (!isFinish) {//退出
                            // 清除本地缓存信息
                            clearSubmitData();
                            Pdu.cmd.run(ExamDoexamActivity.this, "closeUnit", null);
                        } else {//交卷
                            // 清除本地缓存信息
                            clearSubmitData();
                            openMyScore();
                        }
                    } else {
                        String msg = rt.getJSONObject("d").getString("msg");
                        Alert.open(msg);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                Alert.open("提交失败");
                loading.finish("s1");
            }
        });
        api.request();
        // Indicator "s1" is closed in both onResponse and onError.
        loading.start("s1", "试卷提交中");
    }

    /**
     * For each group, sums answerScore over questions whose answerStatusCode is 1, records the sum
     * as a string and adds it to the answerScore field. The += onto a long drops the fraction at
     * each step: scores 2.5 and 2.5 give 2 and then 4, so the group records "4".
     */
    private JSONArray getSubmitData() {
        JSONArray group_score = new JSONArray();
        for (int i = 0; i < questionsData.size(); i++) {
            long score = 0;
            List<ExerGroupBean.QuestionBean> questionListInfo = questionsData.get(i).questionListInfo;
            for (int j = 0; j < questionListInfo.size(); j++) {
                if (questionListInfo.get(j).answerStatusCode == 1) {
                    score += questionListInfo.get(j).answerScore;
                }
            }
            group_score.add(String.valueOf(score));
            //  计算总分
            answerScore += score;
        }
        return group_score;
    }


    /**
     * Removes the entry from the "s.startup" object and stores that object back. substring(10)
     * drops 10 characters, the length of "s.startup.", to turn the node path into a key inside
     * that object.
     */
    private void clearSubmitData() {
        // 不能直接删除，需要去除startup中的路径
        String newPath = curSubmitDataNotePath;
        String sData = JsonUtil.removeNode(Pdu.dp.get("s.startup"), newPath.substring(10));
        Pdu.dp.set("s.startup", JsonUtil.toJSONObject(sData));
    }

    private void openMyScore() {
        // Opens the answer card in "parse" mode sliding in from the left, with the same question
        // data and elapsed milliseconds, after a successful final submit.
        Intent intent = new Intent(ExamDoexamActivity.this, ExamAnswerCardActivity.class);//进去新建activity
        intent.putExtra("action", "parse");
        intent.putExtra("questionsData", JSON.toJSONString(questionsData));
        intent.putExtra("unit", unit);
        intent.putExtra("type", type);
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("se_id", se_id);
        intent.putExtra("use_time", (time * 1000));
        intent.putExtra("openType", "left");
        intent.putExtra("pb_unitData", pb_unitData);
        intent.putExtra("exam_time", exam_time);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
        startActivityForResult(intent, 1);
    }

    /************************************************************
     定位缓存激数据模块
     ****************************************************************/
    public List<String> trimData(JSONObject dJsonObj, JSONObject curUnitDataJsonObj) {

        //1.复杂数据工厂化
        complexData(dJsonObj);

        //2.questionsData:组 题  信息对象
        JSONArray questionsJsonArr = dJsonObj.getJSONArray("questions");
        // Steps run in a fixed order: static info, then question groups, then flat pages with
        // their qd keys, then merging by qd. The merge depends on qdKeyListList, which genUIList
        // fills.
        JSONArray groupsJsonArr = dJsonObj.getJSONArray("groups"); //是否有 组 标题
        JSONObject answerJsonObj = dJsonObj.getJSONObject("answer");
        questionsData = questionsData(questionsJsonArr, groupsJsonArr, answerJsonObj);

        //3.uI数据:先是组 标题，然后是题目
        List<String> uiData = genUIList(questionsData, groupsJsonArr, curUnitDataJsonObj, dJsonObj);

        //4.材料
        List<String> qdUIList = genQdUIList(uiData, dJsonObj);
        return qdUIList;
    }


    /**
     * Parses rt.d.static_info into exerStaticInfoBean, whose locate string bindUnitData reads
     * later.
     */
    public void complexData(JSONObject dJsonObj) {
        //  试卷信息对象
        JSONObject static_infoJsonObj = dJsonObj.getJSONObject("static_info");
        //  试卷信息实体
        exerStaticInfoBean = JsonUtil.toJSONObject(static_infoJsonObj, ExerStaticInfoBean.class);
    }


    /**
     * Builds one ExerGroupBean per inner array of questions, keeping question order in both lists
     * so index j of questionList and questionListInfo match. Answers are looked up by question id:
     * an r of 1 gives status 1 and any other r gives 2, while "a" and "s" become the selection and
     * score. Questions without an answer entry keep the bean defaults apart from
     * groupQuestionIndex.
     */
    public List<ExerGroupBean> questionsData(JSONArray questionsJsonArr, JSONArray groupsJsonArr, JSONObject answerJsonObj) {
        List<ExerGroupBean> questionGroupList = new ArrayList<>();
        if (questionsJsonArr != null) {
            for (int i = 0; i < questionsJsonArr.size(); i++) {
                JSONArray jsonArray = questionsJsonArr.getJSONArray(i);


                List<ExerQuestionsBean> questionList = new ArrayList<>();//题目 数据
                List<ExerGroupBean.QuestionBean> questionListInfo = new ArrayList<>();
                for (int j = 0; j < jsonArray.size(); j++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(j);

                    ExerQuestionsBean questionData = jsonObj.toJavaObject(ExerQuestionsBean.class);
                    questionList.add(questionData);


                    // 题信息：答案 选中结果，状态
                    ExerGroupBean.QuestionBean questionBean = new ExerGroupBean.QuestionBean();
                    questionBean.groupQuestionIndex = j;
                    if (answerJsonObj != null) {
                        JSONObject answerItemJsonObj = answerJsonObj.getJSONObject(questionData.id);
                        if (answerItemJsonObj != null) {
                            //1:对 2：错
                            int isRight = answerItemJsonObj.getIntValue("r");
                            if(isRight == 1) {
                                questionBean.answerStatusCode = 1;
                            } else {
                                questionBean.answerStatusCode = 2;
                            }
                            //选中情况
                            String answerSelect = answerItemJsonObj.getString("a");
                            questionBean.answerSelect = answerSelect;
                            //得分
                            float answerScore = answerItemJsonObj.getFloatValue("s");
                            questionBean.answerScore = answerScore;
                        }
                    }
                    questionListInfo.add(questionBean);
                }
                ExerGroupBean exerGroupBean = new ExerGroupBean();
                exerGroupBean.questionList = questionList;
                exerGroupBean.questionListInfo = questionListInfo;
                //是否有 组 标题
                if (groupsJsonArr != null) {
                    // groups is indexed with the question-group index, so a non-null groups array
                    // needs an entry for every question group.
                    JSONObject groupItem = groupsJsonArr.getJSONObject(i);
                    String groupTitle = groupItem.getString("title");
                    exerGroupBean.groupTitle = groupTitle;
                }
                questionGroupList.add(exerGroupBean);
            }
        }
        return questionGroupList;
    }


    /**
     * Produces the flat page list before qd merging: per group, a type 2 title page when groups
     * exist and examGroup is not "[]", then one type 3 page per question. Each question page
     * carries its indexes, a "第n组" title, max_size, question_type, the parseman, the doexercise
     * page config and the note for its id. qdKeyListList is cleared first, so a repeated call
     * rebuilds it.
     */
    public List<String> genUIList(List<ExerGroupBean> questionGroupList, JSONArray groupsJsonArr, JSONObject curUnitDataJsonObj, JSONObject rtDJsonObj) {
        List<String> listUiData = new ArrayList<>();
        qdKeyListList.clear();


        JSONObject dataJsonObj = curUnitDataJsonObj.getJSONObject("data");
        for (int i = 0; i < questionGroupList.size(); i++) {
            //组内题目列表
            List<ExerQuestionsBean> questionList = questionGroupList.get(i).questionList;

            //当前组包含材料的key List:  qd
            List<String> qdKeyList = new ArrayList<>();

            //添加组标题
            if (groupsJsonArr != null && groupsJsonArr.size() > 0 && !examGroup.equals("[]")) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", 2);
                map.put("data", groupsJsonArr.getJSONObject(i));
                String data = (new JSONObject(map)).toJSONString();
                listUiData.add(data);
            }

            //组内试题题集
            for (int j = 0; j < questionList.size(); j++) {
                ExerQuestionsBean question = questionList.get(j);
                String qd = question.qd;

                // Records each qd other than "0" once per group, in first-seen order.
                if (!"0".equals(qd) && !qdKeyList.contains(qd)) { //不包含
                    qdKeyList.add(qd);
                }


                //base info
                Map<String, Object> info = new HashMap<>();
                info.put("cur_group_index", i);
                info.put("group_title", "第" + (i + 1) + "组");
                info.put("question", JSON.toJSON(question));
                // max_size below is the last index, not the count, so a group of 4 stores 3.
                info.put("cur_question_index", j);
                //当前组题的最大数量
                info.put("max_size", questionList.size() - 1);

                //试题类型 question_type
                String t = question.t;
                // The type text is looked up by the question's t in data.config.question_type.
                String question_type = dataJsonObj.getJSONObject("config").getJSONObject("question_type").getString(t);
                info.put("question_type", question_type);

                //解析相关信息：解析老师
                if (question.p != null) {
                    // Only questions with a p block get a parseman, taken from the teacher map by
                    // p.pm.
                    String pm = question.p.pm;
                    JSONObject parsemanJsonObj = teacherObj.getJSONObject(pm);
                    info.put("parseman", parsemanJsonObj);
                }

                //配置对象doexercise
                JSONObject doexerciseJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("doexercise");
                info.put("doexercise", doexerciseJsonObj);

                //笔记
                String questionId = question.id;
                // If rt.d has no note object the key is left out; if it has one, the entry for
                // this question id is stored, which may be null.
                JSONObject noteJsonObj = rtDJsonObj.getJSONObject("note");
                if (noteJsonObj != null) {
                    info.put("note", noteJsonObj.getJSONObject(questionId));
                }

                Map<String, Object> map = new HashMap<>();
                map.put("type", 3);
                map.put("data", new JSONObject(info));
                String data = (new JSONObject(map)).toJSONString();
                listUiData.add(data);
            }
            qdKeyListList.add(qdKeyList);
        }
        return listUiData;
    }

    /**
     * Merges pages that share a qd within a group. It first collects, per group and qd, the
     * question pages with that qd and group index. It then walks the flat list: a qd question
     * emits one page holding all of its group's questions for that qd plus qdInfo from rt.d.qd,
     * but only the first time that qd is seen or when the question is first in its group, and
     * later questions with that qd emit nothing. Title pages and qd "0" questions become
     * single-entry pages with null qdInfo.
     */
    private List<String> genQdUIList(List<String> uIList, JSONObject dJsonObj) {


        //材料题,重新定位后的ui list集合
        List<String> qdUIList = new ArrayList<>();

        //把相同材料题目集合装入map，分组
        List<Map<String, List<String>>> listQdMap = new ArrayList<>();
        for (int i = 0; i < qdKeyListList.size(); i++) {
            Map<String, List<String>> qdMap = new HashMap<>();
            List<String> qdKeyList = qdKeyListList.get(i);
            for (int j = 0; j < qdKeyList.size(); j++) {
                String qdKey = qdKeyList.get(j);
                List<String> qdList = new ArrayList<>();
                for (int k = 0; k < uIList.size(); k++) {
                    String uiData = uIList.get(k);
                    JSONObject jsonObject = JsonUtil.toJSONObject(uiData);
                    int type = jsonObject.getIntValue("type");
                    if (type == 3) {
                        JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                        String qd = dataJsonObj.getJSONObject("question").getString("qd");
                        int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
                        if (qdKey.equals(qd) && !qdList.contains(uiData) && cur_group_index == i) {
                            qdList.add(uiData);
                        }
                    }
                }
                qdMap.put(qdKey, qdList);
            }
            listQdMap.add(qdMap);
        }
        JSONObject qdJsonObj = dJsonObj.getJSONObject("qd");

        //重组： uiList + qdInfo
        List<String> tempList = new ArrayList<>();
        // Example: group 0 with q0 and q1 on qd "A" and q2 on "0" yields [q0,q1] with qdInfo A and
        // then [q2], so 3 questions become 2 pages and page indexes no longer match question
        // indexes.
        for (int i = 0; i < uIList.size(); i++) {
            //材料: ui list
            List<JSONObject> tempUiList = new ArrayList<>();
            String uiData = uIList.get(i);
            JSONObject jsonObject = JsonUtil.toJSONObject(uiData);
            int type = jsonObject.getIntValue("type");
            if (type == 3) {
                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                String qd = dataJsonObj.getJSONObject("question").getString("qd");
                int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
                int cur_question_index = dataJsonObj.getIntValue("cur_question_index");

                //材料题目
                if (!"0".equals(qd)) {
                    //        同一材料的题目合并到一个页面
                    if (!tempList.contains(qd) || cur_question_index == 0) {//防止相同qd，重复生成
                        // tempList spans all groups, so a qd already used in an earlier group
                        // starts a new page here only for a question at index 0; the list used
                        // comes from this question's own group.
                        List<String> list = listQdMap.get(cur_group_index).get(qd);
                        for (int j = 0; j < list.size(); j++) {
                            String s = list.get(j);
                            tempUiList.add(JsonUtil.toJSONObject(s));
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("uiList", tempUiList);

                        JSONArray qdJsonArr = null;
                        if (qdJsonObj != null) {
                            qdJsonArr = qdJsonObj.getJSONArray(qd);
                        }
                        map.put("qdInfo", qdJsonArr);
                        qdUIList.add((new JSONObject(map)).toJSONString());
                        tempList.add(qd);
                    }
                } else { //是普通题目
                    tempUiList.add(JsonUtil.toJSONObject(uiData));

                    Map<String, Object> map = new HashMap<>();
                    map.put("uiList", tempUiList);
                    map.put("qdInfo", null);
                    qdUIList.add((new JSONObject(map)).toJSONString());
                }
            } else {//非题目类型（如组标题）
                tempUiList.add(JsonUtil.toJSONObject(uiData));

                Map<String, Object> map = new HashMap<>();
                map.put("uiList", tempUiList);
                map.put("qdInfo", null);
                qdUIList.add((new JSONObject(map)).toJSONString());
            }
        }
        return qdUIList;
    }

    /*******************************************统一管理提交数据**************************************/

    private String iconClose;

    /**
     * Creates a new submit-queue node under "startup" and stores the server answer, favorite and
     * wstatus along with time, startTime, type, qv_no, se_id and action "submit_exam_doexam". time
     * and startTime must already be set, as getExamData does before calling. Each call replaces
     * curSubmitDataNotePath.
     */
    private void createSubmitData(int id, Object answer, Object favorite, Object wstatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("answer", answer);
        map.put("favorite", favorite);
        map.put("wstatus", wstatus);
        map.put("qzwstatus", null);
        map.put("used_time", time);
        map.put("start_time", startTime);
        map.put("type", type);
        map.put("qv_no", qv_key);
        map.put("se_id", se_id);
        map.put("action", "submit_exam_doexam");
        curSubmitDataNotePath = Pdu.dp.newSubmitQueue("startup");
        Pdu.dp.set(curSubmitDataNotePath, new JSONObject(map));
    }

    /**
     * Merges answer, favorite and wstatus into the stored node. A missing section takes the new
     * object, while an existing one only gains the keys it lacks, so old values win: with stored
     * answer {q1} and new {q1,q2}, only q2 is added. An empty node is created from scratch
     * instead.
     */
    public void addSubmitData(int id, final JSONObject answer, final JSONObject favorite, JSONObject wstatus) {
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        if (!TextUtils.isEmpty(jsonData)) {
            //更新提交数据
            JSONObject currentSubmitData = JsonUtil.toJSONObject(jsonData);
            JSONObject oldAnswerObj = currentSubmitData.getJSONObject("answer");
            if (oldAnswerObj == null) {
                currentSubmitData.put("answer", answer);
            } else {
                //更新
                updateSubmitJsonObj(oldAnswerObj, answer);
            }
            JSONObject oldFavoriteObj = currentSubmitData.getJSONObject("favorite");
            if (oldFavoriteObj == null) {
                currentSubmitData.put("favorite", favorite);
            } else {
                //旧数据添加新数据，
                updateSubmitJsonObj(oldFavoriteObj, favorite);
            }
            JSONObject oldWstatusObj = currentSubmitData.getJSONObject("wstatus");
            if (oldWstatusObj == null) {
                currentSubmitData.put("wstatus", wstatus);
            } else {
                //旧数据添加新数据
                updateSubmitJsonObj(oldWstatusObj, wstatus);
            }
            Pdu.dp.set(curSubmitDataNotePath, currentSubmitData);
        } else {
            createSubmitData(id,answer,favorite,wstatus);
        }
    }

    /**
     * Copies into oldAnswerObj each key of newAnswerObj that it lacks; keys present in both keep
     * the old value, and a null newAnswerObj changes nothing.
     */
    private void updateSubmitJsonObj(JSONObject oldAnswerObj, JSONObject newAnswerObj) {
        if (newAnswerObj != null) {
            Set<String> wstatusKeySet = newAnswerObj.keySet();

            Set<String> keySet = oldAnswerObj.keySet();
            Iterator<String> wstatusIterator = wstatusKeySet.iterator();
            while (wstatusIterator.hasNext()) {
                String next = wstatusIterator.next();
                if (!keySet.contains(next)) {
                    oldAnswerObj.put(next, newAnswerObj.get(next));
                }
            }
        }
    }

    /**
     * Returns {"answer","favorite","wstatus"} for one question id from the live node, defaulting
     * to null, false and 0 when the node, section or id is missing. fastjson leaves null values
     * out when serialising, so a missing answer shows up as no "answer" key.
     */
    public String getSubmitData(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("answer", null);
        map.put("favorite", false);
        map.put("wstatus", 0);
        JSONObject defaultData = new JSONObject(map);
        String result = defaultData.toJSONString();

        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        if (!TextUtils.isEmpty(jsonData)) {
            JSONObject value = JsonUtil.toJSONObject(jsonData);
            JSONObject answer1 = null;
            JSONObject answer = value.getJSONObject("answer");
            if (answer != null) {
                answer1 = answer.getJSONObject(id);
            }

            boolean favorite1 = false;
            JSONObject favorite = value.getJSONObject("favorite");
            if (favorite != null) {
                favorite1 = favorite.getBooleanValue(id);
            }

            int wstatus1 = 0;
            JSONObject wstatus = value.getJSONObject("wstatus");
            if (wstatus != null) {
                wstatus1 = wstatus.getIntValue(id);
            }
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("answer", answer1);
            resultMap.put("favorite", favorite1);
            resultMap.put("wstatus", wstatus1);
            result = (new JSONObject(resultMap)).toJSONString();
        }
        return result;
    }

    /**
     * Writes one question's state into the node. A null answer leaves answers as they are, a
     * wstatus of 0 leaves wstatus and qzwstatus alone, favorite is always written, and used_time
     * is refreshed from time. For example ("q7", null, true, 0) only sets favorite.q7 to true and
     * updates used_time; a missing node starts from an empty object.
     */
    public void setSubmitData(String id, Object answer, boolean favorite, int wstatus) {
        JSONObject value = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        if (value == null) {
            value = new JSONObject();
        }
        if (answer != null) {
            JSONObject answerJsonObj = value.getJSONObject("answer");
            if (answerJsonObj != null) {
                answerJsonObj.put(id, answer);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, answer);
                value.put("answer", new JSONObject(map));
            }
        }

        if (wstatus != 0) {
            JSONObject wstatusJsonObj = value.getJSONObject("wstatus");
            if (wstatusJsonObj != null) {
                wstatusJsonObj.put(id, wstatus);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, wstatus);
                value.put("wstatus", new JSONObject(map));
            }

            JSONObject qzwstatusJsonObj = value.getJSONObject("qzwstatus");
            if (qzwstatusJsonObj != null) {
                qzwstatusJsonObj.put(id, wstatus);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put(id, wstatus);
                value.put("qzwstatus", new JSONObject(map));
            }
        }

        JSONObject favoriteJsonObj = value.getJSONObject("favorite");
        if (favoriteJsonObj != null) {
            favoriteJsonObj.put(id, favorite);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put(id, favorite);
            value.put("favorite", new JSONObject(map));
        }
        value.put("used_time", time);
        Pdu.dp.set(curSubmitDataNotePath, value);
    }


    /*******************************************  删除答案 **************************************/
    public void deleteSubmitDataById(String id) {
        // Removes one question's answer from the node; the answer section is put back afterwards
        // even when it was absent.
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        JSONObject answerJsonObj = value.getJSONObject("answer");
        if (answerJsonObj != null) {
            answerJsonObj.remove(id);
        }
        value.put("answer", answerJsonObj);

        Pdu.dp.set(curSubmitDataNotePath, value);
    }

    /*******************************************  非提交数据 **************************************/

    public void createNoSubmitData() {
        // On the first call, keeps a string copy of the node in curNoSubmitData; later calls parse
        // both and copy top-level keys missing from the copy into the parsed copy. In both cases
        // the node's wstatus is then set to null, while the copy keeps the earlier values.
        if (TextUtils.isEmpty(curNoSubmitData)) {
            curNoSubmitData = Pdu.dp.get(curSubmitDataNotePath);
        } else {
            String newJsonData = Pdu.dp.get(curSubmitDataNotePath);
            JSONObject newJsonObj = JsonUtil.toJSONObject(newJsonData);
            JSONObject curJsonObj = JsonUtil.toJSONObject(curNoSubmitData);

            Set<String> newKeySet = newJsonObj.keySet();
            Set<String> curKeySet = curJsonObj.keySet();
            Iterator<String> newIterator = newKeySet.iterator();
            while (newIterator.hasNext()) {
                String next = newIterator.next();
                if (!curKeySet.contains(next)) {
                    curJsonObj.put(next, newJsonObj.get(next));
                }
            }
        }
        Pdu.dp.set(curSubmitDataNotePath + ".wstatus", null);

    }

    /**
     * Same lookup and defaults as getSubmitData(String), but against the curNoSubmitData copy, so
     * it reports wstatus as it was before createNoSubmitData cleared it. Before the first
     * createNoSubmitData it returns the defaults.
     */
    public String getNoSubmitData(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("answer", null);
        map.put("favorite", false);
        map.put("wstatus", 0);
        JSONObject defaultData = new JSONObject(map);
        String result = defaultData.toJSONString();

        String jsonData = curNoSubmitData;
        if (!TextUtils.isEmpty(jsonData)) {
            JSONObject value = JsonUtil.toJSONObject(jsonData);
            JSONObject answer1 = null;
            JSONObject answer = value.getJSONObject("answer");
            if (answer != null) {
                answer1 = answer.getJSONObject(id);
            }

            boolean favorite1 = false;
            JSONObject favorite = value.getJSONObject("favorite");
            if (favorite != null) {
                favorite1 = favorite.getBooleanValue(id);
            }

            int wstatus1 = 0;
            JSONObject wstatus = value.getJSONObject("wstatus");
            if (wstatus != null) {
                wstatus1 = wstatus.getIntValue(id);
            }
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("answer", answer1);
            resultMap.put("favorite", favorite1);
            resultMap.put("wstatus", wstatus1);
            result = (new JSONObject(resultMap)).toJSONString();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles result code 2 for request code 1 (the answer card): jump to "position" without
        // animation, bind the pages around it, then move the parent-question page to child
        // qdPosition. A jump without animation need not pass through the idle scroll state, so
        // loadPage is called here. Fragments that are not parent-question pages fail the cast and
        // are skipped by the empty catch.
        super.onActivityResult(requestCode, resultCode, data);

        //请求码唯一，结果码唯一
        if (resultCode == 2) {
            switch (requestCode) {
                case 1:
                    int position = data.getIntExtra("position", -1);
                    int qdPosition = data.getIntExtra("qdPosition", 0);

                    vpContent.setCurrentItem(position, false);

                    loadPage();

                    //显示父题目解析页面
                    Fragment fragment = examDoPagerAdapter.getItem(curPagePos);
                    if (fragment != null) {
                        try {
                            ExamDoParentFragmentExer baseFrag = ((ExamDoParentFragmentExer) fragment);
                            baseFrag.setCurrent(qdPosition);
                        } catch (Exception e) {

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows a two-button dialog from the config array btns: entry 0 is the negative button and
     * entry 1 the positive, each needing a label and a color. Either choice restores the timer
     * icon and runs that entry's cmd_click command if it has one; only the negative choice
     * restarts the timer.
     */
    public void ConfirmOpen(String title, String text, String btns) {
        final JSONArray btnsJsonArray = JsonUtil.toJSONArray(btns);

        new ConfirmDialog(ExamDoexamActivity.this, R.style.AlertDialogStyle, new ConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                    JSONObject jsonObject = btnsJsonArray.getJSONObject(1);//确定
                    if (jsonObject != null) {
                        JSONObject cmd_clickJsonObj = jsonObject.getJSONObject("cmd_click");
                        if (cmd_clickJsonObj != null) {
                            String cmdType = JsonUtil.getJsonData(cmd_clickJsonObj, "cmdType");
                            String param = JsonUtil.getJsonData(cmd_clickJsonObj, "param");
                            Pdu.cmd.run(ExamDoexamActivity.this, cmdType, param);
                        }
                    }
                } else {
                    ivTime.setBackground(getResources().getDrawable(R.drawable.shape_timer_white));
                    JSONObject jsonObject = btnsJsonArray.getJSONObject(0);
                    if (jsonObject != null) {
                        JSONObject cmd_clickJsonObj = jsonObject.getJSONObject("cmd_click");
                        if (cmd_clickJsonObj != null) {
                            String cmdType = JsonUtil.getJsonData(cmd_clickJsonObj, "cmdType");
                            String param = JsonUtil.getJsonData(cmd_clickJsonObj, "param");
                            Pdu.cmd.run(ExamDoexamActivity.this, cmdType, param);
                        }
                    }
                    startTime();
                }
            }
        }).setTitle(title).setDesc(text).setNegativeButton(btnsJsonArray.getJSONObject(0).getString("label")).setPositiveButton(btnsJsonArray.getJSONObject(1).getString("label")).setNegColor(btnsJsonArray.getJSONObject(0).getString("color")).setPosColor(btnsJsonArray.getJSONObject(1).getString("color")).show();
    }
    /**
     * Touch x positions in pixels at finger down and up, used to spot a left swipe on the last
     * page.
     */
    float x1 = 0;
    float x2 = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is still passed to the normal dispatch. In addition, a finger that lifts
        // more than 100 px to the left of where it went down on the last page opens the answer
        // card from the left; down at 600 and up at 450 gives 150.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                // 手指向左滑动
                if (x1 - x2 > 100) {
                    if(curPagePos == examDoPagerAdapter.getCount()-1){
                        openAnswerCard("left");
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Seconds already used, restored in initData on resume; 0 tells getExamData to start a fresh
     * clock.
     */
    private long use_time;

    /**
     * Runs on the Timer thread and posts each tick to the UI thread, where time and the clock text
     * change. For non-"normal" types it opens the time-up dialog when time reaches exercise_time
     * seconds, or when Style.timeer plus SystemClock.elapsedRealtime() exceeds a non-zero
     * examSubmitTime; a sitting resumed at 3599 with "3600" hits this on its first tick.
     * openDialog(2) cancels the task and the Timer, so no further tick follows. "normal" exams
     * never auto-submit: past exam_time the clock turns red and timeColor becomes 1.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time++;
                    TimeUtils.start_time(String.valueOf(time * 1000), tv_time);
                    Long ServerTime=Style.timeer;
                    ServerTime=ServerTime+SystemClock.elapsedRealtime();
                    if (!type.equals("normal")) {
                        if (exercise_time != null && time >= Long.parseLong(exercise_time)) {
                            openDialog(2);
                        } else if (examSubmitTime != null && ServerTime > Long.parseLong(examSubmitTime) && Long.parseLong(examSubmitTime) != 0L) {
                            openDialog(2);
                        }
                    } else {
                        if (exam_time != null && time >= Long.parseLong(exam_time)) {
                            tv_time.setTextColor(Style.red1);
                            timeColor=1;
                        }
                    }


                }
            });
        }

    }


}
