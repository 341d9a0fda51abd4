/*
 * Reads what the server encrypted with its private key: the Base64 text is cut into blocks of the
 * key size, each block is decrypted with the X.509 public key given in Base64
 * (RSA/ECB/PKCS1Padding), and the joined bytes are read in the given charset.
 */
package com.taldalia.game.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils {

    public static String decryptPublic(String data, String publicKey, String charset) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int block = (key.getModulus().bitLength() + 7) / 8;
        byte[] bytes = Base64Utils.decode(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < bytes.length; off += block) {
            out.write(cipher.doFinal(bytes, off, Math.min(block, bytes.length - off)));
        }
        return out.toString(charset);
    }
}
