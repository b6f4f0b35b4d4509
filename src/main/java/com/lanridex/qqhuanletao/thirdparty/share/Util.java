/*
 * Converts bitmaps to byte arrays for share payloads.
 */
package com.lanridex.qqhuanletao.thirdparty.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 类描述 ：分享工具 <br>
 */
public class Util {

    /**
     * PNG bytes of the bitmap; with needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // The bitmap is recycled only after compress has read its pixels; the caller must not
            // use it afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
