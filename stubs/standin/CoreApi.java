// Stand-in for the maker's core services (which cannot be had): per-item uploads, qiniu CDN images, newer address libraries and broken host lines on demand.
package standin;

import static standin.ShopServer.empty;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CoreApi {

    static final List<String> METHODS = Arrays.asList("add_goods_cart", "add_address", "anonymous_orders_belonging");
    private static final Pattern QINIU = Pattern.compile("imageView2/\\d+/w/(\\d+)/h/(\\d+)");

    private final AccountApi accounts;
    /** Host -> "500" or "html": how requests to it by name (through the proxy, not by IP) fail. */
    private final Map<String, String> brokenLines = new HashMap<String, String>();
    /** Order sn -> phone of the account it was given to. */
    private final Map<String, String> orderOwners = new HashMap<String, String>();
    private byte[] addressLib;
    private int addressIds;

    CoreApi(AccountApi accounts) {
        this.accounts = accounts;
    }

    /** Answers what it serves and returns true; false leaves the request to ShopServer. */
    synchronized boolean handle(HttpExchange ex, String host, String path, JSONObject shop) throws IOException {
        String line = ex.getRequestURI().getHost() == null ? null : brokenLines.get(host);
        boolean publish = "POST".equals(ex.getRequestMethod());
        if (path.startsWith("/line/")) {
            brokenLines.put(host, path.substring(6));
            ShopServer.send(ex, 200, "text/plain", "ok".getBytes());
        } else if ("500".equals(line) || "html".equals(line)) {
            ShopServer.send(ex, Integer.parseInt(line.replace("html", "200")), "text/html",
                    ("<html><body>" + host + " 维护中</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (ShopServer.DL_HOST.equals(host) && ShopServer.ADDRESS_LIB_PATH.equals(path) && (publish || addressLib != null)) {
            if (publish) {
                // A new library: the next system sync names the next version.
                byte[] body = ex.getRequestBody().readAllBytes();
                JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                addressLib = body;
                shop.put("addressLibVersion", shop.getIntValue("addressLibVersion") + 1);
            }
            ShopServer.send(ex, 200, "text/plain; charset=utf-8", publish ? shop.getString("addressLibVersion").getBytes() : addressLib);
        } else if (host.matches(".*\\.(qiniudn|qiniucdn|clouddn)\\.com")) {
            Matcher size = QINIU.matcher(String.valueOf(ex.getRequestURI().getQuery()));
            boolean scaled = size.find();
            int w = scaled ? Integer.parseInt(size.group(1)) : 0;
            int h = scaled ? Integer.parseInt(size.group(2)) : 0;
            // A side of 0 is not limited: the 96x96 source keeps its ratio, or its size when neither is.
            BufferedImage image = new BufferedImage(w > 0 ? w : h > 0 ? h : 96, h > 0 ? h : w > 0 ? w : 96,
                    BufferedImage.TYPE_INT_RGB);
            ShopServer.send(ex, 200, "image/png", ShopServer.png(image));
        } else {
            return false;
        }
        return true;
    }

    /** Uploads of a logged-in user's local rows: data.result tells per row whether it was taken. */
    synchronized JSONObject answer(JSONObject shop, String method, JSONObject data) {
        JSONObject reply = accounts.answer(shop, "Account/renew_token", data), user = reply.getJSONObject("data");
        if (user == null) {
            return reply;
        }
        JSONArray result = new JSONArray();
        if ("add_address".equals(method)) {
            for (Object item : data.getJSONArray("address_list")) {
                JSONObject address = (JSONObject) item, id = new JSONObject();
                boolean ok = String.valueOf(address.getString("mobile")).matches("1\\d{10}");
                for (String field : new String[] {"consignee", "province", "city", "area", "address"}) {
                    ok &= !empty(address.getString(field));
                }
                id.put("result", ok ? String.valueOf(++addressIds) : "0");
                result.add(id);
            }
        } else if ("add_goods_cart".equals(method)) {
            for (Object item : data.getJSONArray("goods_list")) {
                // Taken when that shop sells the product and the row names a sku and a number.
                JSONObject goods = (JSONObject) item, query = new JSONObject();
                query.put("method", "product_detail");
                query.put("product_id", goods.getString("product_id"));
                JSONArray found = ShopPageApi.answer(shop, query).getJSONObject("data").getJSONArray("product_list");
                result.add(found != null && goods.getIntValue("number") > 0 && !empty(goods.getString("sku_id"))
                        && JSON.parseObject(found.getJSONObject(0).getString("query")).get("shop_id").equals(goods.get("shop_id")) ? 1 : 0);
            }
        } else {
            for (Object sn : data.getJSONArray("order_sn_list")) {
                // An anonymous order goes to the first account that claims it.
                String owner = orderOwners.get(sn);
                boolean ok = !empty((String) sn) && (owner == null || owner.equals(user.getString("phone")));
                if (ok) {
                    orderOwners.put((String) sn, user.getString("phone"));
                }
                result.add(ok ? 1 : 0);
            }
        }
        JSONObject results = new JSONObject();
        results.put("result", result);
        reply.put("data", results);
        return reply;
    }

}
