package com.taldalia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.api.JsonUtils;
import com.taldalia.game.api.UrlConfig;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.net.LeLanHttpUtils;
import com.taldalia.game.ui.activity.TryRequestActivity;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.stub.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

/** The SDK's start from the example game: init against the stand-in, its retries, and the init request. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static boolean reached(Device d, String path) {
        for (Request r : d.server.state().requests) {
            if (r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initReachesTheStandInAndOpensTheLogin() {
        Device d = Flow.device();
        GameActivity game = d.startGame();
        d.waitFor("the login flow", () -> d.top() != game);
        assertTrue(d.top().getClass().getName().startsWith("com.taldalia.game.ui.activity."));
        assertEquals("display", LeLanSDK.getInstance().getLeLanInitInfo().getLelanSuspension());
        assertTrue(game.heard.contains("1 "));
        d.waitFor("config, device id and version check", () -> reached(d, "/sdk/getCfg")
                && reached(d, "/device/getDeviceId") && reached(d, "/version/update"));
        assertTrue(LeLanSDK.getInstance().getmSDKConfigInfo().isSuccess());

        // The init request: signed over the device's params, encrypted with the game's public key.
        Map<String, Object> sent = new TreeMap<>(d.server.state().initParams);
        assertEquals("1001", sent.get("app_id"));
        assertEquals(LeLanSDK.getInstance().getCommonParameter().getSdkVer(), sent.get("sdk_ver"));
        Object sign = sent.remove("sign");
        Map<String, String> signed = new TreeMap<>();
        sent.forEach((k, v) -> signed.put(k, String.valueOf(v)));
        assertEquals(NativeUtils.getSign(game, URLSortAndEncode.encrypt(signed).replace("%2A", "*"), "example-app-secret"), sign);
        assertEquals(d.server.state().randStr, LeLanHttpUtils.randStr);
    }

    @Test
    public void withNoServerTheRetriesEndOnTryRequestWhoseReconnectTriesAgain() {
        Device d = Flow.device();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            GameActivity game = d.startGame();
            for (int i = 0; i < 4 && !(d.top() instanceof TryRequestActivity); i++) {
                d.advance(NetworkInitializer.RETRY_DELAY_MS);
            }
            assertTrue(d.screen(), d.top() instanceof TryRequestActivity);
            assertFalse(reached(d, "/sdk/init"));
            assertTrue(game.heard.get(game.heard.size() - 1).startsWith("2 "));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        d.tap("dialog_button_positive");
        d.waitFor("the login flow after reconnect", () -> !(d.top() instanceof TryRequestActivity)
                && !(d.top() instanceof GameActivity));
        assertTrue(reached(d, "/sdk/init"));
    }

    @Test
    @SuppressWarnings("removal")
    public void exitAsksThePlayerThenTellsTheGame() {
        Device d = Flow.device();
        GameActivity game = d.startGame();
        d.waitFor("the login flow", () -> d.top() != game);
        String question = game.getString(game.getResources().getIdentifier("lelangf_back_show", "string", game.getPackageName()));
        game.getWindow().getDecorView().findViewWithTag("game_exit").performClick();
        d.settle();
        assertTrue(d.screen().contains(question));
        d.tap("dialog_button_negative");
        assertFalse(d.screen().contains(question));
        game.getWindow().getDecorView().findViewWithTag("game_exit").performClick();
        d.settle();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            d.tap("dialog_button_positive");
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("8 " + question, game.heard.get(game.heard.size() - 1));
    }

    @Test
    public void jsonUtilsMapsEachEndpointAndFallsBackTo10001() {
        UrlConfig.initUrls("http://test-api.gamesdk.example/");
        LoginData login = (LoginData) JsonUtils.fromJson(UrlConfig.loginUrl,
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"token\":\"t1\",\"name\":\"n\"}}");
        assertEquals("t1", login.getData().getToken());
        LeLanInitInfo init = (LeLanInitInfo) JsonUtils.fromJson(UrlConfig.initUrl,
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"result\":true,\"LelanRandStr\":\"r\"}}");
        assertTrue(init.isResult());
        assertEquals("r", init.getLelanRandStr());
        for (String bad : new String[] {"", "<html>502</html>"}) {
            LeLanInitInfo failed = (LeLanInitInfo) JsonUtils.fromJson(UrlConfig.initUrl, bad);
            assertEquals(10001, failed.getCode());
            assertNotNull(failed.getMessage());
        }
    }
}
