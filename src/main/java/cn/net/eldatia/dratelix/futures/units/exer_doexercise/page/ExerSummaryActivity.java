/*
 * Shows the result summary of an exercise session and lets the user open answer explanations.
 * initData reads the unit strings and parses questionsData into question groups, initView styles
 * the bound views, and doBusiness calls bindData. bindData fills the titles from pb_unitData,
 * counts correct answers, feeds the groups to the adapter and sends an Api request. A successful
 * response stores the first next-button command, which the top-bar left view, the back container
 * and the back key all run. Tapping a grid item or a group's wrong-answer entry serialises that
 * group and starts ExerParseActivity with it.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerSummaryAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder.ExerSummaryViewHolder;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class ExerSummaryActivity extends BaseActivity implements ExerSummaryViewHolder.GridItemOnClickListener, ExerSummaryViewHolder.WrongParseOnClickListener {

    private String unitKey;         //单元组件key
    private String action;         //单元组件对应行为action
    private String requestParam;        //请求Api组件需要的参数
    private String pb_unitData;
    private String rtData;
    private String curSubmitDataNotePath;

    /**
     * Both are set only by a successful Api response in bindData, and are read by onClick and
     * onBackPressed.
     */
    private String nextbtns1cmdType;
    private String nextbtns1param;
    private String white1;
    /**
     * Each element is one question group holding parallel questionListInfo and questionList lists
     * plus an answerCorrectNum count; bindData and genParseList both need this set by initData
     * first.
     */
    private List<ExerGroupBean> questionsData;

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
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.tv_question_sum)
    TextView tvQuestionSum;
    @BindView(R.id.tv_correct_num)
    TextView tvCorrectNum;
    @BindView(R.id.underline1)
    View underline1;
    @BindView(R.id.space_block1)
    View spaceBlock1;
    @BindView(R.id.fl_sheet_container)
    FrameLayout flSheetContainer;
    @BindView(R.id.ll_back_container)
    LinearLayout llBackContainer;
    @BindView(R.id.underline3)
    View underline3;
    @BindView(R.id.space_block2)
    View spaceBlock2;
    @BindView(R.id.fl_nexttext_container)
    FrameLayout flNexttextContainer;
    @BindView(R.id.activity_exer_summary)
    LinearLayout activityExerSummary;
    @BindView(R.id.tv_special_practice)
    TextView tvSpecialPractice;
    @BindView(R.id.tv_nexttext)
    TextView tvNexttext;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.erv_group)
    EasyRecyclerView ervGroup;
    @BindView(R.id.tv_sheet_title)
    TextView tvSheetTitle;
    @BindView(R.id.underline4)
    View underline4;
    @BindView(R.id.underline5)
    View underline5;
    @BindView(R.id.underline6)
    View underline6;
    @BindView(R.id.underline7)
    View underline7;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;

    private ExerSummaryAdapter exerSummaryAdapter;

    @Override
    public void initData(Bundle bundle) {
        unitKey = bundle.getString("unitKey");
        action = bundle.getString("action");
        requestParam = bundle.getString("requestParam");
        pb_unitData = bundle.getString("pb_unitData");
        rtData = bundle.getString("rtData");
        curSubmitDataNotePath = bundle.getString("curSubmitDataNotePath");

        final String questionsDataStr = bundle.getString("questionsData");
        questionsData = JSON.parseArray(questionsDataStr, ExerGroupBean.class);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_summary;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // Vertical scrolling is turned off for this layout manager, so the group list does not
        // scroll on its own.
        ervGroup.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Each divider is white and 10 dp tall; setDrawLastItem also draws one after the final
        // group.
        DividerDecoration itemDecoration = new DividerDecoration(Color.WHITE, DensityUtil.dp2px(this, 10.0F), 0, 0);
        itemDecoration.setDrawLastItem(true);
        ervGroup.addItemDecoration(itemDecoration);

        barLayout.setBackgroundColor(Style.white1);
        flSheetContainer.setBackgroundColor(Style.white1);
        flNexttextContainer.setBackgroundColor(Style.white1);
        llBackContainer.setBackgroundColor(Style.white1);
        //模块一
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);
        llHeaderContainer.setBackgroundColor(Style.green2);
        tvSpecialPractice.setTextSize(SkbApp.style.fontsize(28, false));
        tvSpecialPractice.setTextColor(Style.gray1);
        tvQuestionSum.setTextSize(SkbApp.style.fontsize(28, false));
        tvQuestionSum.setTextColor(Style.gray1);
        tvCorrectNum.setTextSize(SkbApp.style.fontsize(150, false));
        tvCorrectNum.setTextColor(Style.themeA1);
        //模块二
        tvSheetTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvSheetTitle.setTextColor(Style.black1);

        tvNexttext.setTextSize(SkbApp.style.fontsize(32, false));
        tvNexttext.setTextColor(Style.black1);


        topbarUnderline.setBackgroundColor(Style.gray4);
        underline1.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);
        underline3.setBackgroundColor(Style.gray4);
        underline4.setBackgroundColor(Style.gray4);
        underline5.setBackgroundColor(Style.gray4);
        underline6.setBackgroundColor(Style.gray4);
        underline7.setBackgroundColor(Style.gray4);

        spaceBlock1.setBackgroundColor(Style.gray5);
        spaceBlock2.setBackgroundColor(Style.gray5);

        //back
        tvBack.setTextSize(SkbApp.style.fontsize(28, false));
        tvBack.setTextColor(Style.gray1);


    }

    @Override
    public void doBusiness() {
        bindData();
    }

    private void bindData() {
        // Each key on this path must be present: fastjson returns null for a missing object, so
        // the next getJSONObject call throws a NullPointerException.
        JSONObject summaryJsonObj = JsonUtil.toJSONObject(pb_unitData).getJSONObject("data").getJSONObject("pages").getJSONObject("summary");
        /************************模块一********************************/
        //1.topbar
        JSONObject topbarJsonObj = summaryJsonObj.getJSONObject("topbar");
        String btn_left1 = topbarJsonObj.getJSONObject("btn_left").getString("icon");
        // The icon name from the unit data is mapped through the style before being drawn tinted
        // gray2.
        btn_left1 = SkbApp.style.iconStr(btn_left1);
        CommonUtil.bindImgWithColor(btn_left1, Style.gray2, ivTopbarLeft);

        String topbar_title = topbarJsonObj.getString("title");
        tvTopbarTitle.setText(topbar_title);

        //2.header
        //2.1正确题数及总题数
        int correctNum = 0;
        int questionSum = 0;
        // questionSum counts questionListInfo entries across all groups; groups holding 3 and 5
        // questions give 8.
        for (int i = 0; i < questionsData.size(); i++) {
            ExerGroupBean exerGroupBean = questionsData.get(i);
            correctNum += exerGroupBean.answerCorrectNum;
            questionSum += exerGroupBean.questionListInfo.size();
        }
        tvQuestionSum.setText("道/" + questionSum + "道");
        /************************模块二********************************/
        final String areatitle1 = summaryJsonObj.getString("areatitle1");
        tvSheetTitle.setText(areatitle1);

        // The adapter is created and given both listeners only on the first call; later calls
        // reuse it. The clear followed by addAll replaces its contents with the current
        // questionsData.
        if (exerSummaryAdapter == null) {
            exerSummaryAdapter = new ExerSummaryAdapter(this);
            ervGroup.setAdapter(exerSummaryAdapter);
            exerSummaryAdapter.setGridItemOnClickListener(this);
            exerSummaryAdapter.setWrongParseOnClickListener(this);
        } else {
            exerSummaryAdapter.notifyDataSetChanged();
        }
        exerSummaryAdapter.clear();
        exerSummaryAdapter.addAll(questionsData);


        // Counts questions whose answerStatusCode is 1, across all groups; codes [1,2,1] in one
        // group and [1] in another give 3. Code 2 is what genParseList keeps for the wrong-answer
        // view.
        int answeredCorrectCount = 0;
        for(int i = 0; i < questionsData.size(); i++){
            for(int j = 0; j < questionsData.get(i).questionListInfo.size(); j++){
                if(questionsData.get(i).questionListInfo.get(j).answerStatusCode == 1){
                    answeredCorrectCount++;
                }
            }
        }
        tvCorrectNum.setText("" + answeredCorrectCount);

        String areatitle2 = summaryJsonObj.getString("areatitle2");
        tvNexttext.setText(areatitle2);

        // The response is handled as follows: JSON that cannot be parsed shows an alert; rt.s true
        // stores the first nextbtns entry's cmdType and its param as a JSON string; rt.s false
        // shows rt.d.msg. onError only stops the loading view.
        Api api = new Api(unitKey, action, requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // A failure while closing the loading view is logged, and the response is still
                // processed.
                try {
                    loading.finish();

                } catch (Exception e) {
                    LogUtil.e("loading finish 失败");
                }
                LogUtil.e("提交答案结果：" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    boolean status = jsonObject.getJSONObject("rt").getBooleanValue("s");
                    if (status) {
                        // The nextbtns array must hold at least one element, or this index lookup
                        // throws.
                        JSONObject nextbtns1JsonObj = jsonObject.getJSONObject("rt").getJSONObject("d").getJSONArray("nextbtns").getJSONObject(0);
                        nextbtns1cmdType = nextbtns1JsonObj.getString("cmdType");
                        nextbtns1param = nextbtns1JsonObj.getJSONObject("param").toJSONString();
                    } else {
                        String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                        Alert.open(msg);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
            }
        });
        // Loading starts before the request, so both callbacks have a running indicator to finish.
        loading.start();
        api.request();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    /**
     * Both views run the same command taken from the submit response.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_back_container})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_topbar_Left:
                // Until that response succeeds, both the command type and its param are still
                // null.
                Pdu.cmd.run(this, nextbtns1cmdType, nextbtns1param);
                break;
            case R.id.ll_back_container:
                Pdu.cmd.run(this, nextbtns1cmdType, nextbtns1param);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key runs the stored command instead of
        // the default finish.
        Pdu.cmd.run(this, nextbtns1cmdType, nextbtns1param);
    }

    @Override
    public void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int adapterPosition) {
        // Type 0 shows every question in the group, opening at the tapped position.
        int type = 0;       //进入解析页类型 0 ： “全部解析”，1 ：“答错的”
        openParseActivity(type, position, adapterPosition);
    }

    /**
     * 打开ParseActivity
     *
     * @param type type 0 全部解析 1 答错的
     * @param position 点击的题所在的位置（0开始）
     * @param cur_group_index 点击的题所在的“题组”的index
     */
    private void openParseActivity(int type, int position, int cur_group_index) {
        String parseList = genParseList(cur_group_index, type);

        Intent intent = new Intent(this, ExerParseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        //当前题所在题组索引
        intent.putExtra("cur_group_index", cur_group_index);
        //题组的大小（即:小题的数量）
        int group_size = questionsData.get(cur_group_index).questionList.size();

        intent.putExtra("group_size", group_size);
        //题组
        intent.putExtra("parseList", parseList);
        intent.putExtra("pb_unitData", pb_unitData);
        intent.putExtra("rtData", rtData);
        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);

        // The value sent is the "data" field of requestParam.
        final JSONObject requestParamJsonObj = JsonUtil.toJSONObject(requestParam);
        final String curSubmitDataNoteValue = JsonUtil.getJsonData(requestParamJsonObj, "data");
        intent.putExtra("curSubmitDataNoteValue", curSubmitDataNoteValue);

        intent.putExtra("unit", unit);

        startActivity(intent);
        // The new screen slides in from the bottom; exit animation 0 gives this activity no exit
        // animation.
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    /**
     * 生成解析字符串
     * @param groupIndex         题所在题组集合中的索引位置
     * @param type               解析类型
     * @return 题组的JSON字符串
     */
    private String genParseList(int groupIndex, int type){
        ExerGroupBean curExerGroupBean = questionsData.get(groupIndex);

        // Round-tripping through a JSON string yields a separate copy, so the removals below do
        // not alter the groups the adapter is showing.
        String data = JSON.toJSONString(curExerGroupBean);

        ExerGroupBean exerGroupBean = JsonUtil.toJSONObject(data, ExerGroupBean.class);
        // Type 1 keeps only questions with answerStatusCode 2. The same index is removed from
        // questionList, so the two lists must be parallel and of equal length. i-- re-checks the
        // slot that has just shifted down: codes [1,2,1] lose index 0, keep the 2, then lose the
        // last 1, leaving [2].
        if(type == 1){      //查看答错的
            for(int i = 0; i < exerGroupBean.questionListInfo.size(); i++){
                ExerGroupBean.QuestionBean questionBean = exerGroupBean.questionListInfo.get(i);

                if(questionBean.answerStatusCode != 2){
                    exerGroupBean.questionListInfo.remove(i);
                    exerGroupBean.questionList.remove(i);
                    i --;
                }
            }
        }

        String result = JSON.toJSONString(exerGroupBean);

        return result;
    }

    @Override
    public void wrongParseOnClick(int adapterPosition) {
        // The wrong-answer view always opens at position 0 of the filtered group.
        int type = 1;
        openParseActivity(type, 0, adapterPosition);
    }
}
