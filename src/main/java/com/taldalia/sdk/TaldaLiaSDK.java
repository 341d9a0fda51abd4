/*
 * Holds the Context that the SDK's start hands over, for the parts that report outside a screen.
 */
package com.taldalia.sdk;

import android.content.Context;

public final class TaldaLiaSDK {

    private static final TaldaLiaSDK INSTANCE = new TaldaLiaSDK();

    private Context context;

    public static TaldaLiaSDK getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
