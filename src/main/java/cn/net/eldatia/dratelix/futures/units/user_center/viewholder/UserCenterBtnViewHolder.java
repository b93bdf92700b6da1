/*
 * Binds one user-center menu row from a UserCenterBtnBean. The constructor finds the views and
 * sets fixed colors and font sizes once, and setData then fills in the content and visibility for
 * each item. The item fields drive the layout: isEnd controls the underline, icon controls the
 * left icon, and subtext with type selects an image, a text subtitle, the current subject name, or
 * nothing. Each branch sets visibility both ways because holders are recycled and would otherwise
 * keep a previous item's state.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_center.model.UserCenterBtnBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterBtnViewHolder extends BaseViewHolder<UserCenterBtnBean> {

    private final LinearLayout ll_container;
    private final ImageView iv_order_icon;
    private final TextView tv_title;
    private final TextView tv_subtitle;
    private final ImageView iv_arrow_r;
    private final FrameLayout fl_sub_container;
    private final ImageView iv_sub_icon;
    private final View underline;

    /**
     * Colors and sizes are set once here because they never depend on the bound item.
     */
    public UserCenterBtnViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_user_center_btn);
        ll_container = $(R.id.ll_container);
        iv_order_icon = $(R.id.iv_order_icon);
        tv_title = $(R.id.tv_title);
        tv_subtitle = $(R.id.tv_subtitle);
        iv_arrow_r = $(R.id.iv_arrow_r);
        fl_sub_container = $(R.id.fl_sub_container);
        iv_sub_icon = $(R.id.iv_sub_icon);
        underline = $(R.id.underline);

        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        tv_title.setTextColor(Style.gray1);
        tv_title.setTextSize(SkbApp.style.fontsize(32, false));
        tv_subtitle.setTextColor(Style.gray2);
        tv_subtitle.setTextSize(SkbApp.style.fontsize(28, false));
    }

    @Override
    public void setData(UserCenterBtnBean data) {
        // The underline shows only when isEnd is true; both branches set it so a recycled row does
        // not carry over the last value.
        if (data.isEnd) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.GONE);
        }

        if (data.icon == null) {
            iv_order_icon.setVisibility(View.GONE);
        } else {
            iv_order_icon.setVisibility(View.VISIBLE);
            String icon_url = data.icon;
            icon_url = SkbApp.style.iconStr(icon_url);
            // Glide loads the icon asynchronously as a Bitmap. The callback wraps it in a Drawable
            // and tints it gray1 before showing it, so the shown color comes from Style and not
            // from the source image.
            Glide.with(SkbApp.getmContext())
                    .load(icon_url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable =  DrawableUtil.tintDrawable(drawable,Style
                                    .gray1);
                            iv_order_icon.setImageDrawable(tint_drawable);
                        }
                    });
        }
        tv_title.setText(data.label);
        if (data.subtext == null) {
            // INVISIBLE keeps the subtitle area's layout space, unlike GONE.
            fl_sub_container.setVisibility(View.INVISIBLE);
        } else {
            fl_sub_container.setVisibility(View.VISIBLE);
            String subData = Pdu.dp.str(data.subtext);
            // For "portrait" the subtext string is used as an image address and loaded into
            // iv_sub_icon. Every other type shows it as text in tv_subtitle.
            if ("portrait".equals(data.type)) {
                iv_sub_icon.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.GONE);
                Glide.with(SkbApp.getmContext()).load(subData).into(iv_sub_icon);
            } else {
                iv_sub_icon.setVisibility(View.GONE);
                tv_subtitle.setVisibility(View.VISIBLE);
                // 如果是科目信息，则显示本地缓存的当前科目名称
                if ("subject".equals(data.type)) {
                    SubjectBean currentSubject = CommonUtil.getSubject();
                    tv_subtitle.setText(currentSubject.name);
                    // Returning skips the setText below, so a "subject" row ignores its subtext.
                    // This branch is reached only when subtext is non-null.
                    return;
                }
                tv_subtitle.setText(subData);
            }
        }
    }
}
