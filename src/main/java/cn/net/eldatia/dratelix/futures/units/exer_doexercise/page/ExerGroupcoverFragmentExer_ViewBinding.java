/*
 * Binds the views of an ExerGroupcoverFragmentExer to its fields from a root view the caller
 * supplies, and nulls the same fields in unbind. Each lookup throws if the id is absent or the
 * view has another type, so the layout must define all of them. No click handlers are attached.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class ExerGroupcoverFragmentExer_ViewBinding implements Unbinder {
  private ExerGroupcoverFragmentExer target;

  @UiThread
  public ExerGroupcoverFragmentExer_ViewBinding(ExerGroupcoverFragmentExer target, View source) {
    this.target = target;

    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // line is fetched without a type check and kept as a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerGroupcoverFragmentExer target = this.target;
    // A second unbind finds target null and throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flLoading = null;
    target.tvTitle = null;
    target.line = null;
    target.flContainer = null;
    target.tvSubtitle = null;
  }
}
