/*
 * Binds the live list fragment's ervLive field to the erv_live view under the given root and
 * clears it on unbind; the target is dropped on the first unbind, so a second call throws.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserCourseLiveListFragment_ViewBinding implements Unbinder {
  private UserCourseLiveListFragment target;

  @UiThread
  public UserCourseLiveListFragment_ViewBinding(UserCourseLiveListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not an EasyRecyclerView.
    target.ervLive = Utils.findRequiredViewAsType(source, R.id.erv_live, "field 'ervLive'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseLiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ervLive = null;
  }
}
