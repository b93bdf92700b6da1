/*
 * Binds one row of a settings or profile list from a UserCenterBtnBean. The constructor finds the
 * views and applies fixed colors and font sizes. setData sets the underline pair and the left
 * icon, then hides every optional control before its switch on type turns on only the ones that
 * row needs. Depending on the type, a row gets a dark-mode switch backed by SharedPreferences, a
 * round profile picture, a text subtitle with an arrow, the locally stored subject name, or only
 * its label. This reset-then-enable order is what keeps recycled holders from showing controls
 * left over from another row type.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.GlideCircleTransform;
import cn.net.eldatia.dratelix.futures.units.user_center.model.UserCenterBtnBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;
import cn.net.eldatia.dratelix.futures.widgets.switchbutton.SwitchButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterSettingAndInfoViewHolder extends BaseViewHolder<UserCenterBtnBean> {

    private final LinearLayout ll_container;
    private final ImageView iv_order_icon;
    private final TextView tv_title;
    private final TextView tv_subtitle;
    private final ImageView iv_arrow_r;
    private final ImageView iv_sub_icon;
    private final SwitchButton switch_btn;
    private final View underline;
    private final View underline2;

    /**
     * Styling is applied once per holder, and setData changes only content and visibility.
     */
    public UserCenterSettingAndInfoViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_user_center_info_btn);
        ll_container = $(R.id.ll_container);
        iv_order_icon = $(R.id.iv_order_icon);
        tv_title = $(R.id.tv_title);
        tv_subtitle = $(R.id.tv_subtitle);
        iv_arrow_r = $(R.id.iv_arrow_r);
        iv_sub_icon = $(R.id.iv_sub_icon);
        switch_btn = $(R.id.switch_btn);
        underline = $(R.id.underline);
        underline2 = $(R.id.underline2);

        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);
        tv_title.setTextColor(Style.gray1);
        tv_title.setTextSize(SkbApp.style.fontsize(32, false));
        tv_subtitle.setTextColor(Style.gray2);
        tv_subtitle.setTextSize(SkbApp.style.fontsize(28, false));
    }

    @Override
    public void setData(UserCenterBtnBean data) {
        // Exactly one of the two dividers is visible: underline for the last row (isEnd) and
        // underline2 for every other row.
        if (data.isEnd) {
            underline.setVisibility(View.VISIBLE);
            underline2.setVisibility(View.GONE);
        } else {
            underline.setVisibility(View.GONE);
            underline2.setVisibility(View.VISIBLE);
        }

        if (data.icon == null) {
            iv_order_icon.setVisibility(View.GONE);
        } else {
            iv_order_icon.setVisibility(View.VISIBLE);
            String icon_url = data.icon;
            icon_url = SkbApp.style.iconStr(icon_url);
            // The icon is fetched asynchronously as a Bitmap and tinted gray1 in the callback
            // before it is shown.
            Glide.with(SkbApp.getmContext())
                    .load(icon_url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray1);
                            iv_order_icon.setImageDrawable(tint_drawable);
                        }
                    });
        }
        tv_title.setText(data.label);

        // The listener is cleared first so that setChecked in the "pattern" case cannot call a
        // listener left from an earlier bind of this recycled holder.
        switch_btn.setOnCheckedChangeListener(null);
        // Every optional view starts hidden, and each case below turns on only what its row uses.
        // A type not listed below therefore shows just the icon, the label and a divider.
        switch_btn.setVisibility(View.GONE);
        iv_arrow_r.setVisibility(View.GONE);
        iv_sub_icon.setVisibility(View.GONE);
        tv_subtitle.setVisibility(View.GONE);

        // Switching on a String throws NullPointerException when it is null, so data.type must be
        // non-null.
        switch (data.type) {
            case "pattern":
                switch_btn.setTintColor(Style.themeA1);
                // The switch state is read from the "config" preferences key "isDark", which
                // defaults to false when it has never been written.
                boolean isDark = getContext().getSharedPreferences("config", Activity.MODE_PRIVATE).getBoolean("isDark", false);
                switch_btn.setChecked(isDark);
                switch_btn.setVisibility(View.VISIBLE);
                switch_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Toggling the switch calls ScreenUtils.setDarkMode with the holder's
                        // context cast to Activity. That cast requires the list to be hosted
                        // directly in an Activity context.
                        ScreenUtils.setDarkMode((Activity) getContext(), isChecked);
                    }
                });
                // This return ends the method just as break would, since nothing follows the
                // switch.
                return;
            case "portrait":
                iv_arrow_r.setVisibility(View.VISIBLE);
                iv_sub_icon.setVisibility(View.VISIBLE);
                String subtext = Pdu.dp.str(data.subtext);
                // Memory and disk caching are both turned off, so each bind fetches the picture
                // again instead of reusing a cached copy. The result is cropped to a circle.
                Glide.with(SkbApp.getmContext()).load(subtext)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new GlideCircleTransform(iv_sub_icon.getContext()))
                        .into(iv_sub_icon);
                break;
            // The "normal", "mobile" and "nickname" cases behave the same way: each shows an arrow
            // plus the subtext as a subtitle.
            case "normal":
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                String subtext1 = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(subtext1);
                break;
            case "mobile":
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                String subtext2 = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(subtext2);
                break;
            // A "password" row shows only the arrow and never displays its subtext.
            case "password":
                iv_arrow_r.setVisibility(View.VISIBLE);
                break;
            case "nickname":
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                String subtext3 = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(subtext3);
                break;
            // A "logout" row keeps every optional view hidden and shows just the icon and label.
            case "logout":
                break;
            // A "subject" row ignores subtext and shows the name from CommonUtil.getSubject(),
            // which must return a non-null bean here.
            case "subject":
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                SubjectBean currentSubject = CommonUtil.getSubject();
                tv_subtitle.setText(currentSubject.name);
                break;
        }
    }
}
