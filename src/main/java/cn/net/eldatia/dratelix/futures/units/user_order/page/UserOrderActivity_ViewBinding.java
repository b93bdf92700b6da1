/*
 * Connects UserOrderActivity's @BindView fields and its @OnClick handler to views in the layout.
 * The constructor looks up each required view from the source view and assigns it to the activity,
 * and it wires ll_topbar_Left to onViewClicked. unbind may be called once; it clears the fields
 * and removes the click listener.
 */
package cn.net.eldatia.dratelix.futures.units.user_order.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class UserOrderActivity_ViewBinding implements Unbinder {
  private UserOrderActivity target;

  private View llTopbarLeftView;

  @UiThread
  public UserOrderActivity_ViewBinding(UserOrderActivity target) {
    // With no source given, the window's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrderActivity_ViewBinding(final UserOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or of another type. The quoted text names
    // the field in that error.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
    // The clicked view is kept so that unbind can remove its listener.
    llTopbarLeftView = view;
    // DebouncingOnClickListener ignores rapid repeat taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.stlLabel = null;
    target.vpContent = null;
    target.llView = null;
    target.barLayout = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
