// Stand-in for the maker's Volley variant (not served by any registry): the server answered with an error status.
package com.android.volley;

import com.culiu.core.exception.NetWorkError;

public class ServerError extends NetWorkError {
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
