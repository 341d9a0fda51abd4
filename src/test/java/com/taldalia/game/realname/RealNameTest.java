package com.taldalia.game.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.AuthenticationPostExecute;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.game.ui.activity.NoGrowUpHint;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameFailureActivity;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.ui.activity.RealNameTrip;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.ui.activity.WebServiceActivity;
import com.taldalia.stub.Request;
import com.taldalia.stub.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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

    /** A fresh stand-in; init settings and the account's card are set by `setup` before the game starts. */
    private State fresh() {
        d = Flow.device();
        Flow.realNameLater(d.server.state());
        return d.server.state();
    }

    /** Starts the game and logs in with the phone; back on the game's screen. */
    private void loggedIn() {
        game = Flow.playing(d, PHONE);
    }

    /** Starts the game and logs in with the phone of a visitor, whose play time counts from here. */
    private void visitorLoggedIn() {
        game = Flow.start(d);
        Flow.smsLogin(d, PHONE);
        Flow.loggedIn(d, game);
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
        return Flow.last(d, path);
    }

    @Test
    public void verificationHandsTheGameItsResultAndGoesOnToPay() {
        fresh();
        loggedIn();
        d.tap("game_pay");
        RealNameTrip trip = d.top(RealNameTrip.class);
        assertTrue(trip.isPay);
        d.tap("real_name_trip_confirm");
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
        assertEquals(trip.payParams.getCpOrderID(), d.top(WebPayActivity.class).payParams.getCpOrderID());
    }

    @Test
    public void theNameAndIdAreCheckedBeforeAnyVerification() {
        fresh();
        loggedIn();
        RealNameActivity activity = form();
        submit("", card(30, true));
        assertEquals(0, sent("/card/real"));
        // A request that got no answer at all frees the button again.
        activity.affirmButton.setClickable(false);
        new AuthenticationPostExecute(activity.authenticationListener).onPostExecute(null);
        assertTrue(activity.affirmButton.isClickable());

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
        Flow.nonageWindow(fresh(), -1, 1);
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
        fresh().init.put("LelanVisitor", "display");
        visitorLoggedIn();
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
    public void thePlayTimeEndsAMinorsDay() {
        State st = fresh();
        Flow.nonageWindow(st, 1, 2);
        st.playSeconds.put(PHONE + ":2", 59 * 60 + 30);
        // A minor's account: its login asks its age, then the day's time.
        st.cards.put(PHONE, card(12, true));
        loggedIn();
        d.waitFor("the day's time", () -> last("/account/getDuration") != null);
        assertEquals("2", last("/account/getDuration").param("type"));
        assertFalse(LeLanConfig.IS_GROW_UP);
        d.advance(60_000);
        d.waitFor("the limit", () -> d.top() instanceof NoGrowUpHint);
        assertTrue(d.screen(), d.screen().contains("您今日累计游戏时间已超过60分钟"));
        assertTrue(st.playSeconds.get(PHONE + ":2") >= 3600);
    }

    @Test
    public void aVisitorWhoseTrialIsUsedUpGetsTheReminderWhoseBackSwitchesTheAccount() {
        State st = fresh();
        st.init.put("LelanVisitor", "display");
        st.playSeconds.put(PHONE + ":1", 3600);
        visitorLoggedIn();
        d.waitFor("the trial's end", () -> d.top() instanceof RealNameHint);
        assertTrue(d.screen(), d.screen().contains("您的游戏体验时长已达60分钟"));
        d.tap("goback");
        assertNotNull(heard("5 "));
    }
}
