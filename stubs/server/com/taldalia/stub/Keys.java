/*
 * Part of the stand-in of the SDK's backend: the stand-in's own RSA key pair. Its public half is the
 * game's LeLanPublicKey setting (manifest meta-data); the SDK encrypts init's params with it, and
 * decrypts with it what the stand-in encrypts with the private half (password_rsa).
 */
package com.taldalia.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class Keys {

    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDUdeEn97r/ggiXF9E7vm8b+4IpK0vLaauVupqk5lilFpnycQI/AEUEP6DoPY0tgOw/15WPB5diPgR1iGSJ2o61hg1VnWdAKVk961AyY3kJ4woTWWSCzzq/xXcGvUV7kJ46FN42bh/O2fdmpzXMrN5D+i7c58JvRElPFQGd6DMvFQIDAQAB";

    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBANR14Sf3uv+CCJcX0Tu+bxv7gikrS8tpq5W6mqTmWKUWmfJxAj8ARQQ/oOg9jS2A7D/XlY8Hl2I+BHWIZInajrWGDVWdZ0ApWT3rUDJjeQnjChNZZILPOr/Fdwa9RXuQnjoU3jZuH87Z92anNcys3kP6Ltznwm9ESU8VAZ3oMy8VAgMBAAECgYA/bnRLGQDZEQschS1gX3JP0e7h+L233PQwD1blXapgm5dZ1Vic06lHY/HX9KyGReQDCYvq+JK/b5GoP5D4wWpyh1y84IRc7h0fT2MqNfbN60W9vfVVdjsj8akTMyPBwvTWAMdrD19CZNIrEumlqpF3jqpi8J8gfBQ+p1TFVgS87wJBAPFTrZVaxQ7YH6j6yaPRlON8Q0C334ITojlP7aPAEu8olI9LNV/naeHTnlpNk+3wloqGYLSJtxbu0BHfUs/fQ+cCQQDhYOM85ZIrkjuG57Bd0/SxbFhJkRW8cm3Fp6O7BoZ/a9xOy1ZtvvSjnMmP2loehZvnBTu7COx4NU8+OhpwnxWjAkBzJjFSbbBPZ/KbZ6blIvC/JyDT9aiRYZrra+cBVnnyYdOZGBLMwxfzqE0L2651P3IlgP8NxhR1vdfMX1odU/QLAkAXEmkQ0duN1FF9tPgsEseo5hN/rHeSLBCqvEeZnMhmAO+zrUMyxuqaWTGVJWA2Ya0dED8WHYq/n412LFKKlu6LAkEA09JPNsL0/NSUtwilhs8wUeYHY5cUD03QqCwqjwwVpuZGFtVEZxh2llptKCVRCN7ZtDtdNrmZHpmlD9KybF0k9g==";

    /** RSA/ECB/PKCS1 in key-size blocks, as the SDK's RSAAndroid writes it. */
    public static String decrypt(String base64) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(base64), 128), StandardCharsets.UTF_8);
    }

    /** Encrypted with the private key, for the SDK's RSAUtils.decryptPublic. */
    public static String encryptPrivate(String text) throws Exception {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), 117));
    }

    private static byte[] run(int mode, byte[] in, int block) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += block) {
            out.write(cipher.doFinal(in, off, Math.min(block, in.length - off)));
        }
        return out.toByteArray();
    }
}
