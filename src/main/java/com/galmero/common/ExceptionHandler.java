/*
 * Logs any exception under the tag "Exception" through LogUtil.LOGE.
 */
package com.galmero.common;

public class ExceptionHandler {
    public static void handleException(Exception ex) {
        LogUtil.LOGE("Exception", "", ex);
    }
}
