/*
 * Connects UserCenterFragment's fields to views in an inflated layout through ButterKnife's Utils.
 * The constructor looks up each required id in source and assigns it to the matching field. A
 * lookup fails with an exception if the view is absent or has the wrong type, and the description
 * string names the field in that message. ll_user_intro also gets a debouncing click listener that
 * calls the fragment's onClick. unbind clears every field and that listener, and it may succeed
 * only once per binding.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has been nulled.
   */
  private View llUserIntroView;

  @UiThread
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tv_user_nick_name, "field 'tvUserNickName'", TextView.class);
    target.tvUserMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tvUserMobile'", TextView.class);
    target.ivArrowR = Utils.findRequiredViewAsType(source, R.id.iv_arrow_r, "field 'ivArrowR'", ImageView.class);
    // Looked up once and reused both as the llUserIntro field and as the click source. The
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_user_intro, "field 'llUserIntro' and method 'onClick'");
    target.llUserIntro = Utils.castView(view, R.id.ll_user_intro, "field 'llUserIntro'", LinearLayout.class);
    llUserIntroView = view;
    // DebouncingOnClickListener drops further taps until the main thread runs the re-enable it
    // posts after the first one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.ervBtn = Utils.findRequiredViewAsType(source, R.id.erv_btn, "field 'ervBtn'", EasyRecyclerView.class);
    target.llUserCenter = Utils.findRequiredViewAsType(source, R.id.ll_user_center, "field 'llUserCenter'", LinearLayout.class);
    // These three fields are plain View, so no type cast is needed.
    target.blankLineTopline = Utils.findRequiredView(source, R.id.blank_line_topline, "field 'blankLineTopline'");
    target.blankLine = Utils.findRequiredView(source, R.id.blank_line, "field 'blankLine'");
    target.blankLineUnderline = Utils.findRequiredView(source, R.id.blank_line_underline, "field 'blankLineUnderline'");
    target.llTopbarLeft = Utils.findRequiredViewAsType(source, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHead = null;
    target.tvUserNickName = null;
    target.tvUserMobile = null;
    target.ivArrowR = null;
    target.llUserIntro = null;
    target.llMenu = null;
    target.ervBtn = null;
    target.llUserCenter = null;
    target.blankLineTopline = null;
    target.blankLine = null;
    target.blankLineUnderline = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer holds it.
    llUserIntroView.setOnClickListener(null);
    llUserIntroView = null;
  }
}
