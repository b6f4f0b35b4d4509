// Stand-in for the maker's core library (not served by any registry): the content URI of the download rows, notified by Downloader on every change.
package com.culiu.core.download.provider;

import android.net.Uri;

public final class Downloads {

    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private Downloads() {
    }
}
