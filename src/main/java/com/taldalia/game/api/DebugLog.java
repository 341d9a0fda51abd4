/*
 * Debug log of a labelled value: the value is appended to the label and the line goes to LeLanLog.
 */
package com.taldalia.game.api;

import com.taldalia.game.utils.log.LeLanLog;

public final class DebugLog {

    public static void log(StringBuilder label, String value) {
        LeLanLog.d(label.append(value).toString());
    }
}
