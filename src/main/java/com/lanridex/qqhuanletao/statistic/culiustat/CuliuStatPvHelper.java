/*
 * Builds URL-encoded page-view parameters for a window of a product list.
 */
package com.lanridex.qqhuanletao.statistic.culiustat;

import com.alibaba.fastjson.JSON;
import com.lanridex.qqhuanletao.app.model.Product;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表曝光（PV）统计参数
 */
public class CuliuStatPvHelper {

    /**
     * Stat parameters for the visible items list[first .. first+count-1] (clipped to the list):
     * "type=pv&key=KEY&first=FIRST&items=JSON array of their statUrls", URL-encoded. Null when no
     * item of the list is visible.
     */
    public static String genListPvInfo(String key, List<Product> list, int first, int count) {
        if (list == null) {
            return null;
        }
        List<String> items = new ArrayList<String>();
        // Example: first 3, count 4, list size 5 gives i = 3 and 4, so two items. A negative first
        // starts the loop at 0, but the unclipped value is still reported.
        for (int i = Math.max(first, 0); i < first + count && i < list.size(); i++) {
            Product product = list.get(i);
            // A null product keeps its slot as an empty string, so the positions stay aligned with
            // first.
            items.add(product == null ? "" : product.getStatUrl());
        }
        if (items.isEmpty()) {
            return null;
        }
        try {
            return "type=pv&key=" + URLEncoder.encode(key == null ? "" : key, "UTF-8") + "&first=" + first
                    + "&items=" + URLEncoder.encode(JSON.toJSONString(items), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
