/*
 * Serves as the entry point a game calls into. init stores the context and game id, registers a
 * battery receiver once, wraps the activity's window callback once, and queues background tasks,
 * including an init request when an init URL is set. dataAcquisition and setRoleInfo then record
 * the player's account and role, and setRoleInfo also starts, restarts or cancels the report timer
 * using the strategy and interval held in the shared ReportConfig singleton. unDataAcquisition
 * stops reporting, and setDomainName normalizes a base URL into the shared AbstractService. init
 * must run first: setRoleInfo returns early without a context, and both data methods need
 * ReportConfig.initialized.
 */
package com.sy.check.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Window;

import com.android.internal.ActionHelper;
import com.android.internal.ActionUtil;
import com.android.internal.AdapterCore;
import com.android.internal.AdapterHelper;
import com.android.internal.AdapterService;
import com.android.internal.AlgorithmBase;
import com.android.internal.AlgorithmCore;
import com.android.internal.AlgorithmHelper;
import com.android.internal.AnalyzerHandler;
import com.android.internal.ApiHandler;
import com.android.internal.ApiHelper;
import com.android.internal.ApplicationHelper;
import com.android.internal.ApplicationManager;
import com.android.internal.PluginConfig;
import com.sy.check.plugin.broadcast.BatteryBroadcastReceiver;
import com.sy.check.plugin.callback.SYCallback;
import com.sy.check.plugin.utils.ReportConfig;

import java.util.HashMap;
import java.util.Timer;

public class SYRiskControl {
    public static SYRiskControl instance;
    public Context appContext;
    public String extraId;

    /**
     * Lazily creates the single instance, checking again under the class lock so two threads
     * racing on the first call create only one.
     */
    public static SYRiskControl getInstance() {
        if (instance == null) {
            synchronized (SYRiskControl.class) {
                if (instance == null) {
                    instance = new SYRiskControl();
                }
            }
        }
        return instance;
    }

    /**
     * 用户数据收集-当前玩家进入的账号id
     * */
    public void dataAcquisition(String userId) {
        // The user id is stored only after ReportConfig is initialized; a null or empty id is
        // ignored and any previous value is kept.
        ReportConfig config = ReportConfig.getInstance();
        if (config.initialized && !TextUtils.isEmpty(userId)) {
            config.userId = userId;
        }
    }

    /**
     * 用户数据收集-当前玩家角色信息
     * */
    public void setRoleInfo(String sType, String roleId, String roleName, String level, String zoneId, String zoneName) {
        // Returns before doing anything when init has not supplied a context, so role info passed
        // that early is dropped rather than kept for later.
        if (appContext == null) return;
        ApiHelper helper = ApiHelper.getInstance();
        // The six fields are joined without separators into a key that is compared with the last
        // stored one; nulls append as "null". For example "1","42","Bob","10","s1","" gives
        // "142Bob10s1".
        StringBuilder builder = new StringBuilder();
        builder.append(sType);
        builder.append(roleId);
        builder.append(roleName);
        builder.append(level);
        builder.append(zoneId);
        builder.append(zoneName);
        // 角色信息有变化时才更新
        if (!helper.roleKey.equals(builder.toString())) {
            // A null or empty zone name is stored as "" in the ApiHandler, while the comparison
            // key is built from the raw value.
            String safeZoneName = TextUtils.isEmpty(zoneName) ? "" : zoneName;
            helper.roleInfo = new ApiHandler(sType, roleId, roleName, level, zoneId, safeZoneName);
            helper.roleKey = builder.toString();
        }
        ReportConfig config = ReportConfig.getInstance();
        Context context = appContext;
        try {
            // Timer work happens only after init has completed and a token exists; otherwise the
            // role info is saved but reporting stays as it was.
            if (config.initialized && !TextUtils.isEmpty(config.token)) {
                ActionUtil strategy = config.strategy;
                if (strategy != null && (!strategy.rootedOnly || AnalyzerHandler.checkRoot() != 0)) {
                    // The interval is read again on each call, so a positive value replaces any
                    // running timer and zero or a negative value cancels it.
                    config.intervalSeconds = strategy.intervalSeconds;
                    if (config.intervalSeconds > 0L) {
                        Timer timer = config.reportTimer;
                        if (timer != null) {
                            try {
                                // The earlier timer is cancelled first so that repeated calls
                                // never leave two timers reporting at once.
                                timer.cancel();
                            } catch (Exception ignore) {
                            }
                            config.reportTimer = null;
                        }
                        // The daemon timer does not keep the process alive. It runs first after 5
                        // seconds, then every intervalSeconds seconds; an interval of 30 gives a
                        // period of 30000 ms.
                        config.reportTimer = new Timer("SY-Report-Timer", true);
                        config.reportTimer.scheduleAtFixedRate(new AlgorithmHelper(config, context),
                                5000L,
                                config.intervalSeconds * 1000L
                        );
                    } else {
                        Timer timer = config.reportTimer;
                        if (timer != null) {
                            timer.cancel();
                            config.reportTimer = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 用户数据收集-初始化
     */
    public void init(Context context, String gameId, SYCallback callback) {
        // The context and id are stored on every call, even when the rest is skipped because of a
        // null context, an empty id or an earlier initialization.
        this.appContext = context;
        this.extraId = gameId;
        ReportConfig config = ReportConfig.getInstance();
        if (context != null && !TextUtils.isEmpty(gameId) && !config.initialized) {
            // 注册电量广播
            if (ApplicationManager.context == null) {
                ApplicationManager.context = context;
                ApplicationManager.receiver = new BatteryBroadcastReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.BATTERY_CHANGED");
                ApplicationManager.getContext().registerReceiver(ApplicationManager.receiver, filter);
            }
            config.callback = callback;
            if (AdapterService.instance == null) {
                synchronized (AdapterService.class) {
                    if (AdapterService.instance == null) {
                        AdapterService.instance = new AdapterService();
                    }
                }
            }
            AdapterService service = AdapterService.instance;
            // The context must be an Activity; any other context makes this cast throw
            // ClassCastException after the receiver has already been registered.
            Activity activity = (Activity) context;
            // 替换窗口回调
            if (!service.callbackWrapped) {
                try {
                    Window window = activity.getWindow();
                    Window.Callback originalCallback = window.getCallback();
                    // The original callback is handed to the wrapper. The callbackWrapped flag
                    // keeps the window from being wrapped twice, and it stays false if wrapping
                    // throws.
                    window.setCallback(new AdapterHelper(service, originalCallback, originalCallback));
                    service.callbackWrapped = true;
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }
            ApplicationHelper.getInstance().enqueue(new AlgorithmBase(context));
            // The init request is queued only when a URL is configured; AlgorithmCore, which holds
            // the shared config, handles its result.
            String initUrl = PluginConfig.getInstance().initUrl;
            if (!TextUtils.isEmpty(initUrl)) {
                AdapterCore.getInstance();
                HashMap params = AdapterCore.buildParams(context, gameId);
                AlgorithmCore core = new AlgorithmCore(config, context);
                ApplicationHelper.getInstance().enqueue(new ActionHelper(initUrl, params, core));
            }
        }
    }

    /**
     * 用户数据收集-停止上报
     * */
    public void unDataAcquisition() {
        ReportConfig config = ReportConfig.getInstance();
        Timer timer = config.reportTimer;
        if (timer != null) {
            timer.cancel();
            config.reportTimer = null;
        }
        // Clears reportInterval as well as cancelling the timer; a later setRoleInfo call can
        // still start a new timer.
        config.reportInterval = 0L;
    }


    public Context getContext() {
        return appContext;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setDomainName(String domainName){
        PluginConfig service = PluginConfig.getInstance();
        try {
            if (!TextUtils.isEmpty(domainName)) {
                if (!domainName.startsWith("http://") && !domainName.startsWith("https://")) {
                    domainName = "https://" + domainName + "/";
                } else if (!domainName.endsWith("/")) {
                    domainName = domainName.concat("/");
                }
                service.baseUrl = domainName;
                service.initPaths();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
