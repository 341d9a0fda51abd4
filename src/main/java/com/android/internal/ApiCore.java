/*
 * Turns a detection event into a rate-limited decision. evaluate takes a risk score and an event
 * type and returns an ApiBase holding NONE, SUSPECT, SUSPECT_HIGH or CONFIRMED. Scan events,
 * strong-evidence types and all other types each take their own branch, and each branch suppresses
 * repeats using per-key timestamps in lastSeen. chainSeen records which strong-evidence types
 * appeared in the last ten minutes, so that two different ones together escalate to CONFIRMED.
 * Both maps are read and then written under the method's lock.
 */
package com.android.internal;

import com.sy.check.plugin.utils.RiskDecisionEngine;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiCore {
    public final AnalyzerUtil policy;
    public final ConcurrentHashMap<String, Long> lastSeen = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long> chainSeen = new ConcurrentHashMap<>();

    public ApiCore(AnalyzerUtil policy) {
        this.policy = policy;
    }

    /**
     * Uses wall-clock time. If the clock moves backwards, now minus last is negative, so the event
     * counts as a repeat inside its window.
     */
    public final synchronized ApiBase evaluate(int riskScore, String type) {
        final long now = System.currentTimeMillis();
        RiskDecisionEngine.Decision decision = RiskDecisionEngine.Decision.NONE;

        // 扫描类事件：同一会话 5 秒内只确认一次
        if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) {
            // Both scan types share the single key CRIT_SESSION, so a mem_scan_res followed by a
            // mem_scan_ref two seconds later confirms only once.
            Long last = lastSeen.get("CRIT_SESSION");
            if (last == null || (now - last) > 5_000L) {
                decision = RiskDecisionEngine.Decision.CONFIRMED;
            }
            // The timestamp is refreshed even when the event is suppressed. Scan events arriving
            // every 4 seconds therefore confirm once and then stay NONE until a gap longer than 5
            // seconds occurs.
            lastSeen.put("CRIT_SESSION", now);
        } else if ("proc_cross_fd".equals(type)
                || "so_injection".equals(type)
                || "ptrace_attach".equals(type)) {
            boolean send = true;
            Long last = lastSeen.get(type);
            // 同类旁证 10 分钟内只回传一次
            if (last != null && (now - last) <= 600_000L) {
                send = false;
            }
            decision = send ? RiskDecisionEngine.Decision.SUSPECT_HIGH : RiskDecisionEngine.Decision.NONE;
            lastSeen.put(type, now);

            // 10 分钟内两类不同的强旁证形成链时置 CONFIRMED
            Iterator<Map.Entry<String, Long>> it = chainSeen.entrySet().iterator();
            // Drops chainSeen entries older than ten minutes before adding the current type, so
            // the size check below only counts recent types.
            while (it.hasNext()) {
                Map.Entry<String, Long> e = it.next();
                Long ts = e.getValue();
                if (ts != null && (now - ts) <= 600_000L) {
                    continue;
                }
                chainSeen.remove(e.getKey(), ts);
            }
            chainSeen.put(type, now);
            // Keys are types, so repeats of one type keep the size at 1. For example,
            // ptrace_attach at 0 s and then so_injection at 120 s gives size 2 and CONFIRMED,
            // which overrides the ten-minute repeat suppression above.
            if (chainSeen.size() >= 2) {
                decision = RiskDecisionEngine.Decision.CONFIRMED;
            }
        } else {
            // 其余类型按风险分分级，同类 5 分钟内只回传一次
            RiskDecisionEngine.Decision graded = RiskDecisionEngine.Decision.NONE;
            // For example, a score of 70 grades to SUSPECT_HIGH and a score of 30 stays NONE. A
            // NONE grade leaves lastSeen untouched.
            if (riskScore >= 85) {
                graded = RiskDecisionEngine.Decision.CONFIRMED;
            } else if (riskScore >= 60) {
                graded = RiskDecisionEngine.Decision.SUSPECT_HIGH;
            } else if (riskScore >= 35) {
                graded = RiskDecisionEngine.Decision.SUSPECT;
            }

            if (graded != RiskDecisionEngine.Decision.NONE) {
                String key = "WEAK:" + type;
                Long last = lastSeen.get(key);
                if (last == null || (now - last) > 300_000L) {
                    decision = graded;
                }
                // Refreshed on every graded event, so a type that keeps firing less than 5 minutes
                // apart is reported only the first time.
                lastSeen.put(key, now);
            }
        }

        return new ApiBase(decision);
    }
}
