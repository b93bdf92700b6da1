/*
 * Binds four views of the product list fragment's layout to the fragment's fields, then clears
 * them again. The constructor looks up each id in the given root view and fails if a view is
 * absent or of another type. unbind drops the fragment reference first, so a second call can be
 * detected.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.MyScrollView;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class ShopProductListFragment_ViewBinding implements Unbinder {
  private ShopProductListFragment target;

  @UiThread
  public ShopProductListFragment_ViewBinding(ShopProductListFragment target, View source) {
    // Kept so unbind can null the same fields; a null here marks the bindings as already cleared.
    this.target = target;

    target.homebanner = Utils.findRequiredViewAsType(source, R.id.banner_bgabanner, "field 'homebanner'", BGABanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.myscroll = Utils.findRequiredViewAsType(source, R.id.banner_view_scroll, "field 'myscroll'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopProductListFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homebanner = null;
    target.recyclerView = null;
    target.llView = null;
    target.myscroll = null;
  }
}
