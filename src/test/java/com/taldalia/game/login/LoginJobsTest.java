package com.taldalia.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.UrlConfig;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.CaptchaActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.ui.activity.VerifyCodeActivity;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Watermark;
import com.taldalia.stub.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The login jobs from the example game's start, each through the screens as the SDK opens them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void accountAndPasswordLoginReachesTheGame() {
        Device d = Flow.device();
        d.server.state().init.put("LeLanFirstPage", "account_login");
        d.server.state().accounts.put("player01", "secret01");
        GameActivity game = Flow.start(d);
        d.tap("account_login_layout");
        assertNotNull(d.screen(), d.top(AccountLogin.class));
        Flow.consent(d);
        Flow.accountLogin(d, "player01", "secret01");
        String token = Flow.loggedIn(d, game);
        assertEquals("player01", d.server.state().tokens.get(token));
        assertEquals(token, LeLanConfig.login_token);
        SelectPhone saved = UserUtils.getInstance().getSelecPhoneList(game).get(0);
        assertEquals("secret01", saved.getPassword());
        assertEquals(token, saved.getToken());
        // The device's list, on shared storage, keeps the account but not its password.
        assertNull(UserUtils.getInstance().getLocalAccountInfoCache().get(0).getPassword());
    }

    @Test
    public void phoneAndSmsCodeLogin() {
        Device d = Flow.device();
        GameActivity game = Flow.start(d);
        assertNotNull(d.screen(), d.top(SMSRegister.class));
        Flow.consent(d);
        d.type("sms_phone_ed", "13800001111");
        d.tap("get_smscode_btn");
        String code = d.server.state().smsCodes.get("13800001111");
        assertNotNull(code);
        assertEquals("0", Flow.last(d, "/sms/sendBAR").param("sms_type"));
        d.waitFor("the countdown", () -> d.screen().matches("(?s).*\\[get_smscode_btn\\] 6\\dS.*"));
        assertFalse(d.find("get_smscode_btn").isEnabled());
        d.type("sms_code_edittext", code);
        d.tap("smscode_login_btn");
        Flow.loggedIn(d, game);
        // The phone's account was made with a password, handed over encrypted and kept.
        SelectPhone saved = UserUtils.getInstance().getSelecPhoneList(game).get(0);
        assertEquals("5", saved.getUser_type());
        assertEquals(d.server.state().accounts.get("13800001111"), saved.getPassword());
    }

    @Test
    public void aPlainLoginLeadsAnUnverifiedAccountToRealNameAndAVerifiedOneToTheAnnouncement() {
        Device d = Flow.device();
        GameActivity game = Flow.start(d);
        Flow.smsLogin(d, "13800006666");
        Flow.loggedIn(d, game);
        d.waitFor("the real name", () -> d.top() instanceof RealNameActivity);
        d.type("realname_ed", "张三");
        d.type("identitynumber_ed", "110101199001011237");
        d.tap("affirm");
        d.waitFor("the game", () -> d.top() == game);
        d.server.state().announcement.put("title", "版本公告");
        d.tap("game_switch");
        d.waitFor("the announcement", () -> d.top() instanceof AnnouncementActivity);
        assertEquals("19900101", Flow.last(d, "/popUp/getPopUp").param("birthday"));
    }

    @Test
    public void savedAccountChooserLogsInByTokenAndDeletes() {
        Device d = Flow.device();
        Flow.savedAccount(d, "player02", "tok-02");
        Flow.realNameLater(d.server.state());
        LeLanConfig.AUTO_FLAG = false;
        GameActivity game = Flow.start(d);
        assertNotNull(d.screen(), d.top(MainLoginActivity.class));
        assertTrue(d.screen().contains("[text] player02"));
        d.tap("token_login");
        String token = Flow.loggedIn(d, game);
        assertEquals("tok-02", Flow.last(d, "/account/loginByToken").param("token"));
        assertEquals("player02", d.server.state().tokens.get(token));

        // Next start: the chooser again; its list deletes the account, which leaves the phone login.
        game.heard.clear();
        d.waitFor("the game", () -> d.top() == game);
        d.tap("game_login");
        d.tap("drop_down_list_view");
        d.tap("delete_account");
        assertTrue(UserUtils.getInstance().getSelecPhoneList(game).isEmpty());
        d.waitFor("the phone login", () -> d.top() instanceof SMSRegister);
    }

    @Test
    public void autoLoginCountsDownAndLogsInButSwitchAccountStopsIt() {
        Device d = Flow.device();
        Flow.savedAccount(d, "player03", "tok-03");
        Flow.realNameLater(d.server.state());
        GameActivity game = Flow.start(d);
        d.waitFor("the automatic login", () -> !game.heard.isEmpty() && game.heard.get(game.heard.size() - 1).startsWith("3 "));
        assertEquals("tok-03", Flow.last(d, "/account/loginByToken").param("token"));

        game.heard.clear();
        d.waitFor("the game", () -> d.top() == game);
        d.tap("game_login");
        assertNotNull(d.screen(), d.top(AutoLogin.class));
        d.tap("switch_account_btn");
        assertFalse(LeLanConfig.AUTO_FLAG);
        d.waitFor("the main login", () -> d.top() instanceof MainLoginActivity);
        d.advance(3000);
        assertTrue(game.heard.toString(), game.heard.isEmpty());
    }

    @Test
    public void imageCaptchaThenTheLoginAgainWithTicket() {
        Device d = Flow.device();
        d.server.state().init.put("LeLanFirstPage", "account_login");
        d.server.state().accounts.put("player04", "secret04");
        d.server.state().captchaFor.add("login");
        GameActivity game = Flow.start(d);
        d.tap("account_login_layout");
        Flow.consent(d);
        Flow.accountLogin(d, "player04", "secret04");
        d.waitFor("the image captcha", () -> d.top() instanceof VerifyCodeActivity
                && !d.server.state().captchaCodes.isEmpty());
        assertNotNull(d.top(VerifyCodeActivity.class).codeImage.getDrawable());
        d.type("verify_code_input", d.server.state().captchaCodes.values().iterator().next());
        d.tap("confirm");
        Flow.loggedIn(d, game);
        Request retry = Flow.last(d, "/account/login");
        assertTrue(retry.param("ticket").endsWith(":login"));
    }

    @Test
    public void slideCaptchaPageThenTheCodeIsSentAgain() throws Exception {
        Device d = Flow.device();
        d.server.state().captcha.put("sms", "tencent");
        d.server.state().captchaFor.add("sms");
        Flow.start(d);
        Flow.consent(d);
        d.type("sms_phone_ed", "13800002222");
        d.tap("get_smscode_btn");
        d.waitFor("the captcha page", () -> d.top() instanceof CaptchaActivity);
        assertEquals("file:///android_asset/captcha.html", shadowOf(d.webView()).getLastLoadedUrl());
        d.js("jsBridge", "getData", "{\"ret\":0,\"ticket\":\"standin-t1\",\"randstr\":\"@r1\"}");
        d.waitFor("the code", () -> d.server.state().smsCodes.containsKey("13800002222"));
        assertEquals("standin-t1", Flow.last(d, "/sms/sendBAR").param("ticket"));
        assertEquals("@r1", Flow.last(d, "/sms/sendBAR").param("rand_str"));
    }

    @Test
    public void activationCodeGateOpensTheGame() {
        Device d = Flow.device();
        d.server.state().init.put("LelanActiveCode", "display");
        d.server.state().activationCodes.add("BETA-0001");
        GameActivity game = Flow.start(d);
        Flow.smsLogin(d, "13800003333");
        d.waitFor("the activation screen", () -> d.top() instanceof ActiveCodeActivity);
        assertTrue(game.heard.stream().noneMatch(h -> h.startsWith("3 ")));
        d.type("activecode_ed", "BETA-0001");
        d.tap("activecode_confirm");
        Flow.loggedIn(d, game);
        ViewGroup content = game.findViewById(android.R.id.content);
        View watermark = content.findViewWithTag(Watermark.class);
        assertNotNull(watermark);
        assertEquals("BETA-0001", d.server.state().activated.get("13800003333"));
    }

    @Test
    public void agreementReminderPagesRejectDialogAndConsent() {
        Device d = Flow.device();
        d.startGame();
        d.waitFor("the agreement reminder", () -> d.top() instanceof AgreementRemindActivity);
        AgreementRemindActivity remind = d.top(AgreementRemindActivity.class);
        assertEquals(UrlConfig.agreementUrl, shadowOf(remind.webView).getLastLoadedUrl());
        d.tap("隐私政策");
        assertEquals(UrlConfig.privacyUrl, shadowOf(remind.webView).getLastLoadedUrl());
        d.tap("tv_refuse");
        assertTrue(d.screen(), d.screen().contains("是否确认拒绝协议？"));
        d.tap("返回");
        assertTrue(d.top() instanceof AgreementRemindActivity);
        d.tap("tv_accept");
        d.waitFor("the phone login", () -> d.top() instanceof SMSRegister);

        // The consent box: a code is refused until it is ticked; the agreement link opens its page.
        assertFalse(((CheckBox) d.find("privacy_checkbox")).isChecked());
        d.type("sms_phone_ed", "13800004444");
        d.tap("get_smscode_btn");
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(d.server.state().smsCodes.containsKey("13800004444"));
        d.tap("sms_useragreement_text");
        assertNotNull(d.screen(), d.top(UseragreementActivity.class));
        // The page's own prompts: plain text goes to the WebView's dialog, any other js call is answered.
        WebView web = d.webView();
        JsPromptResult result = ShadowJsPromptResult.newInstance();
        assertFalse(web.getWebChromeClient().onJsPrompt(web, "", "hello", "", result));
        assertTrue(web.getWebChromeClient().onJsPrompt(web, "", "js://other?arg1=1", "", result));
        assertTrue(shadowOf(result).wasCancelled());
    }

    @Test
    public void afterLoginTheQueueRunsItsTasksAndTheBallFetchesItsStatus() {
        Device d = Flow.device();
        d.server.state().coupon.put("image_url", "http://test-h5.example/web/image.png?w=40&h=20");
        GameActivity game = Flow.start(d);
        Flow.smsLogin(d, "13800005555");
        String token = Flow.loggedIn(d, game);
        d.waitFor("the update check, then the coupon", () -> Flow.reached(d, "/sdkVersion/getSdkUpdate")
                && Flow.reached(d, "/sdk/coupon/popUp"));
        List<Request> requests = d.server.state().requests;
        int update = -1;
        int coupon = -1;
        for (int i = 0; i < requests.size(); i++) {
            update = update < 0 && requests.get(i).path.equals("/sdkVersion/getSdkUpdate") ? i : update;
            coupon = coupon < 0 && requests.get(i).path.equals("/sdk/coupon/popUp") ? i : coupon;
        }
        assertTrue(update < coupon);
        assertEquals(token, Flow.last(d, "/V1/SDK/sdkBall/getUserMsgStatus").param("token"));
        assertNotNull(LeLanSDK.getInstance().getSphereMsgStatusBean());
    }
}
