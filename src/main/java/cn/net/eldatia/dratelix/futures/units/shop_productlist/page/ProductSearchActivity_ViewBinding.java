/*
 * Connects a ProductSearchActivity to its layout. The constructor finds each view by id, casts it
 * and stores it in the activity's fields, and routes clicks on the delete, clear and top-bar-left
 * views to the activity's onViewClicked. unbind reverses this by nulling those fields and removing
 * the three click listeners. Binding must happen before the activity uses any bound field, and
 * unbind may run only once.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ProductSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound; unbind nulls it and treats a null value as a second call.
   */
  private ProductSearchActivity target;

  /**
   * Kept only so unbind can detach the click listeners installed here.
   */
  private View llTopbarLeftView;
  private View ivDeleteView;
  private View ivClearView;

  @UiThread
  public ProductSearchActivity_ViewBinding(ProductSearchActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSearchActivity_ViewBinding(final ProductSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // Found once and cast separately, because the same view is both stored in a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener ignores further clicks, on this or any other debounced view, until
    // the main thread has handled the first, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share onViewClicked, which gets the clicked view to tell them
        // apart.
        target.onViewClicked(p0);
      }
    });
    target.tvSearchLable = Utils.findRequiredViewAsType(source, R.id.tv_search_lable, "field 'tvSearchLable'", TextView.class);
    target.flowHot = Utils.findRequiredViewAsType(source, R.id.flow_hot, "field 'flowHot'", TagFlowLayout.class);
    target.tvHistoryLable = Utils.findRequiredViewAsType(source, R.id.tv_history_lable, "field 'tvHistoryLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flowHistory = Utils.findRequiredViewAsType(source, R.id.flow_history, "field 'flowHistory'", TagFlowLayout.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // bgView is kept as a plain View, so no cast is needed.
    target.bgView = Utils.findRequiredView(source, R.id.view, "field 'bgView'");
    // This container gets only a click listener and no field in the activity.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
    llTopbarLeftView = view;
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
    ProductSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.etSearch = null;
    target.ivDelete = null;
    target.tvSearchLable = null;
    target.flowHot = null;
    target.tvHistoryLable = null;
    target.ivClear = null;
    target.flowHistory = null;
    target.llView = null;
    target.recyclerView = null;
    target.ivBack = null;
    target.ivTopbarLeft = null;
    target.bgView = null;

    // Removing the listeners stops the views from calling onViewClicked on an activity whose
    // fields are already cleared.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
