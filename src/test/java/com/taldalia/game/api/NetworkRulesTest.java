package com.taldalia.game.api;

import static org.junit.Assert.assertEquals;

import com.taldalia.game.utils.encryption.URLSortAndEncode;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/** The rules every signed request rests on: the sorted, encoded text and the sign over it. */
public class NetworkRulesTest {

    @Test
    public void encryptSortsKeysEncodesValuesKeepsEmptyAndDropsNull() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("sdk_ver", "a b");
        p.put("name", "中*");
        p.put("uid", "");
        p.put("oaid", null);
        p.put("app_id", "1&2=3");
        assertEquals("app_id=1%262%3D3&name=%E4%B8%AD%2A&sdk_ver=a+b&uid=",
                URLSortAndEncode.encrypt(p));
    }

    @Test
    public void signIsSha1OfSortedTextWithAsteriskRestoredThenSecret() throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("ts", "1700000000");
        p.put("name", "a*b c");
        byte[] d = MessageDigest.getInstance("SHA-1")
                .digest("name=a*b+c&ts=1700000000secret".getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            hex.append(String.format("%02X", b));
        }
        assertEquals(hex.toString(), ApiClient.sign(null, p, "secret"));
    }
}
