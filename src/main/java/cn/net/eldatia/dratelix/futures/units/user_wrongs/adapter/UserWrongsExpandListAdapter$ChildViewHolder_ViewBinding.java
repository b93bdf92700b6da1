/*
 * Binds the child-row holder's thirteen view fields to views inside one inflated child row, and
 * clears them again later. The holder's constructor calls ButterKnife.bind, which finds this class
 * by its name and runs the constructor with the holder and the row. unbind undoes that work
 * exactly once.
 */
package cn.net.eldatia.dratelix.futures.units.user_wrongs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.NumberProgressBar;

public class UserWrongsExpandListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, and that null is how a second unbind is
   * detected.
   */
  private UserWrongsExpandListAdapter.ChildViewHolder target;

  /**
   * Runs on the main thread. Each required lookup searches source's view tree by id. It throws an
   * IllegalStateException naming the field if the view is missing or, for the typed lookups, is of
   * another class. So item_wrong_lv1 must contain all thirteen ids with matching view types.
   */
  @UiThread
  public UserWrongsExpandListAdapter$ChildViewHolder_ViewBinding(
      UserWrongsExpandListAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    // The untyped lookup is used because the holder declares bottomLine as a plain View, so no
    // cast is needed.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvLeftConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_left_consolidate, "field 'tvLeftConsolidate'", TextView.class);
    target.tvLeftConsolidateCount = Utils.findRequiredViewAsType(source, R.id.tv_left_consolidate_count, "field 'tvLeftConsolidateCount'", TextView.class);
    target.tvLeftConsolidateUnit = Utils.findRequiredViewAsType(source, R.id.tv_left_consolidate_unit, "field 'tvLeftConsolidateUnit'", TextView.class);
    target.llWrongLeftConsolidate = Utils.findRequiredViewAsType(source, R.id.ll_wrong_left_consolidate, "field 'llWrongLeftConsolidate'", LinearLayout.class);
    target.tvRightConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_right_consolidate, "field 'tvRightConsolidate'", TextView.class);
    target.tvRightConsolidateCount = Utils.findRequiredViewAsType(source, R.id.tv_right_consolidate_count, "field 'tvRightConsolidateCount'", TextView.class);
    target.tvRightConsolidateUnit = Utils.findRequiredViewAsType(source, R.id.tv_right_consolidate_unit, "field 'tvRightConsolidateUnit'", TextView.class);
    target.llWrongRightConsolidate = Utils.findRequiredViewAsType(source, R.id.ll_wrong_right_consolidate, "field 'llWrongRightConsolidate'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.npbConsolidate = Utils.findRequiredViewAsType(source, R.id.npb_consolidate, "field 'npbConsolidate'", NumberProgressBar.class);
  }

  /**
   * Per CallSuper, a subclass that overrides this must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserWrongsExpandListAdapter.ChildViewHolder target = this.target;
    // A second call fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are reset, so this binding no longer holds the
    // holder.
    this.target = null;

    // Nulling every field lets the holder outlive the row without keeping its views reachable.
    target.ivDot = null;
    target.bottomLine = null;
    target.title = null;
    target.tvLeftConsolidate = null;
    target.tvLeftConsolidateCount = null;
    target.tvLeftConsolidateUnit = null;
    target.llWrongLeftConsolidate = null;
    target.tvRightConsolidate = null;
    target.tvRightConsolidateCount = null;
    target.tvRightConsolidateUnit = null;
    target.llWrongRightConsolidate = null;
    target.llContainer = null;
    target.npbConsolidate = null;
  }
}
