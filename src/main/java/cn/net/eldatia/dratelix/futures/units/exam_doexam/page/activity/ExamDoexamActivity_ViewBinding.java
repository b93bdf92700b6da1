/*
 * View binder for the exam-taking screen. The constructor finds the root, loading, top bar, back,
 * timer, menu and next views in the given source, stores all but next on the activity, and routes
 * clicks on back, timer, menu and next to onViewClicked through debouncing listeners. unbind can
 * run once; it nulls the fields and detaches the four listeners.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class ExamDoexamActivity_ViewBinding implements Unbinder {
  private ExamDoexamActivity target;

  private View flBackView;
  private View flTimeView;
  private View btnNextView;
  private View flMenuView;

  @UiThread
  public ExamDoexamActivity_ViewBinding(ExamDoexamActivity target) {
    // Searches from the decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamDoexamActivity_ViewBinding(final ExamDoexamActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view has
    // another type, so layout and activity fields must stay in step.
    target.activityExerDoexercise = Utils.findRequiredViewAsType(source, R.id.activity_exer_doexercise, "field 'activityExerDoexercise'", FrameLayout.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    // topbarUnderline is taken as a plain View, so no type is checked.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // flBack, flTime and flMenu are both fields and click targets; each view is also kept here so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_time, "field 'flTime' and method 'onViewClicked'");
    target.flTime = Utils.castView(view, R.id.fl_time, "field 'flTime'", FrameLayout.class);
    flTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    // btn_next is bound only for clicks; the activity has no field for it, so btnNextView is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    // Debounced like the others: a second tap before the main thread's next message is dropped, so
    // a fast double tap on next is handled once.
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
    ExamDoexamActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent.
    this.target = null;

    target.activityExerDoexercise = null;
    target.flLoading = null;
    target.topbarUnderline = null;
    target.ivBack = null;
    target.flBack = null;
    target.tv_time = null;
    target.flTime = null;
    target.flMenu = null;
    target.ivMenu = null;
    target.ivTime = null;

    // All four listeners are detached so the views stop holding the activity through their
    // callbacks.
    flBackView.setOnClickListener(null);
    flBackView = null;
    flTimeView.setOnClickListener(null);
    flTimeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    flMenuView.setOnClickListener(null);
    flMenuView = null;
  }
}
