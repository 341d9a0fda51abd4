package com.taldalia.game.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

/** Query strings and the random credentials offered by quick register. */
public final class StringUtils {

    private static final SecureRandom random = new SecureRandom();
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";

    private StringUtils() {
    }

    /** "k1=v1&k2=v2", values URL-encoded (UTF-8). */
    public static String getUrlParamsByMap(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /** A 10-character account name: two letters then eight digits (inside the 6-20 length rule). */
    public static String getRandomUserName() {
        return "" + LETTERS.charAt(random.nextInt(26)) + LETTERS.charAt(random.nextInt(26)) + getNumRandom(8);
    }

    public static String getNumRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
