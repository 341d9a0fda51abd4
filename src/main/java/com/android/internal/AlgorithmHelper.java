/*
 * The periodic report, run by the report timer. Each run checks for emulator signs, then posts the
 * token, user, game and role, the detection events recorded since the last report (taken off
 * ApplicationBase.events), the event summary, the click statistics and the charging source to the
 * report URL. The reply {code, message, data: {hit, action}} is a server decision that
 * ReportConfig.dispatch carries out.
 */
package com.android.internal;

import android.content.Context;

import com.sy.check.plugin.SYRiskControl;
import com.sy.check.plugin.utils.ReportConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.TimerTask;

public final class AlgorithmHelper extends TimerTask {

    public final ReportConfig config;
    public final Context context;

    public AlgorithmHelper(ReportConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    @Override
    public final void run() {
        JSONArray events = new JSONArray();
        boolean sent = false;
        try {
            EmulatorDetector.detect();
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", config.token);
            params.put("user_id", config.userId);
            params.put("game_id", SYRiskControl.getInstance().getExtraId());
            ApiHandler role = ApiHelper.getInstance().roleInfo;
            if (role != null) {
                params.put("role", new JSONObject().put("type", role.type).put("role_id", role.roleId)
                        .put("role_name", role.roleName).put("level", role.level)
                        .put("zone_id", role.zoneId).put("zone_name", role.zoneName).toString());
            }
            for (JSONObject evt; (evt = ApplicationBase.events.poll()) != null; ) {
                events.put(evt);
            }
            params.put("events", events.toString());
            params.put("summary", ApplicationBase.buildSummary().toString());
            params.put("clicks", ApiUtil.getStats());
            AbstractUtil battery = ApplicationManager.battery;
            params.put("plugged", battery == null ? 0 : battery.pluggedSource);

            String body = ActionHelper.post(PluginConfig.getInstance().reportUrl, params);
            sent = body != null;
            JSONObject data = body == null ? null : new JSONObject(body).optJSONObject("data");
            if (data != null) {
                ReportConfig.dispatch(config, context, new ActionInfo(data.optBoolean("hit"), data.optInt("action")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!sent) {
                for (int i = 0; i < events.length(); i++) {
                    ApplicationBase.events.offer(events.optJSONObject(i));
                }
            }
        }
    }
}
