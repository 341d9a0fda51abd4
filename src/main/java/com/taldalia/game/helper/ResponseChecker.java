/*
 * Logs a reply under the caller's prefix and tells whether it is unusable (null or empty), in
 * which case the caller builds its local 10001 result instead of parsing.
 */
package com.taldalia.game.helper;

import android.text.TextUtils;

import com.taldalia.game.utils.log.LeLanLog;

public final class ResponseChecker {

    public static boolean isInvalidResponse(String prefix, String result, String result2) {
        LeLanLog.d(prefix + result);
        return TextUtils.isEmpty(result2);
    }
}
