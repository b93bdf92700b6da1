/*
 * Butter Knife binding for `UserWalletDetailRecordFragment`: the constructor looks up the list
 * view in the inflated layout and assigns it to the fragment's field. `unbind` clears that field
 * and throws if it is called a second time.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserWalletDetailRecordFragment_ViewBinding implements Unbinder {
  private UserWalletDetailRecordFragment target;

  @UiThread
  public UserWalletDetailRecordFragment_ViewBinding(UserWalletDetailRecordFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not an `EasyRecyclerView`.
    target.ervRecord = Utils.findRequiredViewAsType(source, R.id.erv_record, "field 'ervRecord'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWalletDetailRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing `target` first is what makes a repeated `unbind` hit the exception above.
    this.target = null;

    target.ervRecord = null;
  }
}
