// Stand-in for the maker's core library (not served by any registry): handles one kind of error.
package com.culiu.core.exception;

public interface ErrorHandler<E extends BaseError> {
    void handle(E error);
}
