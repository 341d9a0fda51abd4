/*
 * Part of the stand-in of the SDK's backend: the account-backtrack ("ecology") endpoints and the
 * zone start. Every server (srv_id) has the same plain stand-in data: ROLES roles, opened OPEN_DAYS
 * days ago at OPEN_AT, with two time points a day (0 and 12 o'clock) a role can be taken back to.
 * - role/page: the server's roles whose name or rid holds the keyword, sliced by page_num/page_size.
 * - report-config: the report fields (tabs with their children) and the day-range filters.
 * - report-analyze: the role and one value per day of the asked range; a field's value grows
 *   evenly from 0 on opening day to the role's value today.
 * - external/page: the server's opening time and its days with their time points, paged.
 * - userCopy/startZone: starts deploying a zone for srv_id, rid, uID and a valid date_time from the
 *   extension JSON; userCopy/statusSelect answers code 34 (deploying) DEPLOY_POLLS times, then 1.
 * The backtrack endpoints answer code 0 on success, the zone endpoints code 1.
 */
package com.taldalia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class EcologyRoutes {

    static final String OPEN_AT = "2025-01-01 00:00:00";
    /** OPEN_AT in Unix seconds (UTC+8, the servers' time). */
    static final long OPEN_TS = 1735660800L;
    static final int OPEN_DAYS = 25;
    static final int ROLES = 45;
    static final int DEPLOY_POLLS = 2;
    private static final String[] NAMES = {"Lion", "Wolf", "Hawk", "Bear", "Fox"};
    private static final String BASE = "/api/v1/account-backtrack/";

    static void install(StubServer s) {
        s.route(BASE + "role/page", req -> {
            String srvId = req.param("srv_id");
            if (isEmpty(srvId)) {
                return Reply.code(1, "srv_id不能为空");
            }
            String keyword = req.param("keyword") == null ? "" : req.param("keyword");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> role : roles(srvId)) {
                if (String.valueOf(role.get("name")).contains(keyword) || String.valueOf(role.get("rid")).contains(keyword)) {
                    found.add(role);
                }
            }
            return Reply.ok(Reply.map("total", found.size(), "return_list", page(found, req)));
        });
        s.route(BASE + "report-config", req -> isEmpty(req.param("rid")) ? Reply.code(1, "rid不能为空")
                : Reply.ok(Reply.map(
                        "field_list", s.state().reportFields,
                        "filter_field_list", List.of(
                                Reply.map("filter_field_key", "days", "filter_field_name", "近7天", "filter_field_val", "7"),
                                Reply.map("filter_field_key", "days", "filter_field_name", "近15天", "filter_field_val", "15"),
                                Reply.map("filter_field_key", "days", "filter_field_name", "近30天", "filter_field_val", "30")))));
        s.route(BASE + "report-analyze", req -> {
            Map<String, Object> role = role(req.param("srv_id"), req.param("rid"));
            if (role == null) {
                return Reply.code(1, "角色不存在");
            }
            Object value = role.get(String.valueOf(req.param("field_key")));
            if (value == null || !"days".equals(req.param("filter_field_key"))) {
                return Reply.code(1, "参数错误");
            }
            int days = Math.min(Integer.parseInt(req.param("filter_field_val")), OPEN_DAYS);
            List<Map<String, Object>> points = new ArrayList<>();
            for (int day = OPEN_DAYS - days + 1; day <= OPEN_DAYS; day++) {
                points.add(Reply.map("open_day", String.valueOf(day),
                        "val", Long.parseLong(value.toString()) * day / OPEN_DAYS));
            }
            return Reply.ok(Reply.map("role_info", Reply.map("rid", role.get("rid"), "name", role.get("name"),
                    "power", role.get("power"), "money", role.get("money")), "return_list", points));
        });
        s.route(BASE + "external/page", req -> {
            if (isEmpty(req.param("srv_id"))) {
                return Reply.code(1, "srv_id不能为空");
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (int day = 0; day < OPEN_DAYS; day++) {
                long start = OPEN_TS + day * 86400L;
                days.add(Reply.map("back_date", java.time.Instant.ofEpochSecond(start)
                                .atOffset(java.time.ZoneOffset.ofHours(8)).toLocalDate().toString(),
                        "back_list", List.of(Reply.map("hour", "0", "back_timestamp", String.valueOf(start)),
                                Reply.map("hour", "12", "back_timestamp", String.valueOf(start + 43200)))));
            }
            return Reply.ok(Reply.map("open_at", OPEN_AT, "return_list", page(days, req)));
        });
        s.route("/userCopy/startZone", req -> {
            JsonObject ext = json(req.param("extension"));
            if (ext == null || role(text(ext, "srv_id"), text(ext, "rid")) == null || isEmpty(text(ext, "uID"))) {
                return Reply.code(2, "参数错误");
            }
            long time = isEmpty(text(ext, "date_time")) ? -1 : Long.parseLong(text(ext, "date_time"));
            if (time < OPEN_TS || time >= OPEN_TS + OPEN_DAYS * 86400L || (time - OPEN_TS) % 43200 != 0) {
                return Reply.code(2, "时间点无效");
            }
            s.state().zones.put(zoneKey(ext), DEPLOY_POLLS);
            return Reply.code(1, "success");
        });
        s.route("/userCopy/statusSelect", req -> {
            JsonObject ext = json(req.param("extension"));
            Integer left = ext == null ? null : s.state().zones.get(zoneKey(ext));
            if (left == null) {
                return Reply.code(2, "生态服未启动");
            }
            if (left > 0) {
                s.state().zones.put(zoneKey(ext), left - 1);
                return Reply.code(34, "部署中");
            }
            return Reply.code(1, "success");
        });
    }

    /** The server's roles, e.g. on server 1: rid 1001 "Lion01" ... rid 1045 "Fox45". */
    static List<Map<String, Object>> roles(String srvId) {
        List<Map<String, Object>> roles = new ArrayList<>();
        for (int i = 1; i <= ROLES; i++) {
            roles.add(Reply.map("rid", srvId + String.format("%03d", i), "srv_id", srvId,
                    "name", NAMES[(i - 1) % NAMES.length] + String.format("%02d", i),
                    "lev", String.valueOf(10 + i * 7 % 50), "power", String.valueOf(1000 * i + 37 * i * i),
                    "money", String.valueOf(i * 30 % 500), "loss_day", String.valueOf(i % 15)));
        }
        return roles;
    }

    private static Map<String, Object> role(String srvId, String rid) {
        if (isEmpty(srvId)) {
            return null;
        }
        for (Map<String, Object> role : roles(srvId)) {
            if (role.get("rid").equals(rid)) {
                return role;
            }
        }
        return null;
    }

    /** The page_num-th slice of page_size items (pages count from 1). */
    private static <T> List<T> page(List<T> all, Request req) {
        int num = Math.max(1, Integer.parseInt(req.param("page_num")));
        int size = Math.max(1, Integer.parseInt(req.param("page_size")));
        int from = Math.min(all.size(), (num - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String zoneKey(JsonObject ext) {
        return text(ext, "srv_id") + ":" + text(ext, "rid") + ":" + text(ext, "date_time");
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
