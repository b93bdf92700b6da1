/*
 * Binds the views of an ExamGroupcoverFragmentExer to its fields from a root view the caller
 * passes in, and clears them again in unbind. The constructor looks up each id in source and
 * assigns the result to the fragment. unbind nulls the same fields and drops the target, so it can
 * run only once per binding instance.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class ExamGroupcoverFragmentExer_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind sets it to null, and that null is how a second unbind call
   * is detected.
   */
  private ExamGroupcoverFragmentExer target;

  @UiThread
  public ExamGroupcoverFragmentExer_ViewBinding(ExamGroupcoverFragmentExer target, View source) {
    this.target = target;

    // findRequiredView throws if source lacks the id, so the layout must contain every id looked
    // up here; the quoted text names the field in that error. line is kept as a plain View, with
    // no cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.grid_question_number = Utils.findRequiredViewAsType(source, R.id.grid_question_number, "field 'grid_question_number'", GridView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.tvAnswerCode = Utils.findRequiredViewAsType(source, R.id.tv_answer_code, "field 'tvAnswerCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamGroupcoverFragmentExer target = this.target;
    // A second call finds target already null and throws instead of clearing fields of a fragment
    // it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.flLoading = null;
    target.flContainer = null;
    target.grid_question_number = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.llCode = null;
    target.tvAnswerCode = null;
  }
}
