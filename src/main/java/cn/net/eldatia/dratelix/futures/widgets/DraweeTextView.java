/*
 * Shows text containing DraweeSpan images and reports taps on an image to a listener. Bitmaps are
 * loaded with Glide only when text is given through setContent. A tap is matched to a span by the
 * character offset under the finger. The listener gets the tapped image's address, all image
 * addresses and the tapped one's index.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图文混排文本：加载文中 DraweeSpan 的图片，点击图片时回报图片地址
 */
public class DraweeTextView extends AppCompatTextView {

    public interface ImageClickListener {
        void onImageClick(View widget, String imageUrl, String[] imageUrls, int position);
    }

    private ImageClickListener imageClickListener;

    public DraweeTextView(Context context) {
        super(context);
    }

    public DraweeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(SpannableStringBuilder content) {
        setText(content);
        for (final DraweeSpan span : content.getSpans(0, content.length(), DraweeSpan.class)) {
            // Each load finishes on its own. Span size does not depend on the drawable, so
            // invalidate shows the image without a new layout.
            Glide.with(getContext()).load(span.getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    span.setDrawable(new BitmapDrawable(getResources(), resource));
                    invalidate();
                }
            });
        }
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is checked, and only when a listener is set and the text can hold
        // spans.
        if (imageClickListener != null && event.getAction() == MotionEvent.ACTION_UP && getText() instanceof Spanned) {
            Spanned text = (Spanned) getText();
            int offset = getOffsetForPosition(event.getX(), event.getY());
            DraweeSpan[] spans = text.getSpans(0, text.length(), DraweeSpan.class);
            String[] urls = new String[spans.length];
            for (int i = 0; i < spans.length; i++) urls[i] = spans[i].getUrl();
            for (int i = 0; i < spans.length; i++) {
                // Both ends are inclusive, so for a span over 2 to 3, offset 3 still reports it.
                // The first match wins and consumes the event.
                if (offset >= text.getSpanStart(spans[i]) && offset <= text.getSpanEnd(spans[i])) {
                    imageClickListener.onImageClick(this, urls[i], urls, i);
                    return true;
                }
            }
        }
        // Taps that hit no image get normal TextView handling.
        return super.onTouchEvent(event);
    }
}
