/*
 * Base64 for the QR-login socket and the RSA helpers: encode writes one line with no breaks,
 * decode also reads text broken into lines.
 */
package com.taldalia.game.utils;

import java.util.Base64;

public final class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
