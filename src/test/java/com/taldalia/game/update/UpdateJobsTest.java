package com.taldalia.game.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.game.ui.activity.update.PreUpdateActivity;
import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.ui.activity.update.StrongUpdateActivity;
import com.taldalia.game.ui.activity.update.WeakUpdateActivity;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;
import com.taldalia.stub.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The update jobs from the example game: the check after login and its prompts, the download, the install, the older screens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    static final String URL = "https://cdn.gamesdk.example/apk/game.apk?v=2.0.0";
    private Device d;
    private GameActivity game;

    /** Starts the game with an update of that type on offer. */
    private void start(int updateType) {
        d = Flow.device();
        d.server.state().sdkUpdate.put("update_type", updateType);
        Flow.realNameLater(d.server.state());
        game = d.startGame();
    }

    /** Through the login screens: the agreement, then a phone's SMS code. The post-login queue runs the check. */
    static void login(Device d) {
        GameActivity game = (GameActivity) d.stack.get(0).get();
        Flow.accept(d, game);
        Flow.smsLogin(d, "13800001234");
        Flow.loggedIn(d, game);
        d.advance(ShowLoginPromptActivity.SHOW_MS);
    }

    /** The player logs in again, as the login screens end a login: the post-login queue runs once more. */
    static void loginAgain(Device d) {
        d.server.state().tokens.put("upd-token", "13800001234");
        LoginData data = new Gson().fromJson("{\"code\":0,\"data\":{\"account_id\":\"88\",\"name\":\"13800001234\",\"token\":\"upd-token\"}}", LoginData.class);
        LoginUtils.getInstance().loginToListen(d.top(), null, false, false).onLoginSuccess(data);
        d.settle();
    }

    @Test
    public void checkAfterLoginShowsTheOptionalPromptAndTheQueueGoesOnWhenItCloses() {
        start(2);
        login(d);
        WeakUpdateActivity weak = d.top(WeakUpdateActivity.class);
        assertNotNull(d.screen(), weak);
        Request check = Flow.requests(d, "sdkVersion/getSdkUpdate").get(0);
        assertTrue(check.param("appid_channelid").startsWith("1001_"));
        assertEquals(LeLanSDK.getInstance().getLoginData().getData().getAccount_id(), check.param("uid"));
        assertNotNull(check.param("sign"));
        assertTrue(d.screen().contains("v2.0.0"));
        assertTrue(d.screen().contains("修复已知问题"));
        assertTrue("the queue waits on the prompt", Flow.requests(d, "coupon/popUp").isEmpty());

        d.tap("btn_close");
        assertFalse(d.top() instanceof WeakUpdateActivity);
        assertEquals(1, Flow.requests(d, "coupon/popUp").size());
    }

    @Test
    public void forcedUpdateDownloadsPausesResumesAfterRestartAndStartsTheInstaller() throws Exception {
        start(1);
        d.server.state().apkDelayMs = 2000;
        login(d);
        assertNotNull(d.screen(), d.top(StrongUpdateActivity.class));
        d.back();
        assertNotNull("back can't leave a forced update", d.top(StrongUpdateActivity.class));
        d.tap("right_now_update");
        ScheduleUpdataActivity schedule = d.top(ScheduleUpdataActivity.class);
        d.waitFor("the first chunk", () -> "32%".contentEquals(schedule.percentText.getText()));
        assertEquals("64.0KB/200.0KB", schedule.sizeText.getText().toString());
        assertTrue(schedule.timeText.getText().toString(), schedule.timeText.getText().toString().contains("/s"));

        d.tap("btn_pause_resume");
        assertEquals(2, schedule.state);
        Thread.sleep(2500);
        d.settle();
        assertEquals("paused: the chunk under way is dropped", "32%", schedule.percentText.getText().toString());
        assertEquals(32, ChunkDownloadManager.checkDownloadCache(game, URL, "2.0.0").progress);

        // The game restarts: the check offers the update again, and the download goes on from its cache.
        schedule.finish();
        d.settle();
        d.server.state().apkDelayMs = 0;
        int before = d.server.state().requests.size();
        loginAgain(d);
        d.tap("right_now_update");
        d.waitFor("the installer, its proxy screen gone", () -> !d.outside.isEmpty() && d.top() instanceof ScheduleUpdataActivity);
        Request resumed = null;
        for (Request r : d.server.state().requests.subList(before, d.server.state().requests.size())) {
            if (r.path.equals("/apk/game.apk") && resumed == null) {
                resumed = r;
            }
        }
        assertEquals("bytes=65536-131071", resumed.header("range"));
        File apk = new File(ChunkDownloadManager.checkDownloadCache(game, URL, "2.0.0").filePath);
        assertArrayEquals(d.server.state().apk, Files.readAllBytes(apk.toPath()));
        assertEquals("100%", d.top(ScheduleUpdataActivity.class).percentText.getText().toString());

        Intent installer = d.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.taldalia.sdklibrary.install.sy.FileProvider/sy_update/" + apk.getName(), installer.getData().toString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("1", Flow.requests(d, "sdkUpdateReport").get(0).param("update_status"));
    }

    @Test
    public void preUpdateDownloadsQuietlyInstallsOnceAllowedAndIsReportedInstalled() {
        start(3);
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(false);
        login(d);
        assertEquals("a pre-update doesn't hold the queue", 1, Flow.requests(d, "coupon/popUp").size());
        d.waitFor("the prompt once the APK is in", () -> d.top() instanceof PreUpdateActivity);
        d.tap("right_now_update");
        Intent settings = d.outside.get(0);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.taldalia.sdklibrary", settings.getDataString());

        // The player allows it there and comes back: the install goes on.
        d.waitFor("the installer", () -> d.outside.size() == 2);
        File apk = new File(ChunkDownloadManager.checkDownloadCache(game, URL, "2.0.0").filePath);
        assertEquals("content://com.taldalia.sdklibrary.install.sy.FileProvider/sy_update/" + apk.getName(), d.outside.get(1).getDataString());

        // The game runs as 2.0.0 now: the next check reports the install, drops the APK and offers nothing.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "2.0.0";
        loginAgain(d);
        d.waitFor("the report", () -> !Flow.requests(d, "sdkUpdateReport").isEmpty());
        assertEquals("4", Flow.requests(d, "sdkUpdateReport").get(0).param("update_status"));
        assertFalse(apk.exists());
        assertFalse(d.top() instanceof PreUpdateActivity);
    }

    @Test
    public void initVersionCheckOpensTheOlderScreensThatDownloadInstallAndGoOnToLogin() {
        d = Flow.device();
        d.server.state().versionUpdate.put("update_url", "https://cdn.gamesdk.example/apk/game.apk?v=1.9.0");
        d.server.state().versionUpdate.put("update_content", "旧版更新说明");
        game = d.startGame();
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        assertNotNull(d.screen(), d.top(UpdateActivity.class));
        assertTrue(d.screen().contains("旧版更新说明"));
        d.tap("right_now_update");
        UprdateProgressActivity progress = d.top(UprdateProgressActivity.class);
        d.waitFor("the download", () -> progress.updateView.getVisibility() == android.view.View.VISIBLE);
        assertEquals("100%", progress.progressText.getText().toString());
        assertEquals("200.0KB", progress.sizeText.getText().toString());
        assertEquals(Intent.ACTION_VIEW, d.outside.get(0).getAction());
        assertTrue(d.outside.get(0).getDataString().startsWith("content://com.taldalia.sdklibrary.install.sy.FileProvider/sy_update/"));

        d.tap("tv_cancel");
        assertFalse(d.top() instanceof UprdateProgressActivity);
        assertTrue(d.top().getClass().getName().startsWith("com.taldalia.game.ui.activity."));
    }
}
