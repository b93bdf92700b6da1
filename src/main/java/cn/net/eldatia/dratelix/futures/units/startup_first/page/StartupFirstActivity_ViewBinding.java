/*
 * Connects a StartupFirstActivity to its layout by storing the go-now button, the container, the
 * pager, the progress bar and logDians in the activity's fields. A debounced click on the button
 * calls the activity's no-argument onClick. unbind clears the fields and the listener, and it
 * throws if called twice.
 */
package cn.net.eldatia.dratelix.futures.units.startup_first.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

public class StartupFirstActivity_ViewBinding implements Unbinder {
  private StartupFirstActivity target;

  /**
   * Held so that unbind can remove the button's click listener.
   */
  private View btnGoNowView;

  @UiThread
  public StartupFirstActivity_ViewBinding(StartupFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartupFirstActivity_ViewBinding(final StartupFirstActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_go_now, "field 'btnGoNow' and method 'onClick'");
    // castView checks that the found view is a StateButton and throws IllegalStateException if it
    // is not.
    target.btnGoNow = Utils.castView(view, R.id.btn_go_now, "field 'btnGoNow'", StateButton.class);
    btnGoNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onClick takes no argument; only this one button
        // reaches it.
        target.onClick();
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.vpStartupFirst = Utils.findRequiredViewAsType(source, R.id.vp_startup_first, "field 'vpStartupFirst'", ViewPager.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.logDians = Utils.findRequiredViewAsType(source, R.id.log_dians, "field 'logDians'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoNow = null;
    target.flContainer = null;
    target.vpStartupFirst = null;
    target.pbLoading = null;
    target.logDians = null;

    // Clearing the listener keeps later clicks from reaching the released activity.
    btnGoNowView.setOnClickListener(null);
    btnGoNowView = null;
  }
}
