// Stand-in for the maker's favourites service (which cannot be had): a favourites list per user, seeded from shop.json's "favorites", answered by page and shortened by deletes.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class FavoriteApi {

    /** Each user's list: the token when logged in, else the device id. */
    private final Map<String, JSONArray> lists = new HashMap<String, JSONArray>();

    /** {"module":"favorite"} posts: "delete" removes the comma-separated "ids", else a page of the list. */
    synchronized JSONObject answer(JSONObject shop, JSONObject data) {
        String user = data.containsKey("token") ? "token:" + data.getString("token") : "device:" + data.getString("device_id");
        JSONArray list = lists.get(user);
        if (list == null) {
            list = new JSONArray();
            for (Object item : shop.getJSONArray("favorites")) {
                list.add(ShopServer.product((JSONObject) item, "fav="));
            }
            lists.put(user, list);
        }
        JSONObject result = new JSONObject();
        if ("delete".equals(data.getString("function"))) {
            Set<String> ids = new HashSet<String>(Arrays.asList(data.getString("ids").split(",")));
            int before = list.size();
            for (int i = list.size() - 1; i >= 0; i--) {
                if (ids.contains(list.getJSONObject(i).getString("productId"))) {
                    list.remove(i);
                }
            }
            result.put("deleted", before - list.size());
        } else {
            result.put("product_list", new JSONArray(ShopServer.page(list, data)));
            result.put("page", Math.max(1, data.getIntValue("page")));
            result.put("total_page", ShopServer.totalPages(list.size(), ShopServer.pageSize(data)));
        }
        return ShopServer.reply(0, "", result);
    }
}
