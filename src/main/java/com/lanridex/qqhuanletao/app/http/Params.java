/*
 * Builds the JSON string sent as the request body for API and micro shop calls. Each builder
 * starts its object in one of two ways: fromQuery parses a template query string into fields, or
 * microshop starts one naming the method. The builder then adds its own fields and, for lists, the
 * page and page size. Every builder ends with withClientInfo, which adds device, version, channel,
 * sex and login token and then serialises. A field of the same name set earlier is therefore
 * overwritten there.
 */
package com.lanridex.qqhuanletao.app.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.culiu.core.utils.common.DeviceUtils;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.SystemConstants;
import com.lanridex.qqhuanletao.account.AccountConstants;
import com.lanridex.qqhuanletao.account.AccountUtils;
import com.lanridex.qqhuanletao.app.model.Sex;
import com.lanridex.qqhuanletao.app.storage.db.autogen.CustomerAddress;
import com.lanridex.qqhuanletao.app.storage.db.autogen.Order;
import com.lanridex.qqhuanletao.app.storage.db.autogen.Product;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;

import java.util.List;

/**
 * Builds the JSON the app posts as the form field "data". API requests carry the template query's
 * fields (module, function...) with paging; micro shop requests name their "method". Both end with
 * the client info fields.
 */
public class Params {

    /** Page size of the API lists. */
    private static final int PAGE_SIZE = 20;

    private Params() {
    }

    /**
     * The page number passes through unchanged, and the page size is always 20 for these lists.
     */
    public static String getRequestParams(String query, int page) {
        JSONObject data = fromQuery(query);
        putPage(data, page, PAGE_SIZE);
        return withClientInfo(data);
    }

    public static String getSearchSuggestParams(String queryString, String keyword) {
        JSONObject data = fromQuery(queryString);
        // keyword replaces any keyword from the query string. A null keyword stores null, which
        // fastjson leaves out when serialising by default.
        data.put("keyword", keyword);
        return withClientInfo(data);
    }

    /** keyword is the text the user searched; a query that names its own keyword keeps it when keyword is empty. */
    public static String getSearchRequstParams(String query, String sort, int page, String keyword) {
        JSONObject data = fromQuery(query);
        // An empty sort or keyword leaves the query's own value in place. For example, a query
        // {"keyword":"a"} with keyword "" still searches for a.
        if (!TextUtils.isEmpty(sort)) {
            data.put("sort", sort);
        }
        if (!TextUtils.isEmpty(keyword)) {
            data.put("keyword", keyword);
        }
        putPage(data, page, PAGE_SIZE);
        return withClientInfo(data);
    }

    public static String shopInfoRequestParams(String shopId) {
        JSONObject data = microshop("shop_info");
        data.put("shop_id", shopId);
        return withClientInfo(data);
    }

    /**
     * Unlike the API lists, the caller chooses the page size here.
     */
    public static String shopHotProductRequestParams(String shopId, int page, int pageSize) {
        JSONObject data = microshop("shop_hot_product");
        data.put("shop_id", shopId);
        putPage(data, page, pageSize);
        return withClientInfo(data);
    }

    public static String productDetailRequestParams(String productId) {
        JSONObject data = microshop("product_detail");
        data.put("product_id", productId);
        return withClientInfo(data);
    }

    public static String systemSyncParams() {
        return withClientInfo(microshop("system_sync"));
    }

    /** Cart rows go as they are stored, without the local row id. */
    public static String uploadGoodsCartList(List<Product> dataList) {
        JSONArray goods = new JSONArray();
        // An empty list sends an empty goods_list array.
        for (Product product : dataList) {
            JSONObject item = new JSONObject();
            item.put("shop_id", product.getShop_id());
            item.put("product_id", product.getProduct_id());
            item.put("sku_id", product.getSku_id());
            item.put("number", product.getNumber());
            goods.add(item);
        }
        JSONObject data = microshop("add_goods_cart");
        data.put("goods_list", goods);
        return withClientInfo(data);
    }

    /** Asks the server to give the orders made before login to the logged-in account. */
    public static String uploadOrderList(List<Order> dataList) {
        JSONArray orders = new JSONArray();
        for (Order order : dataList) {
            // Only the order numbers are sent, in list order.
            orders.add(order.getOrder_sn());
        }
        // The method name comes from URL.URL_ORDER_UPLOAD rather than a string literal.
        JSONObject data = microshop(URL.URL_ORDER_UPLOAD);
        data.put("order_sn_list", orders);
        return withClientInfo(data);
    }

    public static String addressUploadRequestParams(List<CustomerAddress> dataList) {
        JSONArray addresses = new JSONArray();
        // Only these seven fields are copied; any other fields of CustomerAddress stay out of the
        // request.
        for (CustomerAddress address : dataList) {
            JSONObject item = new JSONObject();
            item.put("consignee", address.getConsignee());
            item.put("mobile", address.getMobile());
            item.put("province", address.getProvince());
            item.put("city", address.getCity());
            item.put("area", address.getArea());
            item.put("address", address.getAddress());
            item.put("area_id", address.getArea_id());
            addresses.add(item);
        }
        JSONObject data = microshop("add_address");
        data.put("address_list", addresses);
        return withClientInfo(data);
    }

    /** The client info fields alone, as JSON (also handed to web pages). */
    public static String getClientInfo() {
        // The auth screen parses this string back into an object so it can add its form fields.
        return withClientInfo(new JSONObject());
    }

    private static JSONObject fromQuery(String query) {
        // An empty query, or a null parse result, starts a blank object. Malformed JSON is not
        // caught, so the parse exception reaches the caller.
        JSONObject data = TextUtils.isEmpty(query) ? null : JSON.parseObject(query);
        return data == null ? new JSONObject() : data;
    }

    private static JSONObject microshop(String method) {
        JSONObject data = new JSONObject();
        data.put("method", method);
        return data;
    }

    /**
     * The key is pageSize in camel case, unlike the snake-case keys elsewhere.
     */
    private static void putPage(JSONObject data, int page, int pageSize) {
        data.put("page", page);
        data.put("pageSize", pageSize);
    }

    /**
     * This runs last, so these client fields overwrite any same-named field from a query string or
     * from the caller.
     */
    private static String withClientInfo(JSONObject data) {
        Context context = CuliuApplication.getContext();
        data.put("client_type", "Android");
        data.put("imei", DeviceUtils.getImei(context));
        data.put("device_id", CuliuConfiguration.getInstance().getDeviceId(context));
        data.put("client_version", DeviceUtils.getVersionName(context));
        data.put("api_version", AccountConstants.API_VERSION);
        data.put("package_name", context.getPackageName());
        data.put("channel", SystemConstants.CHANNEL);
        // Anything but SEX_GIRL, including an unset sex, is sent as boy.
        data.put("sex", CuliuConfiguration.getInstance().getSex(context) == Sex.SEX_GIRL ? "girl" : "boy");
        // The token is added only when logged in, so a logged-out request has no token key at all.
        if (AccountUtils.isAuthenticated(context)) {
            data.put("token", AccountUtils.getAuthToken(context));
        }
        // The object is serialised here, so every builder returns a finished string and cannot add
        // fields afterwards.
        return data.toJSONString();
    }
}
