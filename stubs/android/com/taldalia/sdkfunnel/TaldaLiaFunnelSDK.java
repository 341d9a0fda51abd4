/*
 * Stand-in for com.taldalia.sdkfunnel.TaldaLiaFunnelSDK, the maker's separate funnel-tracking
 * library (no file of it here): writes each funnel step reached (login 3xxx, real name and
 * binding 6xxx, exit -3) to android.util.Log instead of uploading it.
 */
package com.taldalia.sdkfunnel;

import android.text.TextUtils;
import android.util.Log;

public final class TaldaLiaFunnelSDK {
    private static final String TAG = "TaldaLiaFunnel";
    private static final TaldaLiaFunnelSDK INSTANCE = new TaldaLiaFunnelSDK();

    private TaldaLiaFunnelSDK() {
    }

    public static TaldaLiaFunnelSDK getInstance() {
        return INSTANCE;
    }

    /** Records that the user reached funnel step, with extra text. */
    public void sdkFunnelReport(int step, String extra) {
        Log.i(TAG, "step " + step + (TextUtils.isEmpty(extra) ? "" : " " + extra));
    }
}
