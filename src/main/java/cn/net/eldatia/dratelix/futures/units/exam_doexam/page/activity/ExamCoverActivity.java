/*
 * Shows an exam's cover page before, during or after an attempt, and sends the user on to take,
 * continue, retake or review the exam. initData reads the exam type from the unit's construct
 * parameter. initView then reads the volume key and special exam id and fills dataArray from
 * volume and progress data read through Pdu.dp. onConstructUnitData loads the display texts from
 * the unit config and then has setAreasUIData draw each entry, so these steps must run in that
 * order. setDesc chooses the state of the two bottom buttons and records it in CoverStatus, which
 * onViewClicked reads to pick the next screen. For timed special exams it compares a clock built
 * from Style.timeer with the start, latest and submit times, and runs CountDownTimer instances
 * that change the buttons or reload score and ranking when a time is reached.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter.ExamRankingAdapter;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter.ExamScoreAdapter;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.model.ExamGroupBean;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.model.ExamRankingBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.TimeUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamCoverActivity extends BaseActivity {

    /**
     * Raw construct parameter of the unit; its type, qv_no and se_id fields select which exam this
     * cover shows.
     */
    String jsonData;
    /**
     * qv_key picks an entry of p.question_volume, se_id picks p.special_exam.<se_id>, and type is
     * "normal" or "special". use_exam_id is the special exam's own id; it keys the user's progress
     * record and is passed on only when an attempt is continued.
     */
    private String qv_key, se_id, type, use_exam_id;

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;

    @BindView(R.id.tv_content)
    TextView tvContent;
    private String leftIcon;
    /**
     * All label and text fields from here on stay null until bindUnitData runs in
     * onConstructUnitData, so any view code that uses them must run after that call.
     */
    private String rankingtext;
    private String rankingtext1;
    private String rankingtext2;
    private String latesttext1;
    private String latesttext2;
    private String scoretext1;
    private String myscoreicon;
    private String myscoretext1;
    private String myscoretext2;
    private String myscoretext3;
    private String myscoretext4;
    private String explanationtext1;
    private String start_timetext1;
    private String submit_timetext1;
    private String countdowntext1;
    private String countdowntext2;
    private String scoreinfotext1;
    private String scoreinfotext2;
    private String scoreinfotext3;
    private String continuetext1;
    private String continuetext2;
    private String againlabel;
    private String latestlabel;
    private String continuelabel;
    private String countdownlabel;
    private String not_donelabel;
    private String resultslabel;
    @BindView(R.id.tv_left_bottom)
    TextView tvLeftBottom;
    @BindView(R.id.tv_right_bottom)
    TextView tvRightBottom;
    @BindView(R.id.tv_desc_total_score)
    TextView tvDescTotalScore;
    @BindView(R.id.tv_desc_explain)
    TextView tvDescExplain;
    @BindView(R.id.tv_desc_one)
    TextView tvDescOne;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_desc_two)
    TextView tvDescTwo;
    @BindView(R.id.tv_desc_three)
    TextView tvDescThree;
    @BindView(R.id.ll_exam)
    LinearLayout llExam;
    @BindView(R.id.tv_schedule)
    TextView tvSchedule;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.ll_schedule)
    LinearLayout llSchedule;
    @BindView(R.id.tv_my_score_label)
    TextView tvMyScoreLabel;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_my_score)
    TextView tvMyScore;
    @BindView(R.id.rl_score)
    RelativeLayout rlScore;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_all_ranking)
    TextView tvAllRanking;
    @BindView(R.id.rv_ranking)
    RecyclerView rvRanking;
    @BindView(R.id.ll_line)
    LinearLayout llLine;
    @BindView(R.id.rv_score)
    RecyclerView rvScore;
    @BindView(R.id.ll_ranking)
    LinearLayout llRanking;
    @BindView(R.id.tv_ranking_label)
    TextView tvRankingLabel;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.iv_score_bottom)
    ImageView ivScoreBottom;
    /**
     * Command type and parameter template for the "all ranking" link, built in bindUnitData and
     * completed with se_id in genParamSeid.
     */
    private String RankCmdType;
    private String RankParam;

    /**
     * Ordered entries to draw, each tagged by its "key" field: "desc" always comes first, followed
     * by "score" and then "ranking" when a progress record allows them. refreshScore relies on
     * desc being at index 0.
     */
    private JSONArray dataArray = new JSONArray();
    private JSONObject unitObject;
    /**
     * Progress status: null when the user has no progress record for this exam, "0" for an attempt
     * in progress and "1" for a finished attempt. The countdown and refresh paths may also set it
     * to "1".
     */
    private String status;
    private String examTotalScore;
    private String examTotalQuestion;
    private String examScore;
    private String examDone;
    /**
     * Used time in milliseconds as a string, because the stored seconds get "000" appended.
     */
    private String usedTime;
    /**
     * Start, submit and latest times are millisecond strings built the same way, so a stored 0
     * becomes "0000" and parses to 0, which setDesc treats as "no such limit".
     */
    private String examStartTime;
    private String examSubmitTime;
    private String examName;
    private String examExplain;
    private String exercise_time;
    private JSONArray examGroup;
    private String exam_time;
    private JSONObject coverQuestionObj;
    private String examLastTime;
    /**
     * Only the most recently started countdown is kept here; onDestroy and the right button cancel
     * this one.
     */
    CountDownTimer countDownTimer;
    private JSONArray groupArray;
    private String examType;
    private JSONArray myGroupArray;
    /**
     * Command run by both the top-left button and the system back key.
     */
    private String BackCmdType;

    /**
     * Runs before initView, which needs type to style the views and to choose how dataArray is
     * built.
     */
    @Override
    public void initData(Bundle bundle) {
        jsonData = unit.constructParam;
        type = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "type");
    }


    /**
     * Builds dataArray for a normal exam from the volume entry qv_key in tempkeyjson, plus the
     * user's progress in p.user.process.exam.volume. With no progress record only the desc entry
     * is added. Status "0" adds a desc entry that also carries progress, and status "1" adds desc,
     * score and ranking. A progress record with any other status adds nothing.
     */
    private void getNormalData(String qv_key, JSONObject tempkeyjson) {
        JSONObject questionVolumeObj = JsonUtil.getJSONObject(tempkeyjson, qv_key);
        if (questionVolumeObj == null) {
            Alert.open("该测验已不存在");
        } else {
            // exam_group and exam_time are kept in fields only so that onViewClicked can pass them
            // to the exam screens.
            examGroup = questionVolumeObj.getJSONArray("exam_group");
            //0未完成，1完成
            exam_time = questionVolumeObj.getString("exam_time");
            JSONObject contentObj = new JSONObject();
            contentObj.put("key", "desc");
            contentObj.put("examName", questionVolumeObj.getString("name"));
            contentObj.put("examTotalScore", questionVolumeObj.getString("exam_score"));
            contentObj.put("examExplain", questionVolumeObj.getString("exam_explanation"));
            contentObj.put("examTotalQuestion", questionVolumeObj.getString("questiontotal"));
            JSONObject alreadyObjAll = Pdu.dp.getJsonObject("p.user.process.exam.volume");
            JSONObject alreadyObj = JsonUtil.getJSONObject(alreadyObjAll, qv_key);
            if (alreadyObj != null) {
                contentObj.put("status", alreadyObj.getString("status"));
                if (alreadyObj.getString("status").equals("0")) {
                    // Seconds become milliseconds by appending three zeros, so a used_time of "95"
                    // is stored as "95000" for TimeUtils.getStrDiff.
                    contentObj.put("usedTime", alreadyObj.getString("used_time") + "000");
                    contentObj.put("examDone", alreadyObj.getString("exam_done"));
                    dataArray.add(contentObj);
                } else if (alreadyObj.getString("status").equals("1")) {
                    dataArray.add(contentObj);
                    JSONObject scoreObj = new JSONObject();
                    scoreObj.put("key", "score");
                    scoreObj.put("examScore", alreadyObj.getString("score"));
                    scoreObj.put("usedTime", alreadyObj.getString("used_time") + "000");
                    scoreObj.put("examTotalScore", questionVolumeObj.getString("exam_score"));
                    dataArray.add(scoreObj);

                    JSONObject rankObj = new JSONObject();
                    rankObj.put("key", "ranking");
                    rankObj.put("examType", questionVolumeObj.getString("type"));
                    rankObj.put("examTotalScore", questionVolumeObj.getString("exam_score"));
                    rankObj.put("examScore", alreadyObj.getString("score"));
                    rankObj.put("myGroupArray", alreadyObj.getJSONArray("group"));
                    rankObj.put("groupArray", questionVolumeObj.getJSONArray("exam_group"));
                    dataArray.add(rankObj);
                }

            } else {
                dataArray.add(contentObj);
            }
        }
    }

    /**
     * Builds dataArray for a special exam: p.special_exam.<se_id> gives the timing and the qv_no
     * of its volume, and the user's progress is read from p.user.process.exam.special_exam.<id>.
     * The same call rebuilds the data in refreshScore.
     */
    private void getSpecialData(String se_id, JSONObject qvObj) {
        JSONObject specialObj = Pdu.dp.getJsonObject("p.special_exam." + se_id);
        // Checks specialObj before reading qv_no so a missing special exam reaches the alert below
        // instead of failing on a null object.
        JSONObject questionVolumeObj = specialObj == null ? null : JsonUtil.getJSONObject(qvObj, specialObj.getString("qv_no"));
        if (specialObj == null || questionVolumeObj == null) {
            Alert.open("该测验已不存在");
        } else {
            examGroup = questionVolumeObj.getJSONArray("exam_group");
            //0未完成，1完成
            exercise_time = specialObj.getString("exercise_time");
            JSONObject contentObj = new JSONObject();
            contentObj.put("key", "desc");
            contentObj.put("examName", specialObj.getString("name"));
            // Each time gets "000" appended to turn seconds into milliseconds, so a start_time of
            // "1700" becomes "1700000", and a 0 becomes "0000".
            contentObj.put("examStartTime", specialObj.getString("start_time") + "000");
            contentObj.put("examSubmitTime", specialObj.getString("submit_time") + "000");
            contentObj.put("examLastTime", specialObj.getString("latest_time") + "000");
            contentObj.put("examTotalScore", questionVolumeObj.getString("exam_score"));
            // The special exam's own explanation wins; the volume's explanation is used only when
            // the special exam has none.
            if (specialObj.getString("exam_explanation") == null) {
                contentObj.put("examExplain", questionVolumeObj.getString("exam_explanation"));
            } else {
                contentObj.put("examExplain", specialObj.getString("exam_explanation"));
            }
            contentObj.put("examTotalQuestion", questionVolumeObj.getString("questiontotal"));

            use_exam_id = specialObj.getString("id");
            JSONObject alreadyObj = Pdu.dp.getJsonObject("p.user.process.exam.special_exam." + use_exam_id);
            // Cleared here because refreshScore calls this method again on the same activity, and
            // stale entries would otherwise be drawn twice.
            dataArray.clear();

            if (alreadyObj != null) {
                contentObj.put("status", alreadyObj.getString("status"));
                String tempStatus = alreadyObj.getString("status");
                // Unlike normal exams, status "0" also gets score and ranking entries. setScore
                // draws the score only once status is "1", and setRanking loads the server ranking
                // only then.
                if (tempStatus.equals("0") || tempStatus.equals("1")) {
                    contentObj.put("usedTime", alreadyObj.getString("used_time") + "000");
                    contentObj.put("examDone", alreadyObj.getString("exam_done"));
                    dataArray.add(contentObj);

                    JSONObject scoreObj = new JSONObject();
                    scoreObj.put("key", "score");
                    scoreObj.put("examScore", alreadyObj.getString("score"));
                    scoreObj.put("usedTime", alreadyObj.getString("used_time") + "000");
                    scoreObj.put("examTotalScore", questionVolumeObj.getString("exam_score"));
                    dataArray.add(scoreObj);

                    JSONObject rankObj = new JSONObject();
                    rankObj.put("key", "ranking");
                    rankObj.put("examType", questionVolumeObj.getString("type"));
                    rankObj.put("examTotalScore", questionVolumeObj.getString("exam_score"));
                    rankObj.put("examScore", alreadyObj.getString("score"));
                    rankObj.put("myGroupArray", alreadyObj.getJSONArray("group"));
                    rankObj.put("groupArray", questionVolumeObj.getJSONArray("exam_group"));
                    dataArray.add(rankObj);
                }

            } else {
                dataArray.add(contentObj);
            }
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_cover2;
    }


    /**
     * Binds the views first because bindStyle touches them. Uses jsonData and type set in
     * initData.
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        bindStyle();
        qv_key = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "qv_no");
        se_id = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "se_id");
        coverQuestionObj = Pdu.dp.getJsonObject("p.question_volume");
        // A type other than "normal" or "special" leaves dataArray empty, so setAreasUIData draws
        // nothing.
        if (type.equals("normal")) {
            getNormalData(qv_key, coverQuestionObj);
        } else if (type.equals("special")) {
            getSpecialData(se_id, coverQuestionObj);
        }
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * curUnitData is the unit's config JSON. The texts must be bound before setAreasUIData, since
     * setDesc, setScore and setRanking format their views with them.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitObject = JsonUtil.toJSONObject(curUnitData);
        bindUnitData(unitObject);
        String leftIcon2 = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftIcon2, Style.gray2, ivTopbarLeft);
        setAreasUIData(0);
    }

    /**
     * 从指定位置起依次设置各区域
     *
     * @param order 起始下标
     */
    private void setAreasUIData(int order) {
        // Entries are drawn in list order, so setDesc runs before setScore and setRanking and sets
        // the status field they test.
        for (int i = order; i < dataArray.size(); i++) {
            JSONObject object = dataArray.getJSONObject(i);
            //给各部分赋值
            String key = object.getString("key");
            switch (key) {
                case "desc"://封面
                    setDesc(object);
                    break;
                case "score"://我的成绩
                    setScore(object);
                    break;
                case "ranking"://排名
                    setRanking(object);
                    break;
            }
        }
    }


    /**
     * 刷新成绩
     */
    private void refreshScore() {
        // Reloads the volumes and rebuilds dataArray from the current progress record after a
        // submit deadline, so the score shown comes from the latest stored progress.
        coverQuestionObj = Pdu.dp.getJsonObject("p.question_volume");
        getSpecialData(se_id, coverQuestionObj);
        Log.e("TAG", "refreshScore: " + status);
        // Starting at index 1 skips the desc entry and redraws only score and ranking. The callers
        // set status to "1" beforehand, so both are drawn as finished.
        CoverStatus = 3;
        setAreasUIData(1);
        tvRightBottom.setVisibility(View.VISIBLE);
        tvRightBottom.setText(resultslabel);
        tvRightBottom.setBackgroundColor(Style.themeA1);
    }

    /**
     * Sends get_ranking for se_id. With isReturn true the response body is ignored and the call
     * only acts as a trigger for refreshScore. With isReturn false the response fills the ranking
     * area.
     */
    private void getRankingData(final boolean isReturn) {
        Map<String, Object> map = new HashMap<>();
        map.put("se_id", se_id);
        JSONObject jsonObject = new JSONObject(map);
        String param = jsonObject.toJSONString();
        Api api = new Api(unit.unitKey, "get_ranking", param, new ApiCallBack() {
            @Override
            public void onResponse(String msg, boolean cache) {
                if (isReturn) {//提交答案后,给排名赋值
                    refreshScore();
                } else {
                    LogUtil.e(msg);
                    JSONObject jsonObject = JsonUtil.toJSONObject(msg);
                    if (jsonObject != null) {
                        JSONObject result = jsonObject.getJSONObject("rt");
                        // The reply is read as {"rt": {"s": success, "d": ranking data}}. A reply
                        // that is not JSON, or has s false, leaves the ranking area unchanged.
                        boolean isSuccess = result.getBooleanValue("s");
                        if (isSuccess) {
                            llRanking.setVisibility(View.VISIBLE);
                            ExamRankingBean data = JsonUtil.toJSONObject(result.getJSONObject("d"), ExamRankingBean.class);
                            // 设置排名部分
                            int myr = data.getMy_ranking();
                            // A rank of 0 or below shows nothing beyond making llRanking visible,
                            // so the rank badge and list appear only for a positive rank.
                            if (myr > 0) {
                                rlScore.setVisibility(View.VISIBLE);
                                // Every "-" in the myscoretext2 template is replaced by the rank,
                                // so rank 5 turns "a-b" into "a5b".
                                tvRanking.setText(myscoretext2.replace("-", String.valueOf(data.getMy_ranking())));
                                GradientDrawable gd = new GradientDrawable();
                                gd.setCornerRadius(60);
                                gd.setStroke(2, Style.themeA1);
                                tvRanking.setBackground(gd);
                                tvAllRanking.setVisibility(View.VISIBLE);
                                tvAllRanking.setText(rankingtext);
                                tvRankingLabel.setVisibility(View.VISIBLE);
                                tvRankingLabel.setText(rankingtext1);
                                // Vertical scrolling is turned off so this list takes its full
                                // height inside the page instead of scrolling on its own.
                                rvRanking.setLayoutManager(new LinearLayoutManager(ExamCoverActivity.this) {
                                    @Override
                                    public boolean canScrollVertically() {
                                        return false;
                                        //禁止RecyclerView滑动
                                    }
                                });
                                ExamRankingAdapter mAdapter = new ExamRankingAdapter(ExamCoverActivity.this, data.getList(), rankingtext2, data.getMy_ranking(), unitObject);
                                rvRanking.setAdapter(mAdapter);
                            }
                        }
                    }
                }
            }

            // Errors are ignored, so a failed request leaves the ranking area as it was.
            @Override
            public void onError(String msg) {
            }
        });
        api.request();
    }


    /**
     * Draws the per-group score table for the "ranking" entry and decides where the ranking comes
     * from. It requires status to be non-null, which holds because a ranking entry exists only
     * with status "0" or "1" or after a refresh has set "1".
     */
    private void setRanking(JSONObject object) {
        examType = object.getString("examType");
        examScore = object.getString("examScore");
        examTotalScore = object.getString("examTotalScore");
        List<ExamGroupBean> list = new ArrayList<>();
        ExamGroupBean rankingBean = null;
        if (examType != null) {
            // Exam type "0" shows only the divider line and builds no group table.
            if (examType.equals("0")) {
                llLine.setVisibility(View.VISIBLE);
            } else {
                groupArray = object.getJSONArray("groupArray");
                myGroupArray = object.getJSONArray("myGroupArray");
                // Any exception inside the loop ends it but keeps the beans built so far. For
                // example, a user group array with 2 scores against 3 groups yields a 2-row table.
                try {
                    for (int i = 0; i < groupArray.size(); i++) {
                        rankingBean = new ExamGroupBean();
                        rankingBean.defen = scoreinfotext2;
                        rankingBean.zongfen = scoreinfotext3;
                        rankingBean.score = groupArray.getJSONObject(i).getString("score");
                        // The user's scores are a plain array matched to the group definitions by
                        // position.
                        rankingBean.myScore = myGroupArray.getString(i);
                        rankingBean.label = groupArray.getJSONObject(i).getString("label");
                        list.add(rankingBean);
                    }
                } catch (Exception e) {
                }
                rvScore.setLayoutManager(new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                        //禁止RecyclerView滑动
                    }
                });
                ExamScoreAdapter scoreAdapter = new ExamScoreAdapter(this, list);
                rvScore.setAdapter(scoreAdapter);
            }
        }

        // A finished exam hides the description and progress blocks so that the score and ranking
        // take the page.
        if (status.equals("1")){
            llDesc.setVisibility(View.GONE);
            llSchedule.setVisibility(View.GONE);
        }else {
            llDesc.setVisibility(View.VISIBLE);
        }
        // Special exams fetch their ranking from the server once finished. Normal exams just show
        // the ranking block, with no server request.
        if (!type.equals("normal") && status.equals("1")) {
            Log.e("TAG", "setRanking: 进来了");
            getRankingData(false);
        } else if (type.equals("normal")) {
            llRanking.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 成绩赋值
     *
     * @param object
     */
    private void setScore(JSONObject object) {
        // Draws the score only for a finished attempt; with status "0" the block stays as the
        // layout left it.
        if (status.equals("1")){
            examTotalScore = object.getString("examTotalScore");
            examScore = object.getString("examScore");
            usedTime = object.getString("usedTime");
            String icon = SkbApp.style.iconStr(myscoreicon);
            CommonUtil.bindImgWithColor(icon, Style.themeA1, ivScoreBottom);
            tvMyScoreLabel.setText(myscoretext1);
            // The line reads total-score text, total, unit text, two tab characters, used-time
            // text, then the used time formatted from milliseconds.
            tvTotalScore.setText(myscoretext3 + examTotalScore + rankingtext2 + "\t\t" + myscoretext4 + TimeUtils.getStrDiff(usedTime));
            tvMyScore.setText(examScore);
            rlScore.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置封面
     *
     * @param object
     */
    private void setDesc(JSONObject object) {
        // Reads the desc entry and sets the bottom buttons and CoverStatus from status and, for
        // special exams, from the current time against start, latest and submit times. It may
        // start a countdown or a refresh, and returns early in two of those cases.
        examName = object.getString("examName");
        examExplain = object.getString("examExplain");
        examTotalScore = object.getString("examTotalScore");
        examStartTime = object.getString("examStartTime");
        examSubmitTime = object.getString("examSubmitTime");
        examLastTime = object.getString("examLastTime");
        // A missing status means the user has no progress record; only "0" and "1" are handled
        // below, and other values fall through to the time checks.
        status = object.getString("status");
        tvContent.setText(examName);
        tvDescTotalScore.setText(scoretext1 + "：" + examTotalScore + rankingtext2);
        tvDescExplain.setText(explanationtext1 + "：" + examExplain);

        // In-progress branch: shows answered/total and used time, e.g. "text: 4/10". CoverStatus
        // becomes 2 whichever label the right button gets.
        if (status != null && status.equals("0")) {
            examDone = object.getString("examDone");
            examTotalQuestion = object.getString("examTotalQuestion");
            usedTime = object.getString("usedTime");
            llSchedule.setVisibility(View.VISIBLE);
            llExam.setVisibility(View.GONE);
            Log.e("TAG", "setDesc: 我gone1");
            tvSchedule.setText(continuetext1 + "：" + examDone + "/" + examTotalQuestion);
            tvUseTime.setText(continuetext2 + "：" + TimeUtils.getStrDiff(usedTime));

            if (type.equals("normal")) {
                tvLeftBottom.setVisibility(View.VISIBLE);
                tvLeftBottom.setText(againlabel);
                tvLeftBottom.setBackgroundColor(Style.gray2);
            }

            tvRightBottom.setVisibility(View.VISIBLE);
            tvRightBottom.setBackgroundColor(Style.themeA1);
            // For special exams the right button reads "results" once a non-zero submit time has
            // passed, and "continue" otherwise.
            if (!type.equals("normal")) {
                // Style.timeer plus SystemClock.elapsedRealtime() serves as the current time in
                // milliseconds throughout this class and is compared with the stored millisecond
                // times.
                Long timer = Style.timeer;
                timer += SystemClock.elapsedRealtime();
                Long subtime = Long.parseLong(examSubmitTime);
                if (timer - subtime > 0) {
                    if (Long.parseLong(examSubmitTime) != 0) {
                        tvRightBottom.setText(resultslabel);
                    } else {
                        tvRightBottom.setText(continuelabel);
                    }
                } else {
                    tvRightBottom.setText(continuelabel);
                }
            } else {
                tvRightBottom.setText(continuelabel);
            }
            CoverStatus = 2;
        } else if (status != null && status.equals("1")) {
            llExam.setVisibility(View.GONE);
            Log.e("TAG", "setDesc: 我gone2");
            if (type.equals("normal")) {
                tvLeftBottom.setVisibility(View.VISIBLE);
                tvLeftBottom.setText(againlabel);
                tvLeftBottom.setBackgroundColor(Style.gray2);
            }
            tvRightBottom.setVisibility(View.VISIBLE);
            tvRightBottom.setText(resultslabel);
            tvRightBottom.setBackgroundColor(Style.themeA1);
            CoverStatus = 3;//排名
        }
        // The timing block runs only for special exams with both times present. TextUtils.isEmpty
        // guards against missing values before Long.parseLong.
        if (!TextUtils.isEmpty(examStartTime) && !TextUtils.isEmpty(examSubmitTime) && type.equals("special")) {
            tvStartTime.setVisibility(View.VISIBLE);
            tvEndTime.setVisibility(View.VISIBLE);
            String stime = TimeUtils.getStrTimeYMD(examStartTime);
            String etime = TimeUtils.getStrTimeYMD(examSubmitTime);
            tvStartTime.setText(start_timetext1 + "：" + stime);
            tvEndTime.setText(submit_timetext1 + "：" + etime);
            llExam.setVisibility(View.VISIBLE);
            Long timer1 = Style.timeer;
            timer1 += SystemClock.elapsedRealtime();
            // timer2 is now minus start. For example, start 1,000,000 and now 400,000 give
            // -600,000, meaning 600,000 ms until the exam opens.
            Long startime = Long.parseLong(examStartTime);
            Long timer2 = timer1 - startime;
            if (timer2 > 0) {//如果当前时间大于开始时间
                // No progress record and the exam has opened: decide between "start now" and
                // "closed", using the latest time and then the submit time.
                if (status == null) {
                    // Adding startime back to timer2 yields the same current time as timer1
                    // already held.
                    timer1 = timer2 + startime;
                    Long subtime = Long.parseLong(examLastTime);
                    if (timer1 - subtime > 0) {
                        // A latest time of 0 means there is no latest-start limit, so the submit
                        // time decides whether the exam has already closed.
                        if (subtime == 0) {
                            Long stime2 = Long.parseLong(examSubmitTime);//先判断最后提交时间后判断提交时间
                            // A submit time of 0 means there is no end, so the exam stays open and
                            // the "start now" label is shown.
                            if (timer1 > stime2 && stime2 != 0) {
                                tvLeftBottom.setText(latestlabel);
                                tvLeftBottom.setBackgroundColor(Style.gray2);
                                tvLeftBottom.setVisibility(View.VISIBLE);
                                CoverStatus = 0;
                            } else {
                                setStartExamLabel();
                            }
                        } else {//最后提交时间已过
                            tvLeftBottom.setText(latestlabel);
                            tvLeftBottom.setBackgroundColor(Style.gray2);
                            tvLeftBottom.setVisibility(View.VISIBLE);
                            CoverStatus = 0;
                        }
                    } else {
                        // Before the latest time, the exam can still be started, and a countdown
                        // switches the buttons to "closed" when that time is reached.
                        setStartExamLabel();
                        startLastTimeDown();
                    }
                } else {    //答过题后的一系列判断
                    // With a progress record the countdown block is hidden, and only the submit
                    // deadline matters from here on.
                    llExam.setVisibility(View.GONE);
                    Log.e("TAG", "setDesc: 我gone4");
                    Long stime3 = Long.parseLong(examSubmitTime);
                    // Before the submit deadline a countdown waits for it. Returning here skips
                    // the final block that hides zero times.
                    if (timer1 - stime3 <= 0) {
                        lastSubtimeTimer(timer1);
                        return;
                    } else if (Long.parseLong(examSubmitTime) == 0) {
                        if (status.equals("0")) {
                        } else if (status.equals("1")) {
                        }
                    } else if (!status.equals("1")) {
                        // A started attempt whose deadline has passed is treated as finished.
                        // getRankingData(true) ends in refreshScore, which sets CoverStatus to 3
                        // to match the results label chosen above.
                        status = "1";
                        getRankingData(true);
                        return;
                    }
                }
            } else {//如果当前时间小于开始时间
                // Only a user without a progress record gets the opening countdown.
                if (status == null) {
                    examDns(timer2);
                }
            }

        } else if (status == null) {
            // Reached for normal exams and for special exams without both times when there is no
            // progress record: the right button starts a new attempt.
            tvRightBottom.setText(not_donelabel);
            tvRightBottom.setBackgroundColor(Style.themeA1);
            tvRightBottom.setVisibility(View.VISIBLE);
            CoverStatus = 1;//立即参加
        }

        // The type check comes first so that the null times of normal exams are never
        // dereferenced. "0000" is a stored 0 after the appended zeros, meaning the time is unset,
        // so its line is hidden.
        if (!type.equals("normal") && (examStartTime.equals("0000") || examSubmitTime.equals("0000"))) {
            if (examStartTime.equals("0000")) {
                tvStartTime.setVisibility(View.GONE);
            }

            if (examSubmitTime.equals("0000")) {
                tvEndTime.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Shared "start now" state, used by the open-exam branches and by the opening countdown's
     * finish.
     */
    private void setStartExamLabel() {
        llExam.setVisibility(View.GONE);
        tvRightBottom.setText(not_donelabel);
        tvRightBottom.setBackgroundColor(Style.themeA1);
        tvRightBottom.setVisibility(View.VISIBLE);
        CoverStatus = 1;//立即参加
    }

    /**
     * Waits until the submit deadline and then marks the attempt finished and reloads score and
     * ranking through getRankingData(true).
     */
    private void lastSubtimeTimer(Long timer1) {
        // Duration is submit minus now; submit 10,000,000 and now 9,400,000 give a 600,000 ms (ten
        // minute) countdown.
        countDownTimer = new CountDownTimer(Long.parseLong(examSubmitTime) - timer1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "onTick: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                status = "1";
                Log.e("TAG", "onFinish: 开始刷新");
                getRankingData(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows the countdown to the opening time. timer is now minus start, so it is negative here
     * and negated to get the remaining milliseconds.
     */
    private void examDns(Long timer) {
        llExam.setVisibility(View.VISIBLE);
        Log.e("TAG", "setDesc: 我VISIBLE1");
        // Every "-" in countdowntext1 is replaced by the formatted start date.
        String text1 = countdowntext1.replace("-", TimeUtils.getStrTimeYMD(examStartTime));
        tvDescOne.setText(text1);
        tvDescTwo.setTextSize(SkbApp.style.fontsize(24, false));
        tvDescTwo.setText(countdowntext2);
        // Draws the first value at once, since CountDownTimer calls onTick only after it starts.
        TimeUtils.getStrDiff(String.valueOf(timer * -1), tvDescThree);
        tvDescThree.setTextSize(SkbApp.style.fontsize(72, false));
        tvDescThree.setTextColor(Style.themeA1);
        countDownTimer = new CountDownTimer(timer * -1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TimeUtils.getStrDiff(millisUntilFinished + "", tvDescThree);
            }

            @Override
            public void onFinish() {
                // On opening, the page switches to the "start now" state and starts the
                // latest-time countdown in its place.
                tvLeftBottom.setVisibility(View.GONE);
                tvRightBottom.setText(not_donelabel);
                tvRightBottom.setBackgroundColor(Style.themeA1);
                tvRightBottom.setVisibility(View.VISIBLE);
                CoverStatus = 1;//立即参加
                llExam.setVisibility(View.GONE);
                Log.e("TAG", "setDesc: 我gone5");
                startLastTimeDown();
            }
        };
        countDownTimer.start();
        tvLeftBottom.setText(countdownlabel);
        tvLeftBottom.setBackgroundColor(Style.gray2);
        tvLeftBottom.setVisibility(View.VISIBLE);
        tvRightBottom.setVisibility(View.GONE);
        // While counting down, the right button is hidden and CoverStatus 0 makes the left button
        // inert.
        CoverStatus = 0;//下次参加倒计时
    }

    /**
     * Counts down to the latest start time. A latest time of 0 means no limit, so no timer is
     * started.
     */
    private void startLastTimeDown() {
        Long timer = Style.timeer;
        timer += SystemClock.elapsedRealtime();
        Long subtime = Long.parseLong(examLastTime);
        if (subtime == 0) {
            return;
        }
        countDownTimer = new CountDownTimer(subtime - timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // At the latest time the start button is removed and the left button shows the
                // closed label with CoverStatus 0.
                tvRightBottom.setVisibility(View.GONE);
                tvLeftBottom.setText(latestlabel);
                tvLeftBottom.setBackgroundColor(Style.gray2);
                tvLeftBottom.setVisibility(View.VISIBLE);
                CoverStatus = 0;//最后答题
                //最后提交时间结束
                setLastTimeLable();
            }
        };
        countDownTimer.start();
    }

    //最后答题时间
    public void setLastTimeLable() {
        // The red "too late" message is shown only to a user who has not started, since a progress
        // record means an attempt exists.
        if (status == null) {
            llExam.setVisibility(View.VISIBLE);
            tvDescTwo.setTextSize(SkbApp.style.fontsize(38, false));
            tvDescTwo.setTextColor(Style.red1);
            tvDescTwo.getPaint().setFakeBoldText(true);
            tvDescTwo.setText(latesttext1);
            tvDescThree.setText(latesttext2);
        }
    }

    @Override
    public void reload(String options) {

    }

    /**
     * Set in setDesc, setStartExamLabel, the countdown callbacks and refreshScore; onViewClicked
     * reads it to pick the screen to open.
     */
    private int CoverStatus = 0;//按钮状态跳转,0不可参加，1立即参加，2继续答题，3查看结果

    @OnClick({R.id.tv_left_bottom, R.id.tv_right_bottom, R.id.ll_topbar_Left, R.id.tv_all_ranking})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_bottom:
                // The left button acts only with CoverStatus 2 or 3. At 3 it starts a fresh
                // attempt sent as type "normal" with se_id "0", and the left button is labelled
                // "again" only for normal exams.
                if (CoverStatus >= 2) {
                    Intent intent = new Intent(this, ExamDoexamActivity.class);
                    intent.putExtra("type", CoverStatus == 3 ? "normal" : type);
                    intent.putExtra("action", "do");
                    intent.putExtra("qv_key", qv_key);
                    intent.putExtra("se_id", CoverStatus == 3 ? "0" : se_id);
                    intent.putExtra("continues", "0");
                    intent.putExtra("unit", unit);
                    intent.putExtra("examSubmitTime", examSubmitTime);
                    intent.putExtra("exercise_time", exercise_time);
                    intent.putExtra("exam_time", exam_time);
                    intent.putExtra("examGroup", examGroup.toJSONString());
                    startActivity(intent);
                }
                break;
            case R.id.tv_right_bottom:
                // Status 1 starts a new attempt (continues "0"), status 2 resumes the existing one
                // with use_exam_id (continues "1"), and status 3 opens the results screen; status
                // 0 does nothing.
                if (CoverStatus == 1) {
                    Intent intent = new Intent(ExamCoverActivity.this, ExamDoexamActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("action", "cover");
                    intent.putExtra("qv_key", qv_key);
                    intent.putExtra("se_id", se_id);
                    intent.putExtra("continues", "0");
                    intent.putExtra("unit", unit);
                    intent.putExtra("examSubmitTime", examSubmitTime);
                    intent.putExtra("exercise_time", exercise_time);
                    intent.putExtra("exam_time", exam_time);
                    intent.putExtra("examGroup", examGroup.toJSONString());
                    startActivity(intent);
                } else if (CoverStatus == 2) {
                    Intent intent = new Intent(this, ExamDoexamActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("action", "cover");
                    intent.putExtra("qv_key", qv_key);
                    intent.putExtra("se_id", se_id);
                    intent.putExtra("use_exam_id", use_exam_id);
                    intent.putExtra("continues", "1");
                    intent.putExtra("unit", unit);
                    intent.putExtra("examSubmitTime", examSubmitTime);
                    intent.putExtra("exercise_time", exercise_time);
                    intent.putExtra("exam_time", exam_time);
                    intent.putExtra("examGroup", examGroup.toJSONString());
                    startActivity(intent);
                } else if (CoverStatus == 3) {
                    Intent intent = new Intent(this, ExamParseActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("action", "cover");
                    intent.putExtra("qv_key", qv_key);
                    intent.putExtra("se_id", se_id);
                    intent.putExtra("continues", "0");
                    intent.putExtra("unit", unit);
                    intent.putExtra("examGroup", examGroup.toJSONString());
                    startActivity(intent);
                }
                // Any tap on the right button cancels the current countdown, including when
                // CoverStatus is 0.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, BackCmdType, null);
                break;
            case R.id.tv_all_ranking:
                // The ranking command's parameter gets se_id written after "wb_no=" before it
                // runs.
                String param = genParamSeid(RankParam, se_id);
                Pdu.cmd.run(this, RankCmdType, param);
                break;
        }

    }

    /**
     * Needs type set by initData; the time, countdown and ranking-link views are styled only for
     * special exams.
     */
    private void bindStyle() {
        tvContent.setTextSize(SkbApp.style.fontsize(46, false));
        tvContent.setTextColor(Style.black1);
        tvDescTotalScore.setTextSize(SkbApp.style.fontsize(28, false));
        tvDescExplain.setTextSize(SkbApp.style.fontsize(28, false));

        tvSchedule.setTextSize(SkbApp.style.fontsize(28, false));
        tvUseTime.setTextSize(SkbApp.style.fontsize(28, false));

        tvDescTotalScore.setTextColor(Style.gray1);
        tvDescExplain.setTextColor(Style.gray1);
        tvSchedule.setTextColor(Style.themeA1);
        tvUseTime.setTextColor(Style.themeA1);
        tvMyScore.setTextColor(Style.themeA1);
        tvMyScore.setTextSize(SkbApp.style.fontsize(72, false));
        tvMyScoreLabel.setTextColor(Style.gray1);
        tvMyScoreLabel.setTextSize(SkbApp.style.fontsize(36, false));
        tvRanking.setTextSize(SkbApp.style.fontsize(36, false));
        tvRanking.setTextColor(Style.themeA1);
        if (type.equals("special")) {
            tvDescOne.setTextColor(Style.gray1);
            tvDescOne.setTextSize(SkbApp.style.fontsize(28, false));
            tvStartTime.setTextColor(Style.gray1);
            tvStartTime.setTextSize(SkbApp.style.fontsize(28, false));
            tvEndTime.setTextColor(Style.gray1);
            tvEndTime.setTextSize(SkbApp.style.fontsize(28, false));
            tvAllRanking.setTextColor(Style.themeA1);
        }
    }

    /**
     * Reads the cover texts, button labels and top-bar settings from the unit config by dotted
     * path.
     */
    private void bindUnitData(JSONObject unitObject) {
        String cv = "data.pages.cover.area_introduction.";
        rankingtext = JsonUtil.getJsonData(unitObject, cv + "ranking.all_ranking.text");
        rankingtext1 = JsonUtil.getJsonData(unitObject, cv + "ranking.text1");
        rankingtext2 = JsonUtil.getJsonData(unitObject, cv + "ranking.text2");
        latesttext1 = JsonUtil.getJsonData(unitObject, cv + "latest.text1");
        latesttext2 = JsonUtil.getJsonData(unitObject, cv + "latest.text2");
        scoretext1 = JsonUtil.getJsonData(unitObject, cv + "score.text1");
        myscoreicon = JsonUtil.getJsonData(unitObject, cv + "myscore.icon");
        myscoretext1 = JsonUtil.getJsonData(unitObject, cv + "myscore.text1");
        myscoretext2 = JsonUtil.getJsonData(unitObject, cv + "myscore.text2");
        myscoretext3 = JsonUtil.getJsonData(unitObject, cv + "myscore.text3");
        myscoretext4 = JsonUtil.getJsonData(unitObject, cv + "myscore.text4");
        explanationtext1 = JsonUtil.getJsonData(unitObject, cv + "explanation.text1");
        start_timetext1 = JsonUtil.getJsonData(unitObject, cv + "start_time.text1");
        submit_timetext1 = JsonUtil.getJsonData(unitObject, cv + "submit_time.text1");
        countdowntext1 = JsonUtil.getJsonData(unitObject, cv + "countdown.text1");
        countdowntext2 = JsonUtil.getJsonData(unitObject, cv + "countdown.text2");
        scoreinfotext1 = JsonUtil.getJsonData(unitObject, cv + "scoreinfo.text1");
        scoreinfotext2 = JsonUtil.getJsonData(unitObject, cv + "scoreinfo.text2");
        scoreinfotext3 = JsonUtil.getJsonData(unitObject, cv + "scoreinfo.text3");
        continuetext1 = JsonUtil.getJsonData(unitObject, cv + "continue.text1");
        continuetext2 = JsonUtil.getJsonData(unitObject, cv + "continue.text2");

        // cmd_click holds a JSON string, parsed here into a command type plus unitKey and options,
        // which genClickEventJson turns into the parameter template.
        String cmdStr = JsonUtil.getJsonData(unitObject, cv + "ranking.all_ranking.cmd_click");
        JSONObject cmdData = JsonUtil.toJSONObject(cmdStr);
        RankCmdType = JsonUtil.getJsonData(cmdData, "cmdType");
        String unitKey = JsonUtil.getJsonData(cmdData, "param.unitKey");
        String options = JsonUtil.getJsonData(cmdData, "param.options");
        RankParam = CommonUtil.genClickEventJson(unitKey, options, null);
        String cv2 = "data.pages.cover.area_btn.";
        againlabel = JsonUtil.getJsonData(unitObject, cv2 + "again.label");
        latestlabel = JsonUtil.getJsonData(unitObject, cv2 + "latest.label");
        continuelabel = JsonUtil.getJsonData(unitObject, cv2 + "continue.label");
        countdownlabel = JsonUtil.getJsonData(unitObject, cv2 + "countdown.label");
        not_donelabel = JsonUtil.getJsonData(unitObject, cv2 + "not_done.label");
        resultslabel = JsonUtil.getJsonData(unitObject, cv2 + "results.label");

        String cv3 = "data.pages.cover.topbar.";
        leftIcon = JsonUtil.getJsonData(unitObject, cv3 + "btn_left.icon");
        BackCmdType = JsonUtil.getJsonData(unitObject, cv3 + "btn_left.cmd_click.cmdType");
    }

    /**
     * Cancels the last countdown so its callbacks do not update views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Back runs the configured back command instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, BackCmdType, null);
    }

    /**
     * Writes sid after every "wb_no=" in gr; for example "a&wb_no=&b" with sid "12" becomes
     * "a&wb_no=12&b".
     */
    private String genParamSeid(String gr, String sid) {
        gr = gr.replace("wb_no=", "wb_no=" + sid);
        return gr;
    }
}
