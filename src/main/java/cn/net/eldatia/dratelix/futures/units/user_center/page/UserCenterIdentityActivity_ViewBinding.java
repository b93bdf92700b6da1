/*
 * Connects the activity's four view fields to the views with matching ids and sends clicks on the
 * top-bar left area to the activity's onClick through a debouncing listener. unbind reverses this:
 * it nulls the fields and detaches the listener, and it may be called only once.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserCenterIdentityActivity_ViewBinding implements Unbinder {
  private UserCenterIdentityActivity target;

  /**
   * Kept so unbind can remove the click listener later.
   */
  private View llTopbarLeftView;

  @UiThread
  public UserCenterIdentityActivity_ViewBinding(UserCenterIdentityActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterIdentityActivity_ViewBinding(final UserCenterIdentityActivity target, View source) {
    this.target = target;

    View view;
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // The view is looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ervCourse = Utils.findRequiredViewAsType(source, R.id.identity_course, "field 'ervCourse'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterIdentityActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ervCourse = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
