package com.taldalia.game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.ui.activity.WebServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer service and help from the SDK's screens: the service site and the service QQ. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Test
    public void serviceButtonOfTheLoginOpensTheServiceSiteWithTheSdksParams() {
        Device d = Flow.device();
        Flow.start(d);
        String login = d.top().getClass().getSimpleName();
        d.tap("客服");
        WebServiceActivity service = d.top(WebServiceActivity.class);
        assertNotNull(d.screen(), service);
        Uri page = Flow.loaded(d);
        assertEquals("test-kf.example", page.getHost());
        assertEquals("2001", page.getQueryParameter("project_id"));
        assertEquals("1001", page.getQueryParameter("app_id"));
        assertEquals("1", page.getQueryParameter("is_sdk"));
        assertEquals(View.VISIBLE, service.bottomLayout.getVisibility());
        d.tap("rl_quit");
        assertEquals(login, d.top().getClass().getSimpleName());
    }

    @Test
    public void helpWithNoLinkAndNoQqAppOffersTheServiceQqToCopy() {
        Device d = Flow.device();
        d.server.state().init.put("LelanDefaultHelpLink", "");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameActivity game = d.startGame();
        d.waitFor("the agreement", () -> d.top() != game);
        d.tap("tv_service");
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact instanceof ContactServiceDialog && contact.isShowing());
        assertEquals("请联系企业客服QQ:10000", ((TextView) d.find("confirm_content_text")).getText().toString());
        d.tap("confirmtextview");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制企业客服QQ~", ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isShowing());
    }
}
