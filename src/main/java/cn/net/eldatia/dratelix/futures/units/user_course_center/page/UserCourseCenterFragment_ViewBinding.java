/*
 * Binds the course center fragment's views. The constructor looks up each required view by id
 * under the given root and stores it in a field of the fragment, and unbind sets those fields back
 * to null. Each binding object supports one unbind; a second call throws. Both creation and lookup
 * are marked to run on the UI thread.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserCourseCenterFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null afterwards, which is how a repeated unbind is
     * detected.
     */
    private UserCourseCenterFragment target;

    @UiThread
    public UserCourseCenterFragment_ViewBinding(UserCourseCenterFragment target, View source) {
        this.target = target;

        // The third argument names the field in the exception raised when the id is missing from
        // the layout or the view is of another type, so a layout change fails here at bind time
        // and not at a later use.
        target.tvscrtext = Utils.findRequiredViewAsType(source,R.id.tv_topbar_course_text,"field 'tvscrtext'",TextView.class);
        target.ivscreening = Utils.findRequiredViewAsType(source,R.id.tv_topbar_course_mark,"field 'ivscreening'",ImageView.class);
        target.ivscrlinear = Utils.findRequiredViewAsType(source,R.id.tv_topbar_course_right,"field 'ivscrlinear'",LinearLayout.class);
        target.ervCourse = Utils.findRequiredViewAsType(source, R.id.erv_course, "field 'ervCourse'", EasyRecyclerView.class);
        target.fragmentUserCourseCenter = Utils.findRequiredViewAsType(source, R.id.fragment_user_course_center, "field 'fragmentUserCourseCenter'", LinearLayout.class);
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_coursetopbar_left, "field 'ivTopbarLeft'", ImageView.class);
        target.llTopbarLeft = Utils.findRequiredViewAsType(source, R.id.ll_coursetopbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_coursetopbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_coursetopbar_right, "field 'llTopbarRight'", LinearLayout.class);
        // Looked up without a type, so the field gets a plain View.
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_courseunderline, "field 'topbarUnderline'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserCourseCenterFragment target = this.target;
        // A second unbind on the same object ends here with an exception and changes nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the object counts as unbound from this point on.
        this.target = null;

        // Nulling each field drops the fragment's references to the views.
        target.tvscrtext = null;
        target.ivscreening = null;
        target.ivscrlinear = null;
        target.ervCourse = null;
        target.fragmentUserCourseCenter = null;
        target.ivTopbarLeft = null;
        target.llTopbarLeft = null;
        target.tvTopbarTitle = null;
        target.llTopbarRight = null;
        target.topbarUnderline = null;
        target.barLayout = null;
    }
}
