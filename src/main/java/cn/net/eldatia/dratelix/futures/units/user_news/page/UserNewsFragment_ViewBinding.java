/*
 * Connects UserNewsFragment's view fields to views in its layout and routes clicks on the left
 * topbar area to onViewClicked. The constructor looks up each view by id and fails if a required
 * view is missing or of the wrong type; unbind later sets every field back to null and removes the
 * click listener. Between these two calls the instance keeps the target and the clickable view,
 * and unbind works only once.
 */
package cn.net.eldatia.dratelix.futures.units.user_news.page;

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

public class UserNewsFragment_ViewBinding implements Unbinder {
  private UserNewsFragment target;

  private View llTopbarLeftView;

  @UiThread
  public UserNewsFragment_ViewBinding(final UserNewsFragment target, View source) {
    this.target = target;

    View view;
    target.ervNews = Utils.findRequiredViewAsType(source, R.id.erv_news, "field 'ervNews'", EasyRecyclerView.class);
    target.fragmentUserNews = Utils.findRequiredViewAsType(source, R.id.fragment_user_news, "field 'fragmentUserNews'", LinearLayout.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // This view needs both a field and a click handler, so it is looked up once and kept in
    // llTopbarLeftView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onViewClicked'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNewsFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ervNews = null;
    target.fragmentUserNews = null;
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.barLayout = null;

    // Removing the listener drops the reference to target that the anonymous listener holds.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
