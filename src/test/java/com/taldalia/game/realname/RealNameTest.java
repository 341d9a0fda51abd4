package com.taldalia.game.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.game.ui.activity.NoGrowUpHint;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameFailureActivity;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.ui.activity.WebServiceActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.stub.Request;
import com.taldalia.stub.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** Real name, the visitor's trial and the minors' rules, from the example game against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private static final String PHONE = "13800138006";
    private Device d;
    private GameActivity game;

    /** An 18-character ID number of someone born `age` years ago; a wrong check character if `valid` is false. */
    private static String card(int age, boolean valid) {
        String first = "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * weights[i];
        }
        return first + "10X98765432".charAt((sum + (valid ? 0 : 1)) % 11);
    }

    /** The minors' no-play window of the init: from `from` to `to` hours from now. */
    private static void nonageWindow(State st, int from, int to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        st.init.put("LelanNonage_time_st", format.format(new Date(System.currentTimeMillis() + from * 3600_000L)));
        st.init.put("LelanNonage_time_end", format.format(new Date(System.currentTimeMillis() + to * 3600_000L)));
    }

    /** A fresh stand-in; init settings and the account's card are set by `setup` before the game starts. */
    private State fresh() {
        d = new Device();
        d.server.reset();
        ActivityUtil.getInstance().mActivityStack.clear();
        return d.server.state();
    }

    /** Starts the game and logs in with the phone; back on the game's screen. */
    private void loggedIn() {
        game = d.startGame();
        d.waitFor("the agreement", () -> d.top() != game);
        d.tap("tv_accept");
        d.type("sms_phone_ed", PHONE);
        if (!((CheckBox) d.find("privacy_checkbox")).isChecked()) {
            d.tap("privacy_checkbox_text");
        }
        d.tap("get_smscode_btn");
        d.type("sms_code_edittext", d.server.state().smsCodes.get(PHONE));
        d.tap("smscode_login_btn");
        d.waitFor("the login", () -> heard("3 ") != null);
        d.waitFor("the welcome to close", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return d.top() == game;
        });
    }

    /** The real-name form, reached as a game reaches it: paying without real name. */
    private RealNameActivity form() {
        d.tap("game_pay");
        d.tap("real_name_trip_confirm");
        assertNotNull(d.screen(), d.top(RealNameActivity.class));
        return d.top(RealNameActivity.class);
    }

    private void submit(String name, String id) {
        d.type("realname_ed", name);
        d.type("identitynumber_ed", id);
        d.tap("affirm");
    }

    private String heard(String prefix) {
        return game.heard.stream().filter(h -> h.startsWith(prefix)).findFirst().orElse(null);
    }

    private long sent(String path) {
        return d.server.state().requests.stream().filter(r -> r.path.equals(path)).count();
    }

    private Request last(String path) {
        Request found = null;
        for (Request r : d.server.state().requests) {
            found = r.path.equals(path) ? r : found;
        }
        return found;
    }

    @Test
    public void verificationHandsTheGameItsResultAndGoesOnToPay() {
        fresh();
        loggedIn();
        form();
        d.tap("help_imageview_ll");
        assertEquals("http://test-h5.example/help", d.outside.get(d.outside.size() - 1).getDataString());
        d.tap("tv_verify");
        assertNotNull(d.screen(), d.top(WebServiceActivity.class));
        d.top().finish();
        d.settle();

        submit("张三", card(30, true));
        d.waitFor("the cashier", () -> d.top() instanceof WebPayActivity);
        assertTrue(heard("12 "), heard("12 ").contains("\"age\":30"));
        assertTrue(LeLanConfig.is_real);
        assertTrue(LeLanConfig.IS_GROW_UP);
        assertEquals(card(30, true), d.server.state().cards.get(PHONE));
    }

    @Test
    public void theNameAndIdAreCheckedBeforeAnyVerification() {
        fresh();
        loggedIn();
        form();
        submit("", card(30, true));
        assertEquals(0, sent("/card/real"));

        submit("Zhang San", card(30, true));
        assertTrue(d.screen(), d.screen().contains("请输入正确的姓名"));
        d.tap("dialog_button_jump_service");
        assertEquals("http://test-h5.example/help", d.outside.get(d.outside.size() - 1).getDataString());

        submit("张三", card(30, true).substring(1));
        assertTrue(d.screen(), d.screen().contains("请输入正确的身份证号码"));
        assertEquals(2, sent("/card/real"));
        assertTrue(d.server.state().cards.isEmpty());
        assertEquals(null, heard("12 "));
    }

    @Test
    public void aMismatchShowsTheAttemptsLeftAndTheServiceContact() {
        fresh().cardAttempts.put(PHONE, 2);
        loggedIn();
        form();
        submit("张三", card(30, false));
        assertNotNull(d.screen(), d.top(RealNameFailureActivity.class));
        assertTrue(d.screen(), d.screen().contains("（还剩余1次认证机会）"));
        d.tap("connect_service");
        assertTrue(d.screen(), d.screen().contains("请联系企业客服QQ:10000"));
        d.tap("canceltextview");
        d.tap("goback");
        assertNotNull(d.screen(), d.top(RealNameActivity.class));

        // No attempt left: even the right number is refused.
        submit("张三", card(30, false));
        d.tap("goback");
        submit("张三", card(30, true));
        assertTrue(d.screen(), d.screen().contains("（还剩余0次认证机会）"));
        assertTrue(d.server.state().cards.isEmpty());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheVerificationSentAgain() {
        fresh();
        loggedIn();
        String old = LeLanConfig.login_token;
        d.server.state().expiredTokens.add(old);
        form();
        submit("张三", card(30, true));
        d.waitFor("the verification", () -> heard("12 ") != null);
        assertEquals(2, sent("/card/real"));
        assertEquals(old, last("/token/refreshToken").param("token"));
        assertNotEquals(old, LeLanConfig.login_token);
        assertEquals(LeLanConfig.login_token, last("/card/real").param("token"));
    }

    @Test
    public void aMinorInsideTheNonageWindowMayNotEnter() {
        nonageWindow(fresh(), -1, 1);
        loggedIn();
        form();
        submit("李四", card(12, true));
        d.waitFor("the notice", () -> d.top() instanceof NoGrowUpCanNotEnter);
        assertEquals(null, heard("12 "));
        assertFalse(LeLanConfig.IS_GROW_UP);
        d.tap("help_imageview_ll");
        assertNotNull(heard("5 "));
    }

    @Test
    public void theVisitorReminderTakesTheRealNameOnItsForm() throws Exception {
        State st = fresh();
        st.init.put("LelanVisitor", "display");
        loggedIn();
        // As a visitor's login ends (PhoneBinding): the play time counts from here.
        SDKTimesUtils.getInstance().getSDKTimes(game, "1");
        d.waitFor("the reminder", () -> d.top() instanceof RealNameHint);
        assertTrue(d.screen(), d.screen().contains("仅有60分钟游戏体验时间，当前剩余体验时间为60分钟"));
        assertEquals("1", last("/account/getDuration").param("type"));

        submit("Zhang San", card(30, true));
        d.waitFor("the refusal", () -> heard("13 ") != null);
        Thread.sleep(1000);
        submit("张三", card(30, true));
        d.waitFor("the verification", () -> heard("12 ") != null);
        assertTrue(LeLanConfig.is_real);
        d.waitFor("the play time reported", () -> last("/account/setDuration") != null);
        d.tap("goback");
        assertEquals(game, d.top());
    }

    @Test
    public void thePlayTimeEndsAMinorsDayAndTheTrial() {
        State st = fresh();
        st.init.put("LelanVisitor", "display");
        nonageWindow(st, 1, 2);
        st.playSeconds.put(PHONE + ":2", 59 * 60 + 30);
        st.playSeconds.put(PHONE + ":1", 3600);
        loggedIn();
        // A minor's account (as the login's end does for a verified one): its age, then the day's time.
        st.cards.put(PHONE, card(12, true));
        SDKTimesUtils.getInstance().getAge(game);
        d.waitFor("the day's time", () -> last("/account/getDuration") != null);
        assertEquals("2", last("/account/getDuration").param("type"));
        assertFalse(LeLanConfig.IS_GROW_UP);
        d.advance(60_000);
        d.waitFor("the limit", () -> d.top() instanceof NoGrowUpHint);
        assertTrue(d.screen(), d.screen().contains("您今日累计游戏时间已超过60分钟"));
        assertTrue(st.playSeconds.get(PHONE + ":2") >= 3600);

        // A visitor whose trial is used up: the reminder, whose back leads to another account.
        SDKTimesUtils.getInstance().getSDKTimes(game, "1");
        d.waitFor("the trial's end", () -> d.top() instanceof RealNameHint);
        assertTrue(d.screen(), d.screen().contains("您的游戏体验时长已达60分钟"));
        d.tap("goback");
        assertNotNull(heard("5 "));
    }
}
