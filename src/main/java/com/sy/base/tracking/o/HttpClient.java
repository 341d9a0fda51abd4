/*
 * Posts the params as an application/x-www-form-urlencoded body (QueryEncoder) with a plain
 * HttpURLConnection, so the JVM's proxy settings apply. post is synchronous: it calls back on the
 * caller's thread, onSuccess with the body of a 2xx reply, onError with the HTTP status, or -1 when
 * no reply came (bad address, I/O failure).
 */
package com.sy.base.tracking.o;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** HTTP 请求 */
public final class HttpClient {
    public static final class ClientHolder {
        public static final HttpClient INSTANCE = new HttpClient();
    }

    /** 请求结果回调 */
    public interface HttpCallback {
        void onSuccess(String response);

        void onError(int code, String message);
    }

    private static final int TIMEOUT_MS = 10000;

    private HttpClient() {
    }

    public void post(String url, Map<String, String> params, HttpCallback cb) {
        int code;
        String body;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(QueryEncoder.encode(params).getBytes(StandardCharsets.UTF_8));
            }
            code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            body = in != null ? readAll(in) : "";
        } catch (Exception e) {
            Logger.e("请求失败: " + url + ", " + e);
            cb.onError(-1, String.valueOf(e));
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (code >= 200 && code < 300) {
            cb.onSuccess(body);
        } else {
            cb.onError(code, body);
        }
    }

    private static String readAll(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = is.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toString("UTF-8");
        }
    }
}
