/*
 * Passes its two constructors through to ViewPager: the one used from code and the one used when
 * inflating from XML with attributes.
 */
package com.lanridex.qqhuanletao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that CustomViewPager extends; it adds nothing of its own.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
