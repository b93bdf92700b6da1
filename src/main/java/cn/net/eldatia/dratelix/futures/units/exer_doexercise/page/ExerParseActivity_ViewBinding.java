/*
 * Binds the views of an ExerParseActivity layout to the activity's fields and wires three of them
 * to its onClick. Views are looked up under a root view, cast to the field types and assigned
 * directly to the target. The top-bar left, top-bar right and next-button views get a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick. Those three views
 * are also kept here, so unbind can detach their listeners after it has nulled the target's
 * fields. unbind can run once per instance.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.PullToRefreshViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ExerParseActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a second unbind call sees null and
   * throws.
   */
  private ExerParseActivity target;

  /**
   * Held only so unbind can remove the click listener, because by then target.llTopbarLeft has
   * already been nulled.
   */
  private View topbarLeftView;

  private View topbarRightView;

  private View nextButtonView;

  @UiThread
  public ExerParseActivity_ViewBinding(ExerParseActivity target) {
    // The window's decor view is used as the lookup root, so every id below is searched in the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerParseActivity_ViewBinding(final ExerParseActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if the id is absent or the view is not of the requested
    // type, so a layout missing any of these ids fails here at bind time.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // The view is fetched once and used both for the cast field and for the listener, so field and
    // listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    topbarLeftView = view;
    // Debounces repeated taps, then hands the view to target.onClick, which must tell the three
    // clickable views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
    target.stlMiddle = Utils.findRequiredViewAsType(source, R.id.stl_middle, "field 'stlMiddle'", SmartTabLayout.class);
    target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_topbar_right, "field 'llTopbarRight' and method 'onClick'");
    target.llTopbarRight = Utils.castView(view, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    topbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.mPullToRefreshViewPager = Utils.findRequiredViewAsType(source, R.id.pull_refresh_viewpager, "field 'mPullToRefreshViewPager'", PullToRefreshViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.activityExerParse = Utils.findRequiredViewAsType(source, R.id.activity_exer_parse, "field 'activityExerParse'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerParseActivity target = this.target;
    // The target is read into a local and the field cleared first, so the bindings are released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.llMiddleType1 = null;
    target.stlMiddle = null;
    target.llMiddleType2 = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.mPullToRefreshViewPager = null;
    target.btnNext = null;
    target.flLoading = null;
    target.activityExerParse = null;

    // Listeners are removed through the kept references; this breaks the view-to-target link that
    // the anonymous listeners hold through their captured target.
    topbarLeftView.setOnClickListener(null);
    topbarLeftView = null;
    topbarRightView.setOnClickListener(null);
    topbarRightView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
