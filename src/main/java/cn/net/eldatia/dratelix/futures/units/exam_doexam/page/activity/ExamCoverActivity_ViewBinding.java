/*
 * Connects an ExamCoverActivity to the views in its layout and routes clicks back to it. The
 * constructor looks up each view by id and stores it in the activity's fields. It also attaches
 * click listeners to four views, and all of them call the activity's single onViewClicked method.
 * unbind later clears those fields and listeners. The two steps must come in that order, and
 * unbind works once: a second call throws because the target reference has already been cleared.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class ExamCoverActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared first in unbind, so a null value marks
   * the binding as released.
   */
  private ExamCoverActivity target;

  /**
   * Kept apart from the activity's own field so unbind can still remove the click listener after
   * that field is nulled; the three view fields below serve the same purpose.
   */
  private View tvAllRankingView;

  private View tvLeftBottomView;

  private View tvRightBottomView;

  private View llTopbarLeftView;

  /**
   * Binds against the activity's window decor view, so the activity's content view must already be
   * set, or the required lookups below find nothing and throw.
   */
  @UiThread
  public ExamCoverActivity_ViewBinding(ExamCoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamCoverActivity_ViewBinding(final ExamCoverActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist and be of the given class; a missing id or a wrong
    // type throws, and the quoted text names the field in that error.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvMyScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_my_score_label, "field 'tvMyScoreLabel'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvMyScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'tvMyScore'", TextView.class);
    target.ivScoreBottom = Utils.findRequiredViewAsType(source, R.id.iv_score_bottom, "field 'ivScoreBottom'", ImageView.class);
    target.rlScore = Utils.findRequiredViewAsType(source, R.id.rl_score, "field 'rlScore'", RelativeLayout.class);
    target.llLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'llLine'", LinearLayout.class);
    target.tvDescOne = Utils.findRequiredViewAsType(source, R.id.tv_desc_one, "field 'tvDescOne'", TextView.class);
    target.tvDescTwo = Utils.findRequiredViewAsType(source, R.id.tv_desc_two, "field 'tvDescTwo'", TextView.class);
    target.tvDescThree = Utils.findRequiredViewAsType(source, R.id.tv_desc_three, "field 'tvDescThree'", TextView.class);
    target.llExam = Utils.findRequiredViewAsType(source, R.id.ll_exam, "field 'llExam'", LinearLayout.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tvSchedule'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
    target.llSchedule = Utils.findRequiredViewAsType(source, R.id.ll_schedule, "field 'llSchedule'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvDescTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_desc_total_score, "field 'tvDescTotalScore'", TextView.class);
    target.tvDescExplain = Utils.findRequiredViewAsType(source, R.id.tv_desc_explain, "field 'tvDescExplain'", TextView.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.rvScore = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'rvScore'", RecyclerView.class);
    target.tvRankingLabel = Utils.findRequiredViewAsType(source, R.id.tv_ranking_label, "field 'tvRankingLabel'", TextView.class);
    // Clickable views are first found untyped so the same instance can be cast into the activity's
    // field and also given a listener; the error text names both uses.
    view = Utils.findRequiredView(source, R.id.tv_all_ranking, "field 'tvAllRanking' and method 'onViewClicked'");
    target.tvAllRanking = Utils.castView(view, R.id.tv_all_ranking, "field 'tvAllRanking'", TextView.class);
    tvAllRankingView = view;
    // The debouncing listener drops rapid repeat clicks, so a fast double tap reaches
    // onViewClicked once; the activity tells the four views apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvRanking = Utils.findRequiredViewAsType(source, R.id.rv_ranking, "field 'rvRanking'", RecyclerView.class);
    target.llRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'llRanking'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_left_bottom, "field 'tvLeftBottom' and method 'onViewClicked'");
    target.tvLeftBottom = Utils.castView(view, R.id.tv_left_bottom, "field 'tvLeftBottom'", TextView.class);
    tvLeftBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_bottom, "field 'tvRightBottom' and method 'onViewClicked'");
    target.tvRightBottom = Utils.castView(view, R.id.tv_right_bottom, "field 'tvRightBottom'", TextView.class);
    tvRightBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets only a click handler and has no field in the activity, so the private
    // reference below is the only thing that keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
    llTopbarLeftView = view;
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
    // The target is copied into a local and the field nulled before anything else, so a repeated
    // call hits the null check and throws instead of touching released views.
    ExamCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.tvContent = null;
    target.tvMyScoreLabel = null;
    target.tvRanking = null;
    target.tvTotalScore = null;
    target.tvMyScore = null;
    target.ivScoreBottom = null;
    target.rlScore = null;
    target.llLine = null;
    target.tvDescOne = null;
    target.tvDescTwo = null;
    target.tvDescThree = null;
    target.llExam = null;
    target.tvSchedule = null;
    target.tvUseTime = null;
    target.llSchedule = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvDescTotalScore = null;
    target.tvDescExplain = null;
    target.llDesc = null;
    target.rvScore = null;
    target.tvRankingLabel = null;
    target.tvAllRanking = null;
    target.rvRanking = null;
    target.llRanking = null;
    target.tvLeftBottom = null;
    target.tvRightBottom = null;

    // Listeners are removed from the saved views because each anonymous listener captures the
    // activity; clearing only the fields would leave these views still holding it.
    tvAllRankingView.setOnClickListener(null);
    tvAllRankingView = null;
    tvLeftBottomView.setOnClickListener(null);
    tvLeftBottomView = null;
    tvRightBottomView.setOnClickListener(null);
    tvRightBottomView = null;
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
