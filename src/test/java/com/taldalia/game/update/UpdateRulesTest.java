package com.taldalia.game.update;

import static com.taldalia.game.update.UpdateJobsTest.URL;
import static com.taldalia.game.update.UpdateJobsTest.login;
import static com.taldalia.game.update.UpdateJobsTest.loginAgain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.task.AppUpdatePostExecute;
import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.ui.activity.update.StrongUpdateActivity;
import com.taldalia.game.ui.activity.update.WeakUpdateActivity;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.strongUpdate.AppUpdateConfigs;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;
import com.taldalia.stub.Request;
import com.taldalia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The rules the update jobs rest on: Range resume, the cache checks, the update-type branches, network loss, the installer's return. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

    /** Downloads url as version; with pauseFirst it stops after the first chunk. Returns when it stops or ends. */
    private static void download(Context ctx, String url, String version, int type, boolean pauseFirst) throws Exception {
        CountDownLatch stopped = new CountDownLatch(1);
        ChunkDownloadManager[] manager = new ChunkDownloadManager[1];
        manager[0] = new ChunkDownloadManager(ctx, url, version, type, new ChunkDownloadManager.DownloadListener() {
            @Override
            public void onFileInfo(long totalSize, long downloadedSize) {
            }

            @Override
            public void onProgress(long downloadedSize, long totalSize) {
                if (pauseFirst) {
                    manager[0].pause();
                    stopped.countDown();
                }
            }

            @Override
            public void onCompleted(File file) {
                stopped.countDown();
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        manager[0].start();
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
    }

    private static List<String> ranges(StubServer server) {
        List<String> ranges = new ArrayList<>();
        for (Request r : server.state().requests) {
            if (r.path.equals("/apk/game.apk")) {
                ranges.add(r.header("range"));
            }
        }
        return ranges;
    }

    @Test
    public void aPausedDownloadGoesOnByRangeFromItsSavedOffsetAndAnotherVersionStartsOver() throws Exception {
        StubServer server = Flow.device().server;
        Context ctx = RuntimeEnvironment.getApplication();
        download(ctx, URL, "2.0.0", 1, true);
        ChunkDownloadManager.CacheInfo cache = ChunkDownloadManager.checkDownloadCache(ctx, URL, "2.0.0");
        assertEquals(65536, cache.downloadedSize);
        assertEquals(32, cache.progress);
        assertNull("a cache of another version isn't this one's", ChunkDownloadManager.checkDownloadCache(ctx, URL, "1.9.0"));

        download(ctx, URL, "2.0.0", 1, false);
        assertEquals(List.of("bytes=0-65535", "bytes=65536-131071", "bytes=131072-196607", "bytes=196608-204799"), ranges(server));
        assertArrayEquals(server.state().apk, Files.readAllBytes(new File(cache.filePath).toPath()));
        assertEquals(100, ChunkDownloadManager.checkDownloadCache(ctx, URL, null).progress);

        download(ctx, URL, "2.1.0", 1, true);
        assertEquals("bytes=0-65535", ranges(server).get(4));
        assertNull(ChunkDownloadManager.checkDownloadCache(ctx, URL, "2.0.0"));
    }

    @Test
    public void aForcedUpdateClearsThePreUpdatesAndTheCachesOfOtherUrls() throws Exception {
        Device d = Flow.device();
        d.server.state().sdkUpdate.put("update_type", 1);
        Flow.realNameLater(d.server.state());
        GameActivity game = d.startGame();
        String old = "https://cdn.gamesdk.example/apk/game.apk?v=1.0.0";
        String pre = "https://cdn.gamesdk.example/apk/game.apk?v=3.0.0";
        download(game, old, "1.0.0", 1, false);
        download(game, URL, "2.0.0", 1, true);
        download(game, pre, "3.0.0", 3, false);
        File oldApk = new File(ChunkDownloadManager.checkDownloadCache(game, old, null).filePath);
        login(d);
        assertNotNull(d.top(StrongUpdateActivity.class));
        assertNull(ChunkDownloadManager.checkDownloadCache(game, old, null));
        assertFalse(oldApk.exists());
        assertNull(ChunkDownloadManager.checkDownloadCache(game, pre, null));
        assertEquals(32, ChunkDownloadManager.checkDownloadCache(game, URL, "2.0.0").progress);
    }

    @Test
    public void theQueueGoesOnUnlessAShownPromptHoldsIt() {
        Device d = Flow.device();
        Flow.realNameLater(d.server.state());
        d.startGame();
        login(d);
        assertEquals("no update due", 1, Flow.requests(d, "coupon/popUp").size());

        d.server.state().sdkUpdate.put("update_type", 2);
        SharedPreferencesUtils.setParam(d.top(), AppUpdateConfigs.weakCloseTag, "{\"config_id\":1,\"is_close\":true}");
        loginAgain(d);
        assertFalse(d.top() instanceof WeakUpdateActivity);
        assertEquals("the optional prompt closed for this configuration", 2, Flow.requests(d, "coupon/popUp").size());

        d.server.state().sdkUpdate.put("config_id", 2);
        loginAgain(d);
        assertNotNull(d.top(WeakUpdateActivity.class));
        assertEquals(2, Flow.requests(d, "coupon/popUp").size());
        d.tap("nextTime");
        assertEquals("remind later", 3, Flow.requests(d, "coupon/popUp").size());
        d.waitFor("the report", () -> !Flow.requests(d, "sdkUpdateReport").isEmpty());
        assertEquals("3", Flow.requests(d, "sdkUpdateReport").get(0).param("update_status"));

        d.server.state().sdkUpdate.put("update_type", 3);
        SharedPreferencesUtils.setParam(d.top(), AppUpdateConfigs.preTag, "{\"config_id\":2,\"is_close\":true}");
        loginAgain(d);
        assertTrue("a closed pre-update isn't fetched", Flow.requests(d, "/apk/game.apk").isEmpty());
        assertEquals(4, Flow.requests(d, "coupon/popUp").size());

        AppUpdateBean[] heard = new AppUpdateBean[1];
        new AppUpdatePostExecute(bean -> heard[0] = bean).onPostExecute(null);
        assertEquals("a missing answer is heard as no update", 0, heard[0].getData().getUpdate_status());
    }

    @Test
    public void aLostNetworkPausesTheDownloadAndItsReturnResumesIt() {
        Device d = Flow.device();
        d.server.state().apkDelayMs = 2000;
        GameActivity game = d.startGame();
        game.startActivity(new Intent(game, ScheduleUpdataActivity.class).putExtra("download_url", URL)
                .putExtra("app_version", "2.0.0").putExtra("update_type", 2));
        d.settle();
        ScheduleUpdataActivity schedule = d.top(ScheduleUpdataActivity.class);
        d.waitFor("the first chunk", () -> "32%".contentEquals(schedule.percentText.getText()));

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        d.settle();
        assertTrue(schedule.paused);
        assertEquals(2, schedule.state);
        d.server.state().apkDelayMs = 0;
        d.settle();
        int fetched = Flow.requests(d, "/apk/game.apk").size();

        shadowOf(cm).setActiveNetworkInfo(network);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        d.waitFor("the rest", () -> "100%".contentEquals(schedule.percentText.getText()));
        assertFalse(schedule.paused);
        assertEquals("bytes=65536-131071", Flow.requests(d, "/apk/game.apk").get(fetched).header("range"));
    }

    @Test
    public void comingBackFromTheInstallerWithoutInstallingReturnsToTheForcedPrompt() {
        Device d = Flow.device();
        d.server.state().sdkUpdate.put("update_type", 1);
        Flow.realNameLater(d.server.state());
        d.startGame();
        login(d);
        d.tap("right_now_update");
        d.waitFor("the installer", () -> !d.outside.isEmpty());
        d.advance(300);
        for (ActivityController<? extends Activity> c : d.stack) {
            if (c.get() instanceof ScheduleUpdataActivity) {
                c.pause().resume();
            }
        }
        d.settle();
        assertNotNull(d.screen(), d.top(StrongUpdateActivity.class));
        d.waitFor("the report", () -> Flow.requests(d, "sdkUpdateReport").size() == 2);
        assertEquals("-1", Flow.requests(d, "sdkUpdateReport").get(1).param("update_status"));
        assertEquals("用户取消安装", Flow.requests(d, "sdkUpdateReport").get(1).param("fail_reason"));
    }
}
