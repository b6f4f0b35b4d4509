// Stand-in for the maker's core library (not served by any registry): screen size and unit conversion.
package com.culiu.core.utils.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class ActivityUtils {

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
