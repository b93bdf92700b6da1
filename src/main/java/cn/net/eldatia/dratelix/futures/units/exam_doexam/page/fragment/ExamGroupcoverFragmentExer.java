/*
 * Shows the cover page of a combined question during an exam, with a title and an introduction
 * read from the JSON string given to newInstance. The string travels through the fragment
 * arguments into mParam1 in onCreate. getSuccessView inflates and binds the layout. startBindData
 * then styles and fills the views at most once per instance, and hides the loading overlay after
 * the first layout pass.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 组合题封面
 */
public class ExamGroupcoverFragmentExer extends ExamBaseFragment {
  
  // the fragment initialization parameters
  private static final String ARG_PARAM1 = "param1";
  @BindView(R.id.line)
  View line;
  @BindView(R.id.fl_loading)
  FrameLayout flLoading;
  @BindView(R.id.fl_container)
  FrameLayout flContainer;
  @BindView(R.id.grid_question_number)
  GridView grid_question_number;
  private String mParam1;
  
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_subtitle)
  TextView tvSubtitle;
  @BindView(R.id.ll_code)
  LinearLayout llCode;
  @BindView(R.id.tv_answer_code)
  TextView tvAnswerCode;
  
  public ExamGroupcoverFragmentExer() {
    // Required empty public constructor
  }
  
  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 the group cover data as JSON
   *
   * @return A new instance of fragment ExamGroupcoverFragmentExer.
   */
  public static ExamGroupcoverFragmentExer newInstance(String param1) {
    // The JSON goes into the arguments bundle rather than a field, so it survives when the system
    // recreates the fragment through the empty constructor.
    ExamGroupcoverFragmentExer fragment = new ExamGroupcoverFragmentExer();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // mParam1 holds the raw argument only until initData replaces it with its first uiList
      // entry.
      mParam1 = getArguments().getString(ARG_PARAM1);
    }
  }
  
  @Override
  public void fetchData() {
    
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The visible hint is set before the super call, so any visibility check made inside that call
    // already sees this fragment as visible.
    setUserVisibleHint(true);
    super.onActivityCreated(savedInstanceState);
    
  }
  
  @Override
  protected View getSuccessView() {
    View view = View.inflate(activity, R.layout.fragment_exam_groupcover, null);
    // Fills the @BindView fields from this inflated view; they stay null until this runs, so
    // initView and initData depend on it.
    ButterKnife.bind(this, view);
    return view;
  }
  
  @Override
  public void startBindData() {
    // Needs the view to exist, binding to be requested and data not yet loaded; setting
    // isDataInitiated afterwards stops a later call from running initData again on an mParam1 that
    // is already unwrapped.
    if (isViewInitiated && isStartBindData && !isDataInitiated) {
      initView();
      initData();
      isDataInitiated = true;//数据初始化,不需要再加载
      flContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The listener removes itself on its first call, so the loading overlay is hidden once,
          // after the container has been laid out with its content.
          flContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          flLoading.setVisibility(View.INVISIBLE);
        }
      });
    }
  }
  
  private void initView() {
    
    // Sizes come from the app-wide style object and colours from Style constants, so the page
    // follows the app's theme rather than the layout file.
    tvTitle.setTextSize(SkbApp.style.fontsize(38, false));
    tvTitle.setTextColor(Style.gray1);
    line.setBackgroundColor(Style.themeA1);
    flContainer.setBackgroundColor(Style.white1);
    tvSubtitle.setTextColor(Style.gray2);
    tvSubtitle.setTextSize(SkbApp.style.fontsize(30, false));
  }
  
  private void initData() {
    // Keeps only the first uiList element; for {"uiList":[{"data":{"title":"T","intro":"I"}}]} the
    // title view shows T and the subtitle shows I.
    mParam1 = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList").getJSONObject(0).toJSONString();
    JSONObject mParam1JsonObj = JsonUtil.toJSONObject(mParam1);
    String title = JsonUtil.getJsonData(mParam1JsonObj, "data.title");
    String intro = JsonUtil.getJsonData(mParam1JsonObj, "data.intro");

    tvTitle.setText(title);
    tvSubtitle.setText(intro);
  }
  
  
  public void update() {
    // Only logs the class name; nothing on the page is refreshed.
    LogUtil.e(getClass().getSimpleName());
    
  }
}
