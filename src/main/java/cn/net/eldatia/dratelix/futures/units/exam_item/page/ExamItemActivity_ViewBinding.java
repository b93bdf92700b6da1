/*
 * Binds ExamItemActivity's views to its fields and sends clicks on the top-bar left icon to
 * onViewClicked; unbind undoes both. The one-argument constructor uses the window's decor view as
 * the lookup root, so it must run after the content view is set. Clicks go through
 * DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package cn.net.eldatia.dratelix.futures.units.exam_item.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class ExamItemActivity_ViewBinding implements Unbinder {
  private ExamItemActivity target;

  /**
   * Kept apart from the activity field so that unbind can still remove the listener after it has
   * nulled target.ivTopbarLeft.
   */
  private View ivTopbarLeftView;

  @UiThread
  public ExamItemActivity_ViewBinding(ExamItemActivity target) {
    // The decor view is the root of the whole window, so the lookup covers every view in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamItemActivity_ViewBinding(final ExamItemActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; castView then checks the type. The
    // message names both, so a missing-id error says what needed the view.
    view = Utils.findRequiredView(source, R.id.iv_topbar_left, "field 'ivTopbarLeft' and method 'onViewClicked'");
    target.ivTopbarLeft = Utils.castView(view, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    ivTopbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked; the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rvExamItem = Utils.findRequiredViewAsType(source, R.id.rv_exam_item, "field 'rvExamItem'", RecyclerView.class);
    target.activityExamItem = Utils.findRequiredViewAsType(source, R.id.activity_exam_item, "field 'activityExamItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.iv = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.rvExamItem = null;
    target.activityExamItem = null;

    // Uses the kept view reference, because target.ivTopbarLeft was already nulled above.
    ivTopbarLeftView.setOnClickListener(null);
    ivTopbarLeftView = null;
  }
}
