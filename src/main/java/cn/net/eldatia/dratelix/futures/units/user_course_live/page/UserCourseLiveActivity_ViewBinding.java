/*
 * Looks up the four views of UserCourseLiveActivity by id, assigns them to its fields, and clears
 * those fields again in unbind.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_live.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.dl7.player.media.IjkPlayerView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserCourseLiveActivity_ViewBinding implements Unbinder {
  private UserCourseLiveActivity target;

  @UiThread
  public UserCourseLiveActivity_ViewBinding(UserCourseLiveActivity target) {
    // With no root given, the window's decor view is used, so lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCourseLiveActivity_ViewBinding(UserCourseLiveActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is absent or of another
    // type, so a layout change must keep these ids and types.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", IjkPlayerView.class);
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", SmartTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.activityUserCourseLive = Utils.findRequiredViewAsType(source, R.id.activity_user_course_live, "field 'activityUserCourseLive'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseLiveActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.stlLabel = null;
    target.vpContent = null;
    target.activityUserCourseLive = null;
  }
}
