// Stand-in for the maker's core library (not served by any registry): runs an error handler on an error.
package com.culiu.core.exception;

public class ErrorHandlerExecutor {

    public static <E extends BaseError> void execute(ErrorHandler<E> handler, E error) {
        if (handler != null && error != null) {
            handler.handle(error);
        }
    }
}
