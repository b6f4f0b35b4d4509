/*
 * A GridView whose height measure spec is always replaced by a huge AT_MOST limit, so its measured
 * height covers every row and a parent ScrollView does the scrolling.
 */
package com.lanridex.qqhuanletao.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of all its rows, so it can sit inside a ScrollView.
 */
public class DownLoadGridView extends GridView {

    public DownLoadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The incoming height spec is ignored; Integer.MAX_VALUE >> 2 fits the 30 bits a MeasureSpec
     * has for its size, since the top two bits hold the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size makes GridView measure every row instead of one.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
