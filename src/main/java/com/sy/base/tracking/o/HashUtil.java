/*
 * Hashing for the generated localUnionId: the MD5 of the input as 32 lowercase hex digits.
 */
package com.sy.base.tracking.o;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

/** 哈希工具 */
public final class HashUtil {
    public static Random random = new Random();

    private HashUtil() {
    }

    public static String hash(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
