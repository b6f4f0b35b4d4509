/*
 * Logs the message of each BasicAPIError it handles, and does nothing else.
 */
package com.lanridex.qqhuanletao.app.api.error;

import com.culiu.core.exception.ErrorHandler;
import com.culiu.core.utils.debug.DebugLog;

public class BasicAPIErrorHandler implements ErrorHandler<BasicAPIError> {

    @Override
    public void handle(BasicAPIError error) {
        DebugLog.e(error.getMsg());
    }

}
