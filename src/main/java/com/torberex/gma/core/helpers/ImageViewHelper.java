/*
 * Logs the call, then sets the image alpha of the view, which runs from 0 for transparent to 255
 * for opaque.
 */
package com.torberex.gma.core.helpers;

import android.widget.ImageView;

import com.torberex.gma.core.android.Log;

public class ImageViewHelper {

    public static void setImageAlpha(ImageView imageView, int alpha) {
        Log.v("public void setImageAlpha(imageView='", imageView, "', alpha='", alpha, "')");
        imageView.setImageAlpha(alpha);
    }
}
