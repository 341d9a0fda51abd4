package com.taldalia.game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatmenu.FloatingWindowManager;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.WebServiceTwoActivity;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.view.floatview.FloatingMagnetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account centre and the SDK's other web pages, and what each action of their JS bridge does. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private Device d;
    private GameActivity game;

    @Before
    public void start() {
        d = Flow.device();
        game = Flow.playingByApi(d);
    }

    /** The account centre on the page "my", as the ball's menu opens it. */
    private AccountCenter centre() {
        FloatingMagnetView.openAccountCenter(FloatingWindowManager.getInstance().floatingView, "my");
        d.settle();
        return d.top(AccountCenter.class);
    }

    @Test
    public void switchingActionsDropTheBallAndReopenTheLogin() throws Exception {
        // The login screens then wait for the player: no automatic login brings the ball back meanwhile.
        LeLanConfig.AUTO_FLAG = false;
        for (String action : new String[] {"SwitchAccount", "tokenIllegal", "ChangePhoneBack", "ChangePasswordBack", "GoIndex", "BindPhoneBack"}) {
            d.waitFor("the ball", () -> FloatingWindowManager.getInstance().floatingView != null);
            AccountCenter page = centre();
            assertNotNull(action, page);
            if (action.equals("BindPhoneBack")) {
                LeLanSDK.getInstance().getLoginData().getData().setPhone_number("13800000001");
            }
            long switches = Flow.heard(game, "5 ");
            Flow.js(d, action, "new-pass-1");
            assertEquals(action, switches + 1, Flow.heard(game, "5 "));
            assertNull(action, FloatingWindowManager.getInstance().floatingView);
            assertTrue(action, d.top().getClass().getName().startsWith("com.taldalia.game.ui.activity."));
            if (action.equals("ChangePasswordBack")) {
                assertEquals("new-pass-1", UserUtils.getInstance().getSelecPhoneList(game).get(0).getPassword());
            }
            Flow.apiLogin(d, game);
        }
    }

    @Test
    public void dataActionsUpdateTheLoginAndTheSavedAccount() throws Exception {
        AccountCenter page = centre();
        LoginData.DataBean data = LeLanSDK.getInstance().getLoginData().getData();
        Flow.js(d, "BindPhoneBack", "13900000002");
        assertEquals("13900000002", data.getPhone_number());
        assertEquals("13900000002", data.getBind_phone());
        Flow.js(d, "RealNameBack", "16");
        assertTrue(data.isIs_real() && LeLanConfig.is_real);
        assertEquals(16, data.getAge());
        assertFalse(LeLanConfig.IS_GROW_UP);
        assertNotNull(UserUtils.getInstance().getThisUser(page, data.getAccount_id()));
        Flow.js(d, "CloseAccount", "");
        assertNull(UserUtils.getInstance().getThisUser(page, data.getAccount_id()));
        assertSame(page, d.top());
        Flow.js(d, "GoBack", "");
        assertSame(game, d.top());
        assertNotNull(FloatingWindowManager.getInstance().floatingView);
    }

    @Test
    public void linkActionsOpenTheBrowserTheDialerOrAnSdkPage() throws Exception {
        AccountCenter page = centre();
        Flow.js(d, "OpenLinkWidthBrowser", "https://act.example/a");
        assertEquals(Intent.ACTION_VIEW, Flow.lastOutside(d).getAction());
        assertEquals("https://act.example/a", Flow.lastOutside(d).getDataString());
        Flow.js(d, "TelChat", "10086");
        assertEquals(Intent.ACTION_DIAL, Flow.lastOutside(d).getAction());
        assertEquals("tel:10086", Flow.lastOutside(d).getDataString());
        Flow.js(d, "ManualService", "https://kf.example/chat");
        d.link("https://kf.example/chat");
        assertEquals("https://kf.example/chat", Flow.lastOutside(d).getDataString());
        Flow.js(d, "RefreshPage", "");
        assertEquals(1, shadowOf(AccountCenter.accountWebView).getReloadInvocations());
        Flow.js(d, "OpenLinkWidthWebview", "https://act.example/b");
        WebServiceTwoActivity inner = d.top(WebServiceTwoActivity.class);
        assertEquals("https://act.example/b", Flow.loaded(d).toString());
        assertEquals(View.GONE, inner.topLayout.getVisibility());
        Flow.js(d, "CloseRedPkt", "");
        assertSame(page, d.top());
        Flow.js(d, "Close", "");
        assertSame(game, d.top());
    }

    @Test
    public void forumLoadsWithTheGamesAndPlayersParamsAndClosesFromItsPage() throws Exception {
        d.tap("game_role");
        d.tap("game_forum");
        ForumActivity forum = d.top(ForumActivity.class);
        assertNotNull(d.screen(), forum);
        Uri url = Flow.loaded(d);
        assertEquals("test-bbs-h5.example", url.getHost());
        assertEquals("/forum/project/2001/", url.getPath());
        assertEquals(LeLanConfig.login_token, url.getQueryParameter("token"));
        assertEquals("news", url.getQueryParameter("topic"));
        assertEquals("10001", url.getQueryParameter("role_id"));
        d.js("android", "getParamsFromInterface", "{\"action\":\"ClosePage\"}");
        assertSame(game, d.top());
    }
}
