/*
 * Plain Dialog that shows the dialog_loading layout with no title and a transparent window.
 */
package com.lanridex.qqhuanletao.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.lanridex.qqhuanletao.R;

/**
 * 加载中对话框：一个转圈的进度条。
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // The transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close it; the back key still cancels it, as a Dialog is
        // cancelable by default.
        setCanceledOnTouchOutside(false);
    }
}
