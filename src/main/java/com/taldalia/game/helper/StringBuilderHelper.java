/*
 * Joins an endpoint's base address and path into one URL.
 */
package com.taldalia.game.helper;

public final class StringBuilderHelper {

    public static String buildUrl(StringBuilder sb, String base, String path) {
        return sb.append(base).append(path).toString();
    }
}
