/*
 * Implemented by SearchActivity, which sets the adapter on its result ListView.
 */
package com.lanridex.qqhuanletao.search;

import android.widget.ListAdapter;

import com.culiu.core.ui.BaseUI;

/**
 * The list of search results; it gets its adapter once, with the first page.
 */
public interface ISearchResultUI extends BaseUI {

    void setAdapter(ListAdapter adapter);
}
