// Stand-in for the maker's core library (not served by any registry): base type of the errors handed to ErrorHandlers.
package com.culiu.core.exception;

public class BaseError extends Exception {

    public BaseError() {
    }

    public BaseError(String message) {
        super(message);
    }

    public BaseError(Throwable cause) {
        super(cause);
    }
}
