/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which is not served for the support
 * library: the listener a tap on the photo calls, with the tap's place as a fraction of the image.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
