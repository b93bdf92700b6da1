/*
 * Shows the result page for one group of exercise questions, or in its place a cover for the next
 * group, depending on show_groupcover in the hosting activity's static info. The JSON passed at
 * creation supplies labels, titles and cur_group_index. Scores and the question-number grid come
 * from activity.questionsData at that index, so that list must hold the group before binding
 * starts. initData fills the page once, and update later recounts the score from each question's
 * status. The two parse buttons and grid taps open ExerParseActivity with a JSON copy of the
 * group.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerGroupGridViewAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.MyGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 组答题详情
 */
public class ExerGroupsummaryFragmentExer extends ExerBaseFragment implements
    AdapterView.OnItemClickListener {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  private String mParam1;
  /**
   * When show_groupcover is on, true makes initData hide the underline, the cover and the summary
   * instead of showing the next group's cover.
   */
  private boolean mParam2;
  private boolean mHasLoadedOnce;

  @BindView(R.id.fl_loading)
  FrameLayout flLoading;
  @BindView(R.id.tv_top_title)
  TextView tvTopTitle;
  @BindView(R.id.underline)
  View underline;
  @BindView(R.id.line)
  View line;
  @BindView(R.id.fl_container)
  FrameLayout flContainer;
  @BindView(R.id.tv_parse1)
  TextView tvParse1;
  @BindView(R.id.iv_selection1)
  ImageView ivSelection1;
  @BindView(R.id.tv_label1)
  TextView tvLabel1;
  @BindView(R.id.tv_answer_correct)
  TextView tvAnswerCorrect;
  @BindView(R.id.tv_answer_sum)
  TextView tvAnswerSum;
  @BindView(R.id.tv_correct)
  TextView tvCorrect;
  @BindView(R.id.tv_correct_unit)
  TextView tvCorrectUnit;
  @BindView(R.id.tv_parse2)
  TextView tvParse2;
  @BindView(R.id.iv_selection2)
  ImageView ivSelection2;
  @BindView(R.id.tv_label2)
  TextView tvLabel2;
  @BindView(R.id.tv_sheet_title)
  TextView tvSheetTitle;
  @BindView(R.id.grid_question_number)
  MyGridView gridQuestionNumber;
  @BindView(R.id.ll_parse_left)
  LinearLayout llParseLeft;
  @BindView(R.id.ll_parse_right)
  LinearLayout llParseRight;
  @BindView(R.id.tv_all_group)
  TextView tvAllGroup;
  @BindView(R.id.tv_nexttext)
  TextView tvNexttext;
  @BindView(R.id.ll_group_cover)
  LinearLayout llGroupCover;
  @BindView(R.id.ll_group_summary)
  LinearLayout llGroupSummary;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_subtitle)
  TextView tvSubtitle;

  private int mCurIndex = -1;

  private ExerGroupGridViewAdapter exerGroupGridViewAdapter;

  /**
   * Read from the JSON in initData. update, refreshWrongParseEnable and the parse launchers index
   * activity.questionsData with it, so they assume initData has run. Until then it is 0.
   */
  public int cur_group_index;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of fragment ExerGroupsummaryFragmentExer.
   */
  public static ExerGroupsummaryFragmentExer newInstance(String param1, boolean param2) {
    ExerGroupsummaryFragmentExer fragment = new ExerGroupsummaryFragmentExer();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putBoolean(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getBoolean(ARG_PARAM2);
    }
  }

  @Override
  public void fetchData() {
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    setUserVisibleHint(true);
    super.onActivityCreated(savedInstanceState);
  }


  @Override
  protected View getSuccessView() {
    View rootView = View.inflate(activity, R.layout.fragment_exer_groupsummary, null);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  private void initView() {
    // Text sizes come from the hosting activity's sp fields, so the activity must be attached
    // before this runs.
    underline.setBackgroundColor(Style.gray4);
    flContainer.setBackgroundColor(Style.white1);
    tvTopTitle.setTextColor(Style.black1);
    tvTopTitle.setTextSize(activity.sp60);
    tvAnswerCorrect.setTextColor(Style.themeA1);
    tvAnswerCorrect.setTextSize(activity.sp72);
    tvCorrect.setTextColor(Style.themeA1);
    tvCorrect.setTextSize(activity.sp72);
    tvAllGroup.setTextColor(Style.gray1);
    tvAllGroup.setTextSize(activity.sp36);
    tvAnswerSum.setTextColor(Style.gray1);
    tvAnswerSum.setTextSize(activity.sp28);
    tvCorrectUnit.setTextColor(Style.gray1);
    tvCorrectUnit.setTextSize(activity.sp28);
    tvLabel1.setTextColor(Style.gray2);
    tvLabel1.setTextSize(activity.sp32);
    tvLabel2.setTextColor(Style.gray2);
    tvLabel2.setTextSize(activity.sp32);
    tvParse1.setTextColor(Style.white1);
    tvParse1.setTextSize(activity.sp32);
    tvParse2.setTextColor(Style.white1);
    tvParse2.setTextSize(activity.sp32);
    tvNexttext.setTextColor(Style.black1);
    tvNexttext.setTextSize(activity.sp48);
    tvTitle.setTextSize(activity.sp38);
    tvTitle.setTextColor(Style.gray1);
    tvSubtitle.setTextSize(activity.sp28);
    tvSubtitle.setTextColor(Style.gray2);
    tvSheetTitle.setTextSize(activity.sp32);
    tvSheetTitle.setTextColor(Style.black1);

    // Heights are 0 until layout, so each rounded background is built in a one-shot layout
    // listener. The listener passes half the measured height as the drawable's second argument.
    llParseLeft.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            ViewTreeObserver obs = llParseLeft.getViewTreeObserver();
            obs.removeOnGlobalLayoutListener(this);
            Drawable normal_img = DrawableUtil
                .generateDrawable(Style.themeA1, llParseLeft.getHeight() / 2);
            llParseLeft.setBackground(normal_img);
          }
        }
    );
    llParseRight.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            ViewTreeObserver obs = llParseRight.getViewTreeObserver();
            obs.removeOnGlobalLayoutListener(this);
            Drawable normal_img = DrawableUtil
                .generateDrawable(Style.themeA1, llParseRight.getHeight() / 2);
            llParseRight.setBackground(normal_img);
          }
        }
    );

    // Both selection icons load the same URL taken from the activity, through the application
    // context rather than the fragment.
    String selctionBtnIconUrl = activity.selctionBtnIconUrl;
    Glide.with(SkbApp.getmContext()).load(selctionBtnIconUrl).into(ivSelection1);
    Glide.with(SkbApp.getmContext()).load(selctionBtnIconUrl).into(ivSelection2);
    gridQuestionNumber.setOnItemClickListener(this);


  }

  @Override
  public void startBindData() {
    // Uses the same once-only guard as the cover page. initData rewrites mParam1, so it must not
    // run twice.
    if (isViewInitiated && isStartBindData && !isDataInitiated) {
      initView();
      initData();
      isDataInitiated = true;
      flContainer.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              ViewTreeObserver obs = flContainer.getViewTreeObserver();
              obs.removeOnGlobalLayoutListener(this);
              flLoading.setVisibility(View.INVISIBLE);
            }
          }
      );
    }
  }


  public void update() {
    // Recounts correct answers as questions with status code 1 in questionListInfo, rather than
    // reading the stored answerCorrectNum that initData shows.
    int answerCorrectNum = 0;
    List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
    int answerAllNum = questionListInfo.size();
    for (int i = 0; i < questionListInfo.size(); i++) {
      ExerGroupBean.QuestionBean questionBean = questionListInfo.get(i);
      if(questionBean.answerStatusCode == 1) answerCorrectNum++;
    }
    tvAnswerCorrect.setText(""+answerCorrectNum);
    tvAnswerSum.setText("/" + answerAllNum + "道");
    // Rounds half up. For 2 of 3 correct, 200 / 3.0 is 66.67, plus 0.5 gives 67.17, shown as 67.
    // For an empty group, 0 / 0.0 is NaN, and intValue turns it into 0.
    Double correct = 100 * answerCorrectNum / (answerAllNum * 1.0) + 0.5;
    tvCorrect.setText(""+correct.intValue());
    // The grid is refreshed only when the summary, not the cover, is the page in use. The adapter
    // is created on first use and handed new data afterwards.
    if(!activity.exerStaticInfoBean.show_groupcover){
      if (exerGroupGridViewAdapter == null) {
        exerGroupGridViewAdapter = new ExerGroupGridViewAdapter(activity, R.layout.item_grid_group,
            questionListInfo);
        gridQuestionNumber.setAdapter(exerGroupGridViewAdapter);
        exerGroupGridViewAdapter.notifyDataSetChanged();
      } else {
        exerGroupGridViewAdapter.setGridData(questionListInfo);
        exerGroupGridViewAdapter.notifyDataSetChanged();
      }
    }
    refreshWrongParseEnable();
  }

  private void initData() {
    // Keeps only the first uiList entry. Every later lookup in this method, including
    // cur_group_index, reads from that entry.
    mParam1 = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList").getJSONObject(0)
        .toJSONString();
    JSONObject mParam1JsonObj = JsonUtil.toJSONObject(mParam1);
    String topTitle = JsonUtil.getJsonData(mParam1JsonObj, "data.group.title");
    String label1 = JsonUtil.getJsonData(mParam1JsonObj, "data.groupsummary.label1");
    String label2 = JsonUtil.getJsonData(mParam1JsonObj, "data.groupsummary.label2");
    String btn_parse1_text = JsonUtil
        .getJsonData(mParam1JsonObj, "data.groupsummary.btn_parse1.text");
    String btn_parse2_text = JsonUtil
        .getJsonData(mParam1JsonObj, "data.groupsummary.btn_parse2.text");
    String nexttext = JsonUtil.getJsonData(mParam1JsonObj, "data.groupsummary.nexttext");

    // getIntValue yields 0 when the key is missing, so JSON without cur_group_index shows the
    // first group.
    cur_group_index = JsonUtil.toJSONObject(mParam1).getJSONObject("data")
        .getIntValue("cur_group_index");

    tvTopTitle.setText(topTitle + "答题完成");
    tvLabel1.setText(label1);
    tvLabel2.setText(label2);
    tvNexttext.setText(nexttext);
    tvAllGroup.setText("共" + activity.questionsData.size() + "组");

    // The initial score uses the group's stored answerCorrectNum and questionList size, and it
    // truncates. For 2 of 3 this shows 66, where update would later show 67.
    int answerCorrectNum = activity.questionsData.get(cur_group_index).answerCorrectNum;
    tvAnswerCorrect.setText(answerCorrectNum + "");
    int answerAllNum = activity.questionsData.get(cur_group_index).questionList.size();
    tvAnswerSum.setText("/" + answerAllNum + "道");
    int correct = (int) (100 * answerCorrectNum / (answerAllNum * 1.0));
    tvCorrect.setText(correct + "");
    tvCorrectUnit.setText("%");

    tvParse1.setText(btn_parse1_text);
    tvParse2.setText(btn_parse2_text);
    // With show_groupcover on, either mParam2 hides the underline, cover and summary, or the next
    // group's title and intro fill the cover. With it off, the summary and its grid are shown.
    if (activity.exerStaticInfoBean.show_groupcover) {
      if (mParam2) {
        underline.setVisibility(View.INVISIBLE);
        llGroupCover.setVisibility(View.INVISIBLE);
        llGroupSummary.setVisibility(View.INVISIBLE);
      } else {
        llGroupCover.setVisibility(View.VISIBLE);
        llGroupSummary.setVisibility(View.INVISIBLE);

        String title = JsonUtil.getJsonData(mParam1JsonObj, "data.next_group.title");
        String intro = JsonUtil.getJsonData(mParam1JsonObj, "data.next_group.intro");

        tvTitle.setText(title);
        tvSubtitle.setText(intro);
      }
    } else {
      llGroupCover.setVisibility(View.INVISIBLE);
      llGroupSummary.setVisibility(View.VISIBLE);

      if (exerGroupGridViewAdapter == null) {
        exerGroupGridViewAdapter = new ExerGroupGridViewAdapter(activity, R.layout.item_grid_group,
            activity.questionsData.get(cur_group_index).questionListInfo);
        gridQuestionNumber.setAdapter(exerGroupGridViewAdapter);
        exerGroupGridViewAdapter.notifyDataSetChanged();
      } else {
        exerGroupGridViewAdapter.setGridData(activity.questionsData.get(cur_group_index).questionListInfo);
        exerGroupGridViewAdapter.notifyDataSetChanged();
      }
    }
    refreshWrongParseEnable();
  }

  /**
   * Enables the left parse button only if at least one question in the group has status code 2.
   * That is the code genParseList keeps for type 1, so the button is not offered when its list
   * would be empty.
   */
  private void refreshWrongParseEnable() {
    List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
    boolean flag = false;
    for (int i = 0; i < questionListInfo.size(); i++) {
      ExerGroupBean.QuestionBean questionBean = questionListInfo.get(i);
      if (questionBean.answerStatusCode == 2) {
        flag = true;
        break;
      }
    }
    if (flag) {
      llParseLeft.setEnabled(true);
    } else {
      llParseLeft.setEnabled(false);
    }
  }

  @OnClick({R.id.ll_parse_left, R.id.ll_parse_right})
  public void onClick(View view) {
    // Left opens type 1, the filtered list. Right opens type 0, the full group. Both start at
    // position 0.
    switch (view.getId()) {
      case R.id.ll_parse_left:
        openParseActivity(1, 0);
        break;
      case R.id.ll_parse_right:
        openParseActivity(0, 0);
        break;
      default:
        break;
    }
  }

  /**
   * The result comes back to the activity under request code 5, not to this fragment. group_size
   * is always the unfiltered questionList size, even when type 1 sends only some questions. The
   * bottom slide-in replaces the default enter animation.
   */
  private void openParseActivity(int type, int position) {
    String parseList = genParseList(cur_group_index, type);
    Intent intent = new Intent(activity, ExerParseActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("position", position);
    intent.putExtra("cur_group_index", cur_group_index);
    intent.putExtra("group_size", activity.questionsData.get(cur_group_index).questionList.size());
    intent.putExtra("parseList", parseList);
    intent.putExtra("pb_unitData", activity.pb_unitData);
    intent.putExtra("rtData", activity.rtData);
    intent.putExtra("curSubmitDataNotePath", activity.curSubmitDataNotePath);
    intent.putExtra("unit", activity.unit);
    activity.startActivityForResult(intent, 5);
    activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
  }

  // 复制该组数据并转成 JSON；type 为 1 时只保留答错的题
  private String genParseList(int groupIndex, int type) {
    // Serializing and parsing back gives a separate copy, so removing questions here leaves
    // activity.questionsData untouched.
    ExerGroupBean curExerGroupBean = activity.questionsData.get(groupIndex);
    String data = JSON.toJSONString(curExerGroupBean);
    ExerGroupBean exerGroupBean = JsonUtil.toJSONObject(data, ExerGroupBean.class);
    if (type == 1) {
      // Both lists are walked by one index, so questionList and questionListInfo must be aligned
      // and the same length. i-- re-checks the item shifted into slot i. For statuses [1, 2, 1],
      // index 0 is removed, the 2 now at index 0 is re-checked and kept, then the 1 at index 1 is
      // removed, leaving [2].
      for (int i = 0; i < exerGroupBean.questionListInfo.size(); i++) {
        ExerGroupBean.QuestionBean questionBean = exerGroupBean.questionListInfo.get(i);
        if (questionBean.answerStatusCode != 2) {
          exerGroupBean.questionListInfo.remove(i);
          exerGroupBean.questionList.remove(i);
          i--;
        }
      }
    }
    String result = JSON.toJSONString(exerGroupBean);
    return result;
  }

  /**
   * A grid tap opens the unfiltered group (type 0), so the tapped position indexes the whole
   * group, whose questionListInfo the grid adapter was given.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    // 解析第position题
    openParseActivity(0, position);
  }
}
