/*
 * Binds the elv_exer and srl_exer views of an inflated layout to the fields of a
 * UserQuestionExamListFragment, and clears those fields again in unbind.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class UserQuestionExamListFragment_ViewBinding implements Unbinder {
  private UserQuestionExamListFragment target;

  @UiThread
  public UserQuestionExamListFragment_ViewBinding(UserQuestionExamListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a
    // mismatched layout fails at bind time.
    target.elvExer = Utils.findRequiredViewAsType(source, R.id.elv_exer, "field 'elvExer'", ExpandableListView.class);
    target.srlExer = Utils.findRequiredViewAsType(source, R.id.srl_exer, "field 'srlExer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserQuestionExamListFragment target = this.target;
    // A second unbind fails here, since the first one already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvExer = null;
    target.srlExer = null;
  }
}
