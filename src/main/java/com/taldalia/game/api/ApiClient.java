/*
 * Builds what every request through PostHelper carries. buildCommonParams gives the fields that
 * init also sends (project_id, app_id, sdk_ver, dev_str, is_visitor, os_type, the channel ids and
 * ts). signedParams puts the caller's fields over those and adds the sign: SHA-1 (NativeUtils.getSign)
 * over the sorted, URL-encoded pairs with %2A turned back into "*", followed by the app secret.
 */
package com.taldalia.game.api;

import android.content.Context;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.TimeUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Map;

public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> buildCommonParams(Context context) {
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        HashMap<String, String> params = new HashMap<>();
        params.put("project_id", commonParameter.getProjectId());
        params.put("app_id", commonParameter.getAppId());
        params.put("sdk_ver", commonParameter.getSdkVer());
        params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(context));
        params.put("is_visitor", "1");
        params.put("os_type", "1");
        params.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(context) : LeLanConfig.channel_id) + "");
        params.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(context) : LeLanConfig.ad_channel_id) + "");
        params.put("ts", "" + TimeUtils.getCurrentTime(context));
        return params;
    }

    public HashMap<String, String> signedParams(String url, Map params) {
        Context context = LeLanSDK.getInstance().getContext();
        HashMap<String, String> signed = buildCommonParams(context);
        signed.putAll(params);
        signed.put("sign", sign(context, signed, LeLanSDK.getInstance().getCommonParameter().getApp_secret()));
        return signed;
    }

    static String sign(Context context, Map params, String appSecret) {
        return NativeUtils.getSign(context, URLSortAndEncode.encrypt(params).replace("%2A", "*"), appSecret);
    }
}
