package com.taldalia.game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatmenu.FloatingWindowManager;
import com.taldalia.game.redfloat.RedFloatManager;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.NumImageView;
import com.taldalia.game.view.floatview.EnFloatingView;
import com.taldalia.game.view.floatview.redfloatview.RedEnFloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The floating ball over the game after login: its badges, drag and dock, menu and red-packet icon. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {

    private static ViewGroup content(GameActivity game) {
        return game.findViewById(android.R.id.content);
    }

    private static EnFloatingView ball(Device d, GameActivity game) {
        d.waitFor("the ball", () -> FloatingWindowManager.getInstance().floatingView != null
                && FloatingWindowManager.getInstance().floatingView.getParent() == content(game));
        return FloatingWindowManager.getInstance().floatingView;
    }

    private static void touch(View view, int action, float rawX) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, 300, 0);
        view.dispatchTouchEvent(event);
    }

    private static int num(View menu, String id) {
        return ((NumImageView) menu.findViewById(ResourceUtil.getId(menu.getContext(), id))).num;
    }

    private static int icon(EnFloatingView ball) {
        return shadowOf(ball.iconView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void afterLoginTheBallShowsItsBadgeAndItsMenuOpensTheAccountCentrePage() {
        Device d = Flow.device();
        GameActivity game = Flow.playingByApi(d);
        EnFloatingView ball = ball(d, game);
        assertEquals(1, ball.iconView.num);

        d.tap("icon");
        assertTrue(ball.menuWindow.isShowing());
        assertEquals(0, num(ball.menuView, "help_icon"));
        assertEquals(1, num(ball.menuView, "consult_icon"));
        assertEquals(2, num(ball.menuView, "gift_icon"));
        d.tap("layout_gift_bag");

        assertTrue(d.screen(), d.top() instanceof AccountCenter);
        assertFalse(ball.menuWindow.isShowing());
        Uri page = Flow.loaded(d);
        assertEquals("test-h5.example", page.getHost());
        assertEquals("gifts", page.getQueryParameter("page"));
        assertEquals(LeLanConfig.login_token, page.getQueryParameter("token"));
        assertEquals("2001", page.getQueryParameter("project_id"));

        // The red-packet icon goes where RedFloatManager attaches it: the game's content.
        RedFloatManager.getInstance().attachToActivity(game);
        RedFloatManager.getInstance().addToContainer();
        assertTrue(RedFloatManager.getInstance().redFloatView instanceof RedEnFloatingView);
        assertEquals(content(game), RedFloatManager.getInstance().redFloatView.getParent());
    }

    @Test
    public void draggedBallDocksHalfHiddenAtTheNearerEdgeWithThatSidesArrow() throws Exception {
        Device d = Flow.device();
        GameActivity game = Flow.playingByApi(d);
        EnFloatingView ball = ball(d, game);
        int screen = game.getResources().getDisplayMetrics().widthPixels;
        touch(ball, MotionEvent.ACTION_DOWN, 10);
        touch(ball, MotionEvent.ACTION_MOVE, screen - 40);
        Thread.sleep(200);
        touch(ball, MotionEvent.ACTION_UP, screen - 40);
        d.settle();
        assertFalse(ball.isOnLeftHalf());
        assertEquals(ball.screenWidth - EnFloatingView.hideOffset, ball.getX(), 1f);
        d.waitFor("the dock", () -> Math.abs(ball.getScaleX() - 0.6f) < 0.01f);
        assertEquals(ResourceUtil.getDrawableId(game, "lelangf_sphere_arrow_right_icon"), icon(ball));
        assertTrue(ball.menuWindow == null || !ball.menuWindow.isShowing());
    }

    @Test
    public void theBadgeFollowsTheMessageStatusAndAHiddenSwitchShowsNoBall() {
        Device d = Flow.device();
        Map<String, Integer> unread = d.server.state().unread;
        unread.replaceAll((type, n) -> 0);
        GameActivity game = Flow.playingByApi(d);
        assertEquals(0, ball(d, game).iconView.num);

        d.server.state().unread.put("account", 3);
        SdkApiTasks.fetchSphereMsgStatus();
        d.waitFor("the badge", () -> ball(d, game).iconView.num == 1);

        d.server.state().init.put("LelanSuspension", "hidden");
        GameActivity hidden = Flow.playingByApi(new Device());
        for (int i = 0; i < content(hidden).getChildCount(); i++) {
            assertFalse(content(hidden).getChildAt(i) instanceof EnFloatingView);
        }
    }
}
