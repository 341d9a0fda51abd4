/*
 * Part of the stand-in of the SDK's backend: QR-code login, scan login, and the logins of the
 * outside sign-in services.
 *
 * The QR-login WebSocket (Java-WebSocket's WebSocketServer) listens on the port of the SDK's wsUrl
 * (8091) on 127.0.0.1; the JVM finds the wsUrl's host there through jdk.net.hosts.file, which is
 * read once, at the first host lookup: hostsFile() names this stand-in's hosts file before that
 * (StubServer.shared() calls it first) and the socket writes its address into it. Should another
 * run hold the port on 127.0.0.1, the socket takes the next loopback address (127.0.0.2, ...).
 * Its messages are Base64 JSON: on connect {"action":"connectSuccess"}; the QR screen's getQrCode
 * (app_id, and encrypt_params RSA with the stand-in's key as init sends it) gets
 * {"action":"showQrCode","data":"{\"qrcode_img\":url}"} with a new code, whose picture /qrcode/img
 * draws; a request it can't read gets {"action":"error"}. A code can be scanned for
 * State.qrLifetimeMs while its screen stays on it. An app logged in elsewhere that scanned it
 * confirms with account/qrCodeOauthLogin (token, qrcode_content, scan_status "scan_sunccess"):
 * the screen then gets {"action":"qrcodeAuthLogin","data":"<login data>"} of a new login of that
 * app's account. scan() plays such a phone app for the tests and the launcher; showElsewhere()
 * plays another device that shows a code, for the scan login of this one (api/qrcode/info checks
 * a scanned code).
 *
 * Outside sign-in (WeChat, QQ, TapTap, Alipay, the carrier's one-key login): their stand-in
 * (OutsideSignIn) hands out codes "<service>-<user>". An outside user logs in the account it was
 * bound to, else one made at its first login (State.outsideUsers); one-key login logs in the
 * phone number the carrier tells for its code, as an SMS login of that number would.
 */
package com.taldalia.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public final class QrRoutes {

    /** The port and the host of the SDK's wsUrl (the test set's ws://; the production one is wss://). */
    static final int WS_PORT = 8091;
    static final String WS_HOST = "test.gamesdk.example";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Path hosts;
    private static QrSocket socket;

    private QrRoutes() {
    }

    /**
     * Points the JVM's host lookups at this stand-in's hosts file; only works before the first
     * lookup. A stand-in started again in the same JVM (another Robolectric sandbox) uses the file
     * the JVM already reads.
     */
    static synchronized void hostsFile() {
        if (hosts != null) {
            return;
        }
        String named = System.getProperty("jdk.net.hosts.file");
        if (named != null && Path.of(named).getFileName().toString().startsWith("stub-hosts")) {
            hosts = Path.of(named);
            return;
        }
        try {
            hosts = Files.createTempFile("stub-hosts", ".txt");
            hosts.toFile().deleteOnExit();
            Files.writeString(hosts, "127.0.0.1 localhost\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("jdk.net.hosts.file", hosts.toString());
    }

    static void install(StubServer s) {
        s.route("/account/wechatLogin", req -> outside(s.state(), req, "wechat", "2"));
        s.route("/account/qqLogin", req -> outside(s.state(), req, "qq", "3"));
        s.route("/account/taptapOauthLogin", req -> outside(s.state(), req, "taptap", "6"));
        // The string the Alipay app authorizes with, then account/alipayBind with its auth_code.
        s.route("/account/alipayGetOauthStr", req -> LoginRoutes.account(s.state(), req) == null ? expired()
                : Reply.ok(Reply.map("auth_str", "apiname=com.alipay.account.auth&target_id=" + hex())));
        s.route("/account/alipayBind", req -> bind(s.state(), req, "alipay", req.param("auth_code")));
        s.route("/account/oneKeyLogin", req -> {
            State st = s.state();
            String code = req.param("access_token");
            if (!authorized(code, "onekey")) {
                return Reply.code(1, "本机号码校验失败");
            }
            String phone = "13" + String.format("%09d", new BigInteger(1, sha1(code)).mod(BigInteger.valueOf(1000000000L)));
            boolean created = !st.phones.containsKey(phone);
            if (created) {
                st.accounts.putIfAbsent(phone, password());
                st.phones.put(phone, phone);
            }
            return LoginRoutes.login(st, st.phones.get(phone), "5", null, created);
        });
        s.route("/account/qrCodeOauthLogin", req -> {
            State st = s.state();
            String name = LoginRoutes.account(st, req);
            if (name == null) {
                return expired();
            }
            if (!"scan_sunccess".equals(req.param("scan_status"))) {
                return Reply.code(1, "扫码状态错误");
            }
            return confirm(st, req.param("qrcode_content"), name)
                    ? Reply.code(0, "扫码登录成功") : Reply.code(1, "二维码已失效，请刷新后重新扫码");
        });
        s.route("/api/qrcode/info", req -> {
            State st = s.state();
            if (LoginRoutes.account(st, req) == null) {
                return expired();
            }
            return live(st, req.param("qrcode_content")) ? Reply.code(0, "success") : Reply.code(1, "二维码已失效，请刷新后重新扫码");
        });
        s.route("/qrcode/img", req -> Reply.bytes("image/png", png(String.valueOf(req.param("content")))));
        startSocket(s);
    }

    /** The newest code on show, or null. */
    public static String shown(StubServer s) {
        String newest = null;
        for (Map.Entry<String, Long> e : s.state().qrCodes.entrySet()) {
            if (newest == null || e.getValue() > s.state().qrCodes.getOrDefault(newest, 0L)) {
                newest = e.getKey();
            }
        }
        return newest;
    }

    /** Plays the phone app of an account (registered first if new) that scanned content and confirms; false if the code is gone. */
    public static boolean scan(StubServer s, String content, String account) {
        s.state().accounts.putIfAbsent(account, password());
        return confirm(s.state(), content, account);
    }

    /** Plays another device that shows a new code (for this one to scan); its content. */
    public static String showElsewhere(StubServer s) {
        String content = "qr-" + hex();
        s.state().qrCodes.put(content, System.currentTimeMillis());
        return content;
    }

    static synchronized void stop() {
        if (socket != null) {
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket = null;
        }
    }

    /** A login, or a bind (type "bind" with the account's token), with an outside service's code. */
    private static Reply outside(State st, Request req, String service, String userType) {
        String code = req.param("code");
        if ("bind".equals(req.param("type"))) {
            return bind(st, req, service, code);
        }
        if (!authorized(code, service)) {
            return Reply.code(1, "授权失败，请重试");
        }
        String name = st.outsideUsers.computeIfAbsent(code, c -> {
            st.accounts.putIfAbsent(c, password());
            return c;
        });
        return LoginRoutes.login(st, name, userType, null, false);
    }

    private static Reply bind(State st, Request req, String service, String code) {
        String name = LoginRoutes.account(st, req);
        if (name == null) {
            return expired();
        }
        if (!authorized(code, service)) {
            return Reply.code(1, "授权失败，请重试");
        }
        String owner = st.outsideUsers.putIfAbsent(code, name);
        return owner == null || owner.equals(name) ? Reply.code(0, "绑定成功") : Reply.code(1, "该授权已绑定其他账号");
    }

    /** The code's device gets a new login of the account; false when the code is not on show any more. */
    private static boolean confirm(State st, String content, String name) {
        boolean live = live(st, content);
        if (content != null) {
            st.qrCodes.remove(content);
        }
        if (!live) {
            return false;
        }
        Reply login = LoginRoutes.login(st, name, LoginRoutes.userType(st, name), null, false);
        String data = JsonParser.parseString(new String(login.body, StandardCharsets.UTF_8)).getAsJsonObject().get("data").toString();
        st.qrLogins.put(content, name);
        QrSocket qr = socket;
        if (qr != null) {
            qr.loggedIn(content, data);
        }
        return true;
    }

    private static boolean live(State st, String content) {
        Long shownAt = content == null ? null : st.qrCodes.get(content);
        return shownAt != null && System.currentTimeMillis() - shownAt < st.qrLifetimeMs;
    }

    private static boolean authorized(String code, String service) {
        return code != null && code.startsWith(service + "-") && code.length() > service.length() + 1;
    }

    private static Reply expired() {
        return Reply.code(1003, "登录已失效，请重新登录");
    }

    private static String password() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static String hex() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    private static byte[] sha1(String text) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A picture of the code: a 12 x 12 grid of the bits of its SHA-1, different for each code. */
    private static byte[] png(String content) throws Exception {
        BufferedImage image = new BufferedImage(210, 210, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 210, 210);
        g.setColor(Color.BLACK);
        byte[] bits = sha1(content);
        for (int i = 0; i < 144; i++) {
            if ((bits[i / 8] >> (i % 8) & 1) == 1) {
                g.fillRect(15 + i % 12 * 15, 15 + i / 12 * 15, 15, 15);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Binds the socket on the first free loopback address and writes that address into the hosts file. */
    private static synchronized void startSocket(StubServer s) {
        hostsFile();
        for (int i = 1; i < 10 && socket == null; i++) {
            try {
                QrSocket qr = new QrSocket(s, new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) i}), WS_PORT));
                qr.start();
                qr.ready.await(5, TimeUnit.SECONDS);
                if (qr.started) {
                    socket = qr;
                    Files.writeString(hosts, "127.0.0." + i + " " + WS_HOST + "\n127.0.0.1 localhost\n");
                    System.out.println("[stub] QR socket on 127.0.0." + i + ":" + WS_PORT);
                }
            } catch (Exception e) {
                System.out.println("[stub] QR socket on 127.0.0." + i + " failed: " + e);
            }
        }
    }

    /** One QR screen's connection: the host it called and the code it shows. */
    private static final class Screen {
        final String host;
        volatile String content;

        Screen(String host) {
            this.host = host;
        }
    }

    private static final class QrSocket extends WebSocketServer {
        private final StubServer s;
        final CountDownLatch ready = new CountDownLatch(1);
        volatile boolean started;

        QrSocket(StubServer s, InetSocketAddress address) {
            super(address);
            this.s = s;
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onStart() {
            started = true;
            ready.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String host = handshake.getFieldValue("Host");
            conn.setAttachment(new Screen(host.isEmpty() ? WS_HOST : host.split(":")[0]));
            send(conn, Reply.map("action", "connectSuccess"));
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            Screen screen = conn.getAttachment();
            State st = s.state();
            try {
                JsonObject wrapper = JsonParser.parseString(decode(text)).getAsJsonObject();
                JsonObject params = JsonParser.parseString(decode(Keys.decrypt(wrapper.get("encrypt_params").getAsString()))).getAsJsonObject();
                if (!wrapper.has("app_id") || !params.has("action") || !"getQrCode".equals(params.get("action").getAsString())) {
                    throw new IllegalArgumentException("not a getQrCode");
                }
                if (screen.content != null) {
                    st.qrCodes.remove(screen.content);
                }
                screen.content = "qr-" + hex();
                st.qrCodes.put(screen.content, System.currentTimeMillis());
                String img = "http://" + screen.host + "/qrcode/img?content=" + screen.content;
                send(conn, Reply.map("action", "showQrCode", "data", Reply.GSON.toJson(Reply.map("qrcode_img", img))));
            } catch (Exception e) {
                System.out.println("[stub] QR socket can't read " + text + ": " + e);
                send(conn, Reply.map("action", "error", "message", "请求参数错误"));
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Screen screen = conn.getAttachment();
            if (screen != null && screen.content != null) {
                s.state().qrCodes.remove(screen.content);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            if (conn == null) {
                ready.countDown();
            }
            System.out.println("[stub] QR socket error: " + e);
        }

        void loggedIn(String content, String data) {
            for (WebSocket conn : getConnections()) {
                Screen screen = conn.getAttachment();
                if (screen != null && content.equals(screen.content)) {
                    screen.content = null;
                    send(conn, Reply.map("action", "qrcodeAuthLogin", "data", data));
                }
            }
        }

        private static void send(WebSocket conn, Map<String, Object> message) {
            String json = Reply.GSON.toJson(message);
            System.out.println("[stub] QR socket -> " + json);
            conn.send(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        }

        private static String decode(String base64) {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        }
    }
}
