/*
 * Holds sharing constants: a 150-pixel thumbnail edge and the external storage root path, read
 * once when the class is loaded.
 */
package com.lanridex.qqhuanletao.thirdparty.share;

import android.os.Environment;

public class ShareConstants {
    
    public static final int THUMB_SIZE = 150;
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
}
