/*
 * Uploads local records of type T to the microshop host in successive pages and collects those the
 * server accepted for local deletion. onHandleIntent fetches the first batch and posts it. Each
 * response with status 0 lets the subclass mark accepted items through addToDelList, and then the
 * next batch is fetched and posted. The chain ends on an empty batch, a non-zero status, a network
 * error or no connectivity. Every end path calls deleteData with all records accepted so far.
 * Subclasses supply the batch source, serialization, response type and deletion.
 */
package com.lanridex.qqhuanletao.personal.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.culiu.core.eventbus.IntentThread;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.network.NetWork;
import com.culiu.core.network.builder.PostBuilder;
import com.culiu.core.network.response.parser.FastJsonNetworkResponseParser;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.net.NetworkUtils;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.app.http.SwitchHostManager;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.microshop.bean.response.AddAddressResponse;
import com.lanridex.qqhuanletao.microshop.bean.response.ISyncResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class UploadInfoThread<T, U extends ISyncResponse> extends
        IntentThread {
    
    /**
     * Holds only the latest batch. The addTo helpers index into it, so they must run before
     * getData replaces it, as onResponse does.
     */
    private List<T> mDataList;
    /**
     * Accumulates across every batch of a run and is never cleared in this class.
     */
    private List<T> mDelList;
    /**
     * Page to load next. It rises by one on every fetch and is never reset here, so a later intent
     * continues from where the last one stopped.
     */
    private int page = 0;

    public UploadInfoThread(String name) {
        super(name);
        mDelList = new ArrayList<T>();
    }
    
    private String getParam(List<T> dataList) {
        // A null or empty batch becomes a null parameter, which uploadData treats as the end of
        // the chain.
        return dataList == null ? null : (dataList.isEmpty() ? null : param(dataList));
    }
    
    private List<T> getData() {
        mDataList = getUploadDataList(page);
        page++;
        return mDataList;
    }
    
    protected void addToOrderDelList(List<Integer> responseList) {
        if (responseList != null && mDataList != null) {
            // Pairs each response entry with the record at the same position, up to the shorter
            // list. For example, responses [1, 0, 1] against two records give a count of 2, so
            // only record 0 is marked.
            int count = responseList.size() > mDataList.size() ? mDataList.size() : responseList.size();
            for (int i = 0; i < count; i++) {
                if (responseList.get(i).intValue() == 1) {
                    mDelList.add(mDataList.get(i));
                }
            }
        }
    }

    protected void addToAddressDelList(List<AddAddressResponse.Data.Result> responseList) {
        if (responseList != null && mDataList != null) {
            int count;
            if (responseList.size() > mDataList.size()) {
                count = mDataList.size();
            } else {
                count = responseList.size();
            }
            for (int i = 0; i < count; i++) {
                // A record is marked when its result is non-empty and not "0". For example,
                // results ["5", "0", ""] mark only the first record.
                if (!CuliuUtils.isEmpty(responseList.get(i).getResult()) && !responseList.get(i).getResult().equals("0")) {
                    mDelList.add(mDataList.get(i));
                }
            }
        }
    }
    
    private void uploadData(String param) {
        // An empty parameter or no connection skips the post and goes straight to deleting what
        // has been accepted so far.
        if (!TextUtils.isEmpty(param) && NetworkUtils.isConnected(CuliuApplication.getContext())) {
            final String requestURL = URL.URL_MICROSHOP_HOST;
            PostBuilder builder = NetWork.netWork()
                    .post(requestURL)
                    .withBody(param);
            // The host header is added when SwitchHostManager decides one is needed. Success or
            // failure is reported back to it for the same URL.
            builder = SwitchHostManager.getInstance().addHeaderOfHostIfNeed(builder, requestURL);
            builder.withTargetClass(getResopnseClazz())
            .withResponseParser(new FastJsonNetworkResponseParser())
            .withListener(new Response.Listener<U>() {
                @Override
                public void onResponse(U response) {
                    SwitchHostManager.getInstance().onRequestSuccess(response, requestURL);
                    int status = response.getStatus();
                    String msg = response.getInfo();
                    if(status == 0){
                        // Marking accepted items before getData loads the next batch keeps the
                        // response indexes aligned with mDataList.
                        addToDelList(response);
                        // Recursing here uploads pages one after another, each posted only after
                        // the previous response, until a batch comes back empty.
                        uploadData(getParam(getData()));
                    } else {
                        // A non-zero status still deletes the records accepted in earlier batches.
                        deleteData(mDelList);
                        DebugLog.i("同步本地数据库订单列表失败，错误信息：" + msg);
                    }
                }
            })
            .withErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(NetWorkError error) {
                    SwitchHostManager.getInstance().onRequestFailure(error, requestURL);
                    DebugLog.i("同步本地数据库订单列表失败，错误信息：" + error.toString());
                    deleteData(mDelList);
                }
            }).execute();
        } else {
            deleteData(mDelList);
        }
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        uploadData(getParam(getData()));
    }
    
    protected abstract Class<U> getResopnseClazz();

    protected abstract List<T> getUploadDataList(int page);
    
    protected abstract void addToDelList(U response);
    
    protected abstract void deleteData(List<T> delList);
    
    protected abstract String param(List<T> mDataList);
}
