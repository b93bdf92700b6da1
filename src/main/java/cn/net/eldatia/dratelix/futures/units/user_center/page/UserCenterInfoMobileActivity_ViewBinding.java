/*
 * Connects the activity's annotated view fields and its click method to the layout through
 * ButterKnife's helper utilities. The constructor looks up each view by id, casts it to the
 * field's type and assigns it on the target. For the five clickable views it also installs a
 * listener that forwards to target.onClick, and keeps the view so its listener can be removed
 * later. unbind reverses all of this and can succeed only once per instance.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

public class UserCenterInfoMobileActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private UserCenterInfoMobileActivity target;

    /**
     * These five fields hold the clickable views only so unbind can detach their listeners.
     */
    private View view2131689760;

    private View view2131689828;

    private View view2131689830;

    private View view2131689831;

    private View view2131689832;

    @UiThread
    public UserCenterInfoMobileActivity_ViewBinding(UserCenterInfoMobileActivity target) {
        // Uses the window's decor view as the search root, so every bound id must exist somewhere
        // in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCenterInfoMobileActivity_ViewBinding(final UserCenterInfoMobileActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is not found or the view has another type. The
        // message names the field.
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'",
                ImageView.class);
        // A clickable view is fetched once, then cast for the field and reused both for the
        // retained reference and for installing the listener.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
        target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        view2131689760 = view;
        // ButterKnife's debouncing listener filters out rapid repeated clicks before calling the
        // activity's shared onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'",
                TextView.class);
        target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'",
                ImageView.class);
        target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'",
                LinearLayout.class);
        target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'",
                LinearLayout.class);
        target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'",
                FrameLayout.class);
        target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'",
                ImageView.class);
        target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'",
                TextView.class);
        target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'",
                LinearLayout.class);
        // The field is a plain View, so no type cast is needed.
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'",
                RelativeLayout.class);
        target.metMobile = Utils.findRequiredViewAsType(source, R.id.met_mobile, "field 'metMobile'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.mobile_clear, "field 'mobileClear' and method 'onClick'");
        target.mobileClear = Utils.castView(view, R.id.mobile_clear, "field 'mobileClear'", Button.class);
        view2131689828 = view;
        // Clear-mobile taps go through the same shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.metAuthcode = Utils.findRequiredViewAsType(source, R.id.met_authcode, "field 'metAuthcode'",
                MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.authcode_clear, "field 'authcodeClear' and method 'onClick'");
        target.authcodeClear = Utils.castView(view, R.id.authcode_clear, "field 'authcodeClear'", Button.class);
        view2131689830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_resend, "field 'btnResend' and method 'onClick'");
        target.btnResend = Utils.castView(view, R.id.btn_resend, "field 'btnResend'", StateButton.class);
        view2131689831 = view;
        // Resend taps reach onClick only while the button is enabled; the activity disables it
        // during a countdown.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
        target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", StateButton.class);
        view2131689832 = view;
        // The confirm button is wired the same way; the watcher enables it only when both inputs
        // are complete.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Root layout of the page, which the activity uses only to set its background colour.
        target.activityUserCenterInfoMobile = Utils.findRequiredViewAsType(source,
                R.id.activity_user_center_info_mobile, "field 'activityUserCenterInfoMobile'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterInfoMobileActivity target = this.target;
        // A second unbind fails at once with this exception instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call is caught by the check above.
        this.target = null;

        // Setting every bound field to null drops the activity's references to the views.
        target.ivTopbarLeft = null;
        target.llTopbarLeft = null;
        target.tvTopbarTitle = null;
        target.ivTopbarMiddle = null;
        target.llMiddleType1 = null;
        target.llMiddleType2 = null;
        target.flTopbarMiddle = null;
        target.ivTopbarRight = null;
        target.tvTopbarRight = null;
        target.llTopbarRight = null;
        target.topbarUnderline = null;
        target.barLayout = null;
        target.metMobile = null;
        target.mobileClear = null;
        target.metAuthcode = null;
        target.authcodeClear = null;
        target.btnResend = null;
        target.btnComplete = null;
        target.activityUserCenterInfoMobile = null;

        // Each retained view loses its forwarding listener, so it no longer refers to the
        // activity; then the reference itself is dropped.
        view2131689760.setOnClickListener(null);
        view2131689760 = null;
        view2131689828.setOnClickListener(null);
        view2131689828 = null;
        view2131689830.setOnClickListener(null);
        view2131689830 = null;
        view2131689831.setOnClickListener(null);
        view2131689831 = null;
        view2131689832.setOnClickListener(null);
        view2131689832 = null;
    }
}
