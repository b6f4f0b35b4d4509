/*
 * Custom top bar that inflates view_top_bar into itself, keeps handles to its left area, left
 * image, title and right text, and exposes setters for their text, colour, image and clicks. The
 * background colour is chosen once in the constructor from the sex stored in CuliuConfiguration,
 * so a bar already shown keeps its colour after the sex changes.
 */
package com.lanridex.qqhuanletao.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Sex;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;

/**
 * Top bar with a back control on the left, a centred title and a text button on the right, coloured
 * by the sex theme.
 */
public class TopBarVeiw extends RelativeLayout {

    public interface LeftOnClickListener {

        public void onClick(View v);
    }

    public interface RightOnClickListener {

        public void onClick(View v);
    }

    private View mLeft;
    private ImageView mLeftImage;
    private TextView mTitle;
    private TextView mRightText;

    public TopBarVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views to this RelativeLayout directly.
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        mLeft = findViewById(R.id.ll_topbar_left);
        mLeftImage = (ImageView) findViewById(R.id.iv_topbar_left);
        mTitle = (TextView) findViewById(R.id.tv_topbar_title);
        mRightText = (TextView) findViewById(R.id.tv_topbar_right);
        // getSex returns boy when nothing is stored, so a new install shows the boy colour.
        boolean boy = CuliuConfiguration.getInstance().getSex(context) == Sex.SEX_BOY;
        setBackgroundColor(getResources().getColor(boy ? R.color.topbar_bgcolor_boy : R.color.topbar_bgcolor_girl));
    }

    public void setTopBarTitle(String title) {
        mTitle.setText(title);
    }

    public void setTopBarRightText(String text) {
        mRightText.setText(text);
    }

    public void setTopBarRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setTopBarLeftDrawable(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftOnClickListener(final LeftOnClickListener listener) {
        // The listener is set on the left area view, not on the image view.
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setRightOnClickListener(final RightOnClickListener listener) {
        // Each call replaces the previous right-side listener.
        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
