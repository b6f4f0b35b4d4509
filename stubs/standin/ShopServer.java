// Stand-in for the maker's servers (API, micro shop, image CDN, downloads, stats), which cannot be had: a local HTTP server the app reaches through the JVM proxy setting.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Answers the app's requests from stubs/standin/shop.json. Requests arrive through the proxy
 * setting (absolute URI) or directly (Host header); they are dispatched on host and path, and API
 * posts further on the "module" or "method" of their form field "data".
 */
public class ShopServer {

    static final String API_HOST = "api.shop.example";
    static final String MICROSHOP_HOST = "wxapi.shop.example";
    static final String IMG_HOST = "img.shop.example";
    static final String DL_HOST = "dl.shop.example";
    static final String STATS_HOST = "stats.shop.example";

    private static final String DATA_DIR = "stubs/standin/";
    private static final String ADDRESS_LIB_FILE = "src/main/assets/location.txt";
    static final String ADDRESS_LIB_PATH = "/addresslib/location.txt";
    private static final int DEFAULT_PAGE_SIZE = 20;

    private final JSONObject shop;
    private final HttpServer server;
    private final ExecutorService executor;
    private final FavoriteApi favorites = new FavoriteApi();
    private final TryApi tryApi = new TryApi();
    private final AccountApi accounts = new AccountApi();
    private final CoreApi core = new CoreApi(accounts);

    private ShopServer() throws IOException {
        shop = load("shop.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (JSONException e) {
                    send(exchange, 400, null, null);
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "shop-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
    }

    public static ShopServer start() {
        try {
            ShopServer shopServer = new ShopServer();
            shopServer.server.start();
            return shopServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        String host = host(ex);
        String path = ex.getRequestURI().getPath();
        if (core.handle(ex, host, path, shop)) {
            return;
        } else if (API_HOST.equals(host) && "/api/".equals(path)) {
            api(ex, data(ex));
        } else if (MICROSHOP_HOST.equals(host) && "/api.php".equals(path)) {
            microshop(ex, data(ex));
        } else if (TryApi.serves(host)) {
            tryApi.handle(ex, host, path);
        } else if (IMG_HOST.equals(host)) {
            send(ex, 200, "image/png", png(path));
        } else if (DL_HOST.equals(host)) {
            download(ex, path);
        } else if (STATS_HOST.equals(host) && "/log.php".equals(path)) {
            ShopPageApi.stat(ex.getRequestURI().getRawQuery());
            send(ex, 200, null, null);
        } else {
            send(ex, 404, null, null);
        }
    }

    /** URL.API: the "module" of the posted data picks the answer. */
    private void api(HttpExchange ex, JSONObject data) throws IOException {
        String module = data.getString("module");
        if ("event".equals(module)) {
            sendJson(ex, reply(0, "", events()));
        } else if ("applist".equals(module)) {
            JSONObject result = new JSONObject();
            result.put("appList", new JSONArray(page(shop.getJSONArray("apps"), data)));
            sendJson(ex, codeReply(result));
        } else if ("favorite".equals(module)) {
            sendJson(ex, favorites.answer(shop, data));
        } else if ("search".equals(module)) {
            sendJson(ex, codeReply(SearchApi.answer(data)));
        } else {
            send(ex, 404, null, null);
        }
    }

    /** URL.URL_MICROSHOP_HOST: "?s=Module/action" in the URL, else the "method" of the data. */
    private void microshop(HttpExchange ex, JSONObject data) throws IOException {
        String method = queryParam(ex, "s");
        if (method == null) {
            method = data.getString("method");
        }
        if ("system_sync".equals(method)) {
            sendJson(ex, reply(0, "", systemSync()));
        } else if (ShopPageApi.METHODS.contains(method)) {
            sendJson(ex, ShopPageApi.answer(shop, data));
        } else if (CoreApi.METHODS.contains(method)) {
            sendJson(ex, core.answer(shop, method, data));
        } else if (AccountApi.METHODS.contains(method)) {
            sendJson(ex, accounts.answer(shop, method, data));
        } else {
            send(ex, 404, null, null);
        }
    }

    private void download(HttpExchange ex, String path) throws IOException {
        if (ADDRESS_LIB_PATH.equals(path)) {
            send(ex, 200, "text/plain; charset=utf-8", addressLib());
            return;
        }
        for (Object item : shop.getJSONArray("apps")) {
            JSONObject app = (JSONObject) item;
            if (URI.create(app.getString("downloadUrl")).getPath().equals(path)) {
                send(ex, 200, "application/vnd.android.package-archive", apk(app));
                return;
            }
        }
        send(ex, 404, null, null);
    }

    // ---------------------------------------------------------------- answers

    /** The banners of the data file; a banner's query travels as a JSON string. */
    private JSONObject events() {
        JSONArray list = new JSONArray();
        for (Object item : shop.getJSONArray("events")) {
            JSONObject banner = ((JSONObject) item).clone();
            banner.put("query", JSON.toJSONString(banner.get("query")));
            list.add(banner);
        }
        JSONObject result = new JSONObject();
        result.put("event_list", list);
        return result;
    }

    private JSONObject systemSync() {
        int version = shop.getIntValue("addressLibVersion");
        JSONObject addressLib = new JSONObject();
        addressLib.put("version", version);
        addressLib.put("updateUrl", "http://" + DL_HOST + ADDRESS_LIB_PATH + "?v=" + version);
        JSONObject result = new JSONObject();
        result.put("addressLib", addressLib);
        return result;
    }

    /** The bundled address library, marked with the server's version. */
    private byte[] addressLib() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(ADDRESS_LIB_FILE)), StandardCharsets.UTF_8);
        text = text.replaceFirst("\\{", "{\"version\":" + shop.getIntValue("addressLibVersion") + ",");
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A small zip (an apk is one) naming the app. */
    private static byte[] apk(JSONObject app) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("assets/app.txt"));
        zip.write((app.getString("packageName") + "\n" + app.getString("name") + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** A 96x96 PNG of one colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return png(image);
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** A list entry: its image on the image host, and the product detail template with its ids. */
    static JSONObject product(JSONObject seed, String statPrefix) {
        String id = seed.getString("id");
        JSONObject query = new JSONObject();
        query.put("product_id", id);
        query.put("shop_id", seed.getString("shopId"));
        JSONObject product = new JSONObject();
        product.put("productId", id);
        product.put("title", seed.getString("title"));
        product.put("price", seed.getString("price"));
        product.put("imgUrl", "http://" + IMG_HOST + "/product/" + id + ".png");
        product.put("template", "CHUCHUITEM");
        product.put("query", query.toJSONString());
        product.put("statUrl", statPrefix + id);
        return product;
    }

    /** Page "page" (from 1) of "pageSize" items. */
    static <T> List<T> page(List<T> all, JSONObject data) {
        return page(all, data.getIntValue("page"), pageSize(data));
    }

    /** The request's pageSize, or the default page size when it names none. */
    static int pageSize(JSONObject data) {
        return data.containsKey("pageSize") ? data.getIntValue("pageSize") : DEFAULT_PAGE_SIZE;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        int from = (int) Math.min(all.size(), (page - 1L) * size), to = (int) Math.min(all.size(), (long) page * size);
        return new ArrayList<T>(all.subList(from, to));
    }

    static int totalPages(int count, int size) {
        size = Math.max(1, size);
        return Math.max(1, (count + size - 1) / size);
    }

    /** Micro shop and event replies: {"status":0,"info":"","data":...}. */
    static JSONObject reply(int status, String info, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("info", info);
        reply.put("data", data);
        return reply;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JSONObject load(String file) {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_DIR + file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** API list replies: {"code":0,"msg":"","data":...}. */
    private static JSONObject codeReply(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("msg", "");
        reply.put("data", data);
        return reply;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** The Host header (the app's host, also when it connects directly), else the URI's host. */
    private static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = ex.getRequestURI().getHost();
        }
        return host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
    }

    private static JSONObject data(HttpExchange ex) throws IOException {
        return data(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The JSON of the form field "data" (URL-encoded body); empty when absent. */
    static JSONObject data(String form) throws IOException {
        String value = formField(form, "data");
        JSONObject data = empty(value) ? null : JSON.parseObject(value);
        return data == null ? new JSONObject() : data;
    }

    private static String queryParam(HttpExchange ex, String name) throws IOException {
        return formField(ex.getRequestURI().getRawQuery(), name);
    }

    static String formField(String form, String name) throws IOException {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** A null or empty body sends no body at all. */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean empty = body == null || body.length == 0;
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            ex.getResponseBody().write(body);
        }
    }
}
