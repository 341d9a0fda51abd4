/*
 * Signing helpers. sha1Encrypt is the upper-case SHA-1 hex digest of the UTF-8 text, and getSign
 * is that digest over the text followed by the secret. hfuLfj, ofxhfuLfj and hfuSILfz stand where
 * the SDK turns its hidden keys into the ones it uses: they decode nothing, the first two hand back
 * their input as given and hfuSILfz, which has no input, gives "". Public with a no-argument
 * constructor because AdapterCore reaches hfuLfj by reflection.
 */
package com.taldalia.game.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NativeUtils {

    public static String getSign(Context context, String text, String secret) {
        return sha1Encrypt(context, text + secret);
    }

    public static String sha1Encrypt(Context context, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hfuLfj(Context context, String text) {
        return text;
    }

    public static String ofxhfuLfj(Context context, String text) {
        return text;
    }

    public static String hfuSILfz(Context context) {
        return "";
    }
}
