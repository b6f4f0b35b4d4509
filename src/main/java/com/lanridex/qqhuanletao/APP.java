/*
 * Keeps one process-wide APP object whose constructor sets up the image loader, starts the default
 * Volley request queue and makes it the network default, initializes tracing, records the
 * constructing thread as main thread and registers TopAndroidClient. After that it serves as
 * shared mutable state between screens: flags and ids passed between them, a server-time offset, a
 * Settings cache mirrored in CuliuConfiguration, uid and session id kept in CuliuConfiguration,
 * lazily opened DAO objects and a weak set of activities. The constructor reads
 * CuliuApplication.getContext(), so the first getInstance call must come after
 * CuliuApplication.onCreate has stored the context, which onCreate does before calling it.
 */
package com.lanridex.qqhuanletao;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.culiu.core.network.NetWork;
import com.culiu.core.network.factory.DefaultRequestQueueFactory;
import com.culiu.core.network.trace.TraceInfoUtils;
import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.app.model.Settings;
import com.lanridex.qqhuanletao.app.storage.db.autogen.DaoMaster;
import com.lanridex.qqhuanletao.app.storage.db.autogen.DaoSession;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.lanridex.qqhuanletao.app.storage.sp.DefaultSettings;
import com.lanridex.qqhuanletao.app.utils.CuliuImageLoader;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.thirdparty.ThirdPartyUtils;
import com.taobao.top.android.TopAndroidClient;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * APP Front
 */
public class APP {

    private static APP mInstance;
    private int shareType;
    // APP数据加载后，仅检测一次更新
    private boolean mIsUpdateChecked = false;

    private boolean isFirstScroll = false;
    private boolean isFirstBuy = false;
    /**
     * Seconds to add to the device clock to get server time; it stays 0 until setTime gets a
     * positive value, so until then getTime just returns device seconds.
     */
    long timeInterval = 0;
    private Settings mSettings = null;
    /**
     * daoMaster and daoSession start null and are built on first use by getDaoMaster and
     * getDaoSession, then reused for the life of the process.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * A Set view over a WeakHashMap: adding the same activity twice keeps one entry, and an
     * activity drops out on its own once nothing else references it.
     */
    private Set<Activity> activitys = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private Handler mHandler = null;
    private String mCategoryId = null;
    // 用户数据临时保存载体
    public WeakHashMap<String, Object> dataHolder;
    private boolean operate = false;
    public String errorString = "";
    // 微店创建
    // 是否从微信授权页面跳转过来的
    private boolean isFromWXLogin;
    // 主线程ID
    private int mMainThreadId = -1;
    // 主线程
    private Thread mMainThread;
    // 主线程Looper对象
    private Looper mMainLooper;
    // 默认的请求队列
    private RequestQueue mDefaultRequestQueue;
    // 商品详情购物车界面标示
    private int queryType;
    // 商品详情购物车界面标示
    private int extra;
    private int isWechatPaymentSuccess;
    private Handler shareHandler;

    /**
     * Private, so it runs only from getInstance, once per process; microShopInit captures
     * whichever thread runs this as the main thread.
     */
    private APP() {
        // 网络模块初始化
        networkInit();
        // 日志模块初始化
        traceInit();
        // 微店相关初始化
        microShopInit();
    }

    /**
     * @return the shareHandler
     */
    public Handler getShareHandler() {
        return shareHandler;
    }

    /**
     * @param shareHandler the shareHandler to set
     */
    public void setShareHandler(Handler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * 管理器单例
     *
     * @return APP对象
     */
    public static APP getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops a second APP being built when two threads both saw null.
        if (mInstance == null) {
            synchronized (APP.class) {
                if (mInstance == null) {
                    mInstance = new APP();
                }
            }
        }
        return mInstance;
    }

    /**
     * App初始化
     */
    public void startupApp() {
        // 设置更新标志位为false,APP启动时需要检查更新
        mIsUpdateChecked = false;
    }

    /**
     * Synchronized so concurrent first calls create one Handler; new Handler() binds to the Looper
     * of the thread making the first call, and every later caller on any thread gets that same
     * Handler.
     */
    public synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }

        return mHandler;
    }

    /**
     * 网络及图片加载初始化
     */
    private void networkInit() {
        // 图片加载工具初始化
        CuliuImageLoader.getInstance().initImageLoader();
        // 初始化默认的请求队列
        mDefaultRequestQueue = DefaultRequestQueueFactory.create(CuliuApplication.getContext());
        // The queue's dispatcher threads must be running for requests added later, such as those
        // from AccountUtils, to be processed.
        mDefaultRequestQueue.start();
        // 网络模块配置启动
        NetWork.netWork(mDefaultRequestQueue).settings().setAsDefault().done();
    }

    /**
     * 日志模块初始化
     */
    private void traceInit() {
        if (!TraceInfoUtils.getInstance().isInit()) {
            TraceInfoUtils.getInstance().init(CuliuApplication.getContext());
        }
    }

    private void microShopInit() {
        // Weak keys: an entry can vanish once its String key is no longer strongly referenced
        // elsewhere, so a value stored here may not be found later.
        dataHolder = new WeakHashMap<String, Object>();
        wdThreadInit();

        TopAndroidClient.registerAndroidClient(CuliuApplication.getContext(), ThirdPartyUtils.getTaobaoAppKey(),
            ThirdPartyUtils.getTaobaoAppSecret(), ThirdPartyUtils.getTaobaoSchemas());
    }

    public RequestQueue getDefaultRequestQueue() {
        return mDefaultRequestQueue;
    }

    public Resources getResources() {
        return CuliuApplication.getContext().getResources();
    }

    public String getString(int id) {
        return getResources().getString(id);
    }

    public Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public int getDimensionPixelOffset(int id) {
        return getResources().getDimensionPixelOffset(id);
    }

    public int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public float getDimension(int dimensId) {
        return getResources().getDimension(dimensId);
    }

    /**
     * Opens the writable database named SystemConstants.DATABASE_NAME on the first call only;
     * later calls return the cached DaoMaster and ignore the context passed in.
     */
    public DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, SystemConstants.DATABASE_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Builds the DaoMaster through getDaoMaster if needed, then caches a single DaoSession that
     * every later call returns, whatever context it is given.
     */
    public DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public boolean isUpdateChecked() {
        return mIsUpdateChecked;
    }

    public void setUpdateChecked(boolean isChecked) {
        mIsUpdateChecked = isChecked;
    }

    /**
     * Stores the gap between a server time in seconds and the device clock: server 1000 with
     * device 990 gives timeInterval 10, and getTime at device 995 then returns 1005. Zero or
     * negative values keep the old offset; a null Long throws NullPointerException on unboxing.
     */
    public void setTime(Long time) {

        if (0 < time) {
            timeInterval = time - getSystemSecond();
        }

    }

    public Long getTime() {
        return timeInterval + getSystemSecond();
    }

    /**
     * Integer division drops the milliseconds, so 1999 ms counts as 1 second.
     */
    private long getSystemSecond() {
        return System.currentTimeMillis() / 1000;
    }

    public void setUid(String uid) {
        // Writes only a non-empty uid that differs from the stored one; equals against a null
        // stored uid returns false, so the first uid is always written.
        if ((!TextUtils.isEmpty(uid)) && (!uid.equals(getUid()))) {
            CuliuConfiguration.getInstance().setUid(CuliuApplication.getContext(), uid);
        }
    }

    public String getUid() {
        return CuliuConfiguration.getInstance().getUid(CuliuApplication.getContext());
    }

    public void setSessionId(String sessionId) {
        // Null or empty ids are ignored, keeping the previously stored session id.
        if (!TextUtils.isEmpty(sessionId)) {
            CuliuConfiguration.getInstance().setSesssionId(CuliuApplication.getContext(), sessionId);
        }
    }

    public String getSessionId() {
        return CuliuConfiguration.getInstance().getSesssionId(CuliuApplication.getContext());
    }

    public boolean isFirstScroll() {
        return isFirstScroll;
    }

    public void setFirstScroll(boolean isFirstScroll) {
        this.isFirstScroll = isFirstScroll;
    }


    public boolean isFirstBuy() {
        return isFirstBuy;
    }

    public void setFirstBuy(boolean isFirstBuy) {
        this.isFirstBuy = isFirstBuy;
    }

    /**
     * Keeps the object in memory and persists it as URL-encoded JSON so getSettings can rebuild it
     * after the process restarts.
     */
    public void setSettings(Settings settings) {
        mSettings = settings;
        String urlEncodedJson = CuliuUtils.urlEncode(CuliuUtils.bean2Json(settings));
        CuliuConfiguration.getInstance().setWebSetting(CuliuApplication.getContext(), urlEncodedJson);
    }

    public Settings getSettings() {
        // Lookup order: the in-memory copy, then the stored URL-encoded JSON, then a new
        // DefaultSettings. The default is cached in memory only, not written back, so the next
        // process start reads storage again.
        if (mSettings != null) {
            return mSettings;
        }

        String urlDecodedJson = CuliuUtils.urlDecode(CuliuConfiguration.getInstance().getWebSetting(
            CuliuApplication.getContext()));

        mSettings = CuliuUtils.json2Bean(urlDecodedJson, Settings.class);

        if (mSettings != null) {
            return this.mSettings;
        }

        mSettings = new DefaultSettings();
        return this.mSettings;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        DebugLog.i("Front[]", "setCategoryId-->" + categoryId);
        this.mCategoryId = categoryId;
    }

    /**
     * Activities are held weakly, so a destroyed one can be collected.
     */
    public void addActivity(Activity activity) {
        activitys.add(activity);
    }

    /**
     * Calls finish() on every registered activity still held but leaves the set as is, so a later
     * call finishes the same activities again.
     */
    public void finishActivity() {
        for (Activity activity : activitys) {
            activity.finish();
        }
    }

    public void setOperate(boolean isOperate) {
        this.operate = isOperate;
    }

    public boolean isOperate() {
        return operate;
    }

    public int getIsWechatPaymentSuccess() {
        return isWechatPaymentSuccess;
    }

    public void setIsWechatPaymentSuccess(int isWechatPaymentSuccess) {
        this.isWechatPaymentSuccess = isWechatPaymentSuccess;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    /*************** 微店创建 **********************************************************/
    private void wdThreadInit() {
        // Thread id and Thread come from whichever thread first calls getInstance, while the
        // Looper always comes from the context's main looper, so the first two describe the main
        // thread only when getInstance first runs there.
        mMainThreadId = android.os.Process.myTid();
        mMainThread = Thread.currentThread();
        mMainLooper = CuliuApplication.getContext().getMainLooper();
    }

    public int getMainThreadId() {
        return mMainThreadId;
    }

    public Thread getMainThread() {
        return mMainThread;
    }

    public Looper getMainThreadLooper() {
        return mMainLooper;
    }

    /**
     * 是否从微信登录页面跳转过来的
     * 
     * @return
     */
    public boolean isFromWXLogin() {
        return isFromWXLogin;
    }

    /**
     * 是否从微信登录页面跳转过来的
     * 
     * @param isFromWXLogin
     */
    public void setFromWXLogin(boolean isFromWXLogin) {
        this.isFromWXLogin = isFromWXLogin;
    }

    /*************** 微店创建完毕 **********************************************************/
    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
