/*
 * The tracking job: events reported before TrackingSDK.init wait in its queue and are posted once
 * init has ended. The SDK's own addresses stay hidden (EndpointConfig.decode hands them back
 * undecoded), so init takes its fallback path; the test points only the report address at the
 * stand-in server, as setDebug would point it elsewhere.
 */
package com.sy.base.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sy.base.tracking.callback.InitCallback;
import com.sy.base.tracking.o.EndpointConfig;
import com.taldalia.stub.Reply;
import com.taldalia.stub.Request;
import com.taldalia.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TrackingSDKTest {

    @Test
    public void eventsBeforeInitWaitAndAreSentAfterFallbackInit() throws Exception {
        BlockingQueue<Request> sent = new LinkedBlockingQueue<>();
        StubServer.shared().route("/tracking-test/report", req -> {
            sent.add(req);
            return Reply.code(0, "success");
        });
        EndpointConfig.reportUrl = "http://tracking.test/tracking-test/report";
        TrackingSDK sdk = TrackingSDK.getInstance();

        TrackingEvent.uiKycShow(1000L);
        TrackingEvent.uiKycShow(1001L); // same name within 1 s: dropped
        TrackingEvent.uiMethodSwitch("QRcodeLoginPage", 1002L);
        TrackingEvent.uiMethodSwitch("AccountPwdLoginPage", 1003L); // ui_method_switch is never throttled
        assertNull(sent.poll(300, TimeUnit.MILLISECONDS));
        assertEquals("", sdk.getSessionId());

        CountDownLatch ended = new CountDownLatch(1);
        AtomicInteger initCode = new AtomicInteger();
        sdk.init(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void onSuccess(String sessionId) {
                fail("the init address is hidden, init can only fall back");
            }

            @Override
            public void onError(int code, String message) {
                initCode.set(code);
                ended.countDown();
            }
        });
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(-1, initCode.get());
        String sessionId = sdk.getSessionId();
        assertFalse(sessionId.isEmpty());

        // The queue is drained in order before init reports its end.
        String[][] expected = {{"ui_kyc_show", "1000", ""}, {"ui_method_switch", "1002", "QRcodeLoginPage"},
                {"ui_method_switch", "1003", "AccountPwdLoginPage"}};
        for (String[] e : expected) {
            Map<String, String> p = sent.poll(1, TimeUnit.SECONDS).params();
            assertEquals(e[0], p.get("event_name"));
            assertEquals(e[1], p.get("event_time"));
            assertEquals(e[2], p.get("ext_report").isEmpty() ? "" : new JSONObject(p.get("ext_report")).getString("page"));
            assertEquals(sessionId, p.get("rh_session_id"));
            assertEquals(sessionId, p.get("localUnionId"));
            assertSigned(p);
        }
        assertNull(sent.poll(300, TimeUnit.MILLISECONDS));

        // After init an event goes straight out.
        TrackingEvent.uiInputError("手机号码格式错误，请重新输入", "PhoneSmsLoginPage", 2000L);
        Request r = sent.poll(10, TimeUnit.SECONDS);
        assertNotNull(r);
        JSONObject ext = new JSONObject(r.params().get("ext_report"));
        assertEquals("手机号码格式错误，请重新输入", ext.getString("msg"));
        assertEquals("PhoneSmsLoginPage", ext.getString("page"));
        assertSigned(r.params());
    }

    /** sign = sha1 of every other posted field, sorted and URL-encoded, then the game's app key. */
    private static void assertSigned(Map<String, String> posted) throws Exception {
        TreeMap<String, String> rest = new TreeMap<>(posted);
        String sign = rest.remove("sign");
        StringJoiner query = new StringJoiner("&");
        rest.forEach((k, v) -> query.add(URLEncoder.encode(k, StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(v, StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest((query + "example-app-key").getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), sign);
    }
}
