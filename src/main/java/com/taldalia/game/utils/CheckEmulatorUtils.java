package com.taldalia.game.utils;

import android.content.Context;
import android.os.Build;

import com.android.internal.EmulatorDetector;

import java.util.Locale;

/**
 * Whether the device is an emulator, from the signs it shows: the Build fields of the common
 * emulators and the qemu system properties (read through EmulatorDetector.getProperty). The risk
 * plugin's EmulatorDetector scores and reports such devices on its own.
 */
public final class CheckEmulatorUtils {

    private static final String[] MARKS = {"generic", "emulator", "simulator", "google_sdk", "sdk_gphone",
            "android sdk built for", "goldfish", "ranchu", "vbox", "genymotion", "nox", "ttvm", "mumu", "ldplayer", "bluestacks"};

    private CheckEmulatorUtils() {
    }

    public static boolean isEmulator(Context context) {
        if ("1".equals(EmulatorDetector.getProperty("ro.kernel.qemu")) || "1".equals(EmulatorDetector.getProperty("ro.boot.qemu"))) {
            return true;
        }
        String signs = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|"
                + Build.DEVICE + "|" + Build.PRODUCT + "|" + Build.HARDWARE).toLowerCase(Locale.ROOT);
        for (String mark : MARKS) {
            if (signs.contains(mark)) {
                return true;
            }
        }
        return false;
    }
}
