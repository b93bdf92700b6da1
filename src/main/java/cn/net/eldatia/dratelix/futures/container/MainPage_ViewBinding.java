/*
 * Binds the bottom-navigation and container views of a MainPage screen to its fields, and clears
 * those fields again in a Butter Knife Unbinder. The one-argument constructor takes the window's
 * decor view as the lookup root and hands off to the two-argument constructor. That constructor
 * finds each view by its layout id and writes it into the target. Each lookup is required, so a
 * missing id or a view of the wrong class fails at bind time and names the field. unbind() must
 * run at most once after construction, and it nulls the same fields.
 */
package cn.net.eldatia.dratelix.futures.container;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class MainPage_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind(); null afterwards marks the bindings as cleared.
     */
    private MainPage target;

    /**
     * Uses the whole window as the lookup root, so the layout must already be on the window when
     * this runs, or every required lookup below fails.
     */
    @UiThread
    public MainPage_ViewBinding(MainPage target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lets a caller pick any view as the root, for example an inflated layout; all ids below must
     * be found beneath it.
     */
    @UiThread
    public MainPage_ViewBinding(MainPage target, View source) {
        this.target = target;

        // Each lookup checks the view's class as well as its presence, so changing a widget type
        // in the layout without changing the field breaks here rather than at first use.
        target.flMainContainer = Utils.findRequiredViewAsType(source, R.id.main_fragment_container, "field 'flMainContainer'", FrameLayout.class);
        // Plain lookup with no class check, so any View type with this id satisfies it.
        target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
        target.homeButtomImage1 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image1, "field 'homeButtomImage1'", ImageView.class);
        target.homeButtomText1 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text1, "field 'homeButtomText1'", TextView.class);
        target.homeButtomLinear1 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear1, "field 'homeButtomLinear1'", LinearLayout.class);
        target.homeButtomImage2 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image2, "field 'homeButtomImage2'", ImageView.class);
        target.homeButtomText2 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text2, "field 'homeButtomText2'", TextView.class);
        target.homeButtomLinear2 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear2, "field 'homeButtomLinear2'", LinearLayout.class);
        target.homeButtomImage3 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image3, "field 'homeButtomImage3'", ImageView.class);
        target.buttomMsgText = Utils.findRequiredViewAsType(source, R.id.buttom_msg_text, "field 'buttomMsgText'", TextView.class);
        target.homeButtomText3 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text3, "field 'homeButtomText3'", TextView.class);
        target.homeButtomLinear3 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear3, "field 'homeButtomLinear3'", LinearLayout.class);
        target.homeButtomImage4 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image4, "field 'homeButtomImage4'", ImageView.class);
        target.homeButtomText4 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text4, "field 'homeButtomText4'", TextView.class);
        target.homeButtomLinear4 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear4, "field 'homeButtomLinear4'", LinearLayout.class);
        target.homeButtomImage5 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image5, "field 'homeButtomImage5'", ImageView.class);
        target.homeButtomText5 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text5, "field 'homeButtomText5'", TextView.class);
        target.homeButtomLinear5 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear5, "field 'homeButtomLinear5'", LinearLayout.class);
        // Container of the five bottom tab groups bound above, each made of an image, a text and a
        // LinearLayout; tab 3 also has a message text.
        target.mainBottomeSwitcherContainer = Utils.findRequiredViewAsType(source, R.id.main_bottome_switcher_container, "field 'mainBottomeSwitcherContainer'", LinearLayout.class);
        target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
    }

    /**
     * Clears the target reference before nulling the fields, so a second call meets the null check
     * and throws instead of running again.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainPage target = this.target;
        // A repeated unbind() is treated as a lifecycle error and not silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flMainContainer = null;
        target.bottomLine = null;
        target.homeButtomImage1 = null;
        target.homeButtomText1 = null;
        target.homeButtomLinear1 = null;
        target.homeButtomImage2 = null;
        target.homeButtomText2 = null;
        target.homeButtomLinear2 = null;
        target.homeButtomImage3 = null;
        target.buttomMsgText = null;
        target.homeButtomText3 = null;
        target.homeButtomLinear3 = null;
        target.homeButtomImage4 = null;
        target.homeButtomText4 = null;
        target.homeButtomLinear4 = null;
        target.homeButtomImage5 = null;
        target.homeButtomText5 = null;
        target.homeButtomLinear5 = null;
        target.mainBottomeSwitcherContainer = null;
        target.activityMain = null;
    }
}
