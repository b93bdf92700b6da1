/*
 * Shows the parse of one exercise group, one question per page, built from the group bean, unit
 * data and server response passed in the launching intent. The user's answers come from
 * submitValue, which prefers a value handed over in the intent, then the submit queue, then the
 * server response. Favourite and wstatus changes go to a submit-queue node. A note written from a
 * page is patched into both the page data and rtData, and the visible pages rebind.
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
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerciseParsePagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerCommonBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.PullToRefreshViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习 -- 解析界面：一组（全部或答错的）题目及用户的作答
 */
public class ExerParseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ViewPager> {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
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
    @BindView(R.id.pull_refresh_viewpager)
    PullToRefreshViewPager mPullToRefreshViewPager;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.activity_exer_parse)
    FrameLayout activityExerParse;

    /**
     * Passed unchanged to the adapter, both on creation and on note refresh.
     */
    public int qd_position = 0;
    public int screenHeight, screentWidth;
    public int sp24, sp28, sp30, sp32, sp28dynamic, sp30dynamic;
    public String favoriteActiveUrl, favoriteUrl, questionUrl, writenoteUrl;
    public String correctionData;
    public boolean isParsePermissions;
    public ExerCommonBean exerCommonBean;

    private ViewPager vpContent;
    private ExerciseParsePagerAdapter parsePagerAdapter;
    private List<String> uiData;
    private int curPagePos;
    private int position;
    private int curGroupIndex;
    /**
     * Copied into each page as group_size, whereas the exercise screen computes max_size from the
     * question count.
     */
    private int groupSize;
    private String parseList;
    private String pb_unitData;
    private String rtData;
    private String curSubmitDataNotePath;
    /**
     * When non-empty, a serialised submit node from the caller that submitValue uses ahead of the
     * queue.
     */
    private String curSubmitDataNoteValue;

    @Override
    public void initData(Bundle bundle) {
        // All extras are read here. parseList is a serialised ExerGroupBean, and missing ints
        // default to 0.
        position = bundle.getInt("position");
        curGroupIndex = bundle.getInt("cur_group_index");
        groupSize = bundle.getInt("group_size");
        parseList = bundle.getString("parseList");
        pb_unitData = bundle.getString("pb_unitData");
        rtData = bundle.getString("rtData");
        curSubmitDataNotePath = bundle.getString("curSubmitDataNotePath");
        curSubmitDataNoteValue = bundle.getString("curSubmitDataNoteValue");
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screentWidth = display.getWidth();
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp28dynamic = SkbApp.style.fontsize(28, true);
        sp30dynamic = SkbApp.style.fontsize(30, true);
        favoriteActiveUrl = SkbApp.style.icon("favorite_active");
        favoriteUrl = SkbApp.style.icon("favorite");
        questionUrl = SkbApp.style.icon("question");
        writenoteUrl = SkbApp.style.icon("writenote");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_parse;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        mPullToRefreshViewPager.setOnRefreshListener(this);
        vpContent = mPullToRefreshViewPager.getRefreshableView();
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
        // Unlike the exercise screen, binding waits for the scroll to settle, and every idle state
        // reloads the window even without a page change.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPagePos = position;
                refreshBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) loadPage();
            }
        });
    }

    @Override
    public void doBusiness() {
        JSONObject unitJsonObj = JsonUtil.toJSONObject(pb_unitData);
        // rtData must be a full response containing rt.d; common, note and qd are read from it.
        JSONObject dJsonObj = JsonUtil.toJSONObject(rtData).getJSONObject("rt").getJSONObject("d");
        correctionData = JsonUtil.getJsonData(unitJsonObj, "data.config.correction");
        exerCommonBean = JsonUtil.toJSONObject(dJsonObj.getJSONObject("common"), ExerCommonBean.class);
        isParsePermissions = ExerDoexerciseActivity.parsePermitted(exerCommonBean);
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitJsonObj, "data.pages.doexercise.topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        ExerGroupBean group = JSON.parseObject(parseList, ExerGroupBean.class);
        tvTopbarTitle.setText(group.groupTitle);
        // genUIList must run before the adapter is built and before curPagePos is clamped, since
        // both depend on uiData.
        uiData = genUIList(group, unitJsonObj.getJSONObject("data"), dJsonObj);

        parsePagerAdapter = new ExerciseParsePagerAdapter(getSupportFragmentManager(), uiData, qd_position);
        vpContent.setAdapter(parsePagerAdapter);
        // Example: position 5 with 3 pages opens page 2.
        curPagePos = Math.min(position, uiData.size() - 1);
        vpContent.setCurrentItem(curPagePos, false);
        refreshBottomButton();
        loadPage();
        flLoading.setVisibility(View.GONE);
    }

    /** 一题一页，带用户的作答状态 */
    private List<String> genUIList(ExerGroupBean group, JSONObject dataJsonObj, JSONObject dJsonObj) {
        // Each page holds exactly one type-3 item, so material questions are not merged here.
        // cur_question_index is groupQuestionIndex, the question's index in its original group, so
        // a filtered list such as wrong answers only keeps the original numbering.
        List<String> list = new ArrayList<>();
        JSONObject teacherObj = Pdu.dp.getJsonObject("p.teacher");
        for (int j = 0; j < group.questionList.size(); j++) {
            ExerQuestionsBean question = group.questionList.get(j);
            ExerGroupBean.QuestionBean info = group.questionListInfo.get(j);
            Map<String, Object> data = new HashMap<>();
            data.put("cur_group_index", curGroupIndex);
            data.put("cur_question_index", info.groupQuestionIndex);
            data.put("group_size", groupSize);
            data.put("group_title", group.groupTitle);
            data.put("answerStatusCode", info.answerStatusCode);
            data.put("question", JSON.toJSON(question));
            data.put("question_type", JsonUtil.getJsonData(dataJsonObj, "config.question_type." + question.t));
            // parseman falls back to an empty object rather than being left out.
            data.put("parseman", teacherObj == null || question.p == null ? new JSONObject() : teacherObj.getJSONObject(question.p.pm));
            data.put("doexercise", dataJsonObj.getJSONObject("pages").getJSONObject("doexercise"));
            data.put("note", dJsonObj.getJSONObject("note").getJSONObject(question.id));
            Map<String, Object> item = new HashMap<>();
            item.put("type", 3);
            item.put("data", new JSONObject(data));
            List<Object> items = new ArrayList<>();
            items.add(new JSONObject(item));
            Map<String, Object> page = new HashMap<>();
            page.put("uiList", items);
            // qdInfo is the material for the question's qd, or null when qd is "0" or rt.d has no
            // qd map.
            page.put("qdInfo", "0".equals(question.qd) || dJsonObj.getJSONObject("qd") == null ? null : dJsonObj.getJSONObject("qd").getJSONArray(question.qd));
            list.add(new JSONObject(page).toJSONString());
        }
        return list;
    }

    private void loadPage() {
        // Example: on the last of 4 pages, pages 2 and 3 are bound.
        for (int i = curPagePos - 1; i <= curPagePos + 1; i++) {
            if (i >= 0 && i < parsePagerAdapter.getCount()) {
                Fragment fragment = parsePagerAdapter.getItem(i);
                if (fragment instanceof ExerParseBaseFragment) {
                    ((ExerParseBaseFragment) fragment).isStartBindData = true;
                    ((ExerParseBaseFragment) fragment).startBindData();
                }
            }
        }
    }

    private void refreshBottomButton() {
        // The last page's button reads 返回, and clicking it finishes the screen.
        btnNext.setText(curPagePos == uiData.size() - 1 ? "返回" : "下一题");
    }

    /** 作答数据：练习中的提交数据，或小结带来的那份 */
    private JSONObject submitValue() {
        // Example: when opened with curSubmitDataNoteValue set, that value is used even if the
        // queue node still exists. The last fallback reads answer, favorite and wstatus from the
        // server's rt.d.
        if (!TextUtils.isEmpty(curSubmitDataNoteValue)) {
            return JsonUtil.toJSONObject(curSubmitDataNoteValue);
        }
        JSONObject value = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        return value != null ? value : JsonUtil.toJSONObject(rtData).getJSONObject("rt").getJSONObject("d");
    }

    public String getSubmitData(String id) {
        // Same {answer, favorite, wstatus} shape as the exercise screen's getSubmitData;
        // submitValue supplies a non-null value in every branch shown here.
        JSONObject value = submitValue();
        Map<String, Object> result = new HashMap<>();
        result.put("answer", value.getJSONObject("answer") == null ? null : value.getJSONObject("answer").getJSONObject(id));
        result.put("favorite", value.getJSONObject("favorite") != null && value.getJSONObject("favorite").getBooleanValue(id));
        result.put("wstatus", value.getJSONObject("wstatus") == null ? 0 : value.getJSONObject("wstatus").getIntValue(id));
        return new JSONObject(result).toJSONString();
    }

    /**
     * The answer argument is not written: only favorite, always, and wstatus, when non-zero.
     */
    public void setSubmitData(String id, Object answer, boolean favorite, int wstatus) {
        JSONObject value = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        if (value == null) {
            // 练习已提交：收藏与巩固另入队列
            value = new JSONObject().fluentPut("action", "submit_exer_doexercise");
            // The new path replaces curSubmitDataNotePath, so later changes on this screen go into
            // the same node.
            curSubmitDataNotePath = Pdu.dp.newSubmitQueue(unit.unitKey);
        }
        ExerDoexerciseActivity.putInto(value, "favorite", id, favorite);
        if (wstatus != 0) {
            ExerDoexerciseActivity.putInto(value, "wstatus", id, wstatus);
        }
        Pdu.dp.set(curSubmitDataNotePath, value);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.btn_next:
                // On the last page, next closes the screen, like the top-left button does.
                if (curPagePos < uiData.size() - 1) {
                    vpContent.setCurrentItem(curPagePos + 1);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
        // Ends the pull at once; nothing is reloaded.
        mPullToRefreshViewPager.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same note request/result pairs as the exercise screen.
        if ((requestCode == 7 && resultCode == 8) || (requestCode == 9 && resultCode == 10)) {
            refreshSelfNote(data);
        }
    }

    private void refreshSelfNote(Intent data) {
        String self = data.getStringExtra("self");
        if (TextUtils.isEmpty(self)) {
            return;
        }
        NoteBean noteBean = JsonUtil.toJSONObject(self, NoteBean.class);
        JSONObject curPageJson = JsonUtil.toJSONObject(uiData.get(curPagePos));
        // Item 0 is the page's question, since each page here holds exactly one item.
        JSONObject dataJsonObj = curPageJson.getJSONArray("uiList").getJSONObject(0).getJSONObject("data");
        JSONObject selfJsonObj = ExerDoexerciseActivity.putSelfNote(dataJsonObj, noteBean);
        rtData = Pdu.dp.updateNode(rtData, "rt.d.note." + dataJsonObj.getJSONObject("question").getString("id") + ".self", selfJsonObj);
        uiData.set(curPagePos, curPageJson.toJSONString());
        // The adapter gets the edited list and qd_position, then the visible pages rebind.
        parsePagerAdapter.setuiDataList(uiData, true, qd_position);
        loadPage();
    }

    /**
     * Empty: this screen builds its pages in doBusiness from the intent extras.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
    }

    @Override
    public void reload(String options) {
    }
}
