package com.taldalia.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.game.ui.activity.CaptchaActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.VerifyCodeActivity;
import com.taldalia.game.utils.taskqueue.LoginTaskQueueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules the login jobs rest on: field checks, refusals, the captcha branch, the activation statuses, the queue. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    private static void toast(Device d, String expected) {
        assertEquals(expected, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountFieldsAreCheckedAndAWrongPasswordShowsTheServersMessage() {
        Device d = Flow.device();
        d.server.state().init.put("LeLanFirstPage", "account_login");
        d.server.state().accounts.put("player11", "secret11");
        GameActivity game = Flow.start(d);
        d.tap("account_login_layout");
        assertNotNull(d.top(AccountLogin.class));
        Flow.accountLogin(d, "player11", "secret11");
        toast(d, "请先勾选同意用户协议与隐私政策");
        Flow.consent(d);
        Flow.accountLogin(d, "short", "secret11");
        toast(d, "账号长度为6-20位");
        Flow.accountLogin(d, "player11", "12345");
        toast(d, "密码长度为6-20位");
        assertFalse(Flow.reached(d, "/account/login"));
        Flow.accountLogin(d, "player11", "wrong-pass");
        d.waitFor("the refusal", () -> game.heard.contains("4 账号或密码错误"));
        toast(d, "账号或密码错误");
        assertNotNull(d.top(AccountLogin.class));
    }

    @Test
    public void phoneFieldsAreCheckedAndAWrongCodeIsRefused() {
        Device d = Flow.device();
        GameActivity game = Flow.start(d);
        Flow.consent(d);
        d.tap("get_smscode_btn");
        toast(d, "请输入手机号");
        d.type("sms_phone_ed", "2380000");
        d.tap("get_smscode_btn");
        toast(d, "手机号码格式错误，请重新输入");
        assertFalse(Flow.reached(d, "/sms/sendBAR"));
        d.type("sms_phone_ed", "13800006666");
        d.type("sms_code_edittext", "000000");
        d.tap("smscode_login_btn");
        d.waitFor("the refusal", () -> game.heard.contains("4 验证码错误"));
        assertNotNull(d.top(SMSRegister.class));
    }

    @Test
    public void aWrongImageCodeAsksAgainAndAClosedSlideCaptchaSendsNothing() throws Exception {
        Device d = Flow.device();
        d.server.state().init.put("LeLanFirstPage", "account_login");
        d.server.state().accounts.put("player12", "secret12");
        d.server.state().captchaFor.add("login");
        d.server.state().captchaFor.add("sms");
        d.server.state().captcha.put("sms", "tencent");
        GameActivity game = Flow.start(d);

        // 2604 opens the slide captcha for the code; closed, it sends nothing more.
        Flow.consent(d);
        d.type("sms_phone_ed", "13800007777");
        d.tap("get_smscode_btn");
        d.waitFor("the captcha page", () -> d.top() instanceof CaptchaActivity);
        int sent = d.server.state().requests.size();
        d.js("jsBridge", "notify", "{\"ret\":2,\"errorMessage\":\"closed\"}");
        assertTrue(d.top() instanceof SMSRegister);
        assertEquals(sent, d.server.state().requests.size());

        // 2605 (a wrong image code) opens the image captcha again; the right code then logs in.
        d.tap("account_login_layout");
        Flow.accountLogin(d, "player12", "secret12");
        d.waitFor("the image captcha", () -> d.top() instanceof VerifyCodeActivity);
        VerifyCodeActivity first = d.top(VerifyCodeActivity.class);
        d.type("verify_code_input", "0000");
        d.tap("confirm");
        d.waitFor("the image captcha again", () -> d.top() instanceof VerifyCodeActivity && d.top() != first
                && !d.server.state().captchaCodes.isEmpty());
        assertTrue(game.heard.stream().noneMatch(h -> h.startsWith("3 ")));
        d.type("verify_code_input", d.server.state().captchaCodes.values().iterator().next());
        d.tap("confirm");
        Flow.loggedIn(d, game);
    }

    @Test
    public void activationStatusesPassBlockAndRefuse() {
        Device d = Flow.device();
        d.server.state().init.put("LelanActiveCode", "display");
        d.server.state().activated.put("13800008888", "BETA-0002");
        Flow.realNameLater(d.server.state());
        GameActivity game = Flow.start(d);

        // Activated before, the account passes the check at its login.
        Flow.smsLogin(d, "13800008888");
        Flow.loggedIn(d, game);
        toast(d, "激活码登录成功");

        // A blocking status: the notice, and its close button goes back to the login.
        d.server.state().activationBlock = "close_register";
        game.heard.clear();
        d.waitFor("the game", () -> d.top() == game);
        d.tap("game_switch");
        d.waitFor("the notice", () -> d.screen().contains("当前无法进入游戏（close_register）"));
        assertTrue(game.heard.stream().noneMatch(h -> h.startsWith("3 ")));
        d.tap("warm_close");
        d.waitFor("the login", () -> d.top() instanceof MainLoginActivity);

        // Its activation withdrawn, the saved account is asked for a code and a wrong one is refused.
        d.server.state().activationBlock = "";
        d.server.state().activated.clear();
        d.tap("token_login");
        d.waitFor("the activation screen", () -> d.top() instanceof ActiveCodeActivity);
        d.type("activecode_ed", "NOPE");
        d.tap("activecode_confirm");
        toast(d, "激活码无效");
        assertTrue(d.top() instanceof ActiveCodeActivity);
        assertTrue(game.heard.stream().noneMatch(h -> h.startsWith("3 ")));
    }

    @Test
    public void theQueueMovesOnWhenATaskEndsOrFails() {
        List<String> ran = new ArrayList<>();
        LoginTaskQueueManager.TaskCallback[] parked = new LoginTaskQueueManager.TaskCallback[1];
        LoginTaskQueueManager queue = LoginTaskQueueManager.getInstance();
        queue.clearTasks();
        queue.addTasks(task("waits", ran, callback -> parked[0] = callback),
                task("fails", ran, callback -> {
                    throw new IllegalStateException("no network");
                }),
                task("ends", ran, callback -> callback.onTaskComplete(false)));
        queue.startExecute();
        assertEquals(List.of("waits"), ran);
        assertTrue(queue.isExecuting());
        parked[0].onTaskComplete(true);
        assertEquals(List.of("waits", "fails", "ends"), ran);
        assertFalse(queue.isExecuting());
        assertEquals(0, queue.getTaskCount());

        // A task still running when the queue is cleared (a new login) may end later.
        queue.addTasks(task("cleared", ran, callback -> parked[0] = callback));
        queue.startExecute();
        queue.clearTasks();
        parked[0].onTaskComplete(true);
        assertFalse(queue.isExecuting());
    }

    private interface Body {
        void run(LoginTaskQueueManager.TaskCallback callback);
    }

    private static LoginTaskQueueManager.LoginTask task(String name, List<String> ran, Body body) {
        return new LoginTaskQueueManager.LoginTask() {
            @Override
            public void execute(LoginTaskQueueManager.TaskCallback callback) {
                ran.add(name);
                body.run(callback);
            }

            @Override
            public String getTaskName() {
                return name;
            }
        };
    }
}
