/*
 * Binds one popup option row. Colours and font size for the container and label are set once in
 * the constructor. Each bind sets the label text and starts an asynchronous Glide load of the
 * option's icon. The icon arrives as a bitmap, is tinted with the theme colour and only then is
 * placed in the image view.
 */
package cn.net.eldatia.dratelix.futures.ui.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.PopOptionsBtnBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class PopOptionsViewHolder extends BaseViewHolder<PopOptionsBtnBean> {
    private TextView tvLabel;
    private ImageView ivIcon;

    public PopOptionsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_pop_options);
        LinearLayout llContainer = $(R.id.ll_container);
        ivIcon = $(R.id.iv_icon);
        tvLabel = $(R.id.tv_label);
        llContainer.setBackgroundColor(Style.white1);
        tvLabel.setTextColor(Style.gray1);
        // The font size comes from the app style helper for size 30, so it follows the app's style
        // settings rather than a fixed sp value.
        tvLabel.setTextSize(SkbApp.style.fontsize(30, false));
    }

    @Override
    public void setData(PopOptionsBtnBean data) {
        super.setData(data);
        // The icon field holds a value that the style helper turns into the address Glide loads.
        String iconUrl = SkbApp.style.iconStr(data.icon);

        tvLabel.setText(data.text);

        // Loading with the application context ties the request to the app rather than to the
        // hosting screen's lifecycle.
        Glide.with(SkbApp.getmContext())
                .load(iconUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is converted to a Drawable first because the tint helper
                        // takes a drawable.
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        ivIcon.setImageDrawable(tint_drawable);
                    }
                });
    }
}
