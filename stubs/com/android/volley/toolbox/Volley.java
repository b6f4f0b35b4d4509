// Stand-in for the maker's Volley variant (not served by any registry): creates and starts a request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /**
     * The context is ignored in this stub, unlike Volley, which places its disk cache under the
     * context's cache directory.
     */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue();
        queue.start();
        return queue;
    }
}
