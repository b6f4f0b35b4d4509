/*
 * Binds each Product in the given list to an item_search_result row. It holds the list by
 * reference, so appends made by the list's owner appear after notifyDataSetChanged. Rows are
 * recycled through a Holder kept in the view tag, so the child views are looked up only when a row
 * is first inflated.
 */
package com.lanridex.qqhuanletao.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.culiu.core.utils.view.ViewFinder;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.app.utils.CuliuImageLoader;

import java.util.ArrayList;

/**
 * Rows of search results (image, title, price) over the presenter's shared product list.
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context mContext = null;

    private ArrayList<Product> mProductList = null;

    public SearchResultAdapter(Context context, ArrayList<Product> list) {
        mContext = context;
        mProductList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing.
        return mProductList != null ? mProductList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mProductList != null ? mProductList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so IDs are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Passing the parent with false takes its layout params without attaching the row; the
            // ListView attaches it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false);
            ViewFinder finder = new ViewFinder(convertView);
            holder = new Holder();
            holder.image = finder.find(R.id.search_item_image);
            holder.title = finder.find(R.id.search_item_title);
            holder.price = finder.find(R.id.search_item_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // There is no null check here; getView is reached only when getCount is above zero, which
        // means the list is non-null.
        Product product = mProductList.get(position);
        holder.title.setText(product.getTitle());
        holder.price.setText(mContext.getString(R.string.product_price, product.getPrice()));
        // On a recycled row, this rebinds the image to the new URL and shows the placeholder until
        // the image loads.
        CuliuImageLoader.getInstance().display(holder.image, product.getImgUrl(), R.drawable.loading_product);
        return convertView;
    }

    private static class Holder {
        ImageView image;
        TextView title;
        TextView price;
    }
}
