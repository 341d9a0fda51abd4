/*
 * Stand-in for the outside sign-in services (WeChat, QQ, TapTap, Alipay), which are not rebuilt:
 * the player is taken to have approved at once, and the service's authorization code comes back on
 * the main thread. The code names the service and this device's user of it, so the same device is
 * the same outside user; the SDK then logs in with it through its own backend.
 */
package com.taldalia.signin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public final class OutsideSignIn {

    public interface Callback {
        void onAuthorized(String code);
    }

    private OutsideSignIn() {
    }

    public static void authorize(Context context, String service, Callback callback) {
        String user = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String code = service + "-" + (user == null ? "user" : user);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuthorized(code));
    }
}
