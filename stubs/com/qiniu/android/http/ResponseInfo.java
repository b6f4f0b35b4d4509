// Stand-in for the qiniu upload SDK (served one reaches fixed public DNS/IPs): outcome of one upload request.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** Status when no HTTP answer arrived. */
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String reqId;
    public final String error;

    public ResponseInfo(int statusCode, String reqId, String error) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{ResponseInfo status:" + statusCode + ", reqId:" + reqId + ", error:" + error + "}";
    }
}
