// Stand-in for the maker's core library (not served by any registry): view visibility helpers.
package com.culiu.core.utils.view;

import android.view.View;

public class ViewUtils {

    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }
}
