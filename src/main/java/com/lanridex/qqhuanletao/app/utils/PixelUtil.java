/*
 * Converts dp to whole pixels with the application's display density, which is read anew on every
 * call.
 */
package com.lanridex.qqhuanletao.app.utils;

import com.lanridex.qqhuanletao.CuliuApplication;

/**
 * Converts dp to pixels with the display density of the application.
 */
public class PixelUtil {

    private PixelUtil() {
    }

    /** Rounded to the nearest pixel, e.g. 20dp at density 3.0 gives 60. */
    public static int dip2px(float dp) {
        float density = CuliuApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up: 1.5dp at density 1.5 gives 2.25 + 0.5 =
        // 2.75, so 2.
        return (int) (dp * density + 0.5f);
    }
}
