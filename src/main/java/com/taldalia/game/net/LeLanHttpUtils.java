/*
 * The game SDK's HTTP transport: LeLanHttpPost and LeLanHttpGet hand on to the maker's
 * TaldaLiaHttpUtils.httpPost and httpGet, with the parameters turned into strings (keys in ascending
 * order, a pair with a null key or value left out), and return "" where no reply body came, which
 * the callers turn into their local 10001 result. randStr holds the rand string of the last init reply.
 */
package com.taldalia.game.net;

import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import java.util.Map;
import java.util.TreeMap;

public final class LeLanHttpUtils {

    public static String randStr = "";

    public static String LeLanHttpPost(String url, Map params) {
        String result = TaldaLiaHttpUtils.httpPost(url, strings(params));
        return result == null ? "" : result;
    }

    public static String LeLanHttpGet(String url, Map params) {
        String result = TaldaLiaHttpUtils.httpGet(url, strings(params));
        return result == null ? "" : result;
    }

    private static Map<String, String> strings(Map params) {
        Map<String, String> strings = new TreeMap<>();
        for (Object entry : params == null ? Map.of().entrySet() : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getKey() != null && e.getValue() != null) {
                strings.put(e.getKey().toString(), e.getValue().toString());
            }
        }
        return strings;
    }
}
