/*
 * Binds UserOrderDetailsActivity's layout views into its fields, routes taps on the top-bar left
 * icon to onViewClicked, and undoes all of it in unbind. The constructor resolves each id under
 * the source view and fails on any id that is missing. The icon's view is also kept in this class,
 * so unbind can still detach its listener after the activity's fields are nulled. unbind must run
 * only once, after binding; a second call throws because the target reference has already been
 * cleared.
 */
package cn.net.eldatia.dratelix.futures.units.user_order_details.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class UserOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private UserOrderDetailsActivity target;

  /**
   * Raw view behind ivTopbarLeft, held so unbind can remove its click listener even after the
   * activity's field is nulled.
   */
  private View ivTopbarLeftView;

  @UiThread
  public UserOrderDetailsActivity_ViewBinding(UserOrderDetailsActivity target) {
    // The activity form searches the window's decor view, so every bound id must lie in the
    // activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrderDetailsActivity_ViewBinding(final UserOrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each quoted description names the field in the error raised when the id is missing or has
    // the wrong type, so a layout that drops or changes an id fails here, at bind time.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
    target.llExpressInfo = Utils.findRequiredViewAsType(source, R.id.ll_express_info, "field 'llExpressInfo'", LinearLayout.class);
    // No type is checked here: any View with this id is accepted and held as a plain View.
    target.vOrderInfo = Utils.findRequiredView(source, R.id.v_order_info, "field 'vOrderInfo'");
    target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'tvOrderInfo'", TextView.class);
    target.tvOrderMoneyLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_money_label, "field 'tvOrderMoneyLabel'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvOrderNoLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_no_label, "field 'tvOrderNoLabel'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvOrderTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_time_label, "field 'tvOrderTimeLabel'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
    target.vProductsInfo = Utils.findRequiredView(source, R.id.v_products_info, "field 'vProductsInfo'");
    target.tvProductsInfo = Utils.findRequiredViewAsType(source, R.id.tv_products_info, "field 'tvProductsInfo'", TextView.class);
    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rvProducts'", RecyclerView.class);
    target.llProducts = Utils.findRequiredViewAsType(source, R.id.ll_products, "field 'llProducts'", LinearLayout.class);
    target.tvPromptLabel = Utils.findRequiredViewAsType(source, R.id.tv_prompt_label, "field 'tvPromptLabel'", TextView.class);
    target.vPrompt = Utils.findRequiredView(source, R.id.v_prompt, "field 'vPrompt'");
    target.rvPrompt = Utils.findRequiredViewAsType(source, R.id.rv_prompt, "field 'rvPrompt'", RecyclerView.class);
    // The icon is looked up once as a plain view and then cast, so the field, the saved reference
    // and the listener all share the same instance.
    view = Utils.findRequiredView(source, R.id.iv_topbar_left, "field 'ivTopbarLeft' and method 'onViewClicked'");
    target.ivTopbarLeft = Utils.castView(view, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    ivTopbarLeftView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous tap's reset has run, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.rvExpress = Utils.findRequiredViewAsType(source, R.id.rv_express, "field 'rvExpress'", RecyclerView.class);
    target.vUserInfo = Utils.findRequiredView(source, R.id.v_user_info, "field 'vUserInfo'");
    target.tvExpressInfo = Utils.findRequiredViewAsType(source, R.id.tv_express_info, "field 'tvExpressInfo'", TextView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local before it is nulled, so the rest of the method still reaches
    // the activity while any later call sees null.
    UserOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no references to the bound views once unbind
    // returns.
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvUserAddress = null;
    target.llExpressInfo = null;
    target.vOrderInfo = null;
    target.tvOrderInfo = null;
    target.tvOrderMoneyLabel = null;
    target.tvOrderMoney = null;
    target.tvOrderNoLabel = null;
    target.tvOrderNo = null;
    target.tvStatus = null;
    target.tvOrderTimeLabel = null;
    target.tvOrderTime = null;
    target.llOrderInfo = null;
    target.vProductsInfo = null;
    target.tvProductsInfo = null;
    target.rvProducts = null;
    target.llProducts = null;
    target.tvPromptLabel = null;
    target.vPrompt = null;
    target.rvPrompt = null;
    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.barLayout = null;
    target.topbarUnderline = null;
    target.rvExpress = null;
    target.vUserInfo = null;
    target.tvExpressInfo = null;
    target.llView = null;

    // Removing the listener drops the anonymous callback's reference to the activity, and then the
    // saved view is released too.
    ivTopbarLeftView.setOnClickListener(null);
    ivTopbarLeftView = null;
  }
}
