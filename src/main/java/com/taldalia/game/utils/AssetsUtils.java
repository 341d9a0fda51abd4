package com.taldalia.game.utils;

import com.taldalia.game.utils.encryption.URLSortAndEncode;

import java.util.Map;

/** Builds the query that the SDK's web pages are opened with. */
public final class AssetsUtils {

    private static final AssetsUtils instance = new AssetsUtils();

    private AssetsUtils() {
    }

    public static AssetsUtils getInstance() {
        return instance;
    }

    /** The parameters as "key=value" pairs joined by "&", sorted and URL-encoded (no leading "?"). */
    public String stringSplicing(Map<String, ?> params) {
        return URLSortAndEncode.encrypt(params);
    }
}
