// Stand-in for the maker's core library (not served by any registry): file helpers.
package com.culiu.core.utils.file;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** True for a path on the external storage; other names are files of the app's private directory. */
    public static boolean isExternalSdcardFile(String filename) {
        return filename != null
                && filename.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
