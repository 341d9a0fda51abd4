/*
 * Translates the HTTP result of an event report into ReportCallback calls. A JSON reply with code
 * 0 becomes onSuccess. Any other code calls onError with the reply's message field, and a parse
 * failure or transport error also calls onError. A null callback turns every path into a no-op
 * apart from logging.
 */
package com.sy.base.tracking;

import com.sy.base.tracking.callback.ReportCallback;
import com.sy.base.tracking.o.HttpClient;
import com.sy.base.tracking.o.Logger;

import org.json.JSONObject;

/**
 * 将 {@link ReportCallback} 适配为 {@link HttpClient.HttpCallback} 的内部适配器。
 */
public final class ReportCallbackAdapter implements HttpClient.HttpCallback {
    private final ReportCallback callback;

    public ReportCallbackAdapter(ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Logger.i("doReport result：" + response);
            JSONObject json = new JSONObject(response);
            // A reply without code reads as -1 and is treated as a failure.
            int code = json.optInt("code", -1);
            if (code == 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                String msg = json.optString("message", "上报失败");
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-1, "响应解析异常: " + e.getMessage());
            }
            // 不触发降级，不修改 sessionId，不改变 initialized
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }
}
