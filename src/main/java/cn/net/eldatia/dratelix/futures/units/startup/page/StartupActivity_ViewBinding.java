/*
 * Connects a StartupActivity to its layout by storing the shuaxin button, text and layout in the
 * activity's fields. Debounced clicks on the button go to the activity's onClick. unbind clears
 * the fields and the listener, and it may run only once.
 */
package cn.net.eldatia.dratelix.futures.units.startup.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class StartupActivity_ViewBinding implements Unbinder {
  private StartupActivity target;

  private View shuaxinButtonView;

  @UiThread
  public StartupActivity_ViewBinding(StartupActivity target) {
    // Searches from the window's decor view, so the whole activity window is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartupActivity_ViewBinding(final StartupActivity target, View source) {
    this.target = target;

    View view;
    // The button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.shuaxin_button, "field 'shuaxinButton' and method 'onClick'");
    target.shuaxinButton = Utils.castView(view, R.id.shuaxin_button, "field 'shuaxinButton'", Button.class);
    shuaxinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.shuaxinText = Utils.findRequiredViewAsType(source, R.id.shuaxin_text, "field 'shuaxinText'", TextView.class);
    target.shuaxinLinear = Utils.findRequiredViewAsType(source, R.id.shuaxin_linear, "field 'shuaxinLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupActivity target = this.target;
    // Throws on a second unbind, because the target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shuaxinButton = null;
    target.shuaxinText = null;
    target.shuaxinLinear = null;

    shuaxinButtonView.setOnClickListener(null);
    shuaxinButtonView = null;
  }
}
