/*
 * Adapter that shows a list of suggestion strings, one TextView per row, rendering each string as
 * HTML. Rows are recycled through a Holder stored in the view tag, so each view is looked up only
 * once per inflated row.
 */
package com.lanridex.qqhuanletao.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.culiu.core.utils.view.ViewFinder;
import com.lanridex.qqhuanletao.R;

import java.util.ArrayList;

public class SearchSuggestAdapter extends BaseAdapter {

    private Context mContext = null;

    private ArrayList<String> mKeywordList = null;

    public SearchSuggestAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mKeywordList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, and getView is not called for any position.
        return mKeywordList != null ? mKeywordList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mKeywordList != null ? mKeywordList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with the parent but not attached, and the list view attaches the row.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_search_suggest, parent, false);
            ViewFinder viewFinder = new ViewFinder(convertView);
            holder = new Holder();
            holder.textView = (TextView) viewFinder.find(R.id.searchSuggestText);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String content = mKeywordList.get(position);
        // The string is parsed as HTML, so markup in a suggestion shows as styled text instead of
        // as raw tags.
        holder.textView.setText(Html.fromHtml(content));
        return convertView;
    }

    /**
     * Caches the row's TextView so recycled rows skip the find call.
     */
    private class Holder {
        public TextView textView;
    }

}
