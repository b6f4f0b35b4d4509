/*
 * Shows keyword suggestions, driven only through the adapter set on it.
 */
package com.lanridex.qqhuanletao.search;

import android.widget.ListAdapter;

import com.culiu.core.ui.BaseUI;

/**
 * The list of keyword suggestions; a null adapter empties it.
 */
public interface ISearchSuggestUI extends BaseUI {

    void setAdatper(ListAdapter adapter);
}
