// Stand-in for the maker's search API (its servers cannot be had): keyword suggestions and sorted, paged product search over stubs/standin/search.json.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Answers API posts of module "search": function "suggestkeywords", else a keyword search. */
final class SearchApi {

    private static final String MARK = "<font color=\"#ff5a8c\">%s</font>";
    static final JSONObject CATALOGUE = ShopServer.load("search.json");

    private SearchApi() {
    }

    /** The "data" of the reply to the posted data. */
    static JSONObject answer(JSONObject data) {
        String keyword = data.getString("keyword") == null ? "" : data.getString("keyword").trim();
        return "suggestkeywords".equals(data.getString("function")) ? suggest(keyword) : search(keyword, data);
    }

    /** Catalogue keywords containing the text, the matched part marked with a font tag. */
    private static JSONObject suggest(String text) {
        JSONArray list = new JSONArray();
        for (Object item : CATALOGUE.getJSONArray("keywords")) {
            String word = (String) item;
            int at = text.isEmpty() ? -1 : word.toLowerCase().indexOf(text.toLowerCase());
            if (at >= 0) {
                int end = at + text.length();
                list.add(word.substring(0, at) + String.format(MARK, word.substring(at, end)) + word.substring(end));
            }
        }
        JSONObject result = new JSONObject();
        result.put("keywordList", list);
        return result;
    }

    /** A redirect keyword names its template; any other gives the page of products whose title holds it. */
    private static JSONObject search(String keyword, JSONObject data) {
        JSONObject result = new JSONObject();
        JSONObject redirect = CATALOGUE.getJSONObject("redirects").getJSONObject(keyword);
        if (redirect != null) {
            result.put("template", redirect.getString("template"));
            result.put("query", JSON.toJSONString(redirect.get("query")));
            return result;
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object item : CATALOGUE.getJSONArray("products")) {
            JSONObject product = (JSONObject) item;
            if (product.getString("title").toLowerCase().contains(keyword.toLowerCase())) {
                found.add(product);
            }
        }
        Comparator<JSONObject> order = order(data.getString("sort"));
        if (order != null) {
            found.sort(order);
        }
        int page = Math.max(1, data.getIntValue("page"));
        int size = Math.max(1, ShopServer.pageSize(data));
        JSONArray list = new JSONArray();
        for (JSONObject product : ShopServer.page(found, page, size)) {
            list.add(ShopServer.product(product, "product="));
        }
        result.put("template", "SEARCH");
        result.put("productList", list);
        result.put("page", page);
        result.put("hasNext", page * size < found.size());
        result.put("adKey", "search_" + keyword);
        return result;
    }

    /** An unknown sort keeps catalogue order. */
    private static Comparator<JSONObject> order(String sort) {
        final String field;
        if ("price_asc".equals(sort) || "price_desc".equals(sort)) {
            field = "price";
        } else if ("favcount_desc".equals(sort)) {
            field = "favcount";
        } else if ("soldQuantity_desc".equals(sort)) {
            field = "sold";
        } else if ("addtime_desc".equals(sort)) {
            field = "addtime";
        } else {
            return null;
        }
        Comparator<JSONObject> ascending = Comparator.comparingDouble(product -> product.getDoubleValue(field));
        return "price_asc".equals(sort) ? ascending : ascending.reversed();
    }
}
