/*
 * RSA encryption with an X.509 public key given in Base64 (RSA/ECB/PKCS1Padding). Text longer than
 * one block is cut into blocks of key size - 11 bytes; the cipher blocks are joined and returned in
 * Base64. A key that can't be read, or any other failure, gives "".
 */
package com.taldalia.game.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAAndroid {

    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int block = (key.getModulus().bitLength() + 7) / 8 - 11;
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < bytes.length; off += block) {
                out.write(cipher.doFinal(bytes, off, Math.min(block, bytes.length - off)));
            }
            return Base64Utils.encode(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
