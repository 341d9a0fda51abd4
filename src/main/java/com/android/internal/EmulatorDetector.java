/*
 * Scores the device for emulator and ADB indicators by reading Android system properties through
 * reflection, and reports the total at most once every five minutes. detect queries seven
 * properties through getProperty, appends a "key=value;" fragment and adds points for each match,
 * then picks a verdict. Only a report attempt updates the shared lastReportTime, so a scan scoring
 * below 35 leaves the throttle untouched and the next call scans again.
 */
package com.android.internal;

import java.lang.reflect.Method;

/**
 * Emulator Detector
 * Detects various emulator and ADB indicators
 */
public abstract class EmulatorDetector {

    // 上次上报时间
    public static volatile long lastReportTime = 0;

    /**
     * Returns null when the class or method can't be reached or the call throws, so off-device
     * every check in detect sees null and scores nothing.
     */
    public static String getProperty(String key) {
        try {
            Class<?> systemProps = Class.forName("android.os.SystemProperties");
            Method get = systemProps.getMethod("get", String.class);
            Object result = get.invoke(null, key);
            return result != null ? (String) result : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Detect emulator and report the score when threshold is reached
     */
    public static void detect() {
        // With lastReportTime at its initial 0, the difference is huge and the first call always
        // proceeds.
        long now = System.currentTimeMillis();
        // 检查上报间隔（5分钟 = 300000ms）
        if (now - lastReportTime < 300000L) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        int score = 0;

        // 1. ADB TCP 端口 (35分)
        String adbPort = getProperty("service.adb.tcp.port");
        // An unset, empty or "-1" port means no TCP ADB listener, so only a real port such as 5555
        // adds 35.
        if (adbPort != null && !adbPort.isEmpty() && !"-1".equals(adbPort)) {
            sb.append("tcp_adb_port=").append(adbPort).append(";");
            score += 35;
        }

        // 2. ADB 守护进程 (10分)
        String adbd = getProperty("init.svc.adbd");
        if ("running".equals(adbd)) {
            sb.append("adbd=running;");
            score += 10;
        }

        // 3. LD 实例 ID (40分)
        String ldInstanceId = getProperty("ro.ldinit.instance_id");
        // A value of "0" counts as absent, and any other instance value adds 40.
        if (ldInstanceId != null && !ldInstanceId.isEmpty() && !"0".equals(ldInstanceId)) {
            sb.append("ld_instance=").append(ldInstanceId).append(";");
            score += 40;
        }

        // 4. MuMu 模拟器指标 (40分)
        String mumuIndex = getProperty("ro.mumu.player.index");
        if (mumuIndex != null && !mumuIndex.isEmpty() && !"0".equals(mumuIndex)) {
            sb.append("mumu_index=").append(mumuIndex).append(";");
            score += 40;
        }

        // 5. BlueStacks SKU (30分)
        String bsSku = getProperty("ro.boot.hardware.sku");
        if (bsSku != null && bsSku.startsWith("bs_")) {
            sb.append("bs_sku=").append(bsSku).append(";");
            score += 30;
        }

        // 6. QEMU 多实例 (30分)
        String qemuMulti = getProperty("qemu.multi_instance");
        if (qemuMulti != null && !qemuMulti.isEmpty()) {
            sb.append("qemu_multi=").append(qemuMulti).append(";");
            score += 30;
        }

        // 7. Memu Player 索引 (40分)
        String memuIndex = getProperty("ro.memu.player.index");
        if (memuIndex != null && !memuIndex.isEmpty() && !"0".equals(memuIndex)) {
            sb.append("memu_index=").append(memuIndex).append(";");
            score += 40;
        }

        // 达到阈值触发上报
        if (score >= 35 && sb.length() > 0) {
            // 更新上报时间
            lastReportTime = now;

            // Example: a TCP port alone gives 35 and SUSPECT_HIGH, a port plus an LD instance
            // gives 75 and CONFIRMED, and adbd alone gives 10 and reports nothing.
            String verdict;
            if (score >= 60) {
                verdict = "CONFIRMED";
            } else {
                verdict = "SUSPECT_HIGH";
            }

            // 上报分数
            try {
                // Failures here are swallowed, but lastReportTime is already set, so the next
                // report still waits five minutes.
                ApplicationBase.report(score, "adb_bridge", verdict, now);
                ApplicationBase.lastRiskScore.set(score);
            } catch (Throwable ignored) {
            }
        }
    }
}
