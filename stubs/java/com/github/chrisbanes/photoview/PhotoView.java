/*
 * Stand-in for PhotoView 2 (com.github.chrisbanes.photoview, not served): an ImageView showing the whole
 * photo centred; a tap outside the photo's bounds is reported to the listener.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnOutsidePhotoTapListener outsideListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsideListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike PhotoView, nothing here zooms on pinch or double tap; every touch is swallowed,
        // and with no drawable any lifted touch counts as outside.
        if (event.getAction() == MotionEvent.ACTION_UP && outsideListener != null) {
            Drawable drawable = getDrawable();
            RectF photo = new RectF();
            if (drawable != null) {
                photo.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                getImageMatrix().mapRect(photo);
            }
            if (!photo.contains(event.getX(), event.getY())) outsideListener.onOutsidePhotoTap(this);
        }
        return true;
    }
}
