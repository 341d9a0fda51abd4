package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowInsets;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.utils.log.LeLanLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The game's settings the SDK reads: the channel JSON bundled in the app's assets
 * ({@value #CHANNEL_FILE}: channel_id, ad_channel_id), the app's manifest meta-data (the "XML"
 * values: LeLanPublicKey, TALDALIA_APPID...), and a few device and app facts.
 */
public final class Util {

    public static final String CHANNEL_FILE = "lelan_channel.json";
    private static JSONObject channelJson;

    private Util() {
    }

    public static int getChannelIdFromJSON(Context context) {
        return readChannelJson(context).optInt("channel_id", 0);
    }

    public static int getADChannelIDFromJSON(Context context) {
        return readChannelJson(context).optInt("ad_channel_id", 0);
    }

    // Read once; a game without the file has channel ids 0.
    private static synchronized JSONObject readChannelJson(Context context) {
        if (channelJson == null) {
            try (InputStream in = context.getAssets().open(CHANNEL_FILE)) {
                channelJson = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                LeLanLog.w("Util no channel json: " + e);
                channelJson = new JSONObject();
            }
        }
        return channelJson;
    }

    /** A meta-data value of the app's manifest as text, or "" when it is not set. */
    public static String getStringDataFromXML(Context context, String name) {
        Object value = readMetaData(context).get(name);
        return value == null ? "" : String.valueOf(value);
    }

    /** A numeric meta-data value of the app's manifest, or 0 when it is not set. */
    public static int getIntDataFromXML(Context context, String name) {
        Object value = readMetaData(context).get(name);
        try {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Bundle readMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    public static String getAppKey(Context context) {
        return getStringDataFromXML(context, "TALDALIA_APPKEY");
    }

    public static String getTaldaLiaAppID(Context context) {
        return getStringDataFromXML(context, "TALDALIA_APPID");
    }

    public static String getTaldaLiaChannelID(Context context) {
        return getStringDataFromXML(context, "TALDALIA_CHANNEL");
    }

    public static String getTaldaLiaSubChannelID(Context context) {
        return getStringDataFromXML(context, "TALDALIA_SUB_CHANNEL");
    }

    /** No OAID provider (the MSA library) is bundled, so no OAID is known. */
    public static String getOaid() {
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether the screen has a cutout (known once the window is attached). */
    public static boolean hasNotchScreen(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** After a password change in the account centre, the saved record of the logged-in account keeps the new one. */
    public static void changeSharePreferencesPassword(Activity activity, String password) {
        if (LeLanSDK.getInstance().getLoginData() == null || LeLanSDK.getInstance().getLoginData().getData() == null) {
            return;
        }
        SelectPhone user = UserUtils.getInstance().getThisUser(activity,
                LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
        if (user != null) {
            user.setPassword(password);
            UserUtils.getInstance().saveLoginData(activity, user);
        }
    }
}
