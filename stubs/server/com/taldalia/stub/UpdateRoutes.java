/*
 * Part of the stand-in of the SDK's backend: the update endpoints. sdkVersion/getSdkUpdate offers
 * State.sdkUpdate to an app whose versionName is not yet its target version, sdkVersion/
 * sdkUpdateReport keeps each report in State.updateReports, and /apk/game.apk serves State.apk
 * (bytes made here from a fixed seed, no real APK) with HTTP Range, after State.apkDelayMs.
 */
package com.taldalia.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class UpdateRoutes {

    static void install(StubServer s) {
        s.route("/sdkVersion/getSdkUpdate", req -> {
            if (isEmpty(req.param("app_id")) || isEmpty(req.param("package_name"))) {
                return Reply.code(1, "app_id或package_name不能为空");
            }
            Map<String, Object> offer = new HashMap<>(s.state().sdkUpdate);
            int type = ((Number) offer.get("update_type")).intValue();
            if (type == 0 || String.valueOf(offer.get("target_version_name")).equals(req.param("versionName"))) {
                return Reply.ok(Reply.map("update_status", 0));
            }
            offer.put("update_status", 1);
            if (type == 3) {
                offer.put("config", Reply.map("config_id", offer.get("config_id"), "install_type", offer.get("install_type")));
            }
            return Reply.ok(offer);
        });
        s.route("/sdkVersion/sdkUpdateReport", req -> {
            if (isEmpty(req.param("update_status"))) {
                return Reply.code(1, "update_status不能为空");
            }
            s.state().updateReports.add(req.params());
            return Reply.ok(null);
        });
        s.route("/apk/game.apk", req -> {
            Thread.sleep(s.state().apkDelayMs);
            return Reply.bytes("application/vnd.android.package-archive", s.state().apk);
        });
    }

    /** n bytes starting with the zip signature, the rest from a fixed seed. */
    static byte[] apkBytes(int n) {
        byte[] b = new byte[n];
        new Random(20240601L).nextBytes(b);
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 3;
        b[3] = 4;
        return b;
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
