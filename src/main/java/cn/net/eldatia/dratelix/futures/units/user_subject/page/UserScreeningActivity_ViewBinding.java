/*
 * Binds the screening screen's top bar, its empty-data text and its two lists into the activity's
 * fields. Taps on the left and middle top bar blocks are sent to the activity's onClick. Lookups
 * throw when an id is missing or the view has the wrong type. unbind nulls every field, detaches
 * both listeners and throws if called a second time.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class UserScreeningActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated call is caught.
   */
  private UserScreeningActivity target;

  /**
   * Only the two clickable views are kept, so that unbind can detach their listeners.
   */
  private View llTopbarLeftView;
  private View flTopbarMiddleView;

  @UiThread
  public UserScreeningActivity_ViewBinding(UserScreeningActivity target) {
    // The window's decor view is the search root, so the ids must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserScreeningActivity_ViewBinding(final UserScreeningActivity target, View source) {
    this.target = target;

    View view;
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    // The view with id activity_user_screening is stored in the field activityUserSubject, and
    // tv_screening_null is stored in tvDataNull. Field names and id names also differ for the two
    // lists below.
    target.activityUserSubject = Utils.findRequiredViewAsType(source, R.id.activity_user_screening, "field 'activityUserSubject'", LinearLayout.class);
    target.tvDataNull = Utils.findRequiredViewAsType(source, R.id.tv_screening_null, "field 'tvDataNull'", TextView.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // The id ll_topbar_Left is written with a capital L and must match the layout exactly.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // The debouncing listener ignores further taps until the main thread has handled its queued
    // work, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle' and method 'onClick'");
    target.flTopbarMiddle = Utils.castView(view, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    flTopbarMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    // The right block is bound as a field only and gets no click listener here.
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_screening, "field 'rvSubject'", RecyclerView.class);
    target.rvSubjectExtand = Utils.findRequiredViewAsType(source, R.id.rv_screening_extand, "field 'rvSubjectExtand'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserScreeningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barLayout = null;
    target.activityUserSubject = null;
    target.tvDataNull = null;
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.flTopbarMiddle = null;
    target.tvTopbarRight = null;
    target.ivTopbarRight = null;
    target.llTopbarRight = null;
    target.rvSubject = null;
    target.rvSubjectExtand = null;

    // Detaching the listeners releases their hold on target after the fields have been cleared.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    flTopbarMiddleView.setOnClickListener(null);
    flTopbarMiddleView = null;
  }
}
