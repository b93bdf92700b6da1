/*
 * Binds the views of HomeFragment's layout to the fragment's fields and later releases them. The
 * constructor looks up twenty views under the given root view, one per field, and assigns them
 * straight into the fragment. unbind clears the same twenty fields and forgets the fragment. The
 * constructor must therefore run first, and unbind may be called only once after it.
 */
package cn.net.eldatia.dratelix.futures.units.home.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.DashboardView;
import cn.net.eldatia.dratelix.futures.widgets.MyScrollView;
import cn.net.eldatia.dratelix.futures.widgets.NoScrollViewPager;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.banner.RollPagerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is set in the constructor and nulled by unbind, which
   * treats null as the sign that the bindings were already cleared.
   */
  private HomeFragment target;

  /**
   * Every lookup is required: ButterKnife's Utils throws if the id is absent under source or, for
   * the AsType calls, if the view is not of the named class. The quoted field name goes into that
   * error message. tablayoutUnderline and topbarUnderline are fetched as plain View with no type
   * check.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.homeContainer = Utils.findRequiredViewAsType(source, R.id.home_container, "field 'homeContainer'", LinearLayout.class);
    target.dashView = Utils.findRequiredViewAsType(source, R.id.dash_view, "field 'dashView'", DashboardView.class);
    target.menuTabLayout = Utils.findRequiredViewAsType(source, R.id.menu_tab_layout, "field 'menuTabLayout'", SmartTabLayout.class);
    target.menuViewpager = Utils.findRequiredViewAsType(source, R.id.menu_viewpager, "field 'menuViewpager'", NoScrollViewPager.class);
    target.tvSubscript = Utils.findRequiredViewAsType(source, R.id.tv_subscript, "field 'tvSubscript'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", StateButton.class);
    target.tablayoutUnderline = Utils.findRequiredView(source, R.id.tablayout_underline, "field 'tablayoutUnderline'");
    target.tablayoutContainer = Utils.findRequiredViewAsType(source, R.id.tablayout_container, "field 'tablayoutContainer'", FrameLayout.class);
    target.flSuggest = Utils.findRequiredViewAsType(source, R.id.fl_suggest, "field 'flSuggest'", FrameLayout.class);
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_view_pager, "field 'bannerViewPager'", RollPagerView.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.llTopbarLeft = Utils.findRequiredViewAsType(source, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing the field before nulling the views makes a second unbind call fail fast
    // with IllegalStateException instead of silently running again. Subclasses that override this
    // must call super, as @CallSuper marks.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the destroyed view hierarchy be collected while the
    // fragment object lives on. Each field set in the constructor has a matching line here, so
    // adding a binding means adding both.
    target.homeContainer = null;
    target.dashView = null;
    target.menuTabLayout = null;
    target.menuViewpager = null;
    target.tvSubscript = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.btnStart = null;
    target.tablayoutUnderline = null;
    target.tablayoutContainer = null;
    target.flSuggest = null;
    target.bannerViewPager = null;
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.scrollView = null;
  }
}
