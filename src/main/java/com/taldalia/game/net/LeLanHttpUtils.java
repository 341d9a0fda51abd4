/*
 * The game SDK's HTTP transport. LeLanHttpPost sends the parameters as a form-urlencoded body,
 * LeLanHttpGet as the query; both return the reply body on HTTP 200 and "" otherwise, which the
 * callers turn into their local 10001 result. Like the maker's TaldaLiaHttpUtils it waits 6 s to
 * connect and 8 s to read, sends "TaldaLiaSDK/1.4.0" as User-Agent, and tries once more, with the
 * waits 1.5 times longer, after a 5xx reply or a socket error. Plain java.net, so the JVM's proxy
 * settings apply. randStr holds the rand string of the last init reply.
 */
package com.taldalia.game.net;

import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class LeLanHttpUtils {

    public static String randStr = "";

    private static final int INITIAL_CONNECT_TIMEOUT = 6000;
    private static final int INITIAL_READ_TIMEOUT = 8000;
    private static final int MAX_TIMEOUT = 20000;
    private static final int MAX_RETRIES = 1;
    private static final float BACKOFF_MULTIPLIER = 1.5f;

    public static String LeLanHttpPost(String url, Map params) {
        return request("POST", url, params);
    }

    public static String LeLanHttpGet(String url, Map params) {
        return request("GET", url, params);
    }

    private static String request(String method, String urlStr, Map params) {
        String query = params == null ? "" : URLSortAndEncode.encrypt(params);
        LeLanLog.d(method + " " + urlStr + " params: " + query);
        for (int retry = 0; ; retry++) {
            int code = 0;
            Exception error = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL("GET".equals(method) ? urlStr + "?" + query : urlStr).openConnection();
                conn.setConnectTimeout(calculateTimeout(INITIAL_CONNECT_TIMEOUT, retry));
                conn.setReadTimeout(calculateTimeout(INITIAL_READ_TIMEOUT, retry));
                conn.setRequestMethod(method);
                conn.setRequestProperty("User-Agent", "TaldaLiaSDK/1.4.0");
                conn.setRequestProperty("Accept", "*/*");
                if ("POST".equals(method)) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Charset", "utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conn.getInputStream()) {
                        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        LeLanLog.d(urlStr + " result: " + body);
                        return body;
                    }
                }
            } catch (Exception e) {
                error = e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            LeLanLog.e(method + " " + urlStr + " failed: " + (error != null ? error : "HTTP " + code));
            if (!shouldRetry(code, error, retry)) {
                return "";
            }
        }
    }

    private static int calculateTimeout(int baseTimeout, int retryCount) {
        return Math.min((int) (baseTimeout * Math.pow(BACKOFF_MULTIPLIER, retryCount)), MAX_TIMEOUT);
    }

    private static boolean shouldRetry(int responseCode, Exception exception, int retryCount) {
        if (retryCount >= MAX_RETRIES) {
            return false;
        }
        return responseCode >= 500 || exception instanceof SocketTimeoutException || exception instanceof SocketException;
    }
}
