package com.taldalia.game.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.stub.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration, phone binding and passwords, from the example game's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String PHONE = "13800001111";

    /** The game started with these init switches, the agreement accepted, consent given: the first login screen. */
    private static Device start(String... initSwitches) {
        Device d = Flow.device();
        for (int i = 0; i < initSwitches.length; i += 2) {
            d.server.state().init.put(initSwitches[i], initSwitches[i + 1]);
        }
        Flow.start(d);
        Flow.consent(d);
        return d;
    }

    /** The back key as the device sends it (down, then up), which the screens may take over. */
    private static void backKey(Device d) {
        d.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        d.settle();
    }

    private static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static int count(Device d, String path) {
        return Flow.requests(d, path).size();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String string(Device d, String name) {
        return LanguageUtil.showString(d.top(), name);
    }

    private static String lastHeard(Device d) {
        GameActivity game = (GameActivity) d.stack.get(0).get();
        return game.heard.isEmpty() ? "" : game.heard.get(game.heard.size() - 1);
    }

    /** Quick registration with new generated credentials, its login, the success screen. */
    private static void quickRegister(Device d) {
        d.tap("quick_game_layout");
        assertNotNull(d.screen(), d.top(AccountRegister.class));
        d.tap("refre_layout");
        d.tap("promptly_registerbtn");
        d.waitFor("the registration's success screen", () -> d.top() instanceof AccountRegesterSuccess);
    }

    /** After a quick registration, the success screen's continue leads to PhoneBinding (level hard or medium). */
    private static PhoneBinding toPhoneBinding(Device d) {
        quickRegister(d);
        d.tap("account_regester_login_btn");
        assertNotNull(d.screen(), d.top(PhoneBinding.class));
        d.type("phonebinding_phone_ed", PHONE);
        d.tap("phonebinding_getsmscode_btn");
        d.type("phonebinding_smscode_ed", d.server.state().smsCodes.get(PHONE));
        return d.top(PhoneBinding.class);
    }

    @Test
    public void quickRegisterCreatesTheAccountLogsInAndShowsTheCredentials() {
        Device d = start();
        d.tap("quick_game_layout");
        String before = text(d, "register_account");
        d.tap("refre_layout");
        String name = text(d, "register_account");
        String password = text(d, "register_psw");
        assertNotEquals(before, name);
        assertEquals(6, password.length());
        d.tap("promptly_registerbtn");
        d.waitFor("the registration's success screen", () -> d.top() instanceof AccountRegesterSuccess);

        assertEquals(password, d.server.state().accounts.get(name));
        assertEquals("1", Flow.requests(d, "/account/create").get(0).param("user_type"));
        assertTrue(lastHeard(d), lastHeard(d).startsWith("3 ") && lastHeard(d).contains("\"name\":\"" + name + "\""));
        assertEquals(name, text(d, "account_regester_name_text"));
        assertEquals(password, text(d, "account_regester_psw_text"));
        // Bind level gentle, real name shown and not verified: continue opens the real-name form.
        d.tap("account_regester_login_btn");
        assertNotNull(d.screen(), d.top(RealNameActivity.class));
    }

    @Test
    public void phoneRegisterSendsTheCodeRegistersAndLogsIn() {
        Device d = start();
        d.tap("quick_game_layout");
        d.tap("account_register_byphone");
        assertNotNull(d.screen(), d.top(PhoneRegister.class));
        d.type("phone_register_ed", PHONE);
        d.tap("phone_register_smscode_getbtn");
        assertEquals("0", Flow.requests(d, "/sms/sendBAR").get(0).param("sms_type"));
        d.type("phone_register_psw_ed", "secret12");
        // A wrong code is refused; the button takes the right one then.
        d.type("phone_register_smscode_ed", "000000");
        d.tap("phone_register_btn");
        d.waitFor("the refusal", () -> lastHeard(d).startsWith("4 "));
        d.type("phone_register_smscode_ed", d.server.state().smsCodes.get(PHONE));
        d.tap("phone_register_btn");
        d.waitFor("the registration's success screen", () -> d.top() instanceof AccountRegesterSuccess);

        assertEquals("secret12", d.server.state().accounts.get(PHONE));
        assertEquals(PHONE, d.server.state().phones.get(PHONE));
        assertTrue(lastHeard(d), lastHeard(d).startsWith("3 ") && lastHeard(d).contains("\"is_reg_login\":true"));
    }

    @Test
    public void bindPhoneBindsTheCodeCheckedPhoneToTheAccount() {
        Device d = start("LeLanBindPhone", "hard");
        PhoneBinding binding = toPhoneBinding(d);
        String name = d.server.state().tokens.get(LeLanConfig.login_token);
        d.tap("immediately_binding_btn");

        assertEquals(name, d.server.state().phones.get(PHONE));
        assertEquals(string(d, "lelangf_bind_phone_success"), toast());
        // Not verified, auth level medium: the real-name form follows.
        assertTrue(binding.isFinishing());
        assertNotNull(d.screen(), d.top(RealNameActivity.class));
    }

    @Test
    public void forgottenPasswordResetsItAndLogsInWithTheNewOne() {
        Device d = start("LeLanFirstPage", "account_login");
        d.server.state().accounts.put(PHONE, "oldpass1");
        d.server.state().phones.put(PHONE, PHONE);
        d.tap("account_login_layout");
        d.tap("forget_password_rl");
        assertNotNull(d.screen(), d.top(ForgetActivity.class));
        d.type("phone_ed", PHONE);
        d.tap("btn_getsmscode");
        d.type("smscode_ed", d.server.state().smsCodes.get(PHONE));
        d.type("newpsw_ed", "newpass2");
        d.tap("account_password_findbtn");
        d.waitFor("the login", () -> lastHeard(d).startsWith("3 "));

        assertEquals("newpass2", d.server.state().accounts.get(PHONE));
        Request login = Flow.requests(d, "/account/login").get(0);
        assertEquals(PHONE, login.param("name"));
        assertEquals("newpass2", login.param("password"));
    }

    @Test
    public void changePasswordChecksTheOldOneAndLogsInWithTheNewOne() {
        Device d = start();
        d.server.state().accounts.put("player01", "oldpass1");
        // Nothing in the SDK opens this screen: the game does.
        d.top().startActivity(new Intent(d.top(), ModifyPasswordActivity.class));
        d.settle();
        d.type("phone_ed", "player01");
        d.type("oldpsw_ed", "wrongpw1");
        d.type("newpsw_ed", "newpass2");
        d.tap("account_password_findbtn");
        assertEquals("账号或旧密码错误", toast());
        assertEquals("oldpass1", d.server.state().accounts.get("player01"));

        d.type("oldpsw_ed", "oldpass1");
        d.tap("account_password_findbtn");
        d.waitFor("the login", () -> lastHeard(d).startsWith("3 "));
        assertEquals("newpass2", d.server.state().accounts.get("player01"));
        assertTrue(lastHeard(d).contains("\"name\":\"player01\""));
    }

    @Test
    public void fieldChecksStopTheRequestsBeforeTheServer() {
        Device d = start();
        d.tap("quick_game_layout");
        // Consent was given on the login screen; without it nothing is sent.
        d.tap("privacy_checkbox");
        d.tap("promptly_registerbtn");
        assertEquals(string(d, "lelangf_agree_protocol"), toast());
        d.tap("privacy_checkbox");
        d.type("register_account", "abcde");
        d.tap("promptly_registerbtn");
        assertEquals(string(d, "lelangf_account_length_remind"), toast());
        // Within five seconds of the last allowed tap nothing more is sent.
        d.type("register_account", "abcdef");
        d.tap("promptly_registerbtn");
        assertEquals(string(d, "lelangf_register_hint"), toast());
        assertEquals(0, count(d, "/account/create"));

        // The back slot returns to the login screen; a taken name is refused by the server.
        d.tap("help_imageview_ll");
        d.server.state().accounts.put("taken01", "secret12");
        d.tap("quick_game_layout");
        d.type("register_account", "taken01");
        d.tap("promptly_registerbtn");
        assertEquals("该账号已存在", toast());
        assertEquals("secret12", d.server.state().accounts.get("taken01"));

        d.top().startActivity(new Intent(d.top(), ModifyPasswordActivity.class));
        d.settle();
        d.type("phone_ed", "taken01");
        d.tap("account_password_findbtn");
        assertEquals(string(d, "lelangf_info_null_remind"), toast());
        d.type("oldpsw_ed", "secret12");
        d.type("newpsw_ed", "short");
        d.tap("account_password_findbtn");
        assertEquals(string(d, "lelangf_password_length_remind"), toast());
        assertEquals(0, count(d, "/account/changePwdByName"));
    }

    @Test
    public void registerAsksForTheCaptchaOn2604AndSendsItAgainWithIt() {
        Device d = start();
        d.server.state().captchaFor.add("reg");
        d.tap("quick_game_layout");
        String name = text(d, "register_account");
        d.tap("promptly_registerbtn");
        d.waitFor("the image captcha", () -> d.server.state().captchaCodes.size() == 1);
        d.type("verify_code_input", d.server.state().captchaCodes.values().iterator().next());
        d.tap("confirm");
        d.waitFor("the registration's success screen", () -> d.top() instanceof AccountRegesterSuccess);

        assertEquals(2, count(d, "/account/create"));
        assertNotNull(d.server.state().accounts.get(name));
    }

    @Test
    public void bindOnAnExpiredTokenRefreshesItAndSendsTheBindAgain() {
        Device d = start("LeLanBindPhone", "medium");
        toPhoneBinding(d);
        String old = LeLanConfig.login_token;
        d.server.state().expiredTokens.add(old);
        d.tap("immediately_binding_btn");
        d.waitFor("the bind", () -> d.server.state().phones.containsKey(PHONE));

        assertEquals(2, count(d, "/phone/bind"));
        assertEquals(1, count(d, "/token/refreshToken"));
        assertNotEquals(old, LeLanConfig.login_token);
        assertEquals(d.server.state().tokens.get(LeLanConfig.login_token), d.server.state().phones.get(PHONE));
    }

    @Test
    public void atTheHardBindLevelBackOnlyRemindsAndSkipSwitchesTheAccount() {
        Device d = start("LeLanBindPhone", "hard");
        toPhoneBinding(d);
        backKey(d);
        assertEquals(string(d, "lelangf_please_bind_phone"), toast());
        assertNotNull(d.top(PhoneBinding.class));
        d.tap("help_imageview_ll");
        assertEquals("5 ", lastHeard(d));
        assertFalse(d.screen(), d.top() instanceof PhoneBinding);
        assertTrue(d.screen(), d.top().getClass().getName().startsWith("com.taldalia.game.ui.activity."));
    }

    @Test
    public void atTheMediumBindLevelSkipGoesOnToTheRealNameOfAnUnverifiedAccount() {
        Device d = start("LeLanBindPhone", "medium");
        toPhoneBinding(d);
        d.tap("help_imageview_ll");
        assertNotNull(d.screen(), d.top(RealNameActivity.class));
        assertTrue(d.server.state().phones.isEmpty());
        assertEquals(0, count(d, "/phone/bind"));
    }
}
