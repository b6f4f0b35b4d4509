// Stand-in for the maker's core library (not served by any registry): a page-state view: hidden while content shows, or an empty notice, or an error with a refresh button.
package com.culiu.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmptyView extends FrameLayout {

    private final LinearLayout mBox;
    private final ImageView mTopImage;
    private final TextView mMessage;
    private final Button mRefreshButton;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBox = new LinearLayout(context);
        mBox.setOrientation(LinearLayout.VERTICAL);
        mBox.setGravity(Gravity.CENTER);
        mTopImage = new ImageView(context);
        mTopImage.setImageResource(android.R.drawable.ic_menu_info_details);
        mBox.addView(mTopImage);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(0, 24, 0, 24);
        mBox.addView(mMessage);
        mRefreshButton = new Button(context);
        mRefreshButton.setText("刷新");
        mBox.addView(mRefreshButton);
        addView(mBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Keeps touches from reaching the page underneath.
        setClickable(true);
        showContent();
    }

    public void showContent() {
        mBox.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void showEmptyView() {
        showState("暂无数据", false);
    }

    public void showErrorView() {
        showState("网络不给力，请检查网络后刷新", true);
    }

    /** Hides the picture above the message. */
    public void hideTop() {
        mTopImage.setVisibility(GONE);
    }

    public void setOnRefreshClickListener(View.OnClickListener listener) {
        mRefreshButton.setOnClickListener(listener);
    }

    private void showState(String message, boolean refreshable) {
        mMessage.setText(message);
        mRefreshButton.setVisibility(refreshable ? VISIBLE : GONE);
        mBox.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
