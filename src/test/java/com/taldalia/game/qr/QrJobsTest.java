package com.taldalia.game.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.gson.JsonParser;
import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.utils.taskqueue.CouponShowTask;
import com.taldalia.game.utils.taskqueue.LoginTaskQueueManager;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;
import com.taldalia.stub.QrRoutes;
import com.taldalia.stub.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QR-code login, the scan login and the outside sign-in services, from the example game's start. */
@RunWith(RobolectricTestRunner.class)
public class QrJobsTest {

    /** A fresh stand-in; the SDK's singletons are kept by the test JVM, so their state goes back too. */
    static Device device() {
        Device d = new Device();
        d.server.reset();
        LeLanConfig.AUTO_FLAG = false;
        LeLanSDK.scanStatus = false;
        ActivityUtil.getInstance().mActivityStack.clear();
        LoginTaskQueueManager.getInstance().clearTasks();
        UpdateCheckTask.reset();
        CouponShowTask.reset();
        OneKeyLoginUtils.getInstance().setIsSuccess(false);
        return d;
    }

    static GameActivity startAndAccept(Device d) {
        GameActivity game = d.startGame();
        d.waitFor("the agreement reminder", () -> d.top() instanceof AgreementRemindActivity);
        d.tap("tv_accept");
        d.waitFor("the login", () -> !(d.top() instanceof AgreementRemindActivity) && d.top() != game);
        return game;
    }

    /** On the phone login screen: the phone's SMS login; the game then hears it and is on top again. */
    static String smsLogin(Device d, GameActivity game, String phone) {
        d.type("sms_phone_ed", phone);
        d.tap("get_smscode_btn");
        d.waitFor("the code", () -> d.server.state().smsCodes.containsKey(phone));
        d.type("sms_code_edittext", d.server.state().smsCodes.get(phone));
        d.tap("smscode_login_btn");
        String token = loggedIn(d, game);
        d.waitFor("the game", () -> d.top() == game);
        return token;
    }

    /** Waits for the game to hear a login (callback 3) and gives the token of its login data. */
    static String loggedIn(Device d, GameActivity game) {
        d.waitFor("the game hearing the login", () -> !game.heard.isEmpty() && game.heard.get(game.heard.size() - 1).startsWith("3 "));
        String heard = game.heard.get(game.heard.size() - 1);
        return JsonParser.parseString(heard.substring(2)).getAsJsonObject().get("token").getAsString();
    }

    static Request last(Device d, String path) {
        Request found = null;
        for (Request r : d.server.state().requests) {
            found = r.path.equals(path) ? r : found;
        }
        return found;
    }

    /** The code the outside sign-in stand-in hands out for this device's user of a service. */
    static String outsideUser(String service) {
        return service + "-" + Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Test
    public void qrCodeLoginScannedByAPhoneLogsTheGameIn() {
        Device d = device();
        d.server.state().accounts.put("player21", "secret21");
        GameActivity game = startAndAccept(d);
        d.tap("scan_login");
        QRActivity qr = d.top(QRActivity.class);
        assertNotNull(d.screen(), qr);
        d.waitFor("the code", () -> QrRoutes.shown(d.server) != null && qr.qrImageView.getDrawable() != null);
        assertTrue(QrRoutes.scan(d.server, QrRoutes.shown(d.server), "player21"));
        String token = loggedIn(d, game);
        assertEquals("player21", d.server.state().tokens.get(token));
        assertEquals(token, LeLanConfig.login_token);
    }

    @Test
    public void scanLoginConfirmsAnotherDevicesCodeForThisAccount() {
        Device d = device();
        GameActivity game = startAndAccept(d);
        smsLogin(d, game, "13800009001");
        String content = QrRoutes.showElsewhere(d.server);
        LeLanSDK.getInstance().scanLogin(game, content);
        d.waitFor("the scan screen", () -> d.top() instanceof ScanLoginSwitchActivity);
        assertTrue(LeLanSDK.scanStatus);
        d.tap("remember_checkbox");
        d.tap("switch_login_confirm_btn");
        d.waitFor("the scan screen to close", () -> d.top() == game);
        assertEquals("13800009001", d.server.state().qrLogins.get(content));
        Request confirm = last(d, "/account/qrCodeOauthLogin");
        assertEquals("1", confirm.param("is_remember"));
        assertEquals(LeLanConfig.login_token, confirm.param("token"));
        assertFalse(LeLanSDK.scanStatus);
    }

    @Test
    public void weChatButtonLogsInTheWeChatUsersAccount() {
        Device d = device();
        d.server.state().init.put("LelanWechatAuth", "display");
        GameActivity game = startAndAccept(d);
        d.tap("login_wechat_layout");
        String token = loggedIn(d, game);
        assertEquals(outsideUser("wechat"), d.server.state().tokens.get(token));
        SelectPhone saved = UserUtils.getInstance().getSelecPhoneList(game).get(0);
        assertEquals("2", saved.getUser_type());
        assertEquals(token, saved.getToken());
    }
}
