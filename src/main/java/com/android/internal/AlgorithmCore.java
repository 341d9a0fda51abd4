/*
 * Handles the init reply {code, message, data: {token, threshold, strategy: {rooted_only,
 * interval}}}. Code 0 stores the token, the decision threshold and the report strategy in
 * ReportConfig, then marks it initialized; any other reply, or none, leaves it uninitialized.
 */
package com.android.internal;

import android.content.Context;

import com.sy.check.plugin.utils.ReportConfig;

import org.json.JSONObject;

public final class AlgorithmCore {

    public final ReportConfig config;

    public AlgorithmCore(ReportConfig config, Context context) {
        this.config = config;
    }

    public final void onResponse(String body) {
        if (body == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(body);
            JSONObject data = reply.optJSONObject("data");
            if (reply.optInt("code", -1) != 0 || data == null) {
                return;
            }
            JSONObject strategy = data.optJSONObject("strategy");
            config.token = data.optString("token");
            config.threshold = data.optInt("threshold");
            if (strategy != null) {
                config.strategy = new ActionUtil(strategy.optBoolean("rooted_only"), strategy.optLong("interval"));
            }
            config.initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
