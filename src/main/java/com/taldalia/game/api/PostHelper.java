/*
 * Sends an HTTP POST to str2 with the parameters ApiClient signs from str and map, returning what
 * LeLanHttpPost returns.
 */
package com.taldalia.game.api;

import com.taldalia.game.net.LeLanHttpUtils;

import java.util.Map;

public final class PostHelper {

    public static String postWithParams(ApiClient apiClient, String str, Map map, String str2) {
        return LeLanHttpUtils.LeLanHttpPost(str2, apiClient.signedParams(str, map));
    }
}
