/*
 * Part of the stand-in of the SDK's backend: the endpoints of the SDK's start (init, config,
 * device id, version check) and the tracking SDK's init and event reports.
 */
package com.taldalia.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class CoreRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void install(StubServer s) {
        // Posts app_id, sdk_ver, dev_str and encrypt_params (the device's params as JSON, RSA with
        // the stand-in's public key): kept decrypted in State.initParams.
        s.route("/sdk/init", req -> {
            if (isEmpty(req.param("app_id")) || isEmpty(req.param("encrypt_params"))) {
                return Reply.code(1, "app_id或encrypt_params不能为空");
            }
            State st = s.state();
            if (!isEmpty(st.initFailure)) {
                return Reply.code(1, st.initFailure);
            }
            st.initParams = Reply.GSON.fromJson(Keys.decrypt(req.param("encrypt_params")), Map.class);
            st.randStr = new BigInteger(128, RANDOM).toString(36);
            Map<String, Object> data = new HashMap<>(st.init);
            data.put("LelanRandStr", st.randStr);
            return Reply.ok(data);
        });
        s.route("/sdk/getCfg", req -> "captcha".equals(req.param("type"))
                ? Reply.ok(Reply.map("captcha", s.state().captcha))
                : Reply.code(1, "unknown type: " + req.param("type")));
        // The server's device id for a device: stable per dev_str.
        s.route("/device/getDeviceId", req -> {
            String devStr = req.param("dev_str");
            if (isEmpty(devStr)) {
                return Reply.code(1, "dev_str不能为空");
            }
            byte[] h = MessageDigest.getInstance("SHA-1").digest(devStr.getBytes(StandardCharsets.UTF_8));
            return Reply.ok(Reply.map("server_dev_str", String.format("%040x", new BigInteger(1, h)).substring(0, 32)));
        });
        s.route("/version/update", req -> Reply.ok(s.state().versionUpdate));
        // The tracking SDK: init answers code 1 with a new session id, each event report code 0.
        s.route("/tracking/init", req -> Reply.code(1, "success", Reply.map("session_id", new BigInteger(64, RANDOM).toString(16))));
        s.route("/tracking/report", req -> Reply.code(0, "success"));
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
