/*
 * Glide target that, once a bitmap loads, wraps it as a Drawable, tints it with the chosen color
 * and shows the result in every ImageView given to the constructor.
 */
package cn.net.eldatia.dratelix.futures.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.widget.ImageView;

import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class MySimpleTarget extends SimpleTarget<Bitmap> {
    private ImageView[] imageView;
    private int color;
    /**
     * The varargs array is kept as passed; with zero views the loaded bitmap is simply not shown.
     */
    public MySimpleTarget(@ColorInt int color, ImageView... imageView){
        this.imageView = imageView;
        this.color = color;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, color);
        // All views receive the same tinted Drawable instance.
        for (int i = 0 ; i < imageView.length; i++){
            imageView[i].setImageDrawable(tint_drawable);
        }
    }
}
