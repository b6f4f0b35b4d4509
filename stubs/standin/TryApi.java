// Stand-in for the maker's try-on (试衣) service, its qiniu token page, the qiniu upload host and the picture host (none can be had): try.php lists, details with per-user unlocks and share records, upload tokens, uploads and generated outfit pictures, from stubs/standin/try.json.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TryApi {
    static final List<String> TRY_HOSTS = Arrays.asList("app.example", "api.dressing.example", "api.sample-shop.example");
    static final String RES_HOST = "res.sample-shop.example";
    static final String UPLOAD_HOST = "upload.qiniu.com";
    static final String PIC_HOST = "img.sample-shop.example";

    private final JSONObject data = ShopServer.load("try.json");
    /** userId -> typeIds unlocked by a share. */
    private final Map<String, Set<String>> unlocked = new HashMap<String, Set<String>>();
    /** Registered photo shares by id: userId, typeId, picUrl. */
    private final Map<String, JSONObject> shares = new HashMap<String, JSONObject>();
    /** Users whose photo share reached Moments: they win the activity's draw. */
    private final Set<String> winners = new HashSet<String>();
    private final Set<String> tokens = new HashSet<String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    static boolean serves(String host) {
        return TRY_HOSTS.contains(host) || RES_HOST.equals(host) || UPLOAD_HOST.equals(host) || PIC_HOST.equals(host);
    }

    synchronized void handle(HttpExchange ex, String host, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (TRY_HOSTS.contains(host) && "/mapp/try.php".equals(path)) {
            JSONObject reply = tryPhp(ShopServer.data(new String(body, StandardCharsets.UTF_8)));
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", reply == null ? null : reply.toJSONString());
        } else if (RES_HOST.equals(host) && "/tools/upload/qiniu_token.php".equals(path)) {
            token(ex, ex.getRequestURI().getRawQuery());
        } else if (UPLOAD_HOST.equals(host)) {
            upload(ex, ex.getRequestHeaders().getFirst("Content-Type"), body);
        } else if (PIC_HOST.equals(host) && path.startsWith("/try/noface/")) {
            JSONObject item = item(path.substring("/try/noface/".length()).replace(".png", ""));
            ShopServer.send(ex, item == null ? 404 : 200, "image/png", item == null ? null : noface(item));
        } else if (PIC_HOST.equals(host) && uploads.containsKey(path.substring(1))) {
            ShopServer.send(ex, 200, "image/jpeg", uploads.get(path.substring(1)));
        } else {
            ShopServer.send(ex, 404, null, null);
        }
    }

    private JSONObject tryPhp(JSONObject req) {
        String act = req.getString("act");
        String user = req.getString("userId");
        JSONObject reply = new JSONObject();
        if ("list".equals(act)) {
            JSONArray types = data.getJSONArray("types");
            int size = data.getIntValue("pageSize");
            int page = Math.max(1, req.getIntValue("page"));
            JSONArray list = new JSONArray();
            for (Object o : ShopServer.page(types, page, size)) {
                JSONObject type = (JSONObject) o, menu = new JSONObject();
                menu.put("typeId", type.getIntValue("typeId"));
                menu.put("title", type.getString("title"));
                menu.put("topImg", "http://" + ShopServer.IMG_HOST + "/try/type/" + type.getString("typeId") + ".png");
                list.add(menu);
            }
            JSONObject seed = data.getJSONObject("top");
            boolean win = winners.contains(user);
            JSONObject top = new JSONObject();
            top.put("title", seed.getString(win ? "win_title" : "tip_title"));
            top.put("top_title", seed.getString("top_title"));
            top.put("url", seed.getString("url"));
            top.put("is_win", win ? "1" : "0");
            // islast 1: more pages follow.
            reply.put("islast", page * size < types.size() ? 1 : 0);
            reply.put("MenuList", list);
            reply.put("TopInfo", top);
        } else if ("info".equals(act)) {
            JSONObject type = type(req.getString("typeid"));
            JSONArray items = new JSONArray();
            boolean open = type != null && unlockedFor(user).contains(type.getString("typeId"));
            for (Object o : type == null ? new JSONArray() : type.getJSONArray("items")) {
                items.add(detail(type, (JSONObject) o, open));
            }
            reply.put("itemList", items);
            if (type != null) {
                JSONObject share = data.getJSONObject("share").clone();
                share.put("typeId", type.getString("typeId"));
                share.put("title", share.getString("title").replace("{type}", type.getString("title")));
                share.put("share_url", share.getString("share_url") + type.getString("typeId"));
                share.put("img_url", "http://" + ShopServer.IMG_HOST + "/try/type/" + type.getString("typeId") + ".png");
                reply.put("shareList", share);
                reply.putAll(data.getJSONObject("photo"));
            }
        } else if ("share_success".equals(act) && req.containsKey("picUrl")) {
            // A try-on photo about to be shared: registered, its id goes into the shared link.
            String id = String.valueOf(shares.size() + 1);
            JSONObject share = new JSONObject();
            share.put("userId", user);
            share.put("typeId", req.getString("typeId"));
            share.put("picUrl", req.getString("picUrl"));
            shares.put(id, share);
            reply.put("id", id);
        } else if ("share_success".equals(act)) {
            unlockedFor(user).add(req.getString("typeId"));
            reply.put("status", 1);
        } else if ("real_share_success".equals(act)) {
            JSONObject share = shares.get(req.getString("id"));
            boolean own = share != null && share.getString("userId").equals(user);
            if (own) {
                unlockedFor(user).add(share.getString("typeId"));
                winners.add(user);
            }
            reply.put("status", own ? 1 : 0);
        } else if ("activity_text".equals(act)) {
            reply.put("activity_text", data.getJSONObject("activity_text"));
        } else {
            return null;
        }
        return reply;
    }

    private Set<String> unlockedFor(String user) {
        Set<String> set = unlocked.get(user);
        if (set == null) {
            set = new HashSet<String>();
            unlocked.put(user, set);
        }
        return set;
    }

    private JSONObject type(String typeId) {
        for (Object o : data.getJSONArray("types")) {
            if (((JSONObject) o).getString("typeId").equals(typeId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The item with its type's face region and skin, for the noface picture. */
    private JSONObject item(String id) {
        for (Object t : data.getJSONArray("types")) {
            for (Object o : ((JSONObject) t).getJSONArray("items")) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    return detail((JSONObject) t, (JSONObject) o, true);
                }
            }
        }
        return null;
    }

    private static JSONObject detail(JSONObject type, JSONObject seed, boolean open) {
        String id = seed.getString("id");
        JSONArray face = type.getJSONArray("face");
        JSONObject item = new JSONObject();
        item.put("id", id);
        item.put("title", seed.getString("title"));
        item.put("lock", open ? 0 : seed.getIntValue("lock"));
        item.put("imgUrl", "http://" + ShopServer.IMG_HOST + "/try/item/" + id + ".png");
        item.put("thumb_img", item.getString("imgUrl"));
        item.put("ori_img", "http://" + ShopServer.IMG_HOST + "/try/ori/" + id + ".png");
        item.put("ori_img_noface", "http://" + PIC_HOST + "/try/noface/" + id + ".png");
        item.put("X", face.getIntValue(0));
        item.put("Y", face.getIntValue(1));
        item.put("width", face.getIntValue(2));
        item.put("height", face.getIntValue(3));
        item.put("skin", type.getString("skin"));
        item.put("share_url", "http://m.sample-shop.example/try/item.html?id=" + id);
        return item;
    }

    /** The outfit at a quarter of the 720x900 frame, transparent over the face region. */
    private static byte[] noface(JSONObject item) throws IOException {
        BufferedImage image = new BufferedImage(180, 225, BufferedImage.TYPE_INT_ARGB);
        int rgb = 0xFF000000 | (item.getString("id").hashCode() * 0x9E3779B1 & 0xFFFFFF);
        int x = item.getIntValue("X") / 4, y = item.getIntValue("Y") / 4;
        int w = item.getIntValue("width") / 4, h = item.getIntValue("height") / 4;
        for (int j = 0; j < image.getHeight(); j++) {
            for (int i = 0; i < image.getWidth(); i++) {
                boolean hole = i >= x && i < x + w && j >= y && j < y + h;
                image.setRGB(i, j, hole ? 0 : rgb);
            }
        }
        return ShopServer.png(image);
    }

    /** Tokens go to a user (uid) for a module that is one of the outfit types. */
    private void token(HttpExchange ex, String query) throws IOException {
        String uid = ShopServer.formField(query, "uid");
        boolean known = false;
        for (Object t : data.getJSONArray("types")) {
            known |= ((JSONObject) t).getString("title").equals(ShopServer.formField(query, "module"));
        }
        if (!known || uid == null || uid.isEmpty()) {
            send(ex, 400, "application/json", "{\"error\":\"bad module or uid\"}");
            return;
        }
        String token = "try-" + uid + ":" + (tokens.size() + 1);
        tokens.add(token);
        send(ex, 200, "text/plain", token);
    }

    /** Form upload (token, key, file): answers {"key","hash"}, keeps the file for the picture host. */
    private void upload(HttpExchange ex, String type, byte[] body) throws IOException {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String boundary = type == null ? "" : type.replaceFirst(".*boundary=", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        byte[] file = parts.get("file");
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        if (file == null || !tokens.contains(token)) {
            send(ex, 401, "application/json", "{\"error\":\"bad token or no file\"}");
            return;
        }
        // The hash is the hex of Arrays.hashCode over the uploaded bytes, unlike Qiniu's upload
        // service, whose hash is an etag computed from the file's content.
        String hash = Integer.toHexString(Arrays.hashCode(file));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        uploads.put(key, file);
        JSONObject reply = new JSONObject();
        reply.put("key", key);
        reply.put("hash", hash);
        send(ex, 200, "application/json", reply.toJSONString());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        ShopServer.send(ex, code, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }
}
