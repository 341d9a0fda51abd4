/*
 * The rules the risk plugin's jobs rest on: ApiCore.evaluate's windows and chain, ApplicationBase's
 * severity, confidence, throttle and summary, ApiUtil's hit windows and EmulatorDetector's scoring.
 * Time in these classes is Robolectric's clock, moved on by the tests.
 */
package com.android.internal;

import static com.sy.check.plugin.utils.RiskDecisionEngine.Decision.CONFIRMED;
import static com.sy.check.plugin.utils.RiskDecisionEngine.Decision.NONE;
import static com.sy.check.plugin.utils.RiskDecisionEngine.Decision.SUSPECT;
import static com.sy.check.plugin.utils.RiskDecisionEngine.Decision.SUSPECT_HIGH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sy.check.plugin.utils.RiskDecisionEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RiskRulesTest {

    @Before
    public void setUp() {
        ApplicationBase.events.clear();
        ApplicationBase.summaries.clear();
        ApplicationBase.lastReported.clear();
        ApplicationBase.scanEpochId = null;
    }

    private static void advance(Duration d) {
        ShadowSystemClock.advanceBy(d);
    }

    private static RiskDecisionEngine.Decision eval(ApiCore core, int score, String type) {
        return core.evaluate(score, type).decision;
    }

    @Test
    public void evaluateKeepsItsWindowsAndChainsStrongEvidence() {
        ApiCore core = new ApiCore(new AnalyzerUtil());
        assertEquals(CONFIRMED, eval(core, 0, "mem_scan_res"));
        advance(Duration.ofSeconds(4));
        assertEquals(NONE, eval(core, 0, "mem_scan_ref")); // one session key, refreshed
        advance(Duration.ofSeconds(4));
        assertEquals(NONE, eval(core, 0, "mem_scan_res"));
        advance(Duration.ofSeconds(6));
        assertEquals(CONFIRMED, eval(core, 0, "mem_scan_res"));

        assertEquals(SUSPECT_HIGH, eval(core, 0, "ptrace_attach"));
        advance(Duration.ofMinutes(2));
        assertEquals(NONE, eval(core, 0, "ptrace_attach"));
        assertEquals(CONFIRMED, eval(core, 0, "so_injection")); // two types within 10 minutes
        advance(Duration.ofMinutes(11));
        assertEquals(SUSPECT_HIGH, eval(core, 0, "proc_cross_fd")); // the chain has expired

        assertEquals(NONE, eval(core, 34, "root_detect"));
        assertEquals(SUSPECT, eval(core, 35, "root_detect"));
        assertEquals(NONE, eval(core, 90, "root_detect")); // same weak type within 5 minutes
        assertEquals(SUSPECT_HIGH, eval(core, 60, "vm_readv"));
        advance(Duration.ofMinutes(5).plusSeconds(1));
        assertEquals(CONFIRMED, eval(core, 85, "root_detect"));
    }

    @Test
    public void eventsGetSeverityConfidenceAndAreThrottledPerType() throws Exception {
        long t = 1_000_000L;
        ApplicationBase.report(40, "cached_modify", "SUSPECT", t);
        ApplicationBase.report(55, "cached_modify", "SUSPECT", t + 1000); // within 5 minutes
        ApplicationBase.report(55, "freeze_detect", null, t);
        ApplicationBase.report(20, "hook_detect", "NONE", t);
        ApplicationBase.report(10, "gg_detect", null, t);
        ApplicationBase.report(95, "mem_scan_res", "CONFIRMED", t);
        ApplicationBase.report(95, "mem_scan_res", "CONFIRMED", t); // never throttled
        ApplicationBase.report(60, "so_injection", null, t);
        ApplicationBase.report(60, "so_injection", null, t + 1_800_000L); // inclusive 30 minutes
        ApplicationBase.report(60, "so_injection", null, t + 1_860_000L);

        String[][] expected = {{"cached_modify", "INFO", "60", "CACHE_MOD"}, {"freeze_detect", "WARN", "60", "FREEZE"},
                {"hook_detect", "ALERT", "90", "HOOK"}, {"gg_detect", "WARN", "80", "GG_PROC"},
                {"mem_scan_res", "ALERT", "95", "SCAN_RES"}, {"mem_scan_res", "ALERT", "95", "SCAN_RES"},
                {"so_injection", "ALERT", "85", "SOINJ"}, {"so_injection", "ALERT", "85", "SOINJ"}};
        assertEquals(expected.length, ApplicationBase.events.size());
        int i = 0;
        for (JSONObject evt : ApplicationBase.events) {
            assertEquals(expected[i][0], evt.getString("type"));
            assertEquals(expected[i][1], evt.getString("severity"));
            assertEquals(Integer.parseInt(expected[i][2]), evt.getInt("confidence"));
            assertEquals(expected[i][3], evt.getJSONObject("details").getString("msg_code"));
            assertEquals(i >= 4, evt.has("scan_epoch_id")); // from the first scan event on
            i++;
        }
        assertEquals("SUSPECT", ApplicationBase.events.peek().getString("decision"));
        assertEquals(2, ApplicationBase.summaries.get("mem_scan_res").getInt("count"));
        // 55 + 28 + 80 + 40 + 85 + 60
        assertEquals(348, ApplicationBase.buildSummary().getInt("XX"));
    }

    @Test
    public void clickWindowsOfEightOrMoreSamplesHitWithinARangeOf45() throws Exception {
        ApiUtil.setEnabled(false);
        ApiUtil.setEnabled(true);
        long id = 0;
        for (int v = 100; v <= 140; v += 5) {
            ApiUtil.record(new AdapterHandler("click", v, "(1,2)", ++id)); // 9 samples, range 40
        }
        JSONObject stats = new JSONObject(ApiUtil.getStats());
        assertEquals(1, stats.getInt("hit"));
        assertEquals(1, stats.getInt("total"));

        for (int v = 100; v < 170; v += 10) {
            ApiUtil.record(new AdapterHandler("click", v, "(1,2)", ++id));
        }
        ApiUtil.record(new AdapterHandler("click", 146, "(1,2)", id)); // same click: replaces, 7 left
        ApiUtil.record(new AdapterHandler("touch", 100, "(1,2)", ++id));
        ApiUtil.record(new AdapterHandler("click", 0, "(1,2)", ++id));
        stats = new JSONObject(ApiUtil.getStats());
        assertEquals(0, stats.getInt("total")); // fewer than 8: not a window

        for (int v = 100; v <= 146; v += 46) {
            for (int k = 0; k < 4; k++) {
                ApiUtil.record(new AdapterHandler("click", v, "(1,2)", ++id)); // 8 samples, range 46
            }
        }
        stats = new JSONObject(ApiUtil.getStats());
        assertEquals(0, stats.getInt("hit"));
        assertEquals(1, stats.getInt("total"));
        assertEquals(3, stats.getInt("recent_n"));
        assertEquals(0.5, stats.getDouble("window_rate"), 0);
        ApiUtil.setEnabled(false);
        assertEquals("", ApiUtil.getStats());
    }

    @Test
    public void emulatorSignsAreScoredAndReportedAtMostEveryFiveMinutes() throws Exception {
        EmulatorDetector.lastReportTime = 0;
        advance(Duration.ofMinutes(10)); // Robolectric's clock starts near 0, a device's far from it
        ShadowSystemProperties.override("init.svc.adbd", "running");
        EmulatorDetector.detect(); // 10: below 35
        assertTrue(ApplicationBase.events.isEmpty());

        ShadowSystemProperties.override("service.adb.tcp.port", "5555");
        EmulatorDetector.detect(); // 45
        ShadowSystemProperties.override("ro.boot.hardware.sku", "bs_x86");
        advance(Duration.ofMinutes(4));
        EmulatorDetector.detect(); // throttled
        advance(Duration.ofMinutes(1).plusSeconds(1));
        ShadowSystemProperties.override("ro.ldinit.instance_id", "0"); // 0 counts as absent
        EmulatorDetector.detect(); // 75

        assertEquals(2, ApplicationBase.events.size());
        JSONObject first = ApplicationBase.events.poll();
        assertEquals("adb_bridge", first.getString("type"));
        assertEquals(45, first.getInt("risk"));
        assertEquals("SUSPECT_HIGH", first.getString("decision"));
        JSONObject second = ApplicationBase.events.poll();
        assertEquals(75, second.getInt("risk"));
        assertEquals("CONFIRMED", second.getString("decision"));
        assertEquals(75, ApplicationBase.lastRiskScore.get());
    }
}
