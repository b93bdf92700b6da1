/*
 * Binds the vod list fragment's elvVod and srlVod fields to the elv_vod and srl_vod views under
 * the given root, each checked for presence and type, and nulls both on unbind.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class UserCourseVodListFragment_ViewBinding implements Unbinder {
  private UserCourseVodListFragment target;

  @UiThread
  public UserCourseVodListFragment_ViewBinding(UserCourseVodListFragment target, View source) {
    this.target = target;

    target.elvVod = Utils.findRequiredViewAsType(source, R.id.elv_vod, "field 'elvVod'", ExpandableListView.class);
    target.srlVod = Utils.findRequiredViewAsType(source, R.id.srl_vod, "field 'srlVod'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseVodListFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvVod = null;
    target.srlVod = null;
  }
}
