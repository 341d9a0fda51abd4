package com.taldalia.game.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.ui.activity.MiddleActivity;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.Base64Utils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.stub.QrRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The rules the QR, scan and outside sign-in jobs rest on: messages, expiry, scan statuses, binds. */
@RunWith(RobolectricTestRunner.class)
public class QrRulesTest {

    private static String shownOn(Device d, QRActivity qr, String before) {
        d.waitFor("a new code", () -> QrRoutes.shown(d.server) != null && !QrRoutes.shown(d.server).equals(before)
                && qr.expireLayout.getVisibility() == View.GONE);
        return QrRoutes.shown(d.server);
    }

    @Test
    public void theSmsScreenOffersTheQrEntryOnlyWhenTheSwitchSaysDisplay() {
        Device d = QrJobsTest.device();
        d.server.state().init.put("LelanQrcodeAuthLogin", "hidden");
        Flow.start(d);
        assertEquals(View.GONE, d.top().findViewById(ResourceUtil.getId(d.top(), "scan_login")).getVisibility());
    }

    @Test
    public void qrMessagesExpiryAndRefresh() throws Exception {
        Device d = QrJobsTest.device();
        GameActivity game = Flow.start(d);
        d.tap("scan_login");
        QRActivity qr = d.top(QRActivity.class);
        String first = shownOn(d, qr, null);

        // A request the server can't read is answered "error": the overlay asks to try again.
        qr.webSocketClient.send("not-a-request");
        d.waitFor("the error", () -> qr.expireLayout.getVisibility() == View.VISIBLE);
        assertEquals("请求错误，请重新尝试~", qr.titleTextView.getText().toString());
        // Refresh reconnects: a new code, and the old one went with its connection.
        d.tap("ll_refresh");
        String second = shownOn(d, qr, first);
        assertFalse(QrRoutes.scan(d.server, first, "player22"));

        // Unscanned for 30 s, the code shows as expired; a message without action is a failed scan.
        d.advance(30000);
        assertEquals(View.VISIBLE, qr.expireLayout.getVisibility());
        assertEquals("二维码已失效", qr.titleTextView.getText().toString());
        qr.webSocketClient.onMessage("Heartbeat");
        qr.webSocketClient.onMessage(Base64Utils.encode("{\"data\":\"\"}".getBytes()));
        d.settle();
        assertEquals("扫码错误，请重新尝试", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1000); // the refresh button takes one tap a second
        d.tap("ll_refresh");
        String third = shownOn(d, qr, second);
        assertTrue(QrRoutes.scan(d.server, third, "player22"));
        assertEquals("player22", d.server.state().tokens.get(Flow.loggedIn(d, game)));
    }

    @Test
    public void scanStatusesGoneCodeCloseAndAnotherAccount() {
        Device d = QrJobsTest.device();
        GameActivity game = Flow.start(d);
        QrJobsTest.smsLogin(d, game, "13800009002");

        // A code no device shows is refused before the scan screen.
        LeLanSDK.getInstance().scanLogin(game, "qr-none");
        d.settle();
        assertEquals("二维码已失效，请刷新后重新扫码", ShadowToast.getTextOfLatestToast());
        assertEquals(game, d.top());

        // The other device left its code: the confirmation is refused, the scan stays pending until closed.
        String gone = QrRoutes.showElsewhere(d.server);
        LeLanSDK.getInstance().scanLogin(game, gone);
        d.waitFor("the scan screen", () -> d.top() instanceof ScanLoginSwitchActivity);
        d.server.state().qrCodes.remove(gone);
        d.tap("switch_login_confirm_btn");
        assertEquals("二维码已失效，请刷新后重新扫码", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof ScanLoginSwitchActivity && LeLanSDK.scanStatus);
        d.tap("switch_login_close_iv");
        assertEquals(game, d.top());
        assertFalse(LeLanSDK.scanStatus);

        // Another account picked: it logs in here (the game hears it), then the scan is confirmed for it.
        Flow.savedAccount(d, "player32", "tok-32");
        String content = QrRoutes.showElsewhere(d.server);
        LeLanSDK.getInstance().scanLogin(game, content);
        d.waitFor("the scan screen", () -> d.top() instanceof ScanLoginSwitchActivity);
        d.tap("drop_down_list_view");
        d.tap("player32");
        game.heard.clear();
        d.tap("switch_login_confirm_btn");
        String token = Flow.loggedIn(d, game);
        assertEquals("player32", d.server.state().tokens.get(token));
        d.waitFor("the confirmation", () -> d.server.state().qrLogins.containsKey(content));
        assertEquals("player32", d.server.state().qrLogins.get(content));
        assertEquals(token, Flow.last(d, "/account/qrCodeOauthLogin").param("token"));
        assertFalse(LeLanSDK.scanStatus);
    }

    @Test
    public void qqLoginThroughItsScreenThenBindsFromTheAccountPages() {
        Device d = QrJobsTest.device();
        d.server.state().init.put("LelanQqAuth", "display");
        GameActivity game = Flow.start(d);
        Flow.consent(d);
        d.tap("qq_login_layout");
        String qq = d.server.state().tokens.get(Flow.loggedIn(d, game));
        assertTrue(qq, qq.startsWith("qq-"));
        assertEquals("3", UserUtils.getInstance().getSelecPhoneList(game).get(0).getUser_type());
        d.waitFor("the QQ screen to close", () -> d.top() == game);
        assertNull(d.top(MiddleActivity.class));

        // The account pages bind WeChat and Alipay to the account; WeChat then logs it in.
        JsBridge bridge = new JsBridge(game);
        bridge.getParamsFromInterface("{\"action\":\"BindWeixin\"}");
        bridge.getParamsFromInterface("{\"action\":\"BindAlipay\"}");
        d.waitFor("both binds", () -> d.server.state().outsideUsers.size() == 3);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        for (Map.Entry<String, String> user : d.server.state().outsideUsers.entrySet()) {
            assertEquals(user.getKey(), qq, user.getValue());
        }
        game.heard.clear();
        LoginUtils.getInstance().wxLogin(game, "login");
        assertEquals(qq, d.server.state().tokens.get(Flow.loggedIn(d, game)));
    }

    @Test
    public void oneKeyLoginLogsInTheCarriersNumber() {
        Device d = QrJobsTest.device();
        d.server.state().init.put("LelanOneKeyLogin", "display");
        GameActivity game = Flow.start(d);
        String phone = d.server.state().tokens.get(Flow.loggedIn(d, game));
        assertTrue(phone, phone.matches("13\\d{9}"));
        assertEquals(phone, d.server.state().phones.get(phone));
        assertTrue(OneKeyLoginUtils.getInstance().isSuccess());
        SelectPhone saved = UserUtils.getInstance().getSelecPhoneList(game).get(0);
        assertEquals("5", saved.getUser_type());
        assertNotEquals("", saved.getToken());
    }
}
