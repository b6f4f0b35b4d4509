/*
 * Builds the cells of a LineGridView from Banner items, each cell a rounded image with a title,
 * sized so all items share the screen width in one row. getView inflates a fresh view on every
 * call and widens it with resize. It then makes the image square with resizeImageView and uses
 * half that side as the corner radius, so square images display as circles. Both sizing methods
 * read getCount(), so each cell's width depends on how many banners the list holds.
 */
package com.lanridex.qqhuanletao.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.culiu.core.utils.view.ViewFinder;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Banner;
import com.lanridex.qqhuanletao.app.utils.CuliuImageLoader;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.app.utils.PixelUtil;
import com.lanridex.qqhuanletao.app.view.ILineGridViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class EventAdapter implements ILineGridViewAdapter {

    private ArrayList<Banner> items = null;
    private Context context = null;

    public EventAdapter(Context context, ArrayList<Banner> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (items != null) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // This interface offers no view to reuse, so every call inflates a new layout.
        View convertView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_event_circle, parent, false);
        resize(convertView);

        ViewFinder finder = new ViewFinder(convertView);
        ImageView imageView = (ImageView) finder.find(R.id.itemEventImageView);
        int imageWidth = resizeImageView(imageView);
        TextView textView = (TextView) finder.find(R.id.itemEventTextView);

        Banner banner = items.get(position);
        if (banner != null) {
            // The image and title are filled only for a non-null banner; a null one leaves the
            // inflated defaults.
            CuliuImageLoader.getInstance().display(imageView, banner.getImgUrl(), true, getRoundedOptions(R.drawable.loading_product, imageWidth / 2));
            textView.setText(banner.getTitle());
        }
        return convertView;
    }

    private DisplayImageOptions getRoundedOptions(int drawableId, int radius) {
        return CuliuImageLoader.getInstance().getOptionsBuilder(drawableId)
                .showImageOnLoading(drawableId)
                .showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    private void resize(View view) {
        int screenWidth = CuliuUtils.getScreenWidth();
        int itemCount = getCount();

        if (itemCount != 0) {
            // Leaves a 20dp gap before, between and after the items: with a 1080px screen, 4 items
            // and dip2px(20) returning 60, the width is (1080 - 5*60)/4 = 195.
            int itemWidth = (int) ((float) (screenWidth - (itemCount + 1) * PixelUtil.dip2px(20)) / itemCount);
            if (itemWidth > 0 && view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();

                if (params != null) {
                    params.width = itemWidth;
                    view.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 调整item中图片的尺寸
     *
     * @param view
     */
    private int resizeImageView(View view) {
        int screenWidth = CuliuUtils.getScreenWidth();
        int itemCount = getCount();
        // 200 is returned only for an empty list; otherwise the computed width is returned even
        // when it is not positive, though the layout is then left unchanged.
        int itemWidth = 200;
        if (itemCount != 0) {
            // Uses the same split with 40dp gaps, so the image is narrower than its cell: 1080px,
            // 4 items and dip2px(40) of 120 give (1080 - 600)/4 = 120.
            itemWidth = (int) ((float) (screenWidth - (itemCount + 1) * PixelUtil.dip2px(40)) / itemCount);
            if (itemWidth > 0 && view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();

                if (params != null) {
                    // The cast requires the image's parent in item_event_circle to be a
                    // LinearLayout; any other parent type throws ClassCastException.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;

                    linearParams.width = itemWidth;
                    linearParams.height = itemWidth;
                    view.setLayoutParams(linearParams);
                }
            }
        }

        return itemWidth;
    }

}
