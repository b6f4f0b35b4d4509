// Stand-in for the maker's micro shop pages and stats log (which cannot be had): shop info, a shop's hot products by page and product details from shops.json, shop.json's favorites and search.json; records the stats lines it is sent.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShopPageApi {

    static final List<String> METHODS = Arrays.asList("shop_info", "shop_hot_product", "product_detail");

    /** Status of a reply naming a shop or product that does not exist. */
    static final int STATUS_NO_DATA = 13;
    static final int STATUS_BAD_PARAMS = 2;

    /** The query strings the stats host was sent, oldest first. */
    public static final List<String> STATS = new CopyOnWriteArrayList<String>();

    private static final JSONObject PAGES = ShopServer.load("shops.json");

    static void stat(String query) {
        STATS.add(String.valueOf(query));
    }

    static JSONObject answer(JSONObject shop, JSONObject data) {
        JSONArray products = new JSONArray();
        products.addAll(PAGES.getJSONArray("products"));
        products.addAll(shop.getJSONArray("favorites"));
        products.addAll(SearchApi.CATALOGUE.getJSONArray("products"));
        String method = data.getString("method");
        if ("product_detail".equals(method)) {
            for (Object item : products) {
                if (((JSONObject) item).getString("id").equals(data.getString("product_id"))) {
                    JSONObject result = new JSONObject();
                    result.put("product_list", new JSONArray(Arrays.<Object>asList(ShopServer.product((JSONObject) item, "product="))));
                    return ShopServer.reply(0, "", result);
                }
            }
            return ShopServer.reply(STATUS_NO_DATA, "商品不存在", new JSONObject());
        }
        String shopId = data.getString("shop_id");
        if (shopId == null || shopId.isEmpty()) {
            return ShopServer.reply(STATUS_BAD_PARAMS, "缺少店铺", new JSONObject());
        }
        JSONObject found = null;
        for (Object item : PAGES.getJSONArray("shops")) {
            if (((JSONObject) item).getString("id").equals(shopId)) {
                found = (JSONObject) item;
            }
        }
        if (found == null) {
            return ShopServer.reply(STATUS_NO_DATA, "店铺不存在", new JSONObject());
        }
        JSONObject result = new JSONObject();
        if ("shop_info".equals(method)) {
            JSONObject info = new JSONObject();
            info.put("shop_id", shopId);
            info.put("shop_name", found.getString("name"));
            info.put("shop_logo", "http://" + ShopServer.IMG_HOST + "/shop/" + shopId + ".png");
            info.put("service_qqs", found.getJSONArray("qqs"));
            result.put("shop", info);
            return ShopServer.reply(0, "", result);
        }
        JSONArray own = new JSONArray();
        for (Object item : products) {
            if (shopId.equals(((JSONObject) item).getString("shopId"))) {
                own.add(ShopServer.product((JSONObject) item, "product="));
            }
        }
        int page = Math.max(1, data.getIntValue("page"));
        int size = data.getIntValue("pageSize");
        result.put("product_list", new JSONArray(ShopServer.page(own, page, size)));
        result.put("page", String.valueOf(page));
        result.put("total_page", String.valueOf(ShopServer.totalPages(own.size(), size)));
        return ShopServer.reply(0, "", result);
    }
}
