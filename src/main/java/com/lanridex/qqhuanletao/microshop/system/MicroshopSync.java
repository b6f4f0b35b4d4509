/*
 * Syncs system data with the microshop host and keeps a local address library file current.
 * request posts the sync call, and a reply with data goes to updateAddressLib. That method
 * downloads the file when it is missing or its stored version differs. It records the new version
 * only after the download succeeds, so a failed download is tried again on the next sync.
 */
package com.lanridex.qqhuanletao.microshop.system;

import com.android.volley.Response;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.file.FileUtils;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.app.http.Http;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.lanridex.qqhuanletao.microshop.bean.response.SystemSyncResponse;

import java.io.File;

public class MicroshopSync {
    
    private static final String TAG = "SystemSync";
    
    
    public void request() {
        Http.getInstance().post(URL.URL_MICROSHOP_HOST, Params.systemSyncParams(), SystemSyncResponse.class, new Response.Listener<SystemSyncResponse>() {
            @Override
            public void onResponse(SystemSyncResponse response) {
                // 返回为空时不处理
                if (response == null || response.getData() == null) {
                    return;
                }
                
                updateAddressLib(response.getData().getAddressLib());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetWorkError error) {
                // Network errors are only logged; nothing is retried here.
                DebugLog.e(TAG, "NetWorkError-->" + error);
            }
        });
    }
    
    protected void updateAddressLib(final SystemSyncResponse.SyncData.AddressLibData addressLib) {
        DebugLog.v(TAG, "version-->" + addressLib.getVersion() + "; UpdateUrl-->" + addressLib.getUpdateUrl() + "; CurrentVersion-->" + CuliuConfiguration.getInstance().getAddressLibVersion(CuliuApplication.getContext()) + "; isFileExists-->" + isFileExists(getAddressLocationPath()));
        
        // Versions compare as strings: server version 5 against a stored "5" skips the download,
        // while a stored "4" triggers it.
        if (!isFileExists(getAddressLocationPath()) || !CuliuConfiguration.getInstance().getAddressLibVersion(CuliuApplication.getContext()).equals("" + addressLib.getVersion())) {
            Http.getInstance().asyncDownload(addressLib.getUpdateUrl(), getAddressLocationPath(), new Http.HttpDownloadListener() {
                @Override
                public void onResopnse() {
                    // The version is written only here, on success; the error callback leaves the
                    // old version stored.
                    CuliuConfiguration.getInstance().setAddressLibVersion(CuliuApplication.getContext(), "" + addressLib.getVersion());
                }
                
                @Override
                public void onErrorResponse() {
                }
            });
        }
    }
    
    private String getAddressLocationPath() {
        return "location.txt";
    }
    
    /**
     * Names that FileUtils.isExternalSdcardFile accepts are checked as given; others are looked up
     * in the app's internal files directory.
     */
    private boolean isFileExists(String filename) {
        if (FileUtils.isExternalSdcardFile(filename)) {
            return new File(filename).exists();
        }
        return new File(CuliuApplication.getContext().getFilesDir(), filename).exists();
    }

}
