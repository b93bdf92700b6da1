/*
 * Shows a group cover page inside the exercise flow. On the first data binding it sets fonts and
 * colors, reads a title and an intro from the JSON string passed in at creation, and hides the
 * loading overlay once the container has been laid out. The JSON arrives through newInstance as a
 * fragment argument and is restored in onCreate. It is parsed only once, guarded by the base
 * class's binding flags.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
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
 * 组封面
 */
public class ExerGroupcoverFragmentExer extends ExerBaseFragment {
  private static final String ARG_PARAM1 = "param1";
  private String mParam1;
  @BindView(R.id.fl_loading)
  FrameLayout flLoading;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.line)
  View line;
  @BindView(R.id.fl_container)
  FrameLayout flContainer;
  @BindView(R.id.tv_subtitle)
  TextView tvSubtitle;


  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @return A new instance of fragment ExerGroupcoverFragmentExer.
   */
  public static ExerGroupcoverFragmentExer newInstance(String param1) {
    // Storing the JSON in the argument bundle lets it survive the system recreating the fragment,
    // since onCreate reads it back from there.
    ExerGroupcoverFragmentExer fragment = new ExerGroupcoverFragmentExer();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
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
    View view = View.inflate(activity, R.layout.fragment_exer_groupcover, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void startBindData() {
    // The body runs at most once. It needs the view and start-binding flags set and
    // isDataInitiated still false, and it sets that flag itself.
    if (isViewInitiated && isStartBindData && !isDataInitiated) {
      initView();
      initData();
      isDataInitiated = true;
      // Waits for the first layout pass before hiding the loading overlay, then removes itself so
      // later layouts do not fire it again.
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


  private void initView() {
    // Sizes come from the app-wide style's fontsize, called with 38 for the title and 30 for the
    // subtitle.
    tvTitle.setTextSize(SkbApp.style.fontsize(38, false));
    tvTitle.setTextColor(Style.gray1);
    line.setBackgroundColor(Style.themeA1);
    flContainer.setBackgroundColor(Style.white1);
    tvSubtitle.setTextColor(Style.gray2);
    tvSubtitle.setTextSize(SkbApp.style.fontsize(30, false));
  }


  private void initData() {
    // Replaces the full JSON with its first uiList entry. A second run would look for uiList
    // inside that entry, and the once-only guard in startBindData prevents that.
    mParam1 = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList").getJSONObject(0)
        .toJSONString();
    JSONObject mParam1JsonObj = JsonUtil.toJSONObject(mParam1);
    // Dotted paths read nested keys under the entry's data object.
    String title = JsonUtil.getJsonData(mParam1JsonObj, "data.title");
    String intro = JsonUtil.getJsonData(mParam1JsonObj, "data.intro");
    tvTitle.setText(title);
    tvSubtitle.setText(intro);

  }

  /**
   * Only logs the class name. It changes no view state.
   */
  public void update() {
    LogUtil.e(getClass().getSimpleName());



  }







}
