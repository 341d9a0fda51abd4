package com.taldalia.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.ui.activity.WebPayShowActivity;
import com.taldalia.game.utils.CheckOrderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pay from the example game against the billing stand-in, and the rules before and after the cashier. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Device d;
    private GameActivity game;

    /** An 18-character ID number of someone born `age` years ago, with its check character. */
    private static String card(int age) {
        String first = "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * weights[i];
        }
        return first + "10X98765432".charAt(sum % 11);
    }

    /** The game, logged in with a phone account of that age, back on its screen. */
    private void loggedIn(int age) {
        d = Flow.device();
        String phone = "13800138000";
        d.server.state().cards.put(phone, card(age));
        // Now is outside the minors' no-play window of the init.
        Flow.nonageWindow(d.server.state(), 1, 2);
        game = Flow.playing(d, phone);
    }

    /** Lets the clock run (the SDK's delayed steps: the welcome, the order query rounds) until cond holds. */
    private void passTime(String what, BooleanSupplier cond) {
        d.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return cond.getAsBoolean();
        });
    }

    private static LeLanPayParams order(String money) {
        LeLanPayParams params = new LeLanPayParams();
        params.setCpOrderID("cp-" + money);
        params.setMoney(money);
        params.setProductName("gems");
        return params;
    }

    /** The cashier page as its script would: it hands the order it made to the bridge. */
    private String postOrderId() throws Exception {
        Matcher m = Pattern.compile("\"OrderId\",\"message\":\"(\\w+)\"").matcher(d.page());
        assertTrue(m.find());
        d.js("androidjs", "messages", "{\"action\":\"OrderId\",\"message\":\"" + m.group(1) + "\"}");
        return m.group(1);
    }

    /** What the game heard about its order once the query rounds have passed. */
    private String payAnswer() {
        passTime("the pay answer", () -> game.heard.stream().anyMatch(h -> h.startsWith("6 ")));
        return game.heard.stream().filter(h -> h.startsWith("6 ")).findFirst().get();
    }

    private long queries(String orderId) {
        return d.server.state().requests.stream()
                .filter(r -> r.path.equals("/pay/query") && orderId.equals(r.param("order_id"))).count();
    }

    @Test
    public void payFromTheGameEndsUnpaidAndTheGameHearsSo() throws Exception {
        loggedIn(30);
        d.tap("game_pay");
        assertNotNull(d.screen(), d.top(WebPayActivity.class));
        String orderId = postOrderId();
        Matcher alipay = Pattern.compile("href=\"(http[^\"]+)\"").matcher(d.page());
        assertTrue(alipay.find());
        d.link(alipay.group(1));
        assertNotNull(d.screen(), d.top(WebPayShowActivity.class));
        assertTrue(d.page().contains("订单未支付"));
        d.js("androidjs", "messages", "{\"action\":\"GoBack\",\"message\":\"\"}");
        assertSame(game, d.top());

        assertEquals("6 {\"code\":2,\"message\":\"订单未支付\"}", payAnswer());
        assertEquals(10, queries(orderId));
        assertTrue(CheckOrderUtils.getInstance(game).getOrderCache(game).isEmpty());
    }

    @Test
    public void aMinorOverThePayLimitGetsTheHintAndNoCashier() {
        loggedIn(12);
        LeLanSDK.getInstance().pay(game, order("60"));
        d.settle();
        assertNotNull(d.screen(), d.top(AdultPayHint.class));
        assertTrue(d.screen(), d.screen().contains("单次充值不能超过50元"));
        d.tap("help_imageview_ll");
        assertSame(game, d.top());

        LeLanSDK.getInstance().pay(game, order("50"));
        d.settle();
        assertNotNull(d.screen(), d.top(WebPayActivity.class));
    }

    @Test
    public void aPaidOrderIsHeardAtItsFirstQueryAndLeavesTheCache() throws Exception {
        loggedIn(30);
        d.tap("game_pay");
        String orderId = postOrderId();
        // The page hands the same order again (e.g. on reload): still one order to query.
        postOrderId();
        assertEquals(1, CheckOrderUtils.getInstance(game).getOrderCache(game).size());
        d.server.state().orders.get(orderId).put("paid", true);

        assertEquals("6 {\"code\":0,\"message\":\"支付成功\"}", payAnswer());
        assertEquals(1, queries(orderId));
        assertTrue(CheckOrderUtils.getInstance(game).getOrderCache(game).isEmpty());
    }
}
