// Stand-in for the maker's Volley variant (not served by any registry): the response body could not be parsed.
package com.android.volley;

import com.culiu.core.exception.NetWorkError;

public class ParseError extends NetWorkError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
