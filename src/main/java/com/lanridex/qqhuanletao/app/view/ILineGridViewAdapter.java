/*
 * Cell source for LineGridView: setAdapter asks for the count, then one view per position, and
 * clicks later read item ids.
 */
package com.lanridex.qqhuanletao.app.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the cells of a LineGridView; every cell is built once, so there is no view recycling.
 */
public interface ILineGridViewAdapter {

    public int getCount();

    public Object getItem(int position);

    public long getItemId(int position);

    public View getView(int position, ViewGroup parent);
}
