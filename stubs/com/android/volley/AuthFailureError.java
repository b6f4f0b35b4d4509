// Stand-in for the maker's Volley variant (not served by any registry): the server refused the request (401/403).
package com.android.volley;

import com.culiu.core.exception.NetWorkError;

public class AuthFailureError extends NetWorkError {
    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
