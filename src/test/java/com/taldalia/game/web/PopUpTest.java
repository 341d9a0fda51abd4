package com.taldalia.game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.SystemMaintenanceDialog;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.CouponActivity;
import com.taldalia.game.ui.activity.WebServiceActivity;
import com.taldalia.game.utils.taskqueue.CouponShowTask;
import com.taldalia.game.utils.taskqueue.LoginTaskQueueManager;
import com.taldalia.stub.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The pop-ups over the game: the announcement after real name or bind, the coupon after login, the maintenance notice. */
@RunWith(RobolectricTestRunner.class)
public class PopUpTest {

    private static long popUps(Device d) {
        return d.server.state().requests.stream().filter(r -> r.path.equals("/popUp/getPopUp")).count();
    }

    private static Request lastPopUp(Device d) {
        return d.server.state().requests.stream().filter(r -> r.path.equals("/popUp/getPopUp")).reduce((a, b) -> b).get();
    }

    /** What SdkApiTasks.uploadUserInfo is given after a real name or a phone bind: the login data, with a birthday. */
    private static AnnouncementActivity upload(Device d, String birthday) {
        LoginData login = LeLanSDK.getInstance().getLoginData();
        login.getData().setBirthday(birthday);
        long before = popUps(d);
        SdkApiTasks.uploadUserInfo(login);
        d.waitFor("the pop-up query", () -> popUps(d) > before);
        return d.top(AnnouncementActivity.class);
    }

    private static Map<String, Object> announcement(Device d, int rate, int timeType, int isJump) {
        Map<String, Object> a = d.server.state().announcement;
        a.put("id", 42);
        a.put("title", "版本公告");
        a.put("content", "<p>新玩法上线</p>");
        a.put("popUpRate", rate);
        a.put("popUpTimeType", timeType);
        a.put("isJump", isJump);
        a.put("buttonName", "去看看");
        a.put("buttonUrl", "https://act.example/news");
        return a;
    }

    @Test
    public void announcementShowsOnceForThePlayerAndItsButtonOpensTheLinkInTheSdk() {
        Device d = Flow.device();
        announcement(d, 1, 1, 0);
        GameActivity game = Flow.playingByApi(d);
        AnnouncementActivity shown = upload(d, "20000101");
        assertNotNull(d.screen(), shown);
        Request sent = lastPopUp(d);
        assertEquals(LeLanSDK.getInstance().getLoginData().getData().getAccount_id(), sent.param("uid"));
        assertEquals("20000101", sent.param("birthday"));
        assertEquals("GET", sent.method);
        assertEquals("版本公告", shown.titleView.getText().toString());
        assertEquals("<p>新玩法上线</p>", shadowOf(shown.contentView).getLastLoadDataWithBaseURL().data);
        // A link in the content opens in the SDK too.
        d.link("https://act.example/gifts");
        assertEquals("https://act.example/gifts", d.top(WebServiceActivity.class).loadWebViewLink);
        d.tap("rl_quit");
        d.tap("participate_activity");
        assertEquals("https://act.example/news", d.top(WebServiceActivity.class).loadWebViewLink);
        d.tap("rl_quit");
        assertSame(game, d.top());

        assertNull(upload(d, "20000101"));
        assertSame(game, d.top());
    }

    @Test
    public void announcementRulesRateTimeTypeJumpAndNoBirthday() {
        Device d = Flow.device();
        announcement(d, 2, 3, 1);
        Flow.playingByApi(d);
        // popUpRate other than 1 shows every time.
        for (int i = 0; i < 2; i++) {
            assertNotNull(upload(d, "20000101"));
            d.tap("ann_close");
        }
        // Once per key with popUpTimeType 3: the key holds the birthday, so a new one shows again.
        announcement(d, 1, 3, 1);
        assertNotNull(upload(d, "20000101"));
        d.tap("ann_close");
        assertNull(upload(d, "20000101"));
        AnnouncementActivity again = upload(d, "20000102");
        assertNotNull(again);
        // isJump 1 sends a link in the content, and the button's link, to the browser.
        d.link("https://act.example/gifts");
        assertEquals("https://act.example/gifts", Flow.lastOutside(d).getDataString());
        assertSame(again, d.top());
        d.tap("participate_activity");
        assertEquals("https://act.example/news", Flow.lastOutside(d).getDataString());
        assertTrue(again.isFinishing() || again.isDestroyed());
        // No birthday, no query.
        long before = popUps(d);
        LeLanSDK.getInstance().getLoginData().getData().setBirthday("");
        SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
        d.settle();
        assertEquals(before, popUps(d));
    }

    @Test
    public void couponAfterLoginHoldsTheQueueUntilClosedAndItsImageOpensTheLinkWithTheToken() {
        Device d = Flow.device();
        d.server.state().coupon.put("image_url", "http://test-h5.example/web/image.png?w=300&h=400");
        d.server.state().coupon.put("jump_url", "https://act.example/coupon");
        GameActivity game = Flow.playingByApi(d);
        d.waitFor("the coupon", () -> d.top() instanceof CouponActivity);
        CouponActivity coupon = d.top(CouponActivity.class);
        d.waitFor("the image", () -> coupon.couponImage.getDrawable() != null);
        assertTrue(CouponShowTask.isShowingCouponUI());
        assertTrue(LoginTaskQueueManager.getInstance().isExecuting());

        for (int tap = 0; tap < 2; tap++) {
            coupon.couponImage.performClick();
            d.settle();
            assertEquals("https://act.example/coupon?token=" + LeLanConfig.login_token,
                    Flow.lastOutside(d).getDataString());
        }
        coupon.closeButton.performClick();
        d.settle();
        assertSame(game, d.top());
        assertFalse(CouponShowTask.isShowingCouponUI());
        assertFalse(LoginTaskQueueManager.getInstance().isExecuting());
    }

    @Test
    public void maintenanceNoticeOnInitShowsTheBriefAndStopsTheStart() {
        Device d = Flow.device();
        d.server.state().init.put("LeLanMainTainBrief", "预计10:00恢复");
        GameActivity game = d.startGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SystemMaintenanceDialog && dialog.isShowing());
        assertEquals("预计10:00恢复", ((TextView) d.find("vindicate_time")).getText().toString());
        assertSame(game, d.top());
        d.tap("system_closerl");
        assertFalse(dialog.isShowing());
        assertEquals("系统正在维护升级，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertSame(game, d.top());
    }
}
