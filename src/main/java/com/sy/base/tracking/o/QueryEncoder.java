/*
 * Builds the k=v&... query that is signed and posted: keys in ascending order, keys and values
 * URL-encoded as UTF-8, a null value sent as empty.
 */
package com.sy.base.tracking.o;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/** 参数排序并编码 */
public final class QueryEncoder {
    private QueryEncoder() {
    }

    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() != null ? entry.getValue() : "";
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
