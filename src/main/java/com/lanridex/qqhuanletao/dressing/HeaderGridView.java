/*
 * GridView subclass that adds no behaviour; it has only the two-argument constructor, the one
 * Android calls when inflating the view from layout XML.
 */
package com.lanridex.qqhuanletao.dressing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the try-on categories (pic_select). The tip bar above it is a plain view in the layout,
 * so no header views are added to the grid itself.
 */
public class HeaderGridView extends GridView {

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
