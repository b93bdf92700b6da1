/*
 * View binder for the exam review screen. The constructor fills the activity's root, back, menu,
 * top bar and loading view fields from the source view and routes clicks on back, menu and next to
 * onViewClicked through debouncing listeners. unbind can run once; it nulls the fields and removes
 * the three listeners.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class ExamParseActivity_ViewBinding implements Unbinder {
  private ExamParseActivity target;

  private View btnNextView;
  private View flBackView;
  private View flMenuView;

  @UiThread
  public ExamParseActivity_ViewBinding(ExamParseActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamParseActivity_ViewBinding(final ExamParseActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, naming the field, so the layout and the
    // activity fields must match.
    target.activityExerDoexercise = Utils.findRequiredViewAsType(source, R.id.activity_exer_doexercise, "field 'activityExerDoexercise'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    // Debounced: clicks arriving before the main thread's next message are ignored, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_menu, "field 'flMenu' and method 'onViewClicked'");
    target.flMenu = Utils.castView(view, R.id.fl_menu, "field 'flMenu'", FrameLayout.class);
    flMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    // next is bound only for clicks, with no activity field, so btnNextView is the only reference
    // kept to it.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamParseActivity target = this.target;
    // A second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityExerDoexercise = null;
    target.flBack = null;
    target.ivBack = null;
    target.flMenu = null;
    target.ivMenu = null;
    target.topbarUnderline = null;
    target.flLoading = null;

    // Each listener is removed and its saved view reference dropped, so nothing here keeps the
    // activity alive.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
    flMenuView.setOnClickListener(null);
    flMenuView = null;
  }
}
