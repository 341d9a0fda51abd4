/*
 * Turns a parameter map into the text that requests carry and signs cover: the keys in ascending
 * order, each pair URL-encoded in UTF-8 as key=value and the pairs joined by "&". An asterisk is
 * written as %2A (the signers turn it back into "*" before hashing). An empty value is kept
 * ("uid="); a pair with a null key or value is left out.
 */
package com.taldalia.game.utils.encryption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public final class URLSortAndEncode {

    public static String encrypt(Map params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getKey() != null && e.getValue() != null) {
                sorted.put(e.getKey().toString(), e.getValue().toString());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("*", "%2A");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
