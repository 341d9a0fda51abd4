package com.taldalia.game.utils;

import android.content.Context;

import com.sy.base.tracking.TrackingSDK;

import java.util.HashMap;

/** Reports what the player does on the SDK's screens (showLoginPage, appIsFront...) through the tracking SDK. */
public final class UploadEventUtils {

    private static final UploadEventUtils instance = new UploadEventUtils();

    private UploadEventUtils() {
    }

    public static UploadEventUtils getInstance() {
        return instance;
    }

    public void uploadEvent(Context context, String eventName) {
        TrackingSDK.getInstance().report(eventName, new HashMap<String, String>(), null);
    }
}
