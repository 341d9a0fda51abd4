/*
 * Builds, throttles and aggregates detection-event reports. report derives a severity, a
 * confidence and a message code from the event type, then drops the event if the same type was
 * reported within that type's throttle window. An event that passes becomes a JSON object: it is
 * appended to events and folded into per-key summaries. buildSummary then scores those summaries
 * into a total. Scan events also start a process-wide scan epoch id, which is attached to every
 * later event. All state is static and held in concurrent collections, with no lock across steps.
 */
package com.android.internal;

import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApplicationBase {
    
    public static final AtomicInteger lastRiskScore = new AtomicInteger(0);

    // 当前扫描 epoch 与扫描开始时间
    public static volatile String scanEpochId = null;
    /**
     * Set when the first scan event creates the epoch, then overwritten by every later scan
     * event's timestamp.
     */
    public static final AtomicLong scanStartMs = new AtomicLong(0);

    /**
     * The listed types get a fixed level whatever the score. Any other type is WARN at a score of
     * 50 or more and INFO below it; for example, cached_modify scores 40 and 55 give INFO and
     * WARN.
     */
    public static String severity(int riskScore, String type) {
        // 关键高风险：所有 mem_scan.so_*，以及强旁证
        if ("mem_scan_res".equals(type)
                || "mem_scan_ref".equals(type)
                || "proc_cross_fd".equals(type)
                || "ptrace_attach".equals(type)
                || "so_injection".equals(type)
                || "hook_detect".equals(type)
                || "frida_detect".equals(type)) {
            return "ALERT";
        }

        // 虚拟化/调试等：强提示但不一定“立即确认”
        if ("vap_clone".equals(type) || "gg_detect".equals(type) || "gg_enhanced".equals(type)
                || "maps_first_open".equals(type)
                || "root_detect".equals(type)
                || "vm_readv".equals(type)
                || "bridge_io".equals(type)
                || "bridge_input".equals(type)) {
            return "WARN";
        }

        if (riskScore >= 50) return "WARN";
        return "INFO";
    }

    /**
     * Depends on the type alone, never on the risk score. Unlisted types, including null, get 60.
     */
    public static int confidence(String type) {
        // 按类型的启发式映射
        if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) return 95;
        if ("hook_detect".equals(type) || "frida_detect".equals(type)) return 90;
        if ("proc_cross_fd".equals(type) || "ptrace_attach".equals(type) || "so_injection".equals(type)
                || "gg_enhanced".equals(type) || "root_detect".equals(type)) return 85;
        if ("vap_clone".equals(type) || "gg_detect".equals(type)) return 80;
        if ("vm_readv".equals(type)) return 75;
        return 60;
    }

    /**
     * Null and unlisted types map to UNK. mem_scan and the tamper types have codes here, but
     * severity gives them a fixed level only by score.
     */
    public static String msgCode(String type) {
        // 事件类型到消息码的映射
        if (type == null) return "UNK";
        switch (type) {
            case "mem_scan_res": return "SCAN_RES";
            case "mem_scan": return "SCAN_SIG";
            case "mem_scan_ref": return "SCAN_REF";
            case "proc_cross_fd": return "PROC_FD";
            case "ptrace_attach": return "DBG_ATT";
            case "proc_probe": return "PROC_PROBE";
            case "so_injection": return "SOINJ";
            case "vm_readv": return "VM_READV";
            case "bridge_io": return "BRIDGE_IO";
            case "bridge_input": return "BRIDGE_INPUT";
            case "hook_detect": return "HOOK";
            case "frida_detect": return "FRIDA";
            case "root_detect": return "ROOT";
            case "vap_clone": return "VAP_CLONE";
            case "vap_2": return "EMU_ENV";
            case "gg_detect": return "GG_PROC";
            case "gg_enhanced": return "GG_ENH";
            case "stack_tamper": return "STACK_TAMP";
            case "heap_tamper": return "HEAP_TAMP";
            case "data_tamper": return "DATA_TAMP";
            case "bss_tamper": return "BSS_TAMP";
            case "new_tamper": return "NEW_TAMP";
            case "decoy_tamper": return "DECOY_TAMP";
            case "cached_modify": return "CACHE_MOD";
            case "bait_change": return "BAIT_MOD";
            case "freeze_detect": return "FREEZE";
            case "maps_first_open": return "MAPS_OPEN";
            default: return "UNK";
        }
    }

    // 按 type 节流的上次上报时间
    public static final ConcurrentHashMap<String, Long> lastReported = new ConcurrentHashMap<>();
    /**
     * Every event that passes the throttle is appended here in report order.
     */
    public static final ConcurrentLinkedQueue<JSONObject> events = new ConcurrentLinkedQueue<>();
    // 按 type 聚合摘要（用于 YY）
    public static final ConcurrentHashMap<String, JSONObject> summaries = new ConcurrentHashMap<>();

    /**
     * XX is the sum of the per-type weights over all summaries, and YY is the list of summary
     * objects. Any exception is swallowed, so the result can be empty or partial.
     */
    public static JSONObject buildSummary() {

        final JSONObject root = new JSONObject();
        try {
            // 聚合 summaries -> YY，按类型累计分数 -> XX
            final JSONArray summaryList = new JSONArray();
            int totalScore = 0;

            // Summaries are keyed by type or by type plus module hash, so one type can contribute
            // several entries and be weighted more than once.
            for (Map.Entry<String, JSONObject> e : summaries.entrySet()) {
                if (e.getValue() == null) continue;
                summaryList.put(e.getValue());
            }

            // 按类型粗粒度评分
            for (int i = 0; i < summaryList.length(); i++) {
                final JSONObject item = summaryList.optJSONObject(i);
                if (item == null) continue;
                final String t = item.optString("type", null);
                int per = 0;
                // For example, summaries for mem_scan_res and root_detect give XX = 85 + 50 = 135.
                // Unlisted types add 0.
                if ("mem_scan_res".equals(t)) per = 85;
                else if ("mem_scan".equals(t)) per = 50;
                else if ("mem_scan_ref".equals(t)) per = 80;
                else if ("hook_detect".equals(t)) per = 80;
                else if ("frida_detect".equals(t) || "ptrace_attach".equals(t)) per = 70;
                else if ("proc_cross_fd".equals(t)) per = 65;
                else if ("so_injection".equals(t)) per = 60;
                else if ("proc_probe".equals(t)) per = 45;
                else if ("vap_2".equals(t)) per = 25;
                else if ("vap_clone".equals(t)) per = 45;
                else if ("gg_enhanced".equals(t)) per = 60;
                else if ("gg_detect".equals(t)) per = 40;
                else if ("root_detect".equals(t)) per = 50;
                else if ("vm_readv".equals(t)) per = 65;
                else if ("bridge_io".equals(t)) per = 65;
                else if ("bridge_input".equals(t)) per = 70;
                else if ("stack_tamper".equals(t) || "data_tamper".equals(t) || "heap_tamper".equals(t) || "decoy_tamper".equals(t)
                        || "new_tamper".equals(t) || "bss_tamper".equals(t)) per = 75;
                else if ("cached_modify".equals(t)) per = 55;
                else if ("bait_change".equals(t)) per = 70;
                else if ("freeze_detect".equals(t)) per = 28;
                else if ("maps_first_open".equals(t)) per = 30;
                else per = 0;

                totalScore += per;
            }

            root.put("XX", totalScore);
            root.put("YY", summaryList);
        } catch (Throwable ignored) {
        }
        return root;
    }

    /**
     * A window of 0 disables throttling, so every scan event is reported. Types not listed fall
     * back to five minutes.
     */
    public static long windowMs(String type) {
        // 返回 0 表示不做节流
        if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) return 0L;
        if ("so_injection".equals(type)) return 1_800_000L; // 30 分钟
        if ("ptrace_attach".equals(type) || "proc_cross_fd".equals(type) || "gg_detect".equals(type)) return 600_000L; // 10 分钟
        if ("gg_enhanced".equals(type)) return 600_000L; // 10 分钟
        if ("freeze_detect".equals(type)) return 600_000L; // 10 分钟
        if ("maps_first_open".equals(type)) return 3_600_000L; // 60 分钟
        if ("root_detect".equals(type)) return 3_600_000L; // 60 分钟
        if ("frida_detect".equals(type) || "hook_detect".equals(type)) return 3_600_000L; // 60 分钟
        if ("vap_2".equals(type)) return 3_600_000L; // 60 分钟
        if ("bridge_io".equals(type)) return 60_000L; // 1 分钟
        if ("bridge_input".equals(type)) return 1_800_000L; // 30 分钟
        return 300_000L; // 5 分钟
    }

    /**
     * Each summary keeps the type, the first event's msg_code and module fields, first and last
     * timestamps, and a count that grows by one per event.
     */
    public static synchronized void aggregate(JSONObject evt) {
        final String type = evt.optString("type", "");
        final JSONObject d = evt.optJSONObject("details");

        // 带 module_path_hash 时按类型+模块摘要分别聚合
        String key = type;
        // A non-empty string module_path_hash splits one type into separate summaries, such as
        // type#hash. Events built by report carry only msg_code in details, so they aggregate by
        // type alone.
        if (d != null) {
            Object moduleHash = d.opt("module_path_hash");
            if (moduleHash instanceof String && ((String) moduleHash).length() > 0) {
                key = type + "#" + (String) moduleHash;
            } else if (type == null) {
                key = "UNK";
            }
        } else {
            if (type == null) key = "UNK";
        }

        // A missing ts_ms falls back to the current time.
        final long ts = evt.optLong("ts_ms", System.currentTimeMillis());
        final String msgCode = d == null ? "" : d.optString("msg_code", "");

        JSONObject s = summaries.get(key);
        if (s == null) {
            s = new JSONObject();
            try {
                s.put("type", type);
                if (!TextUtils.isEmpty(msgCode)) s.put("msg_code", msgCode);
                if (d != null && d.has("module_basename")) {
                    s.put("module_basename", d.opt("module_basename"));
                }
                if (d != null && d.has("module_path_hash")) {
                    s.put("module_path_hash", d.opt("module_path_hash"));
                }
                s.put("first_ts_ms", ts);
                s.put("last_ts_ms", ts);
                s.put("count", 1);
            } catch (Throwable ignored) {
            }
            summaries.put(key, s);
        } else {
            try {
                s.put("last_ts_ms", ts);
                // Only last_ts_ms and count change on later events; msg_code and module fields
                // stay as they were first recorded.
                s.put("count", s.optInt("count") + 1);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * @param riskScore 风险分：作为 risk 上报
     * @param type      事件类型
     */
    public static void report(final int riskScore, String type, String decision, long eventTsMs) {
        // JSON errors drop the event silently. The decision string is optional and is attached
        // only when non-null.
        try {
            final String severity = severity(riskScore, type);
            final int confidence = confidence(type);

            // 扫描类事件：首次出现时创建扫描 epoch
            if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) {
                // The epoch id is created only once per process and is never cleared here; later
                // scan events only move scanStartMs.
                if (scanEpochId == null) {
                    scanEpochId = "se-" + UUID.randomUUID().toString().replace("-", "");
                    scanStartMs.set(eventTsMs);
                }
                // 每次扫描事件都刷新扫描时间戳
                if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) {
                    scanStartMs.set(eventTsMs);
                }
            }

            // A non-positive event time falls back to the current time for throttling and for
            // ts_ms.
            long ts = eventTsMs > 0 ? eventTsMs : System.currentTimeMillis();
            // 按类型窗口节流
            final long windowMsForType = windowMs(type);
            if (windowMsForType > 0) {
                final long win = windowMsForType;
                if (win > 0) {
                    final Long last = lastReported.get(type);
                    // The boundary is inclusive. For example, so_injection reported at 0 is
                    // dropped at 20 or at exactly 30 minutes and passes at 31 minutes. Dropped
                    // events are neither queued nor aggregated.
                    if (last != null && (ts - last) <= win) {
                        return;
                    }
                    // Updated only when an event passes, so the window is measured from the last
                    // reported event, not the last event seen.
                    lastReported.put(type, ts);
                }
            }

            final JSONObject evt = new JSONObject();
            evt.put("ts_ms", ts);
            evt.put("type", type);
            evt.put("risk", riskScore);
            evt.put("severity", severity);
            evt.put("confidence", confidence);
            if (decision != null) {
                evt.put("decision", decision);
            }
            if (scanEpochId != null) {
                evt.put("scan_epoch_id", scanEpochId);
            }

            // details：仅含消息码
            final JSONObject details = new JSONObject();
            details.put("msg_code", msgCode(type));
            evt.put("details", details);

            events.add(evt);

            // 聚合摘要
            aggregate(evt);
        } catch (JSONException ignored) {
        }
    }

}
