/*
 * View binder for the answer card screen. The constructor looks up each required view by id,
 * stores it on the activity, and sends clicks on the next button and the left frame to
 * onViewClicked through debouncing listeners. unbind nulls those fields and removes both listeners
 * so the activity stops holding the views; it can run once.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class ExamAnswerCardActivity_ViewBinding implements Unbinder {
  private ExamAnswerCardActivity target;

  private View flLeftView;
  private View btnNextView;

  @UiThread
  public ExamAnswerCardActivity_ViewBinding(ExamAnswerCardActivity target) {
    // Given only the activity, views are searched from its window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamAnswerCardActivity_ViewBinding(final ExamAnswerCardActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted field, when the id is missing or the view has
    // another type, so a layout change fails here and not later.
    target.ervGroup = Utils.findRequiredViewAsType(source, R.id.erv_group, "field 'ervGroup'", EasyRecyclerView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvMyScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_my_score_label, "field 'tvMyScoreLabel'", TextView.class);
    target.tvMyScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'tvMyScore'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.ivScoreBottom = Utils.findRequiredViewAsType(source, R.id.iv_score_bottom, "field 'ivScoreBottom'", ImageView.class);
    // btn_next is both a field and a click target; the view is also kept in btnNextView so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // A debouncing listener ignores further clicks until the main thread runs its next message, so
    // a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvExamStatus = Utils.findRequiredViewAsType(source, R.id.tv_exam_status, "field 'tvExamStatus'", TextView.class);
    target.rlScore = Utils.findRequiredViewAsType(source, R.id.rl_score, "field 'rlScore'", RelativeLayout.class);
    // fl_left is bound only for clicks and has no activity field, so flLeftView is the one
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.fl_left, "method 'onViewClicked'");
    flLeftView = view;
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
    ExamAnswerCardActivity target = this.target;
    // A second unbind throws instead of acting on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent.
    this.target = null;

    target.ervGroup = null;
    target.ivLeft = null;
    target.tvMyScoreLabel = null;
    target.tvMyScore = null;
    target.tvTotalScore = null;
    target.tvRanking = null;
    target.ivScoreBottom = null;
    target.btnNext = null;
    target.tvTime = null;
    target.tvExamStatus = null;
    target.rlScore = null;

    // Removing the listeners stops the views holding the activity through their click callbacks.
    flLeftView.setOnClickListener(null);
    flLeftView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
