/*
 * Puts a request value, as text with the suffix after it, under its key, and hands back a fresh
 * builder for the next value.
 */
package com.taldalia.game.common;

import java.util.Map;

public final class ParamBuilder {

    public static StringBuilder appendAndPut(StringBuilder sb, Object value, String suffix, Map map, String key) {
        map.put(key, sb.append(value).append(suffix).toString());
        return new StringBuilder();
    }
}
