/*
 * Looks up every view the exercise summary activity needs in its layout and stores each one in the
 * matching field of that activity. It also connects the top-bar left container and the back
 * container to the activity's onClick. The constructor does all lookups at once and fails straight
 * away if any id is absent or has the wrong type. unbind reverses this by nulling each field and
 * detaching both listeners. The two clickable containers are also kept in this object, so their
 * listeners can still be removed after the activity's fields are cleared. Construction and
 * unbinding both run on the UI thread.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import com.jude.easyrecyclerview.EasyRecyclerView;

public class ExerSummaryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It is null once unbind has run, which is how a second unbind call
   * is detected.
   */
  private ExerSummaryActivity target;

  /**
   * These are this object's own references to the two clickable containers, used only by unbind to
   * detach their listeners.
   */
  private View llTopbarLeftView;

  private View llBackContainerView;

  @UiThread
  public ExerSummaryActivity_ViewBinding(ExerSummaryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set; otherwise the first required lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerSummaryActivity_ViewBinding(final ExerSummaryActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
    // is missing from the source tree, or when the view is not the requested class. A layout edit
    // that drops or retypes one of these ids therefore breaks the screen at bind time rather than
    // later.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // Clickable views are first looked up as a plain View, so the same instance can be cast into
    // the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap calls onClick once. The activity then tells the two containers
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    // These ids are bound as a plain View with no class check, so any widget type in the layout is
    // accepted for them.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.tvSheetTitle = Utils.findRequiredViewAsType(source, R.id.tv_sheet_title, "field 'tvSheetTitle'", TextView.class);
    target.ervGroup = Utils.findRequiredViewAsType(source, R.id.erv_group, "field 'ervGroup'", EasyRecyclerView.class);
    target.tvNexttext = Utils.findRequiredViewAsType(source, R.id.tv_nexttext, "field 'tvNexttext'", TextView.class);
    target.ervBtn = Utils.findRequiredViewAsType(source, R.id.erv_btn, "field 'ervBtn'", EasyRecyclerView.class);
    target.activityExerSummary = Utils.findRequiredViewAsType(source, R.id.activity_exer_summary, "field 'activityExerSummary'", LinearLayout.class);
    target.tvCorrectNum = Utils.findRequiredViewAsType(source, R.id.tv_correct_num, "field 'tvCorrectNum'", TextView.class);
    target.tvQuestionSum = Utils.findRequiredViewAsType(source, R.id.tv_question_sum, "field 'tvQuestionSum'", TextView.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
    target.tvSpecialPractice = Utils.findRequiredViewAsType(source, R.id.tv_special_practice, "field 'tvSpecialPractice'", TextView.class);
    target.underline1 = Utils.findRequiredView(source, R.id.underline1, "field 'underline1'");
    target.spaceBlock1 = Utils.findRequiredView(source, R.id.space_block1, "field 'spaceBlock1'");
    target.underline2 = Utils.findRequiredView(source, R.id.underline2, "field 'underline2'");
    target.underline3 = Utils.findRequiredView(source, R.id.underline3, "field 'underline3'");
    target.spaceBlock2 = Utils.findRequiredView(source, R.id.space_block2, "field 'spaceBlock2'");
    target.underline4 = Utils.findRequiredView(source, R.id.underline4, "field 'underline4'");
    target.underline5 = Utils.findRequiredView(source, R.id.underline5, "field 'underline5'");
    target.underline6 = Utils.findRequiredView(source, R.id.underline6, "field 'underline6'");
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    // This second clickable container goes through the same cast, keep and listener steps and
    // shares the one onClick handler with the left top-bar container.
    view = Utils.findRequiredView(source, R.id.ll_back_container, "field 'llBackContainer' and method 'onClick'");
    target.llBackContainer = Utils.castView(view, R.id.ll_back_container, "field 'llBackContainer'", LinearLayout.class);
    llBackContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flSheetContainer = Utils.findRequiredViewAsType(source, R.id.fl_sheet_container, "field 'flSheetContainer'", FrameLayout.class);
    target.flNexttextContainer = Utils.findRequiredViewAsType(source, R.id.fl_nexttext_container, "field 'flNexttextContainer'", FrameLayout.class);
    target.underline7 = Utils.findRequiredView(source, R.id.underline7, "field 'underline7'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerSummaryActivity target = this.target;
    // Guards against unbinding twice; the target is cleared before anything else, so this check
    // fails on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view references, so any field read after this
    // point is null.
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.tvSheetTitle = null;
    target.ervGroup = null;
    target.tvNexttext = null;
    target.ervBtn = null;
    target.activityExerSummary = null;
    target.tvCorrectNum = null;
    target.tvQuestionSum = null;
    target.llHeaderContainer = null;
    target.tvSpecialPractice = null;
    target.underline1 = null;
    target.spaceBlock1 = null;
    target.underline2 = null;
    target.underline3 = null;
    target.spaceBlock2 = null;
    target.underline4 = null;
    target.underline5 = null;
    target.underline6 = null;
    target.tvBack = null;
    target.llBackContainer = null;
    target.flSheetContainer = null;
    target.flNexttextContainer = null;
    target.underline7 = null;

    // Removing the listeners breaks the link from the views back to the activity that runs through
    // the anonymous listener classes.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    llBackContainerView.setOnClickListener(null);
    llBackContainerView = null;
  }
}
