/*
 * Result of one event report: onSuccess when the report endpoint answered code 0, onError with the
 * code and message otherwise.
 */
package com.sy.base.tracking.callback;

/** 事件上报结果回调 */
public interface ReportCallback {
    void onSuccess();

    void onError(int code, String message);
}
