/*
 * Binds ShopCartActivity's views to its fields and sends clicks on the buy text and on
 * ll_topbar_right to onViewClicked(View). ll_topbar_right gets a listener but no activity field,
 * so only llTopbarRightView refers to it. unbind nulls the activity fields first, then detaches
 * both listeners.
 */
package cn.net.eldatia.dratelix.futures.units.shop_cart.page;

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

public class ShopCartActivity_ViewBinding implements Unbinder {
  private ShopCartActivity target;

  /**
   * Kept so that unbind can remove the two click listeners; ll_topbar_right is reachable only
   * through llTopbarRightView.
   */
  private View tvBuyView;
  private View llTopbarRightView;

  @UiThread
  public ShopCartActivity_ViewBinding(ShopCartActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCartActivity_ViewBinding(final ShopCartActivity target, View source) {
    this.target = target;

    View view;
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    // topbarUnderline is fetched without a type check and kept as a plain View.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    // The view with id recyclerView must be an EasyRecyclerView, or the type check throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.tvPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_price_label, "field 'tvPriceLabel'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass p0 to the same onViewClicked, so the activity must tell the buy text
        // and the top-bar container apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    // The image is only a field; clicks for that corner are bound on the separate id
    // ll_topbar_right.
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    // The message names only the method, since ll_topbar_right has no field; a missing-id error
    // then points at onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_topbar_right, "method 'onViewClicked'");
    llTopbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartActivity target = this.target;
    // Throws on a second unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.recyclerView = null;
    target.tvPriceLabel = null;
    target.tvPrice = null;
    target.tvBuy = null;
    target.barLayout = null;
    target.llView = null;
    target.ivTopbarRight = null;

    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    // The container's listener is removed the same way as tvBuy's; after this the binding holds no
    // views.
    llTopbarRightView.setOnClickListener(null);
    llTopbarRightView = null;
  }
}
