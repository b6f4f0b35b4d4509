// Stand-in for the qiniu upload SDK (served one reaches fixed public DNS/IPs): per-upload options (callers pass none).
package com.qiniu.android.storage;

public final class UploadOptions {
}
