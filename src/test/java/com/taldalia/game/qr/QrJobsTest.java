package com.taldalia.game.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.stub.QrRoutes;
import com.taldalia.stub.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR-code login, the scan login and the outside sign-in services, from the example game's start. */
@RunWith(RobolectricTestRunner.class)
public class QrJobsTest {

    /** A fresh device; no automatic login of a saved account. */
    static Device device() {
        Device d = Flow.device();
        LeLanConfig.AUTO_FLAG = false;
        Flow.realNameLater(d.server.state());
        return d;
    }

    /** On the phone login screen: the phone's SMS login; the game then hears it and is on top again. */
    static String smsLogin(Device d, GameActivity game, String phone) {
        Flow.smsLogin(d, phone);
        String token = Flow.loggedIn(d, game);
        d.waitFor("the game", () -> d.top() == game);
        return token;
    }

    @Test
    public void qrCodeLoginScannedByAPhoneLogsTheGameIn() throws Exception {
        Device d = device();
        GameActivity game = Flow.start(d);
        d.tap("scan_login");
        QRActivity qr = d.top(QRActivity.class);
        assertNotNull(d.screen(), qr);
        d.waitFor("the code", () -> QrRoutes.shown(d.server) != null && qr.qrImageView.getDrawable() != null);
        assertTrue(QrRoutes.scan(d.server, QrRoutes.shown(d.server), "player21"));
        // The socket hands the login over at once, to the main thread: the game hears it there.
        Thread.sleep(500);
        assertTrue(game.heard.toString(), game.heard.stream().noneMatch(h -> h.startsWith("3 ")));
        String token = Flow.loggedIn(d, game);
        d.waitFor("the login screens to close", () -> d.top() == game);
        assertEquals("player21", d.server.state().tokens.get(token));
        assertEquals(token, LeLanConfig.login_token);
        assertEquals(token, UserUtils.getInstance().getSelecPhoneList(game).get(0).getToken());
    }

    @Test
    public void scanLoginConfirmsAnotherDevicesCodeForThisAccount() {
        Device d = device();
        GameActivity game = Flow.start(d);
        smsLogin(d, game, "13800009001");
        String content = QrRoutes.showElsewhere(d.server);
        LeLanSDK.getInstance().scanLogin(game, content);
        d.waitFor("the scan screen", () -> d.top() instanceof ScanLoginSwitchActivity);
        assertTrue(LeLanSDK.scanStatus);
        d.tap("remember_checkbox");
        d.tap("switch_login_confirm_btn");
        d.waitFor("the scan screen to close", () -> d.top() == game);
        assertEquals("13800009001", d.server.state().qrLogins.get(content));
        Request confirm = Flow.last(d, "/account/qrCodeOauthLogin");
        assertEquals("1", confirm.param("is_remember"));
        assertEquals(LeLanConfig.login_token, confirm.param("token"));
        assertFalse(LeLanSDK.scanStatus);
    }

    @Test
    public void weChatButtonLogsInTheWeChatUsersAccount() {
        Device d = device();
        d.server.state().init.put("LelanWechatAuth", "display");
        GameActivity game = Flow.start(d);
        Flow.consent(d);
        d.tap("login_wechat_layout");
        String token = Flow.loggedIn(d, game);
        String name = d.server.state().tokens.get(token);
        assertTrue(name, name.startsWith("wechat-"));
        assertEquals(name, d.server.state().outsideUsers.get(name));
        SelectPhone saved = UserUtils.getInstance().getSelecPhoneList(game).get(0);
        assertEquals("2", saved.getUser_type());
        assertEquals(token, saved.getToken());
    }
}
