/*
 * Part of the stand-in of the SDK's backend: the risk-control plugin's endpoints. api/plugin/init
 * issues a token per device (its "b" field; the encrypted fingerprint AAAA is not read) with the
 * decision threshold and report strategy from State.riskInit. api/plugin/report takes a known
 * token and decides from what the report holds: the event summary's score XX, plus 50 when most
 * recent click windows were machine-regular, plus 40 for a user of State.riskFlagged. A score of
 * 150 or more asks to exit the game (action 1), 80 or more to warn the player (2), 40 or more to
 * hand it to the game (99), below that nothing (3, hit false).
 */
package com.taldalia.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class RiskRoutes {

    static void install(StubServer s) {
        s.route("/api/plugin/init", req -> {
            String device = req.param("b");
            if (device == null || isEmpty(req.param("AAAA"))) {
                return Reply.code(1, "参数错误");
            }
            String token = "rk-" + UUID.randomUUID().toString().replace("-", "");
            s.state().riskTokens.put(token, device);
            Map<String, Object> data = new HashMap<>(s.state().riskInit);
            data.put("token", token);
            return Reply.ok(data);
        });
        s.route("/api/plugin/report", req -> {
            if (!s.state().riskTokens.containsKey(String.valueOf(req.param("token")))) {
                return Reply.code(1, "token无效");
            }
            JsonObject summary = json(req.param("summary"));
            int score = summary.has("XX") ? summary.get("XX").getAsInt() : 0;
            JsonObject clicks = json(req.param("clicks"));
            if (clicks.has("recent_rate") && clicks.get("recent_rate").getAsDouble() >= 0.5) {
                score += 50;
            }
            if (s.state().riskFlagged.contains(req.param("user_id"))) {
                score += 40;
            }
            int action = score >= 150 ? 1 : score >= 80 ? 2 : score >= 40 ? 99 : 3;
            return Reply.ok(Reply.map("hit", score >= 40, "action", action, "score", score));
        });
    }

    private static JsonObject json(String text) {
        return isEmpty(text) ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
