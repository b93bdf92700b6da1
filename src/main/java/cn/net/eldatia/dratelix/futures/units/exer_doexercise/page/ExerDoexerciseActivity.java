/*
 * Runs an exercise session. When the unit data and the server response arrive, it turns the
 * response into group beans (questionsData) and a flat list of JSON page strings (uiData): a
 * cover, the first group's cover, question pages with questions sharing a material merged, and one
 * summary per group. These pages are shown in a ViewPager through ExercisePagerAdapter. Fragments
 * are told to bind data only for the current page and its two neighbours. Answers, favourites and
 * wstatus flags live in a submit-queue node under curSubmitDataNotePath, kept by getSubmitData and
 * setSubmitData. The bottom button's text and action follow nextType, and the last page or the
 * top-right button opens the exercise summary with request code 11.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExercisePagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerCommonBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerDynamicInfoBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerStaticInfoBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.PullToRefreshViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习 -- 答题界面：封面、组封面、题目页与组小结，答案经提交队列交给服务器，最后进入练习小结
 */
public class ExerDoexerciseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ViewPager> {

    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.activity_exer_doexercise)
    FrameLayout activityExerDoexercise;

    /**
     * Found by id in initView rather than bound, together with vpContent, which is the ViewPager
     * inside the pull-to-refresh wrapper.
     */
    public Button btnNext;
    public ViewPager vpContent;
    /**
     * One JSON string per pager page, each {uiList, qdInfo}; uiList holds one or more {type, data}
     * items. The first item's type decides the page kind: 1 cover, 2 group cover, 3 question, 4
     * group summary. refreshSelfNote replaces entries, so this list must stay mutable.
     */
    public List<String> uiData;
    /**
     * Parsed groups in server order; the last question of the last group decides when the button
     * reads 查看结果.
     */
    public List<ExerGroupBean> questionsData;
    /**
     * Index of the selected pager page. It is updated in onPageSelected and set directly to the
     * restored location after setup.
     */
    public int curPagePos = 0;
    /** 底部按钮：1 选择完成 / 2 查看解析 / 3 下一题 */
    public int nextType = 3;
    public int screenHeight, screentWidth;
    /**
     * Sizes come from SkbApp.style.fontsize; the two *dynamic fields are fetched with the second
     * argument true.
     */
    public int sp24, sp28, sp30, sp32, sp36, sp38, sp48, sp60, sp72, sp28dynamic, sp30dynamic;
    public String favoriteActiveUrl, favoriteUrl, questionUrl, writenoteUrl, selctionBtnIconUrl;
    public String correctionData;
    /**
     * Raw unit data as passed to onConstructUnitData, kept for the summary intent.
     */
    public String pb_unitData;
    /**
     * Raw server response. refreshSelfNote patches its note node, so the summary receives the
     * current self note.
     */
    public String rtData;
    /**
     * Path of the submit-queue node created by createSubmitData; it stays null until a server
     * response has been handled.
     */
    public String curSubmitDataNotePath;
    public boolean isParsePermissions;
    public ExerCommonBean exerCommonBean;
    public ExerDynamicInfoBean exerDynamicInfoBean;
    public ExerStaticInfoBean exerStaticInfoBean;

    private PullToRefreshViewPager mPullToRefreshViewPager;
    private ExercisePagerAdapter exercisePagerAdapter;
    /**
     * lastPagePos is the page left by the latest selection. tempPagePos is the page for which the
     * idle handler last ran, so loadPage and the parse display fire once per settled page change,
     * not on every idle state.
     */
    private int lastPagePos = 0;
    private int tempPagePos = 0;
    private String btnLeftCmdType, btnLeftParam;
    /**
     * Per group, the distinct material keys other than "0", in question order; rebuilt by
     * genUIList.
     */
    private final List<List<String>> qdKeyListList = new ArrayList<>();

    @Override
    public void initData(Bundle bundle) {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screentWidth = display.getWidth();
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        sp38 = SkbApp.style.fontsize(38, false);
        sp48 = SkbApp.style.fontsize(48, false);
        sp60 = SkbApp.style.fontsize(60, false);
        sp72 = SkbApp.style.fontsize(72, false);
        sp28dynamic = SkbApp.style.fontsize(28, true);
        sp30dynamic = SkbApp.style.fontsize(30, true);
        favoriteActiveUrl = SkbApp.style.icon("favorite_active");
        favoriteUrl = SkbApp.style.icon("favorite");
        questionUrl = SkbApp.style.icon("question");
        writenoteUrl = SkbApp.style.icon("writenote");
        selctionBtnIconUrl = SkbApp.style.icon("selection");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_doexercise;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // ButterKnife must bind first. barLayout, topbarUnderline and tvTopbarTitle used below are
        // bound fields, and the annotated onClick handler is wired here.
        ButterKnife.bind(this, contentView);
        mPullToRefreshViewPager = (PullToRefreshViewPager) contentView.findViewById(R.id.pull_refresh_viewpager);
        mPullToRefreshViewPager.setOnRefreshListener(this);
        vpContent = mPullToRefreshViewPager.getRefreshableView();
        btnNext = (Button) contentView.findViewById(R.id.btn_next);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(sp36);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);

        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the previous page so the idle handler can act on it once the scroll
                // settles.
                lastPagePos = curPagePos;
                curPagePos = position;
                // The button text changes at once, while binding waits for the posted runnable.
                refreshBottomButton(position);
                final Fragment fragment = exercisePagerAdapter.getItem(position);
                // 翻页由作答引起时，待本次作答记完再绑定，组小结按本组最新的作答刷新
                vpContent.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                        // Only a summary page that has already bound its data (isDataInitiated) is
                        // updated; other pages are left to loadPage.
                        if (fragment instanceof ExerGroupsummaryFragmentExer && ((ExerBaseFragment) fragment).isDataInitiated) {
                            ((ExerGroupsummaryFragmentExer) fragment).update();
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Disabling the button while the pager moves keeps a click from acting on a page
                // that is about to change, since bottomBtnClick reads curPagePos.
                btnNext.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                // Example: dragging from page 4 and letting it snap back to 4 reaches idle with
                // tempPagePos equal to curPagePos, so nothing reloads.
                if (state == ViewPager.SCROLL_STATE_IDLE && tempPagePos != curPagePos) {
                    tempPagePos = curPagePos;
                    loadPage();
                    // 离开的题目页若已作答，显示其解析
                    Fragment fragment = exercisePagerAdapter.getItem(lastPagePos);
                    if (fragment instanceof ExerDoexerciseParentFragmentExer) {
                        // The child position is the sub-question shown when the page was left. Its
                        // answer is read from that page's uiData item, not from the submit queue.
                        int childPos = ((ExerDoexerciseParentFragmentExer) fragment).curChildPagerPos;
                        String userAnswer = JsonUtil.getJsonData(uiItem(lastPagePos, childPos), "data.question.userAnswer");
                        if (!TextUtils.isEmpty(userAnswer)) {
                            ((ExerDoexerciseParentFragmentExer) fragment).showParse2ChildPage(lastPagePos, childPos);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Stored even for a local (non-server) call, which returns here without building any
        // pages.
        pb_unitData = curUnitData;
        if (!isServer) {
            return;
        }
        JSONObject unitJsonObj = JsonUtil.toJSONObject(curUnitData);
        JSONObject resJsonObj = JsonUtil.toJSONObject(serverResData);
        // Pages are built only when both strings parse and rt.s is the string "true"; otherwise
        // the message is shown and the activity closes. An unparsable response shows 服务器忙, and a
        // failure the server reports shows rt.d.msg.
        if (unitJsonObj == null || resJsonObj == null || !"true".equals(JsonUtil.getJsonData(resJsonObj, "rt.s"))) {
            Alert.open(resJsonObj == null ? "服务器忙" : JsonUtil.getJsonData(resJsonObj, "rt.d.msg"));
            finish();
            return;
        }
        rtData = serverResData;
        // rt.d is the source of every key read by trimData, genUIList and createSubmitData:
        // static_info, dynamic_info, common, groups, questions, answer, note, qd, favorite and
        // wstatus.
        JSONObject dJsonObj = resJsonObj.getJSONObject("rt").getJSONObject("d");
        correctionData = JsonUtil.getJsonData(unitJsonObj, "data.config.correction");
        btnLeftCmdType = JsonUtil.getJsonData(unitJsonObj, "data.pages.doexercise.topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(unitJsonObj, "data.pages.doexercise.topbar.btn_left.cmd_click.param");
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitJsonObj, "data.pages.doexercise.topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        tvTopbarRight.setText(JsonUtil.getJsonData(unitJsonObj, "data.pages.doexercise.topbar.btn_right.text"));

        // trimData must run before the title is set, because it fills exerCommonBean. It must also
        // run before lastLocation, which searches uiData.
        uiData = trimData(dJsonObj, unitJsonObj);
        tvTopbarTitle.setText(exerCommonBean.title);
        createSubmitData(dJsonObj);

        exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), uiData);
        vpContent.setAdapter(exercisePagerAdapter);
        // Resumes at the page that holds the question from dynamic_info.locate. curPagePos and
        // tempPagePos are set directly, so the idle handler does not later treat the restored page
        // as a page change.
        int location = lastLocation();
        vpContent.setCurrentItem(location, false);
        curPagePos = location;
        tempPagePos = location;
        refreshBottomButton(location);
        loadPage();
        flLoading.setVisibility(View.GONE);
    }

    /** 让当前页及其前后页开始绑定数据 */
    private void loadPage() {
        // Example: with curPagePos 0 of 7 pages, the loop visits -1, 0 and 1 but binds only pages
        // 0 and 1. Fragments that are not ExerBaseFragment are skipped.
        for (int i = curPagePos - 1; i <= curPagePos + 1; i++) {
            if (i >= 0 && i < exercisePagerAdapter.getCount()) {
                Fragment fragment = exercisePagerAdapter.getItem(i);
                if (fragment instanceof ExerBaseFragment) {
                    ((ExerBaseFragment) fragment).isStartBindData = true;
                    ((ExerBaseFragment) fragment).startBindData();
                }
            }
        }
    }

    /**
     * Parses the page string again on every call, so it always reflects the latest uiData entry.
     */
    private JSONObject uiItem(int page, int child) {
        return JsonUtil.toJSONObject(uiData.get(page)).getJSONArray("uiList").getJSONObject(child);
    }

    private int pageType(int page) {
        // Returns 0 for a position past the end, which callers take as "no next page": on the last
        // page, pageType(position + 1) is 0.
        return page < uiData.size() ? uiItem(page, 0).getIntValue("type") : 0;
    }

    public void refreshBottomButton(int position) {
        String btnText = "下一题";
        // Every call resets nextType to 3, so only the question-page branch can leave it at 2. The
        // default text 下一题 also covers type 0.
        nextType = 3;
        switch (pageType(position)) {
            case 1:
            case 2:
                btnText = "开始练习";
                break;
            case 3:
                Fragment fragment = exercisePagerAdapter.getItem(position);
                int childPos = fragment instanceof ExerDoexerciseParentFragmentExer ? ((ExerDoexerciseParentFragmentExer) fragment).curChildPagerPos : 0;
                JSONObject childData = uiItem(position, childPos);
                String questionId = JsonUtil.getJsonData(childData, "data.question.id");
                // The answer comes from the submit queue rather than uiData, so an answer just
                // given counts. A missing entry makes getString return null, which
                // TextUtils.isEmpty treats as empty.
                String answer = JsonUtil.toJSONObject(getSubmitData(questionId)).getString("answer");
                if (TextUtils.isEmpty(answer)) {
                    nextType = 2;
                    btnText = "查看解析";
                } else {
                    btnText = lastQ2CalBtnText(questionId, childData, pageType(position + 1));
                }
                break;
            case 4:
                // A group summary is the last page only for the last group, so only that summary
                // reads 查看结果.
                btnText = position == uiData.size() - 1 ? "查看结果" : "下一组";
                break;
        }
        btnNext.setText(btnText);
    }

    /** 作答后底部按钮的文字：最后一题为“查看结果”，组内最后一题为“本组小结”，否则“下一题” */
    public String lastQ2CalBtnText(String qid, JSONObject childPageData, int nextDataType) {
        ExerGroupBean lastGroup = questionsData.get(questionsData.size() - 1);
        // Both conditions must hold: no page follows (nextDataType 0), and qid is the last
        // question of the last group.
        if (nextDataType == 0 && qid.equals(lastGroup.questionList.get(lastGroup.questionList.size() - 1).id)) {
            return "查看结果";
        }
        return nextType2Or3(childPageData, nextDataType);
    }

    public String nextType2Or3(JSONObject childPageData, int nextDataType) {
        // max_size is the group's question count minus one (set in genUIList), so the test is true
        // on the group's last question. Example: a group of 4 has max_size 3, so index 3 followed
        // by a summary page (type 4) gives 本组小结.
        nextType = 3;
        JSONObject data = childPageData.getJSONObject("data");
        boolean lastInGroup = data.getIntValue("cur_question_index") == data.getIntValue("max_size");
        return nextDataType == 4 && lastInGroup ? "本组小结" : "下一题";
    }

    /** 当前页已无下一小题：翻到下一页，最后一页时进入练习小结 */
    public void btnNextEvent(int childPos) {
        // Example: with 7 pages, from page 6 this opens the summary; from page 3 it smooth-scrolls
        // to page 4, which then runs the page-change listener.
        if (curPagePos == exercisePagerAdapter.getCount() - 1) {
            openSummary();
        } else {
            vpContent.setCurrentItem(curPagePos + 1);
        }
    }

    private void bottomBtnClick() {
        Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
        // questionPage is null on cover and summary pages. There the first two cases do nothing,
        // and the default case moves to the next page.
        ExerDoexerciseParentFragmentExer questionPage = fragment instanceof ExerDoexerciseParentFragmentExer
                ? (ExerDoexerciseParentFragmentExer) fragment : null;
        switch (nextType) {
            case 1:
                if (questionPage != null) questionPage.choose2complete();
                // After choose2complete, the button goes back to next-question behaviour.
                nextType = 3;
                break;
            case 2:
                if (questionPage != null) questionPage.checkParse();
                break;
            default:
                // On a merged material page the child pager advances first, and the outer pager
                // moves only after the last child. Example: with 3 children at child 1, the next
                // child is 2; at child 2, btnNextEvent runs.
                if (questionPage != null && questionPage.curChildPagerPos < questionPage.curChildPagerTotal - 1) {
                    questionPage.vpChildContent.setCurrentItem(questionPage.curChildPagerPos + 1);
                } else {
                    btnNextEvent(questionPage == null ? 0 : questionPage.curChildPagerPos);
                }
                break;
        }
    }

    private void openSummary() {
        Intent intent = new Intent(this, ExerSummaryActivity.class);
        intent.putExtra("unitKey", unit.unitKey);
        intent.putExtra("action", "submit");
        // requestParam wraps the whole current submit node under data. The other extras pass on
        // the unit data, server response, queue path and groups.
        intent.putExtra("requestParam", new JSONObject().fluentPut("data", Pdu.dp.getJsonObject(curSubmitDataNotePath)).toJSONString());
        intent.putExtra("pb_unitData", pb_unitData);
        intent.putExtra("rtData", rtData);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
        intent.putExtra("questionsData", JSON.toJSONString(questionsData));
        intent.putExtra("unit", unit);
        // Request code 11 is matched in onActivityResult, which forwards a result code 3 to the
        // caller.
        startActivityForResult(intent, 11);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                onBackPressed();
                break;
            // The top-right button opens the summary at any time, whereas the bottom button does
            // so only from the last page.
            case R.id.ll_topbar_right:
                openSummary();
                break;
            case R.id.btn_next:
                bottomBtnClick();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from the key or the top-left button, runs the command configured at
        // data.pages.doexercise.topbar.btn_left.cmd_click instead of finishing. Before the server
        // data arrives, both values are still null.
        Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
        // Pull-to-refresh only ends the refresh state; no data is reloaded.
        mPullToRefreshViewPager.onRefreshComplete();
    }

    @Override
    public void reload(String options) {
    }

    /************************************ 页面数据 ************************************/

    private List<String> trimData(JSONObject dJsonObj, JSONObject unitJsonObj) {
        // The beans are read first because parsePermitted needs exerCommonBean, and genUIList
        // needs exerStaticInfoBean and questionsData, so this order must stay.
        exerStaticInfoBean = JsonUtil.toJSONObject(dJsonObj.getJSONObject("static_info"), ExerStaticInfoBean.class);
        exerDynamicInfoBean = JsonUtil.toJSONObject(dJsonObj.getJSONObject("dynamic_info"), ExerDynamicInfoBean.class);
        exerCommonBean = JsonUtil.toJSONObject(dJsonObj.getJSONObject("common"), ExerCommonBean.class);
        isParsePermissions = parsePermitted(exerCommonBean);
        JSONArray groupsJsonArr = dJsonObj.getJSONArray("groups");
        questionsData = questionsData(dJsonObj.getJSONArray("questions"), groupsJsonArr, dJsonObj.getJSONObject("answer"));
        return genQdUIList(genUIList(groupsJsonArr, unitJsonObj.getJSONObject("data"), dJsonObj), dJsonObj.getJSONObject("qd"));
    }

    /**
     * questions is an array of groups, each an array of questions; when groups is present, its
     * entry at the same index gives the title. answer maps a question id to {r, a}: r equal to 1
     * gives status 1 and is counted as correct, and any other r gives status 2. Questions with no
     * entry keep the bean's default status.
     */
    private List<ExerGroupBean> questionsData(JSONArray questionsJsonArr, JSONArray groupsJsonArr, JSONObject answerJsonObj) {
        List<ExerGroupBean> groups = new ArrayList<>();
        for (int i = 0; i < questionsJsonArr.size(); i++) {
            JSONArray jsonArray = questionsJsonArr.getJSONArray(i);
            ExerGroupBean group = new ExerGroupBean();
            group.questionList = new ArrayList<>();
            group.questionListInfo = new ArrayList<>();
            for (int j = 0; j < jsonArray.size(); j++) {
                ExerQuestionsBean question = jsonArray.getJSONObject(j).toJavaObject(ExerQuestionsBean.class);
                group.questionList.add(question);
                ExerGroupBean.QuestionBean info = new ExerGroupBean.QuestionBean();
                info.groupQuestionIndex = j;
                JSONObject answer = answerJsonObj == null ? null : answerJsonObj.getJSONObject(question.id);
                if (answer != null) {
                    info.answerStatusCode = answer.getIntValue("r") == 1 ? 1 : 2;
                    info.answerSelect = answer.getString("a");
                    if (info.answerStatusCode == 1) group.answerCorrectNum++;
                }
                group.questionListInfo.add(info);
            }
            if (groupsJsonArr != null) {
                group.groupTitle = groupsJsonArr.getJSONObject(i).getString("title");
            }
            groups.add(group);
        }
        return groups;
    }

    /**
     * Wraps one item as a {type, data} JSON string, the format that pageType and genQdUIList read
     * back.
     */
    private static String page(int type, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("data", data);
        return new JSONObject(map).toJSONString();
    }

    /** 封面、组封面、各题与组小结，顺序即页面顺序 */
    private List<String> genUIList(JSONArray groupsJsonArr, JSONObject dataJsonObj, JSONObject dJsonObj) {
        // Example: with cover and group cover both shown and groups of 2 and 1 questions, the
        // types are 1, 2, 3, 3, 4, 3, 4. Only the first group gets a cover page.
        List<String> list = new ArrayList<>();
        qdKeyListList.clear();
        JSONObject pages = dataJsonObj.getJSONObject("pages");
        if (exerStaticInfoBean.show_cover) {
            list.add(page(1, new JSONObject().fluentPut("title", exerCommonBean.title).fluentPut("intro", JsonUtil.getJsonData(pages, "cover.intro"))));
        }
        // p.teacher is read once; parseman is filled only when both it and the question's p exist.
        JSONObject teacherObj = Pdu.dp.getJsonObject("p.teacher");
        JSONObject noteJsonObj = dJsonObj.getJSONObject("note");
        for (int i = 0; i < questionsData.size(); i++) {
            if (i == 0 && exerStaticInfoBean.show_groupcover && groupsJsonArr != null) {
                list.add(page(2, groupsJsonArr.getJSONObject(i)));
            }
            List<ExerQuestionsBean> questionList = questionsData.get(i).questionList;
            List<String> qdKeyList = new ArrayList<>();
            for (int j = 0; j < questionList.size(); j++) {
                ExerQuestionsBean question = questionList.get(j);
                // Each material key is collected once per group; "0" means no material.
                if (!"0".equals(question.qd) && !qdKeyList.contains(question.qd)) {
                    qdKeyList.add(question.qd);
                }
                Map<String, Object> info = new HashMap<>();
                info.put("cur_group_index", i);
                info.put("cur_question_index", j);
                // max_size is the last index, not the count, and nextType2Or3 relies on this.
                info.put("max_size", questionList.size() - 1);
                info.put("group_title", questionsData.get(i).groupTitle);
                info.put("question", JSON.toJSON(question));
                info.put("question_type", JsonUtil.getJsonData(dataJsonObj, "config.question_type." + question.t));
                if (question.p != null && teacherObj != null) {
                    info.put("parseman", teacherObj.getJSONObject(question.p.pm));
                }
                info.put("doexercise", pages.getJSONObject("doexercise"));
                info.put("note", noteJsonObj.getJSONObject(question.id));
                list.add(page(3, new JSONObject(info)));
            }
            qdKeyListList.add(qdKeyList);
            Map<String, Object> summary = new HashMap<>();
            summary.put("group", groupsJsonArr == null ? null : groupsJsonArr.getJSONObject(i));
            summary.put("groupsummary", pages.getJSONObject("groupsummary"));
            summary.put("cur_group_index", i);
            // next_group is set for every group except the last, and only when the groups array
            // exists.
            if (i < questionsData.size() - 1 && groupsJsonArr != null) {
                summary.put("next_group", groupsJsonArr.getJSONObject(i + 1));
            }
            list.add(page(4, new JSONObject(summary)));
        }
        return list;
    }

    /** 每页的 uiList：同一材料的题目并为一页，附材料 qdInfo */
    private List<String> genQdUIList(List<String> uiList, JSONObject qdJsonObj) {
        // Example: in group 0, questions with qd A, 0, A become two pages: [A first, A second],
        // then [the "0" question]. The second A item is skipped because key "0:A" is already done.
        // Keys include the group index, so the same material in two groups gives two pages.
        List<String> result = new ArrayList<>();
        List<String> doneQd = new ArrayList<>();
        for (String item : uiList) {
            JSONObject itemJsonObj = JsonUtil.toJSONObject(item);
            List<JSONObject> pageItems = new ArrayList<>();
            JSONArray qdInfo = null;
            String qd = itemJsonObj.getIntValue("type") == 3 ? JsonUtil.getJsonData(itemJsonObj, "data.question.qd") : null;
            if (!TextUtils.isEmpty(qd) && !"0".equals(qd)) {
                int group = itemJsonObj.getJSONObject("data").getIntValue("cur_group_index");
                if (doneQd.contains(group + ":" + qd)) {
                    continue;
                }
                doneQd.add(group + ":" + qd);
                for (String other : uiList) {
                    JSONObject otherJsonObj = JsonUtil.toJSONObject(other);
                    if (otherJsonObj.getIntValue("type") == 3 && qd.equals(JsonUtil.getJsonData(otherJsonObj, "data.question.qd"))
                            && otherJsonObj.getJSONObject("data").getIntValue("cur_group_index") == group) {
                        pageItems.add(otherJsonObj);
                    }
                }
                // qdInfo is this key's material array from rt.d.qd, or null when that map is
                // absent.
                qdInfo = qdJsonObj == null ? null : qdJsonObj.getJSONArray(qd);
            } else {
                pageItems.add(itemJsonObj);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("uiList", pageItems);
            map.put("qdInfo", qdInfo);
            result.add(new JSONObject(map).toJSONString());
        }
        return result;
    }

    /** 上次练习到的页：dynamic_info.locate 为“组,题” */
    private int lastLocation() {
        // Example: locate "1,3" selects the first page whose uiList holds a question item with
        // cur_group_index 1 and cur_question_index 3; values are compared as strings. No locate,
        // or no match, gives page 0.
        if (exerDynamicInfoBean == null || TextUtils.isEmpty(exerDynamicInfoBean.locate)) {
            return 0;
        }
        String[] locate = exerDynamicInfoBean.locate.split(",");
        for (int i = 0; i < uiData.size(); i++) {
            JSONArray items = JsonUtil.toJSONObject(uiData.get(i)).getJSONArray("uiList");
            for (int j = 0; j < items.size(); j++) {
                JSONObject data = items.getJSONObject(j).getJSONObject("data");
                if (items.getJSONObject(j).getIntValue("type") == 3
                        && locate[0].equals(data.getString("cur_group_index")) && locate[1].equals(data.getString("cur_question_index"))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /************************************ 提交数据 ************************************/

    private void createSubmitData(JSONObject dJsonObj) {
        // Seeds the node with the server's existing answer, favorite and wstatus maps, so earlier
        // answers carry over. The new queue is created under the name "startup", and its path is
        // what every later read and write uses.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "submit_exer_doexercise");
        map.put("construct", JsonUtil.toJSONObject(unit.constructParam));
        map.put("answer", dJsonObj.getJSONObject("answer"));
        map.put("favorite", dJsonObj.getJSONObject("favorite"));
        map.put("wstatus", dJsonObj.getJSONObject("wstatus"));
        curSubmitDataNotePath = Pdu.dp.newSubmitQueue("startup");
        Pdu.dp.set(curSubmitDataNotePath, new JSONObject(map));
    }

    public String getSubmitData(String id) {
        JSONObject value = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        Map<String, Object> result = new HashMap<>();
        // Returns {answer, favorite, wstatus} for one id as a JSON string. answer is that id's
        // object or null; favorite is false and wstatus 0 when absent, including before the node
        // exists.
        result.put("answer", value == null || value.getJSONObject("answer") == null ? null : value.getJSONObject("answer").getJSONObject(id));
        result.put("favorite", value != null && value.getJSONObject("favorite") != null && value.getJSONObject("favorite").getBooleanValue(id));
        result.put("wstatus", value == null || value.getJSONObject("wstatus") == null ? 0 : value.getJSONObject("wstatus").getIntValue(id));
        return new JSONObject(result).toJSONString();
    }

    /**
     * Reads, changes and writes back the whole node. A null answer keeps the stored one, wstatus 0
     * leaves the stored flag as it is, and favorite is always overwritten for the id.
     */
    public void setSubmitData(String id, Object answer, boolean favorite, int wstatus) {
        JSONObject value = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        if (value == null) {
            value = new JSONObject();
        }
        if (answer != null) {
            putInto(value, "answer", id, answer);
        }
        if (wstatus != 0) {
            putInto(value, "wstatus", id, wstatus);
        }
        putInto(value, "favorite", id, favorite);
        Pdu.dp.set(curSubmitDataNotePath, value);
    }

    /** 写笔记页返回的我的笔记，记入题目数据（题目还没有笔记项时建好），返回该笔记项 */
    static JSONObject putSelfNote(JSONObject data, NoteBean note) {
        JSONObject noteJsonObj = data.getJSONObject("note");
        if (noteJsonObj == null) {
            noteJsonObj = new JSONObject();
            data.put("note", noteJsonObj);
        }
        JSONObject self = noteJsonObj.getJSONObject("self");
        if (self == null) {
            self = new JSONObject();
            noteJsonObj.put("self", self);
        }
        // Changes data in place; the returned object is the very one stored under note.self.
        self.put("c", note.c);
        self.put("id", note.id);
        self.put("d", note.d);
        self.put("up", note.up);
        return self;
    }

    /** 解析须持有 parse.qualification 中的一种身份；未列身份则都可看 */
    static boolean parsePermitted(ExerCommonBean common) {
        if (common.parse.qualification == null || common.parse.qualification.isEmpty()) {
            return true;
        }
        // The first identity that CommonUtil.checkQualification accepts ends the search with true.
        for (String identity : common.parse.qualification) {
            if (CommonUtil.checkQualification("identity", identity)) {
                return true;
            }
        }
        return false;
    }

    static void putInto(JSONObject value, String key, String id, Object item) {
        // Creates the sub-object under key on first use, then sets the id, replacing any earlier
        // entry for that id.
        JSONObject map = value.getJSONObject(key);
        if (map == null) {
            value.put(key, map = new JSONObject());
        }
        map.put(id, item);
    }

    /************************************ 笔记返回 ************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7/8 and 9/10 are the request/result pairs that carry a written note back, and both take
        // the same path.
        if ((requestCode == 7 && resultCode == 8) || (requestCode == 9 && resultCode == 10)) {
            refreshSelfNote(data);
        }
        if (requestCode == 11 && resultCode == 3) {
            // 练习结果页的返回命令交给打开练习的页面
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * uiData holds strings, so the page is parsed, its item's data edited, and the page serialised
     * back; edits to the parsed copy alone would be lost. rtData is patched at rt.d.note.<question
     * id>.self so the summary gets the note too. The adapter then receives the new list, and the
     * visible pages rebind.
     */
    private void refreshSelfNote(Intent data) {
        String self = data.getStringExtra("self");
        Fragment fragment = exercisePagerAdapter.getItem(curPagePos);
        if (TextUtils.isEmpty(self) || !(fragment instanceof ExerDoexerciseParentFragmentExer)) {
            return;
        }
        NoteBean noteBean = JsonUtil.toJSONObject(self, NoteBean.class);
        int childPos = ((ExerDoexerciseParentFragmentExer) fragment).curChildPagerPos;
        JSONObject curPageJson = JsonUtil.toJSONObject(uiData.get(curPagePos));
        JSONObject dataJsonObj = curPageJson.getJSONArray("uiList").getJSONObject(childPos).getJSONObject("data");
        JSONObject selfJsonObj = putSelfNote(dataJsonObj, noteBean);
        rtData = Pdu.dp.updateNode(rtData, "rt.d.note." + dataJsonObj.getJSONObject("question").getString("id") + ".self", selfJsonObj);
        uiData.set(curPagePos, curPageJson.toJSONString());
        exercisePagerAdapter.setuiDataList(uiData, true);
        loadPage();
    }
}
