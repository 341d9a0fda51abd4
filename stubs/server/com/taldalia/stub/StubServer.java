/*
 * Part of the stand-in of the SDK's backend (the maker's server can't be had): a small HTTP proxy
 * server on 127.0.0.1 that answers every request the SDK sends.
 *
 * shared() starts one per JVM and points the JVM at it: http(s).proxyHost/proxyPort name it, and
 * the JVM trusts its self-signed certificate (default SSLContext, HttpsURLConnection's default
 * factory and javax.net.ssl.trustStore, the last one for code that builds its own SSLContext with
 * the default trust managers). Requests come in proxy form (absolute URL) or inside CONNECT, where
 * it ends TLS itself with a certificate made at run time whose names cover the hosts the code uses.
 * Before anything else it names the JVM's hosts file (QrRoutes.hostsFile, jdk.net.hosts.file, read
 * at the JVM's first host lookup), where the QR-login WebSocket puts its host.
 *
 * Routing is by URL path only (a path ending in * takes every path it begins), the host is ignored. Each area adds its endpoints in its own file
 * <Area>Routes.java with "static void install(StubServer s)" calling
 * s.route("/sdk/init", req -> Reply.ok(...)), and one line in install() below registers the file.
 * Shared in-memory state lives in State (s.state(); s.reset() starts a fresh one). An unknown path
 * gets a 404 JSON reply. Every request is logged on stdout and kept in state().requests.
 */
package com.taldalia.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {

    /** Answers one request; an exception becomes a 500 JSON reply. */
    public interface Route {
        Reply handle(Request req) throws Exception;
    }

    /** Names in the certificate: the hosts the code names, and their domains. */
    static final String SAN = "dns:*.example,dns:*.gamesdk.example,dns:*.gamestudio.example,"
            + "dns:*.portal.example,dns:*.vendor.example,dns:*.qq.com,dns:localhost,"
            + "ip:127.0.0.1";
    private static final char[] PASS = "changeit".toCharArray();
    private static StubServer shared;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final ServerSocket socket;
    private final SSLContext ssl;
    private volatile State state = new State();

    private StubServer() throws Exception {
        ssl = makeTls();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        install();
        pool.execute(this::acceptLoop);
    }

    /** One line per area file. */
    private void install() {
        CoreRoutes.install(this);
        RiskRoutes.install(this);
        UpdateRoutes.install(this);
        PayRoutes.install(this);
        EcologyRoutes.install(this);
        RealNameRoutes.install(this);
        WebRoutes.install(this);
        LoginRoutes.install(this);
        RegisterRoutes.install(this);
        QrRoutes.install(this);
    }

    /** Starts the stand-in once per JVM and points the JVM's HTTP(S) and TLS trust at it. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            QrRoutes.hostsFile();
            try {
                shared = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stub server failed to start", e);
            }
            String port = String.valueOf(shared.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.out.println("[stub] listening on 127.0.0.1:" + port);
        }
        return shared;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public State state() {
        return state;
    }

    /** Drops all state (accounts, tokens, switches...) back to the defaults. */
    public void reset() {
        state = new State();
    }

    /** The server side TLS context (its own key and certificate). */
    public SSLContext ssl() {
        return ssl;
    }

    public StubServer route(String path, Route r) {
        routes.put(path.startsWith("/") ? path : "/" + path, r);
        return this;
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        QrRoutes.stop();
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("[stub] port " + shared().port());
        Thread.currentThread().join();
    }

    /** Makes a key pair and certificate with the JDK's keytool and trusts it in this JVM. */
    private static SSLContext makeTls() throws Exception {
        File dir = Files.createTempDirectory("stub-tls").toFile();
        File keys = new File(dir, "stub.p12");
        File trust = new File(dir, "trust.p12");
        dir.deleteOnExit();
        keys.deleteOnExit();
        trust.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "EC",
                "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=taldalia-stub",
                "-ext", "SAN=" + SAN, "-keystore", keys.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(PASS), "-noprompt").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASS);
        }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("stub", ks.getCertificate("stub"));
        try (OutputStream o = new FileOutputStream(trust)) {
            ts.store(o, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves one connection: requests in a keep-alive loop, switching to TLS after CONNECT. */
    private void serve(Socket s) {
        try (Socket plain = s) {
            plain.setSoTimeout(30000);
            Socket conn = plain;
            InputStream in = new BufferedInputStream(conn.getInputStream());
            String scheme = "http";
            String authority = null;
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                String[] parts = line.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) {
                        headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                    }
                }
                if ("CONNECT".equals(parts[0])) {
                    authority = parts[1];
                    conn.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    conn.getOutputStream().flush();
                    SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(conn, authority.split(":")[0], plain.getPort(), true);
                    tls.setUseClientMode(false);
                    tls.startHandshake();
                    conn = tls;
                    in = new BufferedInputStream(conn.getInputStream());
                    scheme = "https";
                    continue;
                }
                String target = parts[1];
                String url = target.contains("://") ? target
                        : scheme + "://" + headers.getOrDefault("host", authority) + target;
                byte[] body = new byte[0];
                if (headers.containsKey("transfer-encoding")) {
                    write(conn.getOutputStream(), "GET", null, Reply.code(411, "chunked bodies not supported").status(411), false);
                    return;
                }
                if (headers.containsKey("content-length")) {
                    body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
                }
                Request req = new Request(parts[0], url, headers, body);
                boolean keep = !"close".equalsIgnoreCase(headers.get("connection")) && !line.endsWith("HTTP/1.0");
                write(conn.getOutputStream(), req.method, headers.get("range"), answer(req), keep);
                if (!keep) {
                    return;
                }
            }
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                e.printStackTrace();
            }
        }
    }

    private Reply answer(Request req) {
        state.requests.add(req);
        Route r = routes.get(req.path);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (r == null && key.endsWith("*") && req.path.startsWith(key.substring(0, key.length() - 1))) {
                r = e.getValue();
            }
        }
        Reply reply;
        try {
            reply = r == null ? Reply.code(404, "no such endpoint: " + req.path).status(404) : r.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.code(500, e.toString()).status(500);
        }
        System.out.println("[stub] " + req + " -> " + reply.status);
        return reply;
    }

    /** Writes the reply; a ranged reply honours "Range: bytes=N-" or "bytes=N-M" with 206. */
    private static void write(OutputStream out, String method, String range, Reply r, boolean keep) throws IOException {
        int status = r.status;
        byte[] body = r.body;
        Map<String, String> headers = new LinkedHashMap<>(r.headers);
        if (r.ranged) {
            headers.put("Accept-Ranges", "bytes");
            if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
                String[] se = range.substring(6).split("-", -1);
                long total = body.length;
                long start = se[0].isEmpty() ? total - Long.parseLong(se[1]) : Long.parseLong(se[0]);
                long end = se[0].isEmpty() || se[1].isEmpty() ? total - 1 : Math.min(Long.parseLong(se[1]), total - 1);
                if (start < 0 || start >= total || end < start) {
                    status = 416;
                    headers.put("Content-Range", "bytes */" + total);
                    body = new byte[0];
                } else {
                    status = 206;
                    headers.put("Content-Range", "bytes " + start + "-" + end + "/" + total);
                    body = Arrays.copyOfRange(body, (int) start, (int) end + 1);
                }
            }
        }
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        headers.put("Content-Type", r.contentType);
        headers.put("Content-Length", String.valueOf(body.length));
        headers.put("Connection", keep ? "keep-alive" : "close");
        headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(method)) {
            out.write(body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 404: return "Not Found";
            case 411: return "Length Required";
            case 416: return "Range Not Satisfiable";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }

    /** A line of ISO-8859-1 text without its CR LF, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }
}
