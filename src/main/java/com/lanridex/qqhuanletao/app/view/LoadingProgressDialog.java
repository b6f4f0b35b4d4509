package com.lanridex.qqhuanletao.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;

/**
 * 加载中对话框：一个转圈的进度条，可带一行文字。
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        this(context, null);
    }

    public LoadingProgressDialog(Context context, CharSequence message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(message)) {
            TextView text = (TextView) findViewById(R.id.fw_loading_text);
            text.setText(message);
            text.setVisibility(View.VISIBLE);
        }
    }
}
