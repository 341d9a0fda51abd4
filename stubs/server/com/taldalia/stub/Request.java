/*
 * Part of the stand-in of the SDK's backend: one HTTP request as it reached StubServer, with the
 * query and the urlencoded form body already parsed.
 */
package com.taldalia.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

    public final String method;
    /** The full URL, e.g. "https://test-coupon-api.gamesdk.example/sdk/coupon/popUp?a=1". */
    public final String url;
    /** Host without port. */
    public final String host;
    /** Path without query, e.g. "/sdk/init". */
    public final String path;
    public final Map<String, String> query;
    /** Fields of an application/x-www-form-urlencoded body, else empty. */
    public final Map<String, String> form;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final byte[] body;

    Request(String method, String url, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.url = url;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
        String rest = url.substring(url.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        int q = rest.indexOf('?');
        int hostEnd = slash < 0 ? (q < 0 ? rest.length() : q) : (q < 0 ? slash : Math.min(slash, q));
        String authority = rest.substring(0, hostEnd);
        host = authority.startsWith("[") ? authority.substring(0, authority.indexOf(']') + 1)
                : authority.split(":")[0];
        String pathAndQuery = rest.substring(hostEnd);
        int qq = pathAndQuery.indexOf('?');
        String p = qq < 0 ? pathAndQuery : pathAndQuery.substring(0, qq);
        path = p.isEmpty() ? "/" : p;
        query = parse(qq < 0 ? "" : pathAndQuery.substring(qq + 1));
        String type = headers.getOrDefault("content-type", "");
        form = type.contains("urlencoded") ? parse(text()) : Collections.emptyMap();
    }

    /** A form field, else a query parameter of that name, else null. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** Query and form parameters together (form wins). */
    public Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>(query);
        all.putAll(form);
        return all;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return Collections.unmodifiableMap(m);
    }

    /** "POST host/path {k=v, ...}" with long values cut short. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(method).append(' ').append(host).append(path).append(" {");
        params().forEach((k, v) -> b.append(b.charAt(b.length() - 1) == '{' ? "" : ", ").append(k).append('=')
                .append(v.length() > 40 ? v.substring(0, 32) + "...(" + v.length() + ")" : v));
        return b.append('}').toString();
    }
}
