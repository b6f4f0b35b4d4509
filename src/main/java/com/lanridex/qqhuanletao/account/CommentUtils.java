/*
 * Works out a display size for a bitmap shown at a fraction of the screen width while keeping its
 * aspect ratio. The result is a two-element array of width then height, in pixels.
 */
package com.lanridex.qqhuanletao.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sizes for showing pictures.
 */
public class CommentUtils {

    private CommentUtils() {
    }

    /**
     * Width and height for showing the bitmap one part wide of the screen width, at the bitmap's
     * aspect ratio; e.g. a 1080px screen with parts 6.0 gives 180 wide, and a 200x300 bitmap then
     * 270 high. Without a bitmap the view's current size is kept.
     */
    public static float[] getBitmapConfiguration(Context context, Bitmap bitmap, ImageView imageView,
            float parts) {
        // A zero width would divide by zero in the height formula, so it falls back like a missing
        // bitmap. That fallback is the ImageView's current size, which is 0x0 before layout.
        if (bitmap == null || bitmap.getWidth() == 0) {
            return new float[] {imageView.getWidth(), imageView.getHeight()};
        }
        // Float division keeps fractions, so 1080 / 7.0 gives about 154.3 rather than a rounded
        // pixel count.
        float width = context.getResources().getDisplayMetrics().widthPixels / parts;
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        return new float[] {width, height};
    }
}
