/*
 * Attaches the TextView with id tv to a PromptAdapter.ListViewHolder's customText field, and
 * clears it again on unbind.
 */
package cn.net.eldatia.dratelix.futures.units.user_order_details.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class PromptAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private PromptAdapter.ListViewHolder target;

  @UiThread
  public PromptAdapter$ListViewHolder_ViewBinding(PromptAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView; the message names the customText field.
    target.customText = Utils.findRequiredViewAsType(source, R.id.tv, "field 'customText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromptAdapter.ListViewHolder target = this.target;
    // target is set to null first, so a second unbind call finds it cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customText = null;
  }
}
