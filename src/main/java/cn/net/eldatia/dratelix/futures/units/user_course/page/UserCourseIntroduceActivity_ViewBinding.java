/*
 * Wires the activity's views by id and routes clicks on the top-left area to onClick. The
 * one-argument constructor uses the window's decor view as the source. unbind nulls each bound
 * field and detaches the click listener, and it can run only once.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.ScrollableLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserCourseIntroduceActivity_ViewBinding implements Unbinder {
  private UserCourseIntroduceActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View llTopbarLeftView;

  @UiThread
  public UserCourseIntroduceActivity_ViewBinding(UserCourseIntroduceActivity target) {
    // Uses the window's decor view so that every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCourseIntroduceActivity_ViewBinding(final UserCourseIntroduceActivity target,
          View source) {
    this.target = target;

    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    // The underline is bound as a plain View, so no type check is applied.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.introduce_stl_label, "field 'stlLabel'", SmartTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.introduce_vp_content, "field 'vpContent'", ViewPager.class);
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.course_introduce_sl_root, "field 'slRoot'", ScrollableLayout.class);
    target.activityUserCourseShoppingGuide = Utils.findRequiredViewAsType(source, R.id.activity_user_course_shopping_introduce, "field 'activityUserCourseShoppingGuide'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onClick'");
    llTopbarLeftView = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before forwarding to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseIntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails at the null check above.
    this.target = null;

    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.stlLabel = null;
    target.vpContent = null;
    target.slRoot = null;
    target.activityUserCourseShoppingGuide = null;

    // Detaching the listener drops its reference to the activity before the view field is cleared.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
