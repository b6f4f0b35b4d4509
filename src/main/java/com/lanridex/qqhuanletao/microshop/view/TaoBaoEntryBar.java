/*
 * A vertical bar that inflates taobao_entry_bar into itself and exposes setters for its title, its
 * tips text and the divider image below them. Callers set the texts and the divider by resource
 * id, and the divider can be hidden so it takes no space.
 */
package com.lanridex.qqhuanletao.microshop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;

/**
 * Entry bar to the Taobao favourites (title and tips), with a divider strip under it that can be
 * hidden.
 */
public class TaoBaoEntryBar extends LinearLayout {

    private TextView mTitle;
    private TextView mTips;
    private ImageView mDeviderTips;

    public TaoBaoEntryBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot true adds the layout's views under this LinearLayout, so the findViewById
        // calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.taobao_entry_bar, this, true);
        mTitle = (TextView) findViewById(R.id.tv_entry_title);
        mTips = (TextView) findViewById(R.id.tv_entry_tips);
        mDeviderTips = (ImageView) findViewById(R.id.iv_devider_tips);
    }

    public void setEntryTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setEntryTips(int resId) {
        mTips.setText(resId);
    }

    /**
     * Sets the drawable shown as the divider under the bar.
     */
    public void setDeviderTipsType(int resId) {
        mDeviderTips.setImageResource(resId);
    }

    public void setDeviderTipsVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no height.
        mDeviderTips.setVisibility(visible ? VISIBLE : GONE);
    }
}
