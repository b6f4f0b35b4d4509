// Stand-in for the maker's micro shop pages and stats log (which cannot be had): shop info, a shop's hot products by page and product details from shops.json, shop.json's favorites and search.json; records the stats lines it is sent.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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

    private static JSONObject pages;
    private static JSONArray searchProducts;

    static void stat(String query) {
        STATS.add(String.valueOf(query));
    }

    static synchronized JSONObject answer(JSONObject shop, JSONObject data) {
        if (pages == null) {
            pages = load("shops.json");
            searchProducts = load("search.json").getJSONArray("products");
        }
        JSONArray products = new JSONArray();
        products.addAll(pages.getJSONArray("products"));
        products.addAll(shop.getJSONArray("favorites"));
        products.addAll(searchProducts);
        String method = data.getString("method");
        if ("product_detail".equals(method)) {
            for (Object item : products) {
                if (((JSONObject) item).getString("id").equals(data.getString("product_id"))) {
                    JSONObject result = new JSONObject();
                    result.put("product_list", new JSONArray(Arrays.<Object>asList(ShopServer.product((JSONObject) item, "product="))));
                    return reply(0, "", result);
                }
            }
            return reply(STATUS_NO_DATA, "商品不存在", new JSONObject());
        }
        String shopId = data.getString("shop_id");
        if (shopId == null || shopId.isEmpty()) {
            return reply(STATUS_BAD_PARAMS, "缺少店铺", new JSONObject());
        }
        JSONObject found = null;
        for (Object item : pages.getJSONArray("shops")) {
            if (((JSONObject) item).getString("id").equals(shopId)) {
                found = (JSONObject) item;
            }
        }
        if (found == null) {
            return reply(STATUS_NO_DATA, "店铺不存在", new JSONObject());
        }
        JSONObject result = new JSONObject();
        if ("shop_info".equals(method)) {
            JSONObject info = new JSONObject();
            info.put("shop_id", shopId);
            info.put("shop_name", found.getString("name"));
            info.put("shop_logo", "http://" + ShopServer.IMG_HOST + "/shop/" + shopId + ".png");
            info.put("service_qqs", found.getJSONArray("qqs"));
            result.put("shop", info);
            return reply(0, "", result);
        }
        JSONArray own = new JSONArray();
        for (Object item : products) {
            if (shopId.equals(((JSONObject) item).getString("shopId"))) {
                own.add(ShopServer.product((JSONObject) item, "product="));
            }
        }
        int page = Math.max(1, data.getIntValue("page"));
        int size = Math.max(1, data.getIntValue("pageSize"));
        result.put("product_list", new JSONArray(own.subList(Math.min(own.size(), (page - 1) * size),
                Math.min(own.size(), page * size))));
        result.put("page", String.valueOf(page));
        result.put("total_page", String.valueOf(Math.max(1, (own.size() + size - 1) / size)));
        return reply(0, "", result);
    }

    private static JSONObject load(String file) {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/standin", file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JSONObject reply(int status, String info, JSONObject data) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("info", info);
        reply.put("data", data);
        return reply;
    }
}
