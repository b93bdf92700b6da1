/* Stand-in for PhotoView 2 (com.github.chrisbanes.photoview, not served): a tap outside the photo. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
