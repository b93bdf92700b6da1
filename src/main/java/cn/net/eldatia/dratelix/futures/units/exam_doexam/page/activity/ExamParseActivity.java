/*
 * Shows a finished exam in review mode. Once the unit data arrives, it requests the exam's
 * questions, answers, favorites and notes, turns them into a list of JSON page strings, and pages
 * through them in a pull-to-refresh ViewPager. Data goes from look_exam to getExamData, then on an
 * io thread through bindUnitData, trimData, questionsData, genUIList and genQdUIList, and back on
 * the main thread into ExamParsePagerAdapter. The paging, bottom-button, note and answer-card jump
 * code all share uiData, questionsData and curPagePos, so they assume loading has finished. A
 * submit record is written at load time; parseFinish reads it back and submits it when the user
 * leaves through the back key or the back button.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter.page.ExamParsePagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment.ExamParseBaseFragment;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment.ExamParseParentFragmentExer;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerStaticInfoBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.ExerChildViewPager;
import cn.net.eldatia.dratelix.futures.widgets.PullToRefreshViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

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
 * <p>功能描述：考试解析页面</p>
 */
public class ExamParseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ViewPager> {
    @BindView(R.id.activity_exer_doexercise)
    FrameLayout activityExerDoexercise;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_menu)
    FrameLayout flMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    /**
     * Wraps the ViewPager. onRefresh completes the refresh at once, so a pull only shows the
     * gesture and never reloads data.
     */
    private PullToRefreshViewPager mPullToRefreshViewPager;
    public ViewPager vpContent;
    public Button btnNext;
    /**
     * Passed in the Intent and sent as-is in look_exam and the submit payloads. createSubmitData
     * reads volume progress when the value equals "normal" and special-exam progress for any other
     * value.
     */
    public String type;
    private ExamParsePagerAdapter examParsePagerAdapter;
    /**
     * Holds the path returned by newSubmitQueue("startup") in createSubmitData. It stays null
     * until a load succeeds, and parseFinish uses that to decide between finishing directly and
     * submitting first.
     */
    public String curSubmitDataNotePath;
    public String correctionData;
    private String iconBack;
    private String iconClose;
    private String iconSheet;
    public String pb_unitData;
    /**
     * The raw look_exam response string. refreshSelfNote rewrites its rt.d.note.<questionId>.self
     * node after a note is edited.
     */
    public String rtData;
    public ExerStaticInfoBean exerStaticInfoBean;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * Each entry is a JSON string with a "uiList" array of one or more child entries (type 2 group
     * page or type 3 question) and a "qdInfo" value, built by genQdUIList. One entry backs one
     * outer page.
     */
    public List<String> uiData;//viewPager实际绑定的数据源
    /**
     * One ExerGroupBean per server question group, in server order. lastQ2CalBtnText, setVpCurrent
     * and openAnswerCard all index into it.
     */
    public List<ExerGroupBean> questionsData;
    /**
     * curPagePos and lastPagePos are updated in onPageSelected. lastPagePos keeps the page shown
     * just before the latest selection.
     */
    public int curPagePos = 0;
    public int lastPagePos = 0;
    /**
     * Compared with curPagePos when scrolling goes idle, so loadPage runs once per settled page
     * change and not on every idle event.
     */
    private int tempPagePos = 0;//最近一次加载的页面位置
    private String qv_key, se_id;
    /**
     * answerGrid, nextIndex and nextPosition come from savedInstanceState. When answerGrid is
     * true, getExamData jumps to question nextPosition of group nextIndex after the first bind.
     */
    private boolean answerGrid = false;
    private int nextPosition;
    private int nextIndex;
    /**
     * The literal string "[]" means the exam has no group pages. genUIList then emits no type 2
     * entries, and nextType2Or3 and setVpCurrent switch to their no-group rules.
     */
    private String examGroup;
    public boolean isParsePermissions;

    public int screentWidth;//屏幕的宽
    public int screenHeight;//屏幕的高

    /**
     * Font sizes derived from the app style, precomputed here so the child fragments can read them
     * from the activity.
     */
    public int sp72;
    public int sp60;
    public int sp48;
    public int sp38;
    public int sp36;
    public int sp32;
    public int sp30;
    public int sp28;
    public int sp24;
    public String favoriteActiveUrl;
    public String favoriteUrl;
    public String questionUrl;
    public String writenoteUrl;
    /**
     * Filled from the stored progress record in createSubmitData. It is forwarded unchanged to the
     * answer card and to the final submit as used_time.
     */
    private long use_time;
    public String action;
    Long startTime = 0L;
    /**
     * Set as a side effect of refreshBottomButton and nextType2Or3: 1 when the label is "选择完成",
     * otherwise 3.
     */
    public int nextType = 3;
    /**
     * For each group, holds the distinct qd values other than "0" in first-seen order. genUIList
     * fills it and genQdUIList reads it, so the two must run in that order over the same groups.
     */
    private List<List<String>> qdKeyListList = new ArrayList<>();
    /**
     * The parsed unit data from onConstructUnitData. bindUnitData reads icon paths from it, and
     * trimData passes it to genUIList for question types and page config.
     */
    private JSONObject unitObject;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads launch parameters from the Intent, but the three saved-state values come from
        // savedInstanceState. That means this method expects a non-null Bundle.
        type = this.getIntent().getStringExtra("type");
        qv_key = this.getIntent().getStringExtra("qv_key");
        se_id = this.getIntent().getStringExtra("se_id");
        action = this.getIntent().getStringExtra("action");
        answerGrid = savedInstanceState.getBoolean("answerGrid", false);
        nextPosition = savedInstanceState.getInt("nextPosition", 0);
        nextIndex = savedInstanceState.getInt("nextIndex", 0);
        examGroup = this.getIntent().getStringExtra("examGroup");

        // The Display getters return the current window size in pixels. They are read once here
        // and not refreshed on rotation.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenHeight = defaultDisplay.getHeight();
        screentWidth = defaultDisplay.getWidth();
        //字体大小
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        sp38 = SkbApp.style.fontsize(38, false);
        sp48 = SkbApp.style.fontsize(48, false);
        sp60 = SkbApp.style.fontsize(60, false);
        sp72 = SkbApp.style.fontsize(72, false);

        // Icon URLs resolved once so the fragments can bind favorite, question and note icons
        // without asking the style again.
        favoriteActiveUrl = SkbApp.style.icon("favorite_active");
        favoriteUrl = SkbApp.style.icon("favorite");
        questionUrl = SkbApp.style.icon("question");
        writenoteUrl = SkbApp.style.icon("writenote");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_parse;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // ButterKnife binds the annotated fields first. The PullToRefresh view and the button are
        // then looked up by hand, and bindColor needs btnNext, so it must come after that lookup.
        ButterKnife.bind(this, rootView);
        this.mPullToRefreshViewPager = (PullToRefreshViewPager) rootView.findViewById(R.id.pull_refresh_viewpager);
        mPullToRefreshViewPager.setOnRefreshListener(this);
        this.vpContent = mPullToRefreshViewPager.getRefreshableView();
        btnNext = (Button) rootView.findViewById(R.id.btn_next);

        bindColor();

        //添加页面切换监听（即viewPager滑动监听）
        this.vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //获取当前页面位置
                lastPagePos = curPagePos;
                curPagePos = position;
                LogUtil.e("当前page位置:" + position);
                refreshBottomButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0, 1 and 2 are ViewPager's idle, dragging and settling states. The next button
                // is disabled while the pager moves, so a tap cannot act on a curPagePos that is
                // about to change.
                switch (state) {
                    case 0:
                        btnNext.setEnabled(true);
                        LogUtil.i("viewpager空闲状态");
                        // Example: swiping from page 3 to 4 leaves tempPagePos at 3 until the idle
                        // state. It then becomes 4 and loadPage runs once. A swipe that snaps back
                        // to 3 triggers no reload.
                        if (tempPagePos != curPagePos) {
                            tempPagePos = curPagePos;
                            loadPage();
                        }
                        break;
                    case 1:
                        LogUtil.i("viewpager拖动状态");
                        btnNext.setEnabled(false);
                        break;

                    case 2:

                        LogUtil.i("viewpager沉降状态");
                        btnNext.setEnabled(false);
                        break;
                }
            }
        });
    }

    /**
     * 绑定动态的颜色
     */
    private void bindColor() {
        topbarUnderline.setBackgroundColor(Style.gray4);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
    }

    /**
     * Binds the current page and its immediate neighbours, so a one-page swipe in either direction
     * shows a page whose data is already bound. It assumes every adapter item is an
     * ExamParseBaseFragment and that uiData and the adapter are set. On page 0 only pages 0 and 1
     * are bound, and on the last page only it and the one before.
     */
    private void loadPage() {
        Fragment frag = examParsePagerAdapter.getItem(curPagePos);
        if (frag != null) {
            ExamParseBaseFragment baseFrag = (ExamParseBaseFragment) frag;
            // The flag is set before startBindData on every fragment here, so a fragment's own
            // checks see the bind as requested.
            baseFrag.isStartBindData = true;
            baseFrag.startBindData();
            //当前页面前一页
            int frontPage = curPagePos - 1;
            if (frontPage >= 0) {
                Fragment frontFragment = examParsePagerAdapter.getItem(frontPage);
                if (frontFragment != null) {
                    ExamParseBaseFragment baseFrontFragment = (ExamParseBaseFragment) frontFragment;
                    baseFrontFragment.isStartBindData = true;
                    baseFrontFragment.startBindData();
                }
            }
            //当前页面的后一页
            int afterPage = curPagePos + 1;
            // The upper bound uses uiData.size(), the adapter's data source, so the next page is
            // skipped on the last page.
            if (afterPage < uiData.size()) {
                Fragment afterFragment = examParsePagerAdapter.getItem(afterPage);
                if (afterFragment != null) {
                    ExamParseBaseFragment baseAfterFragment = (ExamParseBaseFragment) afterFragment;
                    baseAfterFragment.isStartBindData = true;
                    baseAfterFragment.startBindData();
                }
            }
        }
    }

    @Override
    public void doBusiness() {
        // The "a1" loading indicator started here is closed in getExamData or dataError on every
        // result path.
        startTime = System.currentTimeMillis();
        this.loading.start("a1", "");
        this.constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        teacherObj = JsonUtil.toJSONObject(Pdu.dp.get("p.teacher"));
        pb_unitData = curUnitData;
        unitObject = JsonUtil.toJSONObject(curUnitData);
        this.look_exam();
    }

    /**
     * 请求后台数据
     */
    private void look_exam() {
        // The request sends qv_key under the name qv_no, alongside type and se_id from the launch
        // Intent.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("qv_no", qv_key);
        map.put("se_id", se_id);
        String param = new JSONObject(map).toJSONString();

        Api api = new Api(unit.unitKey, "look_exam", param, new ApiCallBack() {
            @Override
            public void onResponse(String s, boolean b) {
                getExamData(s);
            }

            @Override
            public void onError(String s) {
                // A network failure shows the message and closes the activity through dataError.
                dataError("网络错误，请检查数据连接");
            }
        });
        api.request();
    }

    /**
     * 获取数据
     */
    private void getExamData(final String serverResData) {
        LogUtil.e(serverResData);
        // A null parse means the body was not JSON. The user is alerted and the activity closes
        // without reading rt.
        final JSONObject serverResDataJsonObj = JsonUtil.toJSONObject(serverResData);
        if (null == serverResDataJsonObj) {
            Alert.open("服务器忙");
            this.loading.finish("a1");
            this.finish();
        } else {
            JSONObject rt = serverResDataJsonObj.getJSONObject("rt");
            boolean status = rt.getBooleanValue("s");

            // On success the heavy JSON reshaping runs on an io thread and only the view work runs
            // on the main thread. flLoading is hidden right after subscribing, not after the bind
            // completes.
            if (status) {
                Observable.create(new Observable.OnSubscribe<List<String>>() {
                    @Override
                    public void call(Subscriber<? super List<String>> subscriber) {
                        // bindUnitData returns null on any exception, and the main-thread callback
                        // turns that null into an alert and a finish.
                        uiData = bindUnitData(serverResDataJsonObj);
                        subscriber.onNext(uiData);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> uiData) {
                        loading.finish("a1");
                        if (null == uiData) {
                            Alert.open("数据加载错误...");
                            finish();
                            return;
                        }

                        CommonUtil.bindImgWithColor(iconBack, Style.gray2, ivBack);
                        CommonUtil.bindImgWithColor(iconSheet, Style.gray2, ivMenu);

                        // The first load creates the adapter. Any later call only swaps the list,
                        // keeping the existing fragments and pager position.
                        if (examParsePagerAdapter == null) {
                            rtData = serverResData;
                            pb_unitData = pb_unitData;
                            ExamParseActivity.this.uiData = uiData;
                            examParsePagerAdapter = new ExamParsePagerAdapter(getSupportFragmentManager(), uiData);
                            vpContent.setAdapter(examParsePagerAdapter);
                        } else {
                            examParsePagerAdapter.setuiDataList(uiData, true);
                        }
                        // Refreshing the label for page 0 and binding pages 0 and 1 are needed
                        // because onPageSelected and the idle handler do not fire for the initial
                        // page.
                        refreshBottomButton(0);
                        loadPage();
                        if (answerGrid) {
                            setVpCurrent(nextIndex, nextPosition);
                        }
                    }
                });
                flLoading.setVisibility(View.GONE);
            } else {
                // When rt.s is false, the server's rt.d.msg is shown before the activity closes.
                String msg = rt.getJSONObject("d").getString("msg");
                dataError(msg);
            }
        }
    }

    private void dataError(String msg) {
        this.loading.finish("a1");
        Alert.open(msg);
        this.finish();
    }

    @Override
    public void reload(String options) {

    }

    /**
     * Runs on the io thread. It reads the three icon paths under data.pages of the unit, builds
     * the page list, and writes the submit record. Any exception, such as a missing key or a
     * qv_key without digits, is logged and turns into a null result.
     */
    private List<String> bindUnitData(JSONObject serverResDataJsonObj) {
        List<String> uiData = null;
        try {
            String pages = "data.pages.";
            correctionData = JsonUtil.getJsonData(unitObject, pages + "correction");

            //顶部图标
            iconBack = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_left.icon");
            // Each icon path is passed through SkbApp.style.iconStr before
            // CommonUtil.bindImgWithColor uses it on the main thread.
            iconBack = SkbApp.style.iconStr(iconBack);
            iconSheet = JsonUtil.getJsonData(unitObject, pages + "doexam.topbar.btn_right.icon1");
            iconSheet = SkbApp.style.iconStr(iconSheet);
            iconClose = JsonUtil.getJsonData(unitObject, pages + "answer_sheet.topbar.btn_left.icon");
            iconClose = SkbApp.style.iconStr(iconClose);

            JSONObject dJsonObj = serverResDataJsonObj.getJSONObject("rt").getJSONObject("d");
            // trimData must run before createSubmitData only because both read dJsonObj. The page
            // list does not depend on the submit record.
            uiData = trimData(dJsonObj, unitObject);
            //初始化提交数据
            createSubmitData(Integer.parseInt(qv_key.replace("qv", "")), dJsonObj.getJSONObject("answer"), dJsonObj.getJSONObject("favorite"), dJsonObj.getJSONObject("wstatus"));
        } catch (Exception ex) {
            LogUtil.e(ex.toString());
            uiData = null;
        }

        return uiData;
    }

    /**
     * Works out the bottom button label from the page at position and, for question pages, from
     * the next page's first child type. The JSON work runs on an io thread and only setText runs
     * on the main thread. Position must be a valid uiData index.
     */
    public void refreshBottomButton(final int position) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String btnText = "";
                String parentCurPagerData = uiData.get(position);
                JSONObject childFirstPagerData = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList").getJSONObject(0);
                String nextDataStr;
                int nextDataType = 0;
                // nextDataType stays 0 on the last page or when the next entry does not parse. The
                // type 3 branch treats 0 as "no next page".
                if (position < uiData.size() - 1) {
                    nextDataStr = uiData.get(position + 1);
                    JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                    if (null != jsonObject) {
                        nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                    }
                }
                int fragmentType = childFirstPagerData.getIntValue("type");
                String childDataIndex = JsonUtil.getJsonData(childFirstPagerData, "data.cur_question_index");
                String childDataSize = JsonUtil.getJsonData(childFirstPagerData, "data.max_size");
                switch (fragmentType) {
                    // Type 2 is a group page, built only when group pages exist. Its button label
                    // is "查看结果".
                    case 2:
                        nextType = 3;
                        btnText = "查看结果";
                        break;
                    case 3:
                        // On a page that bundles several questions, the current child index comes
                        // from the parent fragment. Without such a fragment it falls back to child
                        // 0.
                        Fragment fragment = examParsePagerAdapter.getItem(position);
                        int childPagerCurIndex = 0;
                        if (fragment != null && fragment instanceof ExamParseParentFragmentExer) {
                            childPagerCurIndex = ((ExamParseParentFragmentExer) fragment).curChildPagerPos;
                        }
                        JSONArray uiListArray = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
                        JSONObject questionJsonObj = uiListArray.getJSONObject(childPagerCurIndex).getJSONObject("data").getJSONObject("question");
                        //最后一页
                        if (nextDataType == 0) {
                            String questionId = questionJsonObj.getString("id");
                            nextType = 3;//下一种状态
                            btnText = lastQ2CalBtnText(questionId, nextDataType);
                        } else {
                            String t = questionJsonObj.getString("t");
                            // For a multiple-choice question that already has a user answer, the
                            // label becomes "选择完成" and nextType is set to 1. All other cases go to
                            // nextType2Or3.
                            if ("multiple".equals(t)) {//多选按钮
                                String userAnswer = questionJsonObj.getString("userAnswer");
                                if (!TextUtils.isEmpty(userAnswer)) {//多选完成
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
                    // Type 4 pages leave the label empty.
                    case 4:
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
        //判断当前页面是否是最后一页
        ExerGroupBean exerGroupBean = questionsData.get(questionsData.size() - 1);
        List<ExerQuestionsBean> list = exerGroupBean.questionList;
        ExerQuestionsBean endQuestionData = list.get(list.size() - 1);
        String endQuestionId = endQuestionData.id;
        if (questionId.equals(endQuestionId)) {
            btnText = "查看答题卡";
        }
        return btnText;
    }

    /**
     * With group pages: a following question page gives "下一题"; a following group page gives "下一组"
     * only when index is the last child of the current page. Without group pages it compares the
     * first child's cur_question_index with max_size as strings. For example, in a group of four
     * questions, "3" equals "3" gives "下一组".
     */
    public String nextType2Or3(int nextDataType, int index, JSONArray array, String childDataIndex, String childDataSize) {
        String btnText;
        nextType = 3;//下一种状态
        if (!examGroup.equals("[]")) {
            if (3 == nextDataType) {
                btnText = "下一题";
            } else if (index == array.size() - 1) {
                btnText = "下一组";
            } else {
                btnText = "下一题";
            }
        } else {
            if (childDataIndex.equals(childDataSize)) {
                btnText = "下一组";
            } else {
                btnText = "下一题";
            }
        }
        return btnText;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
        // Completing the refresh at once just hides the pull indicator. Nothing is reloaded.
        mPullToRefreshViewPager.onRefreshComplete();
    }

    @OnClick({R.id.btn_next, R.id.fl_back, R.id.fl_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                bottomBtnClick();
                break;
            case R.id.fl_back:
                parseFinish();
                break;
            case R.id.fl_menu:
                openAnswerCard("bottom");
                break;
        }
    }

    /**
     * Moves forward inside a bundled page's child pager first. Only when the last child is showing
     * does the outer pager advance through btnNextEvent. For example, with 3 children at index 1,
     * it goes to child 2; at index 2, it calls btnNextEvent.
     */
    private void bottomBtnClick() {
        Fragment fragment3 = examParsePagerAdapter.getItem(curPagePos);
        if (fragment3 != null && fragment3 instanceof ExamParseParentFragmentExer) {
            ExamParseParentFragmentExer childFragment = (ExamParseParentFragmentExer) fragment3;
            ExerChildViewPager vpChildContent = childFragment.vpChildContent;
            int childPagerCurIndex3 = childFragment.curChildPagerPos;
            int curChildPagerTotal = childFragment.curChildPagerTotal;
            if (curChildPagerTotal - 1 > childPagerCurIndex3) {//下一页
                vpChildContent.setCurrentItem(childPagerCurIndex3 + 1);
            } else {
                btnNextEvent();
            }
        } else {
            btnNextEvent();
        }
    }

    public void btnNextEvent() {
        // On the last outer page the answer card opens instead of advancing, because no page
        // follows.
        if (curPagePos == examParsePagerAdapter.getCount() - 1) {
            openAnswerCard("bottom");
        } else {
            vpContent.setCurrentItem(curPagePos + 1);
        }
    }

    /**
     * Launches the answer card with request code 1. onActivityResult acts on its reply only when
     * the result code is 2, reading the "position" and "qdPosition" extras. questionsData is
     * passed as a fastjson string of the group beans.
     */
    private void openAnswerCard(String openType) {
        Intent intent = new Intent(this, ExamAnswerCardActivity.class);
        intent.putExtra("action", "parse");
        intent.putExtra("openType", openType);
        intent.putExtra("ExamParseActivity", "ExamParseActivity");
        intent.putExtra("questionsData", JSON.toJSONString(questionsData));
        intent.putExtra("unit", unit);
        intent.putExtra("se_id", se_id);
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("pb_unitData", pb_unitData);
        intent.putExtra("use_time", use_time);
        intent.putExtra("examGroup", examGroup);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any indicator still showing, since the activity may be destroyed before a load or
        // submit reports back.
        if (loading.isShow()) {
            loading.finish();
        }
        // uiData being non-null is the sign that a load completed, so questionsData and
        // qdKeyListList are released along with it.
        if (null != uiData) {
            uiData.clear();
            uiData = null;
            questionsData.clear();
            questionsData = null;
            qdKeyListList.clear();
            qdKeyListList = null;
        }
    }


    /**
     * Builds questionsData first, because genUIList reads group sizes from that field as well as
     * from its argument. It then flattens groups into page entries and finally merges entries that
     * share a qd value into bundled pages.
     */
    public List<String> trimData(JSONObject dJsonObj, JSONObject curUnitDataJsonObj) {
        /** data转化 **/
        complexData(dJsonObj);
        //题组组的数据
        JSONArray questionsJsonArr = dJsonObj.getJSONArray("questions");
        //题组数据
        JSONArray groupsJsonArr = dJsonObj.getJSONArray("groups");
        //答案数据
        JSONObject answerJsonObj = dJsonObj.getJSONObject("answer");
        questionsData = questionsData(questionsJsonArr, groupsJsonArr, answerJsonObj);

        List<String> uiData = genUIList(questionsData, groupsJsonArr, curUnitDataJsonObj, dJsonObj);
        List<String> qdUIList = genQdUIList(uiData, dJsonObj);
        return qdUIList;
    }

    /**
     * 初始解析权限
     */
    public void complexData(JSONObject dJsonObj) {
        // Maps rt.d.static_info onto exerStaticInfoBean. isPermissions then sets
        // isParsePermissions to true unconditionally.
        exerStaticInfoBean = JsonUtil.toJSONObject(dJsonObj.getJSONObject("static_info"), ExerStaticInfoBean.class);

        isPermissions();
    }

    private void isPermissions() {
        isParsePermissions = true;
    }

    /**
     * 题组转换
     */
    public List<ExerGroupBean> questionsData(JSONArray questionsJsonArr, JSONArray groupsJsonArr, JSONObject answerJsonObj) {
        // Pairs the i-th questions array with the i-th groups entry for the title, so a non-null
        // groups array must be at least as long as questions. For each question, answerStatusCode
        // is set to 1 when the answer's r equals 1 and to 2 for any other recorded answer. A
        // question with no answer entry leaves the bean's default untouched.
        List<ExerGroupBean> questionGroupList = new ArrayList<>();
        if (questionsJsonArr != null) {
            for (int i = 0; i < questionsJsonArr.size(); i++) {
                JSONArray jsonArray1 = questionsJsonArr.getJSONArray(i);
                List<ExerQuestionsBean> questionList = new ArrayList<>();
                List<ExerGroupBean.QuestionBean> questionListInfo = new ArrayList<>();
                for (int j = 0; j < jsonArray1.size(); j++) {
                    ExerQuestionsBean questionData = jsonArray1.getJSONObject(j).toJavaObject(ExerQuestionsBean.class);
                    questionList.add(questionData);
                    ExerGroupBean.QuestionBean questionBean = new ExerGroupBean.QuestionBean();
                    questionBean.groupQuestionIndex = j;
                    if (answerJsonObj != null) {
                        JSONObject answerItemJsonObj = answerJsonObj.getJSONObject(questionData.id);
                        if (answerItemJsonObj != null) {
                            if (answerItemJsonObj.getIntValue("r") == 1) {
                                questionBean.answerStatusCode = 1;
                            } else {
                                questionBean.answerStatusCode = 2;
                            }
                        }
                    }
                    questionListInfo.add(questionBean);
                }
                //申请一个ExerGroupBean
                ExerGroupBean exerGroupBean = new ExerGroupBean();
                //添加题目数据
                exerGroupBean.questionList = questionList;
                exerGroupBean.questionListInfo = questionListInfo;
                if (groupsJsonArr != null) {
                    String groupTitle = groupsJsonArr.getJSONObject(i).getString("title");
                    exerGroupBean.groupTitle = groupTitle;
                }
                //添加一个题组
                questionGroupList.add(exerGroupBean);
            }
        }
        return questionGroupList;
    }

    /**
     * 生成解析所需要的uiList：包括note和parseman
     */
    public List<String> genUIList(List<ExerGroupBean> questionGroupList, JSONArray groupsJsonArr, JSONObject curUnitDataJsonObj, JSONObject rtDJsonObj) {
        // Emits an optional type 2 group entry and then one type 3 entry per question, in group
        // order. While doing so it records each group's distinct qd values other than "0" into
        // qdKeyListList, which genQdUIList relies on.
        List<String> listUiData = new ArrayList<>();
        qdKeyListList.clear();
        JSONObject dataJsonObj = curUnitDataJsonObj.getJSONObject("data");
        for (int i = 0; i < questionGroupList.size(); i++) {
            List<ExerQuestionsBean> questionList = questionGroupList.get(i).questionList;
            List<String> qdKeyList = new ArrayList<>();
            //绑定题组数据
            if (groupsJsonArr != null && groupsJsonArr.size() > 0 && !examGroup.equals("[]")) {
                Map<String, Object> info2 = new HashMap<>();
                info2.put("question", JSON.toJSON(questionGroupList.get(i)));
                info2.put("group", groupsJsonArr.getJSONObject(i));
                info2.put("index", i);

                Map<String, Object> map = new HashMap<>();
                map.put("type", 2);
                map.put("data", new JSONObject(info2));
                String data = new JSONObject(map).toJSONString();

                listUiData.add(data);
            }
            for (int j = 0; j < questionList.size(); j++) {
                ExerQuestionsBean question = questionList.get(j);
                String qd = question.qd;
                if (!"0".equals(qd) && !qdKeyList.contains(qd)) {
                    qdKeyList.add(qd);
                }
                //该viewPager页面所需数据
                Map<String, Object> info = new HashMap<>();
                info.put("cur_group_index", i);//当前组索引
                // group_size is read from the questionsData field rather than the
                // questionGroupList argument. The two are the same list when called from trimData.
                info.put("group_size", questionsData.get(i).questionList.size());//当前组的大小
                info.put("group_title", "第" + (i + 1) + "组");//当前组名称
                info.put("question", JSON.toJSON(question));//当前题目数据
                info.put("cur_question_index", j);//当前题目索引
                info.put("answerStatusCode", questionGroupList.get(i).questionListInfo.get(j).answerStatusCode);
                // max_size is the last index, not the count. For a group of 4 questions it is 3,
                // which matches cur_question_index on the final question.
                info.put("max_size", questionList.size() - 1);//当前组最大索引
                String t = question.t;
                // Looks up the question's t value in the unit's config.question_type map to get
                // the type label bound into the page.
                String question_type = dataJsonObj.getJSONObject("config").getJSONObject("question_type").getString(t);
                info.put("question_type", question_type);//绑定题目类型

                if (question.p != null) {
                    String pm = question.p.pm;
                    // parseman comes from teacherObj under the question's p.pm key. It is only set
                    // when p exists, so fragments must handle its absence.
                    JSONObject parsemanJsonObj = teacherObj.getJSONObject(pm);
                    info.put("parseman", parsemanJsonObj);//绑定老师解析数据
                }

                JSONObject doexerciseJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("doexam");
                info.put("doexam", doexerciseJsonObj);//绑定做题页面数据

                String questionId = question.id;
                JSONObject noteJsonObj = rtDJsonObj.getJSONObject("note");
                // A note is attached only when rt.d.note exists. The entry for this question id
                // may still be null.
                if (noteJsonObj != null) {
                    info.put("note", noteJsonObj.getJSONObject(questionId));//笔记数据
                }

                Map<String, Object> map = new HashMap<>();//实际createUI所需要的数据
                map.put("type", 3);
                map.put("data", new JSONObject(info));

                String data = new JSONObject(map).toJSONString();
                listUiData.add(data);
            }
            qdKeyListList.add(qdKeyList);
        }
        return listUiData;
    }

    /**
     * 生成qdUIList
     */
    private List<String> genQdUIList(List<String> uIList, JSONObject dJsonObj) {
        // First builds, for each group, a map from qd value to that group's type 3 entries
        // carrying it. Then it walks the flat list once, wrapping each group entry, qd "0" entry,
        // or first occurrence of a qd value into one uiList page. Example: a group whose qd values
        // are "0","5","5","7" yields three pages, holding one, two and one child. tempList keeps
        // the second "5" from adding a duplicate page.
        List<String> qdUIList = new ArrayList<>();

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
                        // The cur_group_index check keeps a qd value that reappears in another
                        // group from mixing that group's questions into this one's bundle.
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
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < uIList.size(); i++) {
            List<JSONObject> tempUiList = new ArrayList<>();
            String uiData = uIList.get(i);
            JSONObject jsonObject = JsonUtil.toJSONObject(uiData);
            int type = jsonObject.getIntValue("type");

            if (type == 3) {
                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                String qd = dataJsonObj.getJSONObject("question").getString("qd");
                int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
                int cur_question_index = dataJsonObj.getIntValue("cur_question_index");
                if (!"0".equals(qd)) {
                    // A qd value already used produces a page again only when it is met at the
                    // first question of a group. That is how the same qd value in two groups gives
                    // two pages.
                    if (!tempList.contains(qd) || cur_question_index == 0) {
                        List<String> list = listQdMap.get(cur_group_index).get(qd);
                        for (int j = 0; j < list.size(); j++) {
                            String s = list.get(j);
                            tempUiList.add(JsonUtil.toJSONObject(s));
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("uiList", tempUiList);
                        JSONArray qdJsonArr = null;
                        // qdInfo is the rt.d.qd array for this qd value. Group pages and qd "0"
                        // pages always carry null.
                        if (qdJsonObj != null) {
                            qdJsonArr = qdJsonObj.getJSONArray(qd);
                        }
                        map.put("qdInfo", qdJsonArr);
                        qdUIList.add(new JSONObject(map).toJSONString());

                        tempList.add(qd);
                    }
                } else {
                    tempUiList.add(JsonUtil.toJSONObject(uiData));
                    Map<String, Object> map = new HashMap<>();
                    map.put("uiList", tempUiList);
                    map.put("qdInfo", null);
                    qdUIList.add(new JSONObject(map).toJSONString());
                }
            } else {
                tempUiList.add(JsonUtil.toJSONObject(uiData));
                Map<String, Object> map = new HashMap<>();
                map.put("uiList", tempUiList);
                map.put("qdInfo", null);
                qdUIList.add(new JSONObject(map).toJSONString());
            }
        }
        return qdUIList;
    }

    /**
     * 初始化提交数据
     */
    private void createSubmitData(int id, Object answer, Object favorite, Object wstatus) {
        Map<String, Object> map = new HashMap<>();
        String startTime;
        if (type.equals("normal")) {
            String userData = Pdu.dp.get("p.user.process.exam.volume");
            JSONObject userObj = JsonUtil.toJSONObject(userData);
            userObj = userObj.getJSONObject(qv_key);
            // used_time is stored as a string and parsed, so a non-numeric value throws.
            // bindUnitData then returns null and the screen closes.
            use_time = Integer.parseInt(userObj.getString("used_time"));
            startTime = userObj.getString("user_start_time");
        } else {
            String special_exam = Pdu.dp.get("p.special_exam");
            JSONObject specialObj = JsonUtil.toJSONObject(special_exam);
            JSONObject examObj = JsonUtil.getJSONObject(specialObj, se_id);
            String pData = Pdu.dp.get("p.user.process.exam.special_exam");
            JSONObject examDetailObj = JsonUtil.toJSONObject(pData);
            examDetailObj = examDetailObj.getJSONObject(examObj.getString("id"));
            use_time = Integer.parseInt(examDetailObj.getString("used_time"));
            startTime = examDetailObj.getString("user_start_time");
        }
        map.put("favorite", favorite);
        map.put("wstatus", wstatus);
        map.put("used_time", use_time);
        map.put("start_time", startTime);
        map.put("type", type);
        map.put("qv_no", qv_key);
        map.put("se_id", se_id);
        map.put("action", "submit_look_exam");
        curSubmitDataNotePath = Pdu.dp.newSubmitQueue("startup");
        Pdu.dp.set(curSubmitDataNotePath, new JSONObject(map).toJSONString());

        Map<String, Object> submitMap = new HashMap<>();
        submitMap.put("answer", answer);
        Pdu.dp.set("l.startup.exam_favorite", new JSONObject(submitMap).toJSONString());
    }

    /**
     * With no stored record it returns {answer: null, favorite: false, wstatus: 0}. With one, it
     * returns only favorite and wstatus for this id, defaulting to false and 0 when the id is
     * absent. For example, a stored favorite {"q7": true} gives {"favorite": true, "wstatus": 0}
     * for q7.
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
            boolean favorite = false;
            JSONObject favorite1 = value.getJSONObject("favorite");
            if (favorite1 != null) {
                favorite = favorite1.getBooleanValue(id);
            }
            int wstatus = 0;
            JSONObject wstatus1 = value.getJSONObject("wstatus");
            if (wstatus1 != null) {
                wstatus = wstatus1.getIntValue(id);
            }
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("favorite", favorite);
            resultMap.put("wstatus", wstatus);
            result = new JSONObject(resultMap).toJSONString();
        }
        return result;
    }

    public JSONObject getParseAnswer(String id) {
        String jsonData = Pdu.dp.get("l.startup.exam_favorite");
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        // Returns null when no answer map was stored, otherwise this id's entry, which may itself
        // be null. It assumes the l.startup.exam_favorite record exists, which createSubmitData
        // guarantees after a load.
        return value.getJSONObject("answer") == null ? value.getJSONObject("answer") : value.getJSONObject("answer").getJSONObject(id);
    }

    /**
     * Parsed from p.teacher in onConstructUnitData and read by genUIList to attach parseman data
     * keyed by each question's p.pm.
     */
    JSONObject teacherObj;

    /**
     * Updates one question's flags in the submit record and writes it back to the same path. A
     * wstatus of 0 leaves both wstatus maps untouched, while a non-zero value is written to both
     * "wstatus" and "qzwstatus". Favorite is always written.
     */
    public void setSubmitData(String id, Object answer, boolean favorite, int wstatus) {
        String jsonData = Pdu.dp.get(curSubmitDataNotePath);
        JSONObject value = JsonUtil.toJSONObject(jsonData);
        // A missing or unreadable record starts as an empty object, so the first flag write
        // creates the maps it needs.
        if (value == null) {
            value = new JSONObject();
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

        Pdu.dp.set(curSubmitDataNotePath, value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the answer card (request 1) carries an outer page position and a
        // child index. The pager jumps without animation, loadPage binds the new page, and the
        // child pager is moved. The cast assumes that page is an ExamParseParentFragmentExer.
        if (resultCode == 2) {
            switch (requestCode) {
                case 1:
                    int position = data.getIntExtra("position", -1);
                    int qdPosition = data.getIntExtra("qdPosition", 0);
                    vpContent.setCurrentItem(position, false);
                    loadPage();
                    Fragment frag = examParsePagerAdapter.getItem(curPagePos);
                    if (frag != null) {
                        ExamParseParentFragmentExer baseFrag = (ExamParseParentFragmentExer) frag;
                        baseFrag.setCurrent(qdPosition);
                    }
                    break;
            }
        }
        // Request and result pairs 7/8 and 9/10 both deliver an edited note in the "self" extra.
        switch (requestCode) {
            case 7:
                if (resultCode == 8) {
                    refreshSelfNote(data);
                }
                break;
            case 9:
                if (resultCode == 10) {
                    refreshSelfNote(data);
                }
                break;
        }

    }

    /**
     * Copies the returned note's c, id, d and up into the current child's note.self, mirrors it
     * into rtData, replaces the page string in uiData and pushes the list back to the adapter.
     * loadPage then rebinds the page so the note shows. It assumes the child's note and note.self
     * objects exist.
     */
    private void refreshSelfNote(Intent data) {
        String self = data.getStringExtra("self");
        if (!TextUtils.isEmpty(self)) {
            NoteBean noteBean = JsonUtil.toJSONObject(self, NoteBean.class);
            String curPageData = uiData.get(curPagePos);
            Fragment fragment = examParsePagerAdapter.getItem(curPagePos);
            if (fragment != null && fragment instanceof ExamParseParentFragmentExer) {
                int curChildPagerPos = ((ExamParseParentFragmentExer) fragment).curChildPagerPos;
                JSONObject curPageJson = JsonUtil.toJSONObject(curPageData);
                JSONObject dataJSONObj = curPageJson.getJSONArray("uiList").getJSONObject(curChildPagerPos).getJSONObject("data");
                JSONObject selfJsonObj = dataJSONObj.getJSONObject("note").getJSONObject("self");
                selfJsonObj.put("c", noteBean.c);
                selfJsonObj.put("id", noteBean.id);
                selfJsonObj.put("d", noteBean.d);
                selfJsonObj.put("up", noteBean.up);
                String questionId = dataJSONObj.getJSONObject("question").getString("id");
                rtData = Pdu.dp.updateNode(rtData, "rt.d.note." + questionId + ".self", selfJsonObj);

                uiData.set(curPagePos, curPageJson.toJSONString());
                examParsePagerAdapter.setuiDataList(uiData, true);

                loadPage();
            }
        }
    }

    /**
     * 答题卡跳转到指定页面
     * adapterPosition 要跳转到的题组索引
     * position   要跳转到的题目在组内的索引
     */
    public void setVpCurrent(int adapterPosition, int position) {
        //跳转位置的默认值
        int index = 0;
        int examPosition = 0;
        int qdPosition = 0;
        boolean isSelect = false;
        for (int i = 0; i < questionsData.size(); i++) {
            //没有题组页时
            if (examGroup.equals("[]")) {
                index--;
            }
            qdPosition = 0;
            List<ExerGroupBean.QuestionBean> questionListInfo = questionsData.get(i).questionListInfo;
            for (int j = 0; j < questionListInfo.size(); j++) {
                List<ExerQuestionsBean> questionListCur = questionsData.get(i).questionList;
                if (j != position || i != adapterPosition) {
                    if (j == 0 && !questionListCur.get(j).qd.equals("0")) {
                        index--;
                        qdPosition = 0;
                    } else if (j > 0) {
                        if (!questionListCur.get(j).qd.equals("0")) {
                            if (!questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd)) {
                                if (j != questionListInfo.size() - 1) {
                                    qdPosition = 0;
                                    index--;
                                }
                            }
                        }
                    }
                    qdPosition++;
                    index++;
                } else {
                    // The index + 1 + i form adds back one page per group before this one for
                    // group pages. In the "[]" case the per-group decrement has already cancelled
                    // that.
                    examPosition = index + 1 + i;
                    isSelect = true;
                    // A target that starts a new qd run, or ends one, is child 0 of its own page.
                    if (j > 0 && !questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd)) {
                        qdPosition = 0;
                    }
                    break;
                }
            }
            if (isSelect) {
                break;
            }
        }
        // The jump is made without animation, and loadPage is called directly because the pager's
        // idle handler will not see a scroll. The child index is then applied to the now-current
        // fragment.
        vpContent.setCurrentItem(examPosition, false);
        loadPage();
        Fragment frag = examParsePagerAdapter.getItem(curPagePos);
        if (frag != null) {
            ExamParseParentFragmentExer baseFrag = (ExamParseParentFragmentExer) frag;
            baseFrag.setCurrent(qdPosition);
        }
    }

    private void parseFinish() {
        // No submit path means the load never completed, so there is nothing to submit and the
        // screen just closes.
        if (TextUtils.isEmpty(curSubmitDataNotePath)) {
            finish();
            return;
        }
        JSONObject submitObj = JsonUtil.toJSONObject(Pdu.dp.get(curSubmitDataNotePath));
        // Reads start_time back from the submit record as a long. The submit reports answers and
        // scores as null, so only favorites, timing and exam identity are sent.
        long startTime = submitObj.getLong("start_time");
        JSONObject favoriteObj = submitObj.getJSONObject("favorite");
        JSONObject dataObj = new JSONObject();
        dataObj.put("answer", null);
        dataObj.put("favorite", favoriteObj);
        dataObj.put("used_time", use_time);//完成时间
        dataObj.put("start_time", startTime);
        dataObj.put("score", null);// 模考考试分数
        dataObj.put("group_score", null); //题组分数
        dataObj.put("qv_no", qv_key);//卷子id
        dataObj.put("se_id", se_id);
        dataObj.put("type", type);//练习类型
        Map<String, Object> map = new HashMap<>();
        map.put("finish", true);
        map.put("data", dataObj);
        String requestParam = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "submit", requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean b) {
                loading.finish();
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (null == jsonObject) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    // Only a successful submit closes the unit through the "closeUnit" command. On
                    // a server error or network failure the user stays on this screen with an
                    // alert.
                    if (s) {
                        Pdu.cmd.run(ExamParseActivity.this, "closeUnit", null);
                    } else {
                        String msg = rt.getJSONObject("d").getString("msg");
                        Alert.open(msg);
                    }
                }
            }

            @Override
            public void onError(String s) {
                Alert.open("提交失败");
                loading.finish();
            }
        });
        api.request();
        // The indicator starts after the request is issued. Both callbacks close it.
        loading.start();
    }

    @Override
    public void onBackPressed() {
        // The back key is routed through parseFinish, so it submits and waits for the server
        // instead of finishing at once.
        parseFinish();
    }
}
