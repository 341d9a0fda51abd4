/*
 * The risk plugin's jobs as a game drives them, against the stand-in server: init (window wrapper,
 * battery receiver, fingerprint posted to the init URL, reply stored), the periodic report after
 * setRoleInfo with the server's decision handed to the game, and the decision actions. The plugin's
 * domain comes from the native library's setting.
 */
package com.sy.check.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.internal.ActionInfo;
import com.android.internal.AdapterHelper;
import com.android.internal.AdapterService;
import com.android.internal.AlgorithmService;
import com.android.internal.ApiHelper;
import com.android.internal.ApiUtil;
import com.android.internal.ApplicationBase;
import com.android.internal.ApplicationHelper;
import com.android.internal.ApplicationManager;
import com.sy.check.plugin.utils.AntiMemHack;
import com.sy.check.plugin.utils.ReportConfig;
import com.taldalia.stub.Request;
import com.taldalia.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SYRiskControlTest {

    private final AtomicInteger gameCalls = new AtomicInteger();
    private Activity activity;

    @Before
    public void setUp() {
        System.setProperty("sy.risk.domain", "http://127.0.0.1:" + StubServer.shared().port());
        SYRiskControl.instance = null;
        ReportConfig.instance = null;
        AdapterService.instance = null;
        ApplicationManager.context = null;
        ApiHelper.instance = null;
        ApiUtil.setEnabled(false);
        ApplicationBase.events.clear();
        ApplicationBase.summaries.clear();
        ApplicationBase.lastReported.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() throws Exception {
        // A device without a VPN reports a disconnected VPN network; Robolectric has none unless told.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_VPN,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, false, false));
        SYRiskControl.getInstance().init(activity, "1001", gameCalls::incrementAndGet);
        ApplicationHelper pool = ApplicationHelper.getInstance();
        await(() -> ReportConfig.getInstance().initialized && pool.queue.isEmpty() && pool.executor.getActiveCount() == 1);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void initRegistersWrapsAndStoresTheServersReply() throws Exception {
        int before = StubServer.shared().state().requests.size();
        init();
        ReportConfig config = ReportConfig.getInstance();
        assertTrue(config.token.startsWith("rk-"));
        assertEquals(3, config.threshold);
        assertEquals(30, config.strategy.intervalSeconds);
        Request sent = StubServer.shared().state().requests.subList(before, StubServer.shared().state().requests.size())
                .stream().filter(r -> r.path.equals("/api/plugin/init")).findFirst().get();
        assertEquals("127.0.0.1", sent.host);
        assertEquals("2.2.0", sent.param("j"));
        assertTrue(sent.param("AAAA").length() > 100);

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, ApplicationManager.battery.pluggedSource);

        // Nine taps 200 ms apart through the wrapped window: one machine-regular window.
        assertTrue(activity.getWindow().getCallback() instanceof AdapterHelper);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 9; i++, t += 200) {
            activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t - 50, t, MotionEvent.ACTION_UP, 10 + i, 20, 0));
        }
        JSONObject stats = new JSONObject(ApiUtil.getStats());
        assertEquals(1, stats.getInt("hit"));
        assertEquals(1, stats.getInt("total"));
    }

    @Test
    public void roleInfoStartsReportsWhoseDecisionReachesTheGameUntilStopped() throws Exception {
        init();
        AntiMemHack.onRisk(70, "bait_change", "index=0"); // as the native library calls it
        int before = StubServer.shared().state().requests.size();
        SYRiskControl plugin = SYRiskControl.getInstance();
        plugin.dataAcquisition("u42");
        plugin.setRoleInfo("1", "42", "Bob", "10", "s1", "Zone1");
        await(() -> gameCalls.get() == 1); // first report after 5 s: score 70, action 99

        Request report = StubServer.shared().state().requests.subList(before, StubServer.shared().state().requests.size())
                .stream().filter(r -> r.path.equals("/api/plugin/report")).findFirst().get();
        assertEquals(ReportConfig.getInstance().token, report.param("token"));
        assertEquals("u42", report.param("user_id"));
        assertEquals("42", new JSONObject(report.param("role")).getString("role_id"));
        JSONArray events = new JSONArray(report.param("events"));
        assertEquals("bait_change", events.getJSONObject(0).getString("type"));
        assertEquals(70, new JSONObject(report.param("summary")).getInt("XX"));
        assertTrue(ApplicationBase.events.isEmpty());

        plugin.unDataAcquisition();
        assertNull(ReportConfig.getInstance().reportTimer);
    }

    @Test
    public void decisionsCountToTheThresholdThenWarnOrHandToTheGame() {
        ReportConfig config = ReportConfig.getInstance();
        config.threshold = 3;
        config.callback = gameCalls::incrementAndGet;
        ReportConfig.dispatch(config, activity, new ActionInfo(false, 2)); // not applicable
        ReportConfig.dispatch(config, activity, new ActionInfo(true, 3)); // nothing
        assertEquals(0, config.strikeCount);
        ReportConfig.dispatch(config, activity, new ActionInfo(true, 1)); // 1 of 3: no exit yet
        ReportConfig.dispatch(config, activity, new ActionInfo(true, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ReportConfig.dispatch(config, activity, new ActionInfo(true, 2)); // 3 of 3
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ReportConfig.dispatch(config, activity.getApplicationContext(), new ActionInfo(true, 2));
        ReportConfig.dispatch(config, activity, new ActionInfo(true, 99));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlgorithmService.MESSAGE, ShadowToast.getTextOfLatestToast());
        assertEquals(1, gameCalls.get());
        assertEquals(4, config.strikeCount);
    }
}
