/*
 * Result of TrackingSDK.init: onSuccess with the session id the init endpoint returned, or onError
 * with a code and message when init failed (the SDK then already runs on its fallback session id).
 */
package com.sy.base.tracking.callback;

/** 初始化结果回调 */
public interface InitCallback {
    void onSuccess(String sessionId);

    void onError(int code, String message);
}
