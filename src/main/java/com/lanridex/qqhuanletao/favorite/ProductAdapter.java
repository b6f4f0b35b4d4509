/*
 * Binds the shared product list to rows and tracks which products are ticked. The list is the
 * caller's own object, so its changes and this class's removals are the same data, and the caller
 * must call notifyDataSetChanged after changing it directly. Ticks live in a HashSet keyed by
 * Product equality, and every change to them refreshes the rows.
 */
package com.lanridex.qqhuanletao.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.app.utils.CuliuImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 收藏商品列表：图片、标题、价格；编辑状态下每行显示勾选框。
 */
public class ProductAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Product> mList;
    /**
     * Membership uses Product's equals and hashCode, so two equal products share one tick.
     */
    private final HashSet<Product> mSelected = new HashSet<Product>();
    private boolean mShowCheckBox;

    public ProductAdapter(Context context, List<Product> list) {
        mContext = context;
        mList = list;
    }

    /** Shows or hides the check boxes; either way nothing stays ticked. */
    public void setShowCheckBox(boolean show) {
        mShowCheckBox = show;
        mSelected.clear();
        notifyDataSetChanged();
    }

    public boolean isShowCheckBox() {
        return mShowCheckBox;
    }

    public void toggle(Product product) {
        // remove returns false when the product was not ticked, so one lookup decides between
        // unticking and ticking.
        if (!mSelected.remove(product)) {
            mSelected.add(product);
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean selected) {
        mSelected.clear();
        if (selected) {
            // Ticks only the products loaded so far; a page appended later starts unticked.
            mSelected.addAll(mList);
        }
        notifyDataSetChanged();
    }

    /** The ticked products, in list order. */
    public ArrayList<Product> getSelected() {
        // Walks mList rather than the set, so the order follows the rows. Example: with rows A, B,
        // C and ticks on C and A, the result is [A, C].
        ArrayList<Product> selected = new ArrayList<Product>();
        for (Product product : mList) {
            if (mSelected.contains(product)) {
                selected.add(product);
            }
        }
        return selected;
    }

    /** Removes the products from the list and from the ticked set. */
    public void remove(List<Product> products) {
        // removeAll matches by equals, so every equal entry is removed from both collections.
        mList.removeAll(products);
        mSelected.removeAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Product getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids move whenever rows above are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated only when none is offered, and its views are
        // cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_favorite, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_fav_select);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_fav_image);
            holder.title = (TextView) convertView.findViewById(R.id.tv_fav_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_fav_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Product product = getItem(position);
        // Visibility and checked state are both set on every bind, because a recycled row still
        // shows its previous product's state.
        holder.checkBox.setVisibility(mShowCheckBox ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(mSelected.contains(product));
        holder.title.setText(product.getTitle());
        // product_price is a format string that takes the price as its argument.
        holder.price.setText(mContext.getString(R.string.product_price, product.getPrice()));
        CuliuImageLoader.getInstance().display(holder.image, product.getImgUrl(), R.drawable.loading_product);
        return convertView;
    }

    private static class ViewHolder {
        CheckBox checkBox;
        ImageView image;
        TextView title;
        TextView price;
    }
}
