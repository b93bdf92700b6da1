/*
 * Shows an exam's answer sheet and, after submission, the score summary, on one screen chosen by
 * the action extra. initData parses the question groups, sums each group's score and reads the
 * display texts from the unit JSON. initView then styles the views and builds either the submit
 * layout or the parse layout. In submit mode a one-second timer advances the elapsed time and may
 * force a submit dialog. Submitting posts the answers, clears the local draft and reopens this
 * screen in parse mode, while grid taps either return a question position to the caller or open
 * the parse screen.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter.ExamAnswerAdapter;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.dialog.CommonDialog;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.viewholder.ExamAnswerViewHolder;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件描述：答题卡
 */
public class ExamAnswerCardActivity extends BaseActivity implements ExamAnswerViewHolder.GridItemOnClickListener,
        ExamAnswerViewHolder.WrongParseOnClickListener{

    @BindView(R.id.erv_group)
    EasyRecyclerView ervGroup;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_my_score_label)
    TextView tvMyScoreLabel;
    @BindView(R.id.tv_my_score)
    TextView tvMyScore;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;

    @BindView(R.id.iv_score_bottom)
    ImageView ivScoreBottom;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_exam_status)
    TextView tvExamStatus;

    @BindView(R.id.rl_score)
    RelativeLayout rlScore;

    private String unitKey;
    private String action;
    private String pb_unitData;
    private String iconClose;
    private String iconBack;
    private JSONObject unitObj;
    private ExamAnswerAdapter examAdapter;
    /**
     * Question groups parsed from the questionsData extra, in the same order the adapter shows
     * them, so group index i matches adapterPosition i.
     */
    private List<ExerGroupBean> questionsData;
    /**
     * One summed score per group, kept as a string in group order; later summed again for the
     * shown and submitted total.
     */
    private List<String> listAnswerScore = new ArrayList<>();
    private List<ExerGroupBean.QuestionBean> questionListInfo;
    private String type;
    private String qv_key;
    private String se_id;
    /**
     * Holds the same per-group totals as listAnswerScore and is sent unchanged as group_score when
     * submitting.
     */
    private JSONArray group_score = new JSONArray();
    private String myscoreicon;
    private String rankingtext2;
    private String myscoretext3;
    private String myscoretext4;
    private String examTotalScore;
    private String examing,noRanking,rankingSum;
    private String lookRanking,btnBottom;
    private String openType;
    private String exam_time,examSubmitTime, exercise_time;
    private String dialogDesc;
    private String curSubmitDataNotePath;
    private String examGroup;
    /**
     * Non-null only when the caller passes this extra. In parse mode it then shows the sheet label
     * with no next button, and grid taps return to the caller instead of opening the parse screen.
     */
    private String ExamParseActivity;

    @Override
    public void initData(Bundle bundle) {
        unitKey = bundle.getString("unitKey");
        action = bundle.getString("action");
        openType = bundle.getString("openType");
        pb_unitData = bundle.getString("pb_unitData");
        use_time = bundle.getLong("use_time", 0);
        type = bundle.getString("type");
        curSubmitDataNotePath = bundle.getString("curSubmitDataNotePath");
        qv_key = bundle.getString("qv_key");
        se_id = bundle.getString("se_id");
        exam_time = getIntent().getStringExtra("exam_time");
        examSubmitTime = getIntent().getStringExtra("examSubmitTime");
        exercise_time = getIntent().getStringExtra("exercise_time");
        examGroup = getIntent().getStringExtra("examGroup");
        ExamParseActivity = bundle.getString("ExamParseActivity");

        String questionsDataStr = bundle.getString("questionsData");
        questionsData = JSON.parseArray(questionsDataStr, ExerGroupBean.class);
        unitObj = JsonUtil.toJSONObject(pb_unitData);
        String iconCloseStr = JsonUtil.getJsonData(unitObj, "data.pages.answer_sheet.topbar.btn_left.icon");
        iconClose = SkbApp.style.iconStr(iconCloseStr);
        iconBack = JsonUtil.getJsonData(unitObj, "data.pages.doexam.topbar.btn_left.icon");
        iconBack = SkbApp.style.iconStr(iconBack);
        String myscoreicon1 = JsonUtil.getJsonData(unitObj, "data.pages.cover.area_introduction.myscore.icon");
        myscoreicon = SkbApp.style.iconStr(myscoreicon1);
        rankingtext2 = JsonUtil.getJsonData(unitObj, "data.pages.cover.area_introduction.ranking.text2");
        myscoretext3 = JsonUtil.getJsonData(unitObj, "data.pages.cover.area_introduction.myscore.text3");
        myscoretext4 = JsonUtil.getJsonData(unitObj, "data.pages.cover.area_introduction.myscore.text4");
        examing = JsonUtil.getJsonData(unitObj, "data.pages.summary.myscore.text4"); //已开始考试
        lookRanking = JsonUtil.getJsonData(unitObj, "data.pages.summary.myscore.all_ranking.text"); //查看排行榜
        noRanking = JsonUtil.getJsonData(unitObj, "data.pages.summary.myscore.text5"); //无排名
        rankingSum = JsonUtil.getJsonData(unitObj, "data.pages.summary.myscore.text6"); //总人数
        btnBottom = JsonUtil.getJsonData(unitObj, "data.pages.answer_sheet.btn_bottom.text"); //交卷
        dialogDesc = JsonUtil.getJsonData(unitObj, "data.config.rest_confirm.text");

        // startIndex is the flat index of each group's first question. With group sizes 5, 3, 4
        // the groups get 0, 5 and 8.
        int startIndex = 0;
        for (int j = 0; j < questionsData.size(); j++) {
            // answerScore is a shared field reused as the running total, so it must be reset for
            // each group.
            answerScore = 0;
            questionListInfo = questionsData.get(j).questionListInfo;
            if (j > 0) {
                startIndex += questionsData.get(j - 1).questionListInfo.size();
            }
            for (int i = 0; i < questionListInfo.size(); i++) {
                questionListInfo.get(i).startIndex = startIndex;
                // Only questions with status code 1 add their answerScore to the group total; all
                // other codes add nothing.
                if (questionListInfo.get(i).answerStatusCode == 1) {
                    answerScore += questionListInfo.get(i).answerScore;
                }
            }
            group_score.add(String.valueOf(answerScore));
            listAnswerScore.add(String.valueOf(answerScore));
        }

        // The total paper score comes from the data provider's question volume entry for qv_key,
        // not from the unit JSON.
        JSONObject questionObj = Pdu.dp.getJsonObject("p.question_volume");
        JSONObject qv = JsonUtil.getJSONObject(questionObj, qv_key);
        examTotalScore = qv.getString("exam_score");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_answer_card;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        rlScore.setPadding(DensityUtil.dp2px(this,30),0,DensityUtil.dp2px(this,30),DensityUtil.dp2px(this,0));
        tvMyScoreLabel.setTextColor(Style.black1);
        tvMyScoreLabel.setTextSize(SkbApp.style.fontsize(72, false));
        tvMyScore.setTextColor(Style.themeA1);
        tvMyScore.setTextSize(SkbApp.style.fontsize(72, false));
        btnNext.setTextColor(Style.white1);
        btnNext.setTextSize(SkbApp.style.fontsize(36, false));
        btnNext.setBackgroundColor(Style.themeA1);
        initUI();

    }

    /**
     * action, openType and type are compared with equals, so each must be present in the extras or
     * this throws a NullPointerException.
     */
    private void initUI() {
        if (action.equals("submit")) {
            //提交
           initSubmitUI();
        } else {
            //解析
            initParseUI();
        }
        if (openType.equals("bottom")) {
            CommonUtil.bindImgWithColor(iconClose, Style.gray2, ivLeft);
        } else {
            CommonUtil.bindImgWithColor(iconBack, Style.gray2, ivLeft);
        }
        // Vertical scrolling is disabled in the layout manager, so the list cannot scroll by
        // itself.
        ervGroup.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A white 10dp divider, also drawn after the last group.
        DividerDecoration decoration = new DividerDecoration(Color.WHITE, DensityUtil.dp2px(this,10), 0, 0);
        decoration.setDrawLastItem(true);
        ervGroup.addItemDecoration(decoration);

        if (examAdapter == null) {
            // When opened with the ExamParseActivity extra, the adapter gets an empty action
            // instead of the real one.
            if (ExamParseActivity != null) {
                examAdapter = new ExamAnswerAdapter(this, listAnswerScore, "");
            } else {
                examAdapter = new ExamAnswerAdapter(this, listAnswerScore, action);
            }
            ervGroup.setAdapter(examAdapter);
            examAdapter.setGridItemOnClickListener(this);
            examAdapter.setWrongParseOnClickListener(this);
        } else {
            examAdapter.notifyDataSetChanged();
        }
        // Clearing before addAll keeps a repeated call from showing the groups twice.
        examAdapter.clear();
        examAdapter.addAll(questionsData);
    }

    private void initSubmitUI() {
        tvMyScoreLabel.setText("答题卡");
        btnNext.setText(btnBottom);
        tvTotalScore.setText(dialogDesc);
        startTime();
    }

    private void initParseUI() {
        if (ExamParseActivity != null) {
            tvMyScoreLabel.setText("答题卡");
            btnNext.setVisibility(View.GONE);
            tvTotalScore.setText(myscoretext4 + TimeUtils.getStrDiff("" + use_time * 1000));
        } else {
            tvMyScoreLabel.setText("我的成绩");

            btnNext.setText("查看解析");
            CommonUtil.bindImgWithColor(myscoreicon, Style.themeA1, ivScoreBottom);

            // The shown score is the sum of the per-group strings, for example "3" and "5" give 8.
            // A non-numeric entry would throw NumberFormatException.
            answerScore = 0;
            for (int i = 0; i < listAnswerScore.size(); i++) {
                answerScore += Long.parseLong(listAnswerScore.get(i));
            }
            tvMyScore.setText("" + answerScore);
            tvTotalScore.setText(myscoretext3 + examTotalScore + rankingtext2 + "\t\t" +
                    myscoretext4 + TimeUtils.getStrDiff("" + use_time) + "\t\t" +
                    noRanking);
            if (!type.equals("normal")) {
                tvExamStatus.setTextColor(Style.themeA1);
                tvExamStatus.setVisibility(View.VISIBLE);
                GradientDrawable gdTheme = new GradientDrawable();
                gdTheme.setColor(Style.white1);
                gdTheme.setCornerRadius(60);
                gdTheme.setStroke(2, Style.themeA1);
                tvExamStatus.setBackground(gdTheme);
                // Current time is estimated as the Style.timeer offset plus device uptime, and
                // then compared with the examSubmitTime deadline.
                Long ServerTime = Style.timeer;
                ServerTime += SystemClock.elapsedRealtime();
                // There are three cases. With no deadline or a deadline still ahead, it shows the
                // in-progress text. A deadline of 0 also shows it. Any other past deadline shows
                // the view-ranking text.
                if (examSubmitTime == null || ServerTime < Long.parseLong(examSubmitTime)){
                    tvExamStatus.setText(examing);
                } else if (Long.parseLong(examSubmitTime) == 0) {
                    tvExamStatus.setText(examing);
                } else {
                    tvExamStatus.setText(lookRanking);
                }
            }
        }
    }

    /**
     * Elapsed time. The timer adds 1000 per tick and examSubmit divides by 1000, so in submit mode
     * it is held in milliseconds.
     */
    private long use_time;

    private Timer timer = new Timer();
    private MyTimerTask timerTask;

    /**
     * Fires on the Timer's background thread and moves all work to the UI thread, because it
     * touches tvTime and may open a dialog.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each tick adds one second. The count starts from the use_time carried in the
                    // extras, so earlier time is kept.
                    use_time += 1000;
                    TimeUtils.start_time(use_time + "", tvTime);

                    if (!type.equals("normal")) {
                        Long ServerTime = Style.timeer;
                        ServerTime += SystemClock.elapsedRealtime();
                        //答题类型

                        if (exercise_time != null && (use_time / 1000 >= Long.parseLong(exercise_time))) {
                            ExamAnswerCardActivity.this.openDialog();
                        } else {
                            // A past submit deadline forces the dialog too, except when the
                            // deadline is 0, which means none is set.
                            if (examSubmitTime != null && ServerTime > Long.parseLong(examSubmitTime)) {
                                if (Long.parseLong(examSubmitTime) != 0){
                                    ExamAnswerCardActivity.this.openDialog();
                                }
                            }
                        }
                    } else {
                        // Normal exams are never force-submitted. Passing exam_time only turns the
                        // clock red and sets timeColor for the later dialog.
                        if (exam_time != null && (use_time / 1000 >= Long.parseLong(exam_time))) {
                            tvTime.setTextColor(Style.red1);
                            timeColor = 1;
                        }
                    }
                }
            });
        }
    }

    /**
     * Called only from initSubmitUI. A java.util.Timer cannot schedule again after cancel, so
     * after openDialog or a submit the clock cannot restart on this instance.
     */
    public void startTime() {
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Shared accumulator reused by initData, initParseUI and examSubmit, each of which resets it
     * before summing.
     */
    private long answerScore = 0;
    /**
     * 0 normally; set to 1 once a normal exam overruns exam_time, and passed to CommonDialog.
     */
    private int timeColor = 0;

    /**
     * Stopping the timer first keeps a later tick from opening a second dialog. If the user
     * declines, the dialog closes and the clock stays stopped.
     */
    private void openDialog() {
        if(timer != null){
            timer.cancel();
        }
        if (timerTask != null){
            timerTask.cancel();
        }

        JSONObject unitObject = JsonUtil.toJSONObject(pb_unitData);
        String examSubmitTitle = JsonUtil.getJsonData(unitObject, "data.config.submit_confirm.title");
        String examSubmitDesc = JsonUtil.getJsonData(unitObject, "data.config.submit_confirm.text");
        String examSubmitBtns = JsonUtil.getJsonData(unitObject, "data.config.submit_confirm.btns");
        JSONArray ja = JsonUtil.toJSONArray(examSubmitBtns);
        // Only the first entry of the configured button list is used, as the positive label.
        String examSubmitPositive = JsonUtil.getJSONObject(ja, 0).getString("label");
        new CommonDialog(ExamAnswerCardActivity.this, R.style.AlertDialogStyle, timeColor, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // Confirming submits as a finished paper; declining does nothing more.
                    examSubmit(true);
                }
            }
        }).setTitle(examSubmitTitle)
                .setDesc(examSubmitDesc+TimeUtils.getStrDiff(String.valueOf(use_time)))
                .setPositiveButton(examSubmitPositive)
                .show();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    /**
     * RESULT_CODE is what gridBack sets when it returns a chosen position to the caller.
     */
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The left frame and the back key both go through slideFinish. The bottom button submits in
     * submit mode and otherwise opens parsing.
     */
    @OnClick({R.id.fl_left, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_left:
                slideFinish();
                break;
            case R.id.btn_next:

                if (action.equals("submit")) {
                    //提交试卷
                    btnSubmit();
                } else {
                    //解析试卷
                    btnParse();
                }
                break;
        }
    }

    /**
     * Stops the clock before submitting so used_time in the request matches what was shown.
     */
    private void btnSubmit() {
        //交卷
        if (timer != null) {
            timer.cancel();
            if (timerTask != null){
                timerTask.cancel();
            }
        }
        examSubmit(true);
    }

    private void btnParse() {
        //查看答案解析
        Intent intent = new Intent(this, ExamParseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("action", "answer");
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("se_id", se_id);
        intent.putExtra("unit", unit);
        intent.putExtra("examGroup", examGroup);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
        startActivity(intent);
    }


    /**
     * A grid tap opens parsing at that question only on the score page, that is parse mode without
     * the ExamParseActivity extra. In every other case it returns the position to the caller.
     */
    @Override
    public void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int adapterPosition) {
        if (action.equals("parse")) {
            //我的成绩
            if (ExamParseActivity == null) {
                gridNext(position, adapterPosition);
            } else {
                gridBack(position, adapterPosition);
            }
        } else {
            //答题卡
            gridBack(position, adapterPosition);
        }
    }

    /**
     * Turns the tapped cell (group adapterPosition, question position) into a flat page index for
     * the caller. It also returns qdPosition, a count of questions since the last qd change.
     */
    private void gridBack(int position, int adapterPosition) {
        //跳转指定页面
        int index = 0;
        int examPosition = 0;
        int qdPosition = 0;
        boolean isSelect = false;
        for (int i = 0; i < questionsData.size(); i++) {
            // An examGroup of "[]" takes one off index for every group up to and including the
            // tapped one.
            if (examGroup.equals("[]")) {
                index--;
            }
            questionListInfo = questionsData.get(i).questionListInfo;
            qdPosition = 0;
            for (int j = 0; j < questionListInfo.size(); j++) {
                if (TextUtils.isEmpty(questionsData.get(i).groupTitle)) {
                    // With untitled groups of sizes 2 and 3, tapping group 1 question 1 gives 2 +
                    // 1 = 3, or 3 - 2 = 1 when examGroup is "[]". The loop does not break, so it
                    // keeps scanning after a match.
                    if (j == position && i == adapterPosition) {
                        examPosition = index;
                    }
                    index++;
                } else {
                    List<ExerQuestionsBean> questionListCur = questionsData.get(i).questionList;
                    if (j == position && i == adapterPosition) {
                        // In titled groups, one is added per group up to this one (i + 1). The
                        // search then stops at the first match.
                        examPosition = index + 1 + i;
                        isSelect = true;
                        if (j > 0 && !questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd)) {
                            qdPosition = 0;
                        }
                        break;
                    } else {
                        Log.e("TAG", "gridBack: cccc  "+j );
                        // When a question opens a new qd block (first question with a non-"0" qd,
                        // or a qd change before the last question), the index is decremented and
                        // then incremented, so it does not advance. qdPosition also restarts.
                        if (j == 0 && !questionListCur.get(j).qd.equals("0")) {
                            qdPosition = 0;
                            index--;
                            Log.e("TAG", "gridBack: zzzz  "+j );
                        } else if (j > 0 && !questionListCur.get(j).qd.equals("0")
                                && !questionListCur.get(j).qd.equals(questionListCur.get(j - 1).qd)
                                && j != questionListInfo.size() - 1) {
                            //进入新的大题，重新计数
                            qdPosition = 0;
                            Log.e("TAG", "gridBack: xxxx  "+j );
                            index--;
                        }
                        qdPosition++;
                        index++;
                    }
                }
            }
            if (isSelect) {
                break;
            }
        }

        // The caller receives position and qdPosition with RESULT_CODE. slideFinish then closes
        // this screen, or in the case that can't apply here, closes the unit.
        Intent intent = new Intent();
        intent.putExtra("position", examPosition);
        intent.putExtra("qdPosition", qdPosition);
        setResult(RESULT_CODE, intent);
        slideFinish();
    }

    /**
     * Opens parsing positioned at the tapped cell; answerGrid marks that the opening came from
     * this grid.
     */
    private void gridNext(int position, int adapterPosition) {
        //答案解析
        Intent intent = new Intent(this, ExamParseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("action", "answer");
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("se_id", se_id);
        intent.putExtra("unit", unit);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
        intent.putExtra("answerGrid",true);
        intent.putExtra("nextPosition",position);
        intent.putExtra("nextIndex",adapterPosition);
        intent.putExtra("examGroup",examGroup);
        startActivity(intent);
    }

    @Override
    public void wrongParseOnClick(int adapterPosition ) {
        //错题详解


    }

    /**
     * Submit mode simply finishes and slides down when opened from the bottom. The parse score
     * page closes the whole unit through the command bus. Any other action value does nothing,
     * back key included.
     */
    private void slideFinish() {
        switch (action) {
            case "submit":
                finish();
                if (openType.equals("bottom")) {
                    overridePendingTransition(0, R.anim.slide_out_bottom);
                }
                break;
            case "parse":
                if (ExamParseActivity == null) {
                    Pdu.cmd.run(this, "closeUnit", null);
                } else {
                    finish();
                    if (openType.equals("bottom")) {
                        overridePendingTransition(0, R.anim.slide_out_bottom);
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        slideFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null){
            timerTask.cancel();
        }

    }

    /**
     * 提交考试
     * @param isFinish 是否交卷
     */
    private void examSubmit(boolean isFinish) {
        // The total is summed again from the per-group strings, the same way the score page does
        // it.
        answerScore = 0;
        for (int i = 0; i < listAnswerScore.size(); i++) {
            answerScore += Long.parseLong(listAnswerScore.get(i));
        }
        // The draft node at curSubmitDataNotePath must hold start_time, answer and favorite; its
        // answers and favorites are sent as they are.
        JSONObject submitObj = Pdu.dp.getJsonObject(curSubmitDataNotePath);
        long startTime = submitObj.getLong("start_time");
        JSONObject answerObj = submitObj.getJSONObject("answer");
        JSONObject favoriteObj = submitObj.getJSONObject("favorite");
        JSONObject dataObj = new JSONObject();
        dataObj.put("answer",answerObj);
        dataObj.put("favorite",favoriteObj);
        // used_time is in whole seconds, for example 125,400 ms is sent as 125.
        dataObj.put("used_time", use_time/1000);
        dataObj.put("start_time", startTime);
        dataObj.put("score", answerScore);
        dataObj.put("group_score", group_score);
        dataObj.put("type", type);
        dataObj.put("qv_no", qv_key);
        dataObj.put("se_id", se_id);

        // The request body has the form {"finish": isFinish, "data": {...}}; both callers pass
        // true.
        Map<String,Object> map = new HashMap<>();
        map.put("finish",isFinish);
        map.put("data",dataObj);
        JSONObject submitOBj = new JSONObject(map);
        String requestParam = submitOBj.toJSONString();

        Api api = new Api(unit.unitKey, "submit", requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean fromCache) {
                loading.finish("s1");
                LogUtil.e("提交答案结果："+success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                // A reply that does not parse as JSON shows the server-busy alert. A reply whose
                // rt.s is false shows the server's rt.d.msg.
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    // Only on success is the local draft removed and the score page opened, so a
                    // failed submit leaves the draft in place.
                    if (s) {
                        //提交成功
                        clearSubmitData();
                        //查看成绩
                        openMyScore();
                    } else {
                        JSONObject d = rt.getJSONObject("d");
                        String msg = d.getString("msg");
                        Alert.open(msg);

                    }
                }
            }
            @Override
            public void onError(String errorInfo) {
                Alert.open("提交失败");
                loading.finish("s1");
            }
        });
        api.request();
        // Both callbacks end the overlay with the same "s1" key that is started here.
        loading.start("s1", "试卷提交中");

    }

    /**
     * Removes this exam's draft from the s.startup store and writes the reduced tree back.
     */
    private void clearSubmitData() {
        //清除数据：去掉路径开头的 "s.startup."
        String oldPath = curSubmitDataNotePath;
        String newPath = oldPath;

        // Requires a path of at least 10 characters; a shorter one throws
        // StringIndexOutOfBoundsException.
        String sData = JsonUtil.removeNode(Pdu.dp.get("s.startup"), newPath.substring(10));
        Log.e("TAG", "createSubmitData: " + sData);
        Pdu.dp.set("s.startup", JsonUtil.toJSONObject(sData));
    }

    /**
     * Reopens this screen in parse mode without the ExamParseActivity extra, so it shows the score
     * page. The same groups and elapsed time are passed, and it is opened for a result under
     * REQUEST_CODE.
     */
    private void openMyScore() {
        Intent intent = new Intent(this, ExamAnswerCardActivity.class);
        intent.putExtra("action", "parse");
        intent.putExtra("questionsData", JSON.toJSONString(questionsData));
        intent.putExtra("unit", unit);
        intent.putExtra("type", type);
        intent.putExtra("qv_key", qv_key);
        intent.putExtra("se_id", se_id);
        intent.putExtra("use_time", use_time);
        intent.putExtra("openType", "left");
        intent.putExtra("pb_unitData", pb_unitData);
        intent.putExtra("examGroup", examGroup);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
        startActivityForResult(intent, REQUEST_CODE);
    }

}
