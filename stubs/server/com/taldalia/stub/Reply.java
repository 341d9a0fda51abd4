/*
 * Part of the stand-in of the SDK's backend: one HTTP reply of StubServer, with helpers for the
 * SDK's usual {code, message, data} JSON answers and for byte downloads with HTTP Range.
 */
package com.taldalia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    int status = 200;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();
    /** Served with "Range: bytes=N-" support (206 + Content-Range). */
    boolean ranged;

    private Reply(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    /** Any object (map, list, bean) as JSON. */
    public static Reply json(Object o) {
        return text("application/json; charset=utf-8", GSON.toJson(o));
    }

    /** {code: 0, message: "success", data}; a null data is left out. */
    public static Reply ok(Object data) {
        return code(0, "success", data);
    }

    /** {code, message}, e.g. a refusal: Reply.code(1, "密码错误"). */
    public static Reply code(int code, String message) {
        return code(code, message, null);
    }

    public static Reply code(int code, String message, Object data) {
        Map<String, Object> m = map("code", code, "message", message);
        if (data != null) {
            m.put("data", data);
        }
        return json(m);
    }

    public static Reply text(String contentType, String text) {
        return new Reply(contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** File bytes, e.g. an APK; a request with a Range header gets 206 and the asked part. */
    public static Reply bytes(String contentType, byte[] data) {
        Reply r = new Reply(contentType, data);
        r.ranged = true;
        return r;
    }

    /** An ordered map from key, value pairs: map("token", t, "name", n). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    public Reply status(int status) {
        this.status = status;
        return this;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
