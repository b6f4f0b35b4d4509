/*
 * Ties login and upload events to follow-up work: after any supported login it refreshes user
 * info, writes shop cookies into the WebView cookie store, starts background uploads of locally
 * stored cart items, addresses and orders, and posts a JS callback for web pages. Each upload
 * method builds an anonymous UploadInfoThread whose hooks read pages of rows from DBUtils, turn
 * them into request parameters, map the server reply to rows to delete, and delete those rows
 * locally. The class is a lazily created singleton that also chooses between an ad dialog and a
 * token refresh, and runs a one-time update check.
 */
package com.lanridex.qqhuanletao.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.culiu.core.utils.common.DeviceUtils;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.net.WebViewUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.account.AccountUtils;
import com.lanridex.qqhuanletao.account.PersonalEvent;
import com.lanridex.qqhuanletao.ad.Advertise;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.storage.db.DBUtils;
import com.lanridex.qqhuanletao.app.storage.db.autogen.CustomerAddress;
import com.lanridex.qqhuanletao.app.storage.db.autogen.Order;
import com.lanridex.qqhuanletao.app.storage.db.autogen.Product;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.main.UploadEvent;
import com.lanridex.qqhuanletao.microshop.bean.response.AddAddressResponse;
import com.lanridex.qqhuanletao.microshop.bean.response.AddGoodsCartResponse;
import com.lanridex.qqhuanletao.personal.presenter.UploadInfoThread;
import com.lanridex.qqhuanletao.webview.JSParams;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * 相关第三方操作的管理类
 */
public class ThirdPartyManager {

    /**
     * Single shared instance, created on the first getInstance call; the private constructor keeps
     * other code from making more.
     */
    private static ThirdPartyManager sInstance = null;

    private ThirdPartyManager() {
    }

    public static synchronized ThirdPartyManager getInstance() {
        // The method is synchronized on the class, so two threads calling at once cannot both see
        // null and create two instances.
        if (sInstance == null) {
            sInstance = new ThirdPartyManager();
        }
        return sInstance;
    }

    /**#########第三方登录事件###########
     * 登录事件回调
     */
    public void onThirdPartyEventOnMainThread(ThirdParty type) {
        // A null type or any value other than the five login kinds does nothing; all five login
        // kinds take the same path.
        if (type != null) {
            switch (type) {
                case LOGIN_BY_WECHAT:
                case LOGIN_BY_TAOBAO:
                case LOGIN_BY_QQ:
                case LOGIN_BY_PHONE:
                case LOGIN_BY_WEB:
                    //更新用户信息
                    EventBus.getDefault().post(PersonalEvent.UPDATE_USER_INFO);
                    // After the user-info event, the shop cookies are rewritten with the current
                    // token and then each upload is started; each upload method checks the token
                    // and its own row count, so kinds with no local rows are skipped.
                    syncCookies();
                    uploadGoodsCartList();
                    uploadLocalAddress();
                    uploadOrderList();
                    jsShopLoginCallBack();
                    break;
            }
        }
    }

    /**#########数据上传############
     * 数据上传事件回调
     */
    public void  onUploadEventOnMainThread(UploadEvent type){
        // Lets each kind of local data be uploaded on its own outside a login; null or other event
        // values are ignored.
        if (type != null) {
            switch (type) {
                case UPLOAD_ORDER_LISTS:
                    uploadOrderList();
                    break;
                case UPLOAD_ADDRESS_LIST:
                    uploadLocalAddress();
                    break;
                case UPLOAD_SHOPPING_CART_LIST:
                    uploadGoodsCartList();
                    break;
            }
        }
    }

    /**
     * 重新设置部分Cookies值
     */
    public void syncCookies() {
        // Each call writes one name=value pair for the same shop cookie domain; the token,
        // version, IMEI and package name are read at call time, so calling this again after a
        // login or token change brings WebView requests in line with the account.
        WebViewUtils.setCookies(CuliuApplication.getContext(), ".store.example", "access_token=" + AccountUtils.getAuthToken(CuliuApplication.getContext()));
        WebViewUtils.setCookies(CuliuApplication.getContext(), ".store.example", "client_type=Android");
        WebViewUtils.setCookies(CuliuApplication.getContext(), ".store.example", "client_version=" + DeviceUtils.getVersionName(CuliuApplication.getContext()));
        WebViewUtils.setCookies(CuliuApplication.getContext(), ".store.example", "imei=" + DeviceUtils.getImei(CuliuApplication.getContext()));
        WebViewUtils.setCookies(CuliuApplication.getContext(), ".store.example", "package_name="+ CuliuUtils.getPackageName());
    }

    /*########上传操作###########*/
    private void uploadGoodsCartList() {
        // Skips the upload when there is no auth token or the local cart is empty, so no thread is
        // created in either case.
        if (!TextUtils.isEmpty(AccountUtils.getAuthToken(CuliuApplication.getContext())) && DBUtils.getInstance(CuliuApplication.getContext()).shoppingCartProductCount() > 0) {
            UploadInfoThread<Product, AddGoodsCartResponse> uploadThread = new UploadInfoThread<Product, AddGoodsCartResponse>("product-upload") {

                @Override
                protected String param(List<Product> dataList) {
                    return Params.uploadGoodsCartList(dataList);
                }

                @Override
                protected List<Product> getUploadDataList(int page) {
                    // Rows are fetched one page at a time, using the page index the thread passes
                    // in.
                    return DBUtils.getInstance(CuliuApplication.getContext()).getShoppingCartProducts(page);
                }

                @Override
                protected void deleteData(List<Product> delList) {
                    DBUtils.getInstance(CuliuApplication.getContext()).deleteShoppingCart(delList);
                }

                @Override
                protected void addToDelList(AddGoodsCartResponse resp) {
                    // The result carried in the server reply is passed to addToOrderDelList, the
                    // same call the order upload uses.
                    addToOrderDelList(resp.getData().getResult());
                }

                @Override
                protected Class<AddGoodsCartResponse> getResopnseClazz() {
                    return AddGoodsCartResponse.class;
                }
            };
            // Sending an empty Intent hands the work to the thread named above.
            uploadThread.sendMessage(new Intent());
        }
    }


    private void uploadLocalAddress() {
        // Same guard as the cart upload, but on the stored address count.
        if (!TextUtils.isEmpty(AccountUtils.getAuthToken(CuliuApplication.getContext())) && DBUtils.getInstance(CuliuApplication.getContext()).customerAddressCount() > 0) {
            UploadInfoThread<CustomerAddress, AddAddressResponse> uploadThread = new UploadInfoThread<CustomerAddress, AddAddressResponse>("address-upload") {

                @Override
                protected String param(List<CustomerAddress> dataList) {
                    return Params.addressUploadRequestParams(dataList);
                }

                @Override
                protected List<CustomerAddress> getUploadDataList(int page) {
                    // Page 0 returns every address at once and any later page returns null, so
                    // page 1 yields null right after the full list was sent.
                    if (page != 0) {
                        return null;//地址在第0页一次性全部上传,不做分页
                    }
                    List<CustomerAddress> list = null;
                    try {
                        // Copies of the stored addresses are read; if copying fails with
                        // ClassNotFoundException or IOException, the error is logged and null is
                        // returned for this page.
                        list = DBUtils.getInstance(CuliuApplication.getContext()).getAllClonedCustomerAddresses();
                    } catch (ClassNotFoundException e) {
                        DebugLog.i(e.getMessage());
                        DebugLog.d("address-upload ClassNotFoundException");
                    } catch (IOException e) {
                        DebugLog.i(e.getMessage());
                        DebugLog.d("address-upload IOException");
                    }
                    return list;
                }

                @Override
                protected void deleteData(List<CustomerAddress> delList) {
                    DBUtils.getInstance(CuliuApplication.getContext()).deleteCustomerAddress(delList);
                }

                @Override
                protected void addToDelList(AddAddressResponse resp) {
                    addToAddressDelList(resp.getData().getResult());
                }

                @Override
                protected Class<AddAddressResponse> getResopnseClazz() {
                    return AddAddressResponse.class;
                }
            };
            uploadThread.sendMessage(new Intent());
        }
    }

    private void uploadOrderList() {
        // Same guard as the cart upload, on the stored order count; orders reuse the cart reply
        // class AddGoodsCartResponse.
        if (!TextUtils.isEmpty(AccountUtils.getAuthToken(CuliuApplication.getContext())) && DBUtils.getInstance(CuliuApplication.getContext()).orderCount() > 0) {
            UploadInfoThread<Order, AddGoodsCartResponse> uploadThread = new UploadInfoThread<Order, AddGoodsCartResponse>("order-upload") {

                @Override
                protected String param(List<Order> dataList) {
                    return Params.uploadOrderList(dataList);
                }

                @Override
                protected List<Order> getUploadDataList(int page) {
                    return DBUtils.getInstance(CuliuApplication.getContext()).getOrders(page);
                }

                @Override
                protected void deleteData(List<Order> delList) {
                    DBUtils.getInstance(CuliuApplication.getContext()).deleteOrders(delList);
                }

                @Override
                protected void addToDelList(AddGoodsCartResponse resp) {
                    addToOrderDelList(resp.getData().getResult());
                }

                @Override
                protected Class<AddGoodsCartResponse> getResopnseClazz() {
                    return AddGoodsCartResponse.class;
                }
            };
            uploadThread.sendMessage(new Intent());
        }
    }

    private void jsShopLoginCallBack() {
        // Posts a shopLogin message with code 0 and the client info string on the event bus, for
        // whichever subscriber forwards it to the web page.
        JSParams params = new JSParams();
        params.setMethod("shopLogin");
        params.setCode(0);
        params.setValue(Params.getClientInfo());
        EventBus.getDefault().post(params);
    }


    /*####广告Dialog####*/
    /**
     * 展现广告对话框或者刷新Token
     *
     * @param context
     *            上下文
     */
    public void showAdOrRefreshToken(Activity context) {
        // A null activity does nothing. The ad dialog is shown only when an ad is stored under the
        // download-dialog key and its id passes the validity check; in every other case the auth
        // token is refreshed instead.
        if (context != null) {
            Advertise ad = new Advertise(context);
            if (ad.checkAdIsExists("ad_dialog_download_id")
                    && ad.checkAdisValid(ad
                    .getAdId("ad_dialog_download_id"))) {
                ad.showAdDialog(context);
            } else {
                AccountUtils.refreshAuthToken(context);
            }
        }
    }

    /**
     * 友盟升级更新，自动弹框
     */
    public void umengUpdateCheck() {
        // Runs only when the major-update setting is on and no check has run yet on the APP
        // instance; the flag is set before the request, so later calls skip even if this check
        // finds no update.
        if (APP.getInstance().getSettings().isMajorVersionUpdateOpen() && !APP.getInstance().isUpdateChecked()) {
            APP.getInstance().setUpdateChecked(true);

            // The update dialog pops up by itself, and the check also runs on mobile data, not
            // only Wi-Fi.
            UmengUpdateAgent.setUpdateAutoPopup(true);//是否自动弹窗
            UmengUpdateAgent.setUpdateOnlyWifi(false);//非wifi网络提示
            UmengUpdateAgent.update(CuliuApplication.getContext());
        }
    }

}
