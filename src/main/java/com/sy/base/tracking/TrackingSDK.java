/*
 * Collects analytics events, signs them and posts them over HTTP through one process-wide
 * instance. init stores the application context. On a pool thread it then builds the common
 * parameters, signs them and posts them to the init endpoint. The reply sets sessionId and
 * initialized, or fallbackInit substitutes localUnionId; either path then drains pendingQueue
 * through doReport. Until initialized is true, both report overloads put events into pendingQueue
 * instead of posting them. Init tasks and report tasks share the single ExecutorManager pool.
 */
package com.sy.base.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.utils.NativeUtils;
import com.sy.base.tracking.callback.InitCallback;
import com.sy.base.tracking.callback.ReportCallback;
import com.sy.base.tracking.o.AppMetaData;
import com.sy.base.tracking.o.DeviceInfo;
import com.sy.base.tracking.o.EndpointConfig;
import com.sy.base.tracking.o.ExecutorManager;
import com.sy.base.tracking.o.GlobalParams;
import com.sy.base.tracking.o.HashUtil;
import com.sy.base.tracking.o.HttpClient;
import com.sy.base.tracking.o.Logger;
import com.sy.base.tracking.o.MetaDataReader;
import com.sy.base.tracking.o.QueryEncoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * 统一事件上报 SDK。
 *
 * <p>SDK 初始化前的事件调用进入内存队列缓存；
 * 初始化成功后依序清空并上报；
 * 初始化失败时降级使用 {@code localUnionId} 作为 {@code sessionId}。
 *
 * <p>{@link #pendingQueue} 使用 {@link ConcurrentLinkedQueue} 保证并发入队；
 * 消费侧使用单次轮询清空。
 */
public final class TrackingSDK {
    // ─── 单例：内部静态类持有，Class 加载时不实例化，直到首次 getInstance() ───
    public static final class InstanceHolder {
        /**
         * Created when the holder class is first touched, which getInstance triggers; JVM class
         * initialization guarantees this runs once.
         */
        public static final TrackingSDK INSTANCE = new TrackingSDK();
    }

    // ─── 成员变量 ───────────────────────────────────────────────────
    private Context appContext;
    /**
     * Written true only by the successful init branch or by fallbackInit; volatile so report calls
     * on other threads see the switch and stop queuing.
     */
    private volatile boolean initialized;
    /**
     * Set on the caller's thread before the init task is submitted, so a second init call returns
     * early while the first request is still in flight.
     */
    private volatile boolean isInitializing;
    /** 初始化成功时由后端返回，失败时降级为 localUnionId */
    private String sessionId;
    /**
     * 公共参数（不含 sessionId / eventName / extReport）的缓存。
     *
     * <p>公共参数只需采集一次，存为类成员变量后，
     * 后续所有事件复用同一份缓存，避免重复设备信息采集；init 与 report 共享同一份缓存。
     * 调用方对 {@link #buildPublicParams()} 返回结果的修改只作用于副本，不影响此缓存。
     */
    private volatile Map<String, String> cachedBaseParams;

    /** SDK 未初始化时的事件缓存队列 */
    private final ConcurrentLinkedQueue<PendingReport> pendingQueue = new ConcurrentLinkedQueue<>();

    /** 事件频率限制：eventName -> 上次成功触发时间戳（ms） */
    private final ConcurrentHashMap<String, Long> eventThrottleMap = new ConcurrentHashMap<>();

    // ─── 构造器 ───────────────────────────────────────────────────

    private TrackingSDK() {
        // 注册 JVM 关闭钩子，应用退出时自动关闭线程池释放工作线程
        try {
            // Registered once, when the singleton is constructed; at JVM exit the hook runs
            // ShutdownTask.
            Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownTask()));
        } catch (Exception e) {
            // 注册钩子失败时忽略
        }
    }

    // ─── 静态内部类：JVM 关闭钩子任务 ──────────────────────────────

    private static final class ShutdownTask implements Runnable {
        @Override
        public void run() {
            try {
                ExecutorManager em = ExecutorManager.ExecutorHolder.INSTANCE;
                // Locks the ExecutorManager instance, the same monitor release uses, so the
                // isShutdown check and the shutdown call are not interleaved with release.
                synchronized (em) {
                    if (em.executor != null && !em.executor.isShutdown()) {
                        // shutdown lets tasks already submitted finish but accepts no new ones.
                        em.executor.shutdown();
                    }
                }
            } catch (Throwable ignored) {
                // 关闭钩子内绝不抛出异常
            }
        }
    }

    // ─── 静态内部类：pending 队列清空回调 ─────────────────

    private static final class QueueFlushCallback implements ReportCallback {
        /**
         * PendingReport keeps no caller callback, so every replayed event gets this no-op instead.
         */
        @Override
        public void onSuccess() {
            // 清空队列时忽略上报结果
        }

        @Override
        public void onError(int code, String message) {
            // 清空队列时忽略上报结果
        }
    }

    // ─── 私有方法 ─────────────────────────────────

    /**
     * 构建不含 sessionId / eventName / extReport 的公共参数。
     *
     * <p>返回一份独立的合并结果，调用方可安全地 put 任意 key，
     * 不会污染缓存。合并语义：缓存公共参数 → 全局动态参数（后者覆盖前者）。
     */
    private Map<String, String> buildPublicParams() {
        // A fresh map on every call, so what callers add afterwards (sign, session and event
        // fields) never reaches cachedBaseParams.
        Map<String, String> result = new HashMap<>();
        // Without a context, that is before init, the result holds only ts.
        if (appContext != null) {
            // 1）静态基础参数：首次构建时合并设备信息与应用元数据，写入缓存；
            //    后续调用直接使用缓存，避免重复采集。
            Map<String, String> cached = cachedBaseParams;
            // Filled by the first call made with a context; DeviceInfo entries go in first, so
            // collectAppParams values overwrite any key the two share.
            if (cached == null) {
                cached = new HashMap<>();
                cached.putAll(DeviceInfo.collect(appContext));
                cached.putAll(collectAppParams(appContext));
                cachedBaseParams = cached;
            }
            // Copy order sets precedence: cached fields, then GlobalParams extras and
            // localUnionId, then ts, each later put overwriting an equal key.
            result.putAll(cached);
            // 2）全局动态参数：合并 SDK 级全局附加参数
            Map<String, String> extra = new HashMap<>();
            if (GlobalParams.extraParams != null && !GlobalParams.extraParams.isEmpty()) {
                extra.putAll(GlobalParams.extraParams);
            }
            // localUnionId：未设置时，SDK 自动生成并缓存
            if (TextUtils.isEmpty(GlobalParams.localUnionId)) {
                // Generated once and stored in GlobalParams, so later requests and fallbackInit
                // all reuse the same id.
                GlobalParams.localUnionId = newLocalUnionId();
            }
            extra.put("localUnionId", GlobalParams.localUnionId);
            result.putAll(extra);
        }
        // 3）当前时间戳（秒）
        result.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
        return result;
    }

    /**
     * 采集应用及渠道相关的基础参数，读取失败的字段以空串代替。
     */
    private static Map<String, String> collectAppParams(Context context) {
        // Each field is read inside its own try, so one failing lookup does not stop the others
        // from being filled.
        Map<String, String> params = new HashMap<>();
        if (context == null) {
            return params;
        }
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package entry can carry a null versionName; it is normalized to an empty string
            // like a failed lookup.
            if (versionName == null) {
                versionName = "";
            }
        } catch (Exception e) {
            versionName = "";
        }
        params.put("appVersionName", versionName);
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Exception ignored) {
        }
        params.put("package_name", packageName);
        params.put("project_id", readConfigValue(context, "project_id"));
        params.put("sdk_app_id", readConfigValue(context, "app_id"));
        params.put("sdk_ad_channel_id", readConfigValue(context, "ad_channel_id"));
        // sdk_channel_id = app_id + "_" + sc_channel_id，任一为空时为空串
        String channelId;
        try {
            String appId = MetaDataReader.getValue(context, "app_id");
            String scChannelId = MetaDataReader.getValue(context, "sc_channel_id");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(scChannelId)) {
                // For example app_id "10" and sc_channel_id "3" give "10_3".
                channelId = appId + "_" + scChannelId;
            } else {
                channelId = "";
            }
        } catch (Exception e) {
            channelId = "";
        }
        params.put("sdk_channel_id", channelId);
        // These fields come from AppMetaData.readMetaData rather than MetaDataReader; a missing
        // key yields an empty string.
        params.put("rh_app_id", readMetaValue(context, "TALDALIA_APPID"));
        params.put("rh_channel", readMetaValue(context, "TALDALIA_CHANNEL"));
        params.put("rh_sub_channel", readMetaValue(context, "TALDALIA_SUB_CHANNEL"));
        params.put("rh_channel_master_id", readMetaValue(context, "TALDALIA_CHANNEL_DEALER_ID"));
        params.put("rh_channel_master_sdk_name", readMetaValue(context, "TALDALIA_CHANNEL_DEALER"));
        params.put("sdk_ver", readMetaValue(context, "CHANNEL_SDK_VERSION_NAME"));
        // Fixed literal, not read from configuration.
        params.put("sdk_plugin_ver", "1.0.4");
        params.put("rh_sdk_ver", readMetaValue(context, "RH_SDK_VERSION_NAME"));
        return params;
    }

    /** 读取配置值，读取异常时返回空串。 */
    private static String readConfigValue(Context context, String key) {
        // Stays "" only when getValue throws; otherwise whatever getValue returns is passed
        // through unchanged.
        String value = "";
        try {
            value = MetaDataReader.getValue(context, key);
        } catch (Exception ignored) {
        }
        return value;
    }

    /** 读取元数据中的值，不存在或读取异常时返回空串。 */
    private static String readMetaValue(Context context, String key) {
        try {
            // Reads the whole metadata map on every call, so collectAppParams reads it once per
            // key it needs.
            Map<String, String> meta = AppMetaData.readMetaData(context);
            if (meta != null && meta.get(key) != null) {
                return meta.get(key);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** 生成新的 localUnionId：优先使用时间戳加随机数，失败时仅使用时间戳。 */
    private static String newLocalUnionId() {
        // A null shared Random, or any throw while hashing the combined string, falls back to
        // hashing nanoTime alone.
        Random random = HashUtil.random;
        if (random != null) {
            try {
                return HashUtil.hash(System.nanoTime() + "_" + random.nextInt());
            } catch (Throwable ignored) {
                // 回退到仅基于时间戳的生成方式
            }
        }
        return HashUtil.hash(Long.toString(System.nanoTime()));
    }

    /**
     * 构建完整上报参数（含 sessionId / eventName / extReport）。
     *
     * <p>通过 {@link #buildPublicParams()} 获取公共参数独立副本后再叠加，
     * 确保每次调用的公共参数互不干扰，{@link #cachedBaseParams} 始终保持原状。
     */
    private Map<String, String> buildReportParams(String eventName, Map<String, String> params) {
        Map<String, String> result = buildPublicParams();
        // Read at send time, so queued events carry the session id set later by init or
        // fallbackInit, not one from when they were queued.
        result.put("rh_session_id", sessionId);
        result.put("event_name", eventName != null ? eventName : "");
        // With null or empty params no ext_report key is added at all.
        if (params != null && !params.isEmpty()) {
            // 传入的业务参数统一放入 ext_report，event_time 除外 → 放入根级
            JSONObject extJson = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are dropped entirely.
                if (entry.getValue() != null) {
                    // Example: {event_time:"5", lvl:"3"} gives a top-level event_time=5 and
                    // ext_report={"lvl":"3"}.
                    if ("event_time".equals(entry.getKey())) {
                        result.put("event_time", entry.getValue());
                    } else {
                        try {
                            extJson.put(entry.getKey(), entry.getValue());
                        } catch (Exception e) {
                            // 单个参数写入失败不影响整体
                        }
                    }
                }
            }
            // If every entry was null-valued or event_time, ext_report is still sent, as an empty
            // string.
            String extReportStr = extJson.length() > 0 ? extJson.toString() : "";
            result.put("ext_report", extReportStr);
        }
        return result;
    }

    /**
     * 单条事件实际上报逻辑。
     *
     * <p>响应 code == 0 → onSuccess；code != 0、网络失败或解析异常 → onError；
     * 不触发降级，不修改 sessionId / initialized。
     */
    private void doReport(final String eventName, final Map<String, String> params,
                          final ReportCallback callback) {
        try {
            // The sign covers every parameter except sign itself: the encoded query with the
            // appKey appended, hashed by sha1Encrypt and lowercased.
            Map<String, String> allParams = buildReportParams(eventName, params);

            // 待签名字符串：完整 query（含所有 key=value）拼接 + appKey
            String unsignedQuery = QueryEncoder.encode(allParams);
            // 将 %2A 还原为 '*'
            if (unsignedQuery.contains("%2A")) {
                // The replacement applies only to the string being signed; the posted map keeps
                // the raw values.
                unsignedQuery = unsignedQuery.replace("%2A", "*");
            }
            // Stays empty when the metadata key is absent or reading throws, so the sign is then
            // computed over the query alone.
            String appKey = "";
            try {
                Map<String, String> appMeta = AppMetaData.readApplicationMeta(appContext);
                if (appMeta != null && appMeta.get("TALDALIA_APPKEY") != null) {
                    // 解密 appKey
                    appKey = NativeUtils.ofxhfuLfj(appContext, appMeta.get("TALDALIA_APPKEY"));
                }
            } catch (Throwable ignored) {
            }
            String rawSignStr = unsignedQuery + appKey;
            String sign = NativeUtils.sha1Encrypt(appContext, rawSignStr).toLowerCase();
            allParams.put("sign", sign);

            // setDebug assigns this field directly, so this decode only runs when no address has
            // been set yet.
            if (EndpointConfig.reportUrl == null) {
                EndpointConfig.reportUrl = EndpointConfig.decode("kwwsv=22vgn0xsordg1vkl|xhjdph1frp2urqjkh2folhqwbuhsruw");
            }
            String reportUrl = EndpointConfig.reportUrl;
            // The adapter turns the HTTP outcome into callback calls, where a response code of 0
            // counts as success.
            HttpClient.ClientHolder.INSTANCE.post(reportUrl, allParams, new ReportCallbackAdapter(callback));
        } catch (Throwable e) {
            // Any throw before or during the post, signing included, becomes a single onError(-1)
            // and never propagates to the caller.
            Logger.w("事件 [" + eventName + "] 上报执行异常，已忽略本次上报");
            if (callback != null) {
                callback.onError(-1, "上报执行异常");
            }
        }
    }

    /**
     * 初始化失败时的统一降级逻辑。
     *
     * <p>使用 localUnionId 作为 sessionId，标记 initialized = true，
     * 清空缓存队列供后续事件使用。
     */
    private void fallbackInit() {
        // 确保 localUnionId 不为空
        if (TextUtils.isEmpty(GlobalParams.localUnionId)) {
            GlobalParams.localUnionId = newLocalUnionId();
        }
        // The session id is then the same value that is also sent as localUnionId.
        sessionId = GlobalParams.localUnionId;
        // initialized is set before draining, so reports arriving during flushQueue are posted
        // directly rather than queued again.
        initialized = true;
        isInitializing = false;
        Logger.w("初始化失败，降级使用 localUnionId 作为 sessionId=" + sessionId);
        // Drains on the thread that delivered the failure; each doReport call runs on that thread.
        flushQueue();
    }

    /**
     * 清空 pending 队列中的缓存事件，逐条以当前 sessionId 补报上报。
     */
    private void flushQueue() {
        // The size is read once, for logging only; items added during the drain are also polled,
        // so the logged count can differ from what is sent.
        int queueSize = pendingQueue.size();
        Logger.i("开始清空缓存队列，共 " + queueSize + " 条事件");
        // 逐条 poll() 取出，直到队列为空
        PendingReport pending;
        // poll removes each item atomically, so concurrent drains cannot hand the same event to
        // doReport twice.
        while ((pending = pendingQueue.poll()) != null) {
            doReport(pending.eventName, pending.params, new QueueFlushCallback());
        }
        Logger.i("缓存队列已清空，共发送 " + queueSize + " 条事件");
    }

    /**
     * 获取 SDK 单例。
     *
     * @return TrackingSDK 实例
     */
    public static TrackingSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化 SDK。
     *
     * <p>内部自动取 {@code getApplicationContext()} 防止 Activity 泄漏。
     * 耗时操作在异步线程池执行，不阻塞调用方。
     *
     * @param context  应用 Context，用于采集设备信息
     * @param callback 初始化结果回调，为 null 时忽略回调
     */
    public void init(Context context, InitCallback callback) {
        try {
            // A null context fails at once with onError(-1) and leaves the SDK uninitialized.
            if (context == null) {
                Logger.w("context不能为空");
                if (callback != null) {
                    callback.onError(-1, "context不能为空");
                }
                return;
            }
            // 防重复初始化
            if (isInitializing || initialized) {
                Logger.w("SDK正在初始化或已初始化，忽略重复调用");
                return;
            }
            isInitializing = true;
            // 获取 Application Context，避免 Activity 泄漏
            appContext = context.getApplicationContext();

            // 提交异步任务：参数采集 + init 接口请求均在线程池执行，不阻塞调用方
            ExecutorManager em = ExecutorManager.ExecutorHolder.INSTANCE;
            Runnable initTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        // TRACKING_ENVIRONMENT 存在且非空时切换到测试环境地址
                        boolean trackingEnvMissing = true;
                        try {
                            Map<String, String> meta = AppMetaData.readMetaData(appContext);
                            // A missing map, missing key or empty value keeps the default
                            // addresses; any non-empty value switches to setDebug.
                            trackingEnvMissing = (meta == null)
                                    || (meta.get("TRACKING_ENVIRONMENT") == null)
                                    || TextUtils.isEmpty(meta.get("TRACKING_ENVIRONMENT"));
                        } catch (Exception ignored) {
                        }
                        if (!trackingEnvMissing) {
                            setDebug();
                        }

                        // 采集全量公共参数（独立副本，不污染 cachedBaseParams）
                        Map<String, String> baseParams = buildPublicParams();

                        // Same signing scheme as doReport: encoded query with %2A turned back into
                        // '*', appKey appended, then sha1Encrypt lowercased.
                        String unsignedQuery = QueryEncoder.encode(baseParams);
                        // 将 %2A 还原为 '*'
                        if (unsignedQuery.contains("%2A")) {
                            unsignedQuery = unsignedQuery.replace("%2A", "*");
                        }
                        String appKey = "";
                        try {
                            Map<String, String> appMeta = AppMetaData.readApplicationMeta(appContext);
                            if (appMeta != null && appMeta.get("TALDALIA_APPKEY") != null) {
                                // 解密 appKey
                                appKey = NativeUtils.ofxhfuLfj(appContext, appMeta.get("TALDALIA_APPKEY"));
                            }
                        } catch (Throwable ignored) {
                        }
                        String rawSignStr = unsignedQuery + appKey;
                        String sign = NativeUtils.sha1Encrypt(appContext, rawSignStr).toLowerCase();
                        baseParams.put("sign", sign);

                        // Decoded only when setDebug has not already set the address.
                        if (EndpointConfig.initUrl == null) {
                            EndpointConfig.initUrl = EndpointConfig.decode("kwwsv=22vgn1vkl|xhjdph1frp2lqlw2urqjkhLqlw");
                        }
                        HttpClient.ClientHolder.INSTANCE.post(EndpointConfig.initUrl, baseParams, new HttpClient.HttpCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        try {
                                            Logger.i("init result：" + response);
                                            JSONObject json = new JSONObject(response);
                                            // Init success is code 1, unlike event reports where
                                            // success is 0; a missing code reads as -1 and takes
                                            // the failure branch.
                                            int code = json.optInt("code", -1);
                                            if (code == 1) {
                                                JSONObject data = json.optJSONObject("data");
                                                if (data != null) {
                                                    String sid = data.optString("session_id");
                                                    if (sid != null && sid.trim().length() != 0) {
                                                        sessionId = sid;
                                                        // The callback fires before flushQueue, so it
                                                        // receives the session id before queued events go
                                                        // out.
                                                        initialized = true;
                                                        isInitializing = false;
                                                        Logger.i("初始化成功 session_id=" + sid);
                                                        if (callback != null) {
                                                            callback.onSuccess(sid);
                                                        }
                                                        flushQueue();
                                                        return;
                                                    }
                                                }
                                                fallbackInit();
                                                if (callback != null) {
                                                    callback.onError(code, "初始化失败");
                                                }
                                            } else {
                                                // The error text is read from the data field, not a
                                                // message field, with a default when absent.
                                                String msg = json.optString("data", "初始化失败");
                                                Logger.e("初始化失败: code：" + code + ", msg：" + msg);
                                                // fallbackInit runs before onError, so the SDK
                                                // already accepts reports when the caller hears of
                                                // the failure.
                                                fallbackInit();
                                                if (callback != null) {
                                                    callback.onError(code, msg);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // 响应解析异常：不触发降级，不修改 sessionId / initialized
                                            Logger.e("初始化响应解析异常: " + e.getMessage());
                                            isInitializing = false;
                                            if (callback != null) {
                                                callback.onError(-1, "响应解析异常: " + e.getMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        Logger.e("初始化网络请求失败: " + message);
                                        // A transport failure is handled like a non-1 code:
                                        // fallback first, then onError with the client's code and
                                        // message.
                                        fallbackInit();
                                        if (callback != null) {
                                            callback.onError(code, message);
                                        }
                                    }
                                });
                    } catch (Throwable e) {
                        // 初始化执行异常不向外抛出，统一降级
                        Logger.e("初始化执行异常: " + e.getMessage());
                        // Covers throws while building or signing on the pool thread, which also
                        // end in fallback.
                        fallbackInit();
                        if (callback != null) {
                            callback.onError(-1, "初始化执行异常");
                        }
                    }
                }
            };
            try {
                // 使用同一个线程池执行 init 任务与 report 任务
                ((java.util.concurrent.ThreadPoolExecutor) em.getExecutor()).execute(initTask);
            } catch (java.util.concurrent.RejectedExecutionException e) {
                Logger.w("埋点任务队列已满，丢弃本次任务");
                isInitializing = false;
                if (callback != null) {
                    callback.onError(-1, "初始化执行异常");
                }
            }
        } catch (Throwable e) {
            // 初始化入口异常不向外抛出
        }
    }

    /**
     * 添加自定义附加参数。
     *
     * <p>添加的参数存储在 SDK 内部（{@code GlobalParams.extraParams}），
     * 在每次构建公共参数时自动合并；与基础参数同名时覆盖基础参数。
     * 支持重复调用，每次调用合并传入的参数（同名后者覆盖前者）。
     *
     * @param params 参数 map，key=参数名，value=参数值
     */
    public void autoInfo(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        // A null or empty map is replaced by a new ConcurrentHashMap; an existing map with entries
        // is merged into instead.
        if (GlobalParams.extraParams == null || GlobalParams.extraParams.isEmpty()) {
            GlobalParams.extraParams = new ConcurrentHashMap<>();
        }
        // buildPublicParams reads extraParams on every call, so these values reach every later
        // request and override cached base fields with the same key.
        GlobalParams.extraParams.putAll(params);
    }

    /**
     * 获取当前 SDK 的 Application Context。
     *
     * @return Application Context；未初始化时返回 null
     */
    public Context getAppContext() {
        // Assigned by init before its task is submitted; null until init is called with a non-null
        // context.
        return appContext;
    }

    /**
     * 按 key 取出缓存公共参数中的单个基础参数。
     * 只读，不触发任何采集或网络。
     *
     * @param key 参数 key
     * @return 缓存未就绪、key 为空、key 不存在或 value 为 null 时返回空串 {@code ""}
     */
    public String getCachedBaseParam(String key) {
        // The volatile field is read once so the null check and the lookup use the same map; it
        // stays null until buildPublicParams runs with a context.
        Map<String, String> cached = cachedBaseParams;
        if (cached == null || key == null || key.trim().length() == 0) {
            return "";
        }
        String v = cached.get(key);
        return v != null ? v : "";
    }

    /**
     * 获取当前 sessionId 值。
     *
     * <p>与上报 {@code rh_session_id} 字段的值一致，
     * 仅原样返回 sessionId 字段，不触发任何采集、入队或网络请求。
     *
     * @return sessionId 字符串；未就绪时返回空串 {@code ""}
     */
    public String getSessionId() {
        // Empty until the init response or fallbackInit assigns it.
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        return "";
    }

    /** 释放 SDK 内部资源（关闭任务线程池）。 */
    public void release() {
        // Same locked shutdown as ShutdownTask, callable by the app before exit.
        ExecutorManager em = ExecutorManager.ExecutorHolder.INSTANCE;
        synchronized (em) {
            if (em.executor != null && !em.executor.isShutdown()) {
                em.executor.shutdown();
            }
        }
    }

    /** 参数构建接口，用于外部生成事件参数 */
    public interface ParamsBuilder {
        /**
         * 构建并返回事件参数。
         * 在 {@link TrackingSDK#report(String, ParamsBuilder, ReportCallback)} 提交的任务线程中调用。
         *
         * @return 事件参数 map
         */
        Map<String, String> build();
    }

    /**
     * 上报事件，使用 {@link ParamsBuilder} 构建参数。
     * 参数构建与上报均在任务线程池中执行。
     *
     * @param eventName 事件名称
     * @param builder   参数构建器，可为 null
     * @param callback  上报结果回调，为 null 时忽略回调
     */
    public void report(String eventName, ParamsBuilder builder, ReportCallback callback) {
        try {
            // Null or blank names are dropped without calling the callback.
            if (eventName == null || eventName.trim().length() == 0) {
                Logger.w("eventName不能为空");
                return;
            }
            // Throttling is checked on the caller's thread, so a throttled call never runs the
            // builder.
            if (shouldThrottle(eventName)) {
                Logger.w("事件 [" + eventName + "] 触发过于频繁，已拦截（间隔 < 1000ms）");
                return;
            }

            // 在任务线程中构建参数，未初始化时入队，否则直接上报
            Runnable task = () -> {
                try {
                    HashMap<String, String> copiedParams = null;
                    // build runs on the pool thread; its result is copied so later changes to the
                    // returned map do not alter what is queued or sent.
                    Map<String, String> built = builder != null ? builder.build() : null;
                    if (built != null) {
                        copiedParams = new HashMap<>(built);
                    }
                    // Here the initialized check happens on the pool thread after building,
                    // whereas the Map overload checks on the caller's thread.
                    if (!initialized) {
                        Logger.i("SDK未初始化，事件入队: " + eventName);
                        // The callback is not stored with the queued item; the replay uses
                        // QueueFlushCallback.
                        pendingQueue.add(new PendingReport(eventName, copiedParams));
                        if (initialized) {
                            flushQueue();
                        }
                        return;
                    }
                    doReport(eventName, copiedParams, callback);
                } catch (Throwable e) {
                    // A throw from build is logged and the callback is not invoked.
                    Logger.w("事件 [" + eventName + "] 构建参数失败，已忽略本次上报");
                }
            };
            try {
                ((java.util.concurrent.ThreadPoolExecutor) ExecutorManager.ExecutorHolder.INSTANCE.getExecutor())
                        .execute(task);
            } catch (java.util.concurrent.RejectedExecutionException e) {
                Logger.w("埋点任务队列已满，丢弃本次任务");
            }
        } catch (Throwable e) {
            // 上报入口异常不向外抛出
        }
    }

    /** 设置调试模式，切换为测试环境地址 */
    public void setDebug() {
        // Overwrites both addresses unconditionally, so it also switches requests made after the
        // lazy decodes in init or doReport.
        EndpointConfig.initUrl = EndpointConfig.decode("kwws=22vgn0whvw1vkl|xhjdph1frp2lqlw2urqjkhLqlw");
        EndpointConfig.reportUrl = EndpointConfig.decode("kwws=22xsordg0whvw1vkl|xhjdph1frp2urqjkh2folhqwbuhsruw");
    }

    // ─── 事件上报 ─────────────────────────────────────────────────

    /**
     * 上报事件。
     *
     * <p>SDK 未初始化时将事件缓存至内存队列；初始化完成后自动清空并补报。
     * 相同事件在频率限制间隔内仅触发一次（白名单事件除外）。
     *
     * @param eventName 事件名称
     * @param params    自定义上报参数 map（不含 sessionId / eventName / extReport），可为 null
     * @param callback  上报结果回调，为 null 时忽略回调
     */
    public void report(String eventName, Map<String, String> params, ReportCallback callback) {
        try {
            if (eventName == null || eventName.trim().length() == 0) {
                Logger.w("eventName不能为空");
                return;
            }
            // 事件频率限制检查
            if (shouldThrottle(eventName)) {
                Logger.w("事件 [" + eventName + "] 触发过于频繁，已拦截（间隔 < 1000ms）");
                return;
            }

            // Queued on the caller's thread without touching the pool; the callback will not be
            // called for this event.
            if (!initialized) {
                // 未初始化：缓存事件（params 拷贝，防止调用方修改）
                Logger.i("SDK未初始化，事件入队: " + eventName);
                HashMap<String, String> copiedParams = params != null ? new HashMap<>(params) : null;
                pendingQueue.add(new PendingReport(eventName, copiedParams));
                if (initialized) {
                    flushQueue();
                }
                return;
            }

            // 已初始化：params 做浅拷贝，调用方之后的修改不影响本次上报
            HashMap<String, String> copiedParams = params != null ? new HashMap<>(params) : null;
            // The task captures the copy, so the pool sends the params as they were at call time.
            Runnable task = () -> doReport(eventName, copiedParams, callback);
            try {
                ((java.util.concurrent.ThreadPoolExecutor) ExecutorManager.ExecutorHolder.INSTANCE.getExecutor())
                        .execute(task);
            } catch (java.util.concurrent.RejectedExecutionException e) {
                Logger.w("埋点任务队列已满，丢弃本次任务");
            }
        } catch (Throwable e) {
            // 上报入口异常不向外抛出
        }
    }

    /**
     * 判断事件是否被频率限制拦截。
     */
    private boolean shouldThrottle(String eventName) {
        // Whitelisted names bypass the timer and never write to eventThrottleMap.
        if (THROTTLE_WHITELIST.contains(eventName)) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long lastTime = eventThrottleMap.get(eventName);
        // With the 1000 ms interval: a call at t=0 passes and records 0, t=600 is blocked, t=1000
        // passes and records 1000.
        if (lastTime != null && (now - lastTime) < THROTTLE_INTERVAL_MS) {
            return true;
        }
        // 通过检查：记录本次时间；被拦截时不更新时间戳
        eventThrottleMap.put(eventName, now);
        return false;
    }

    /**
     * Measured in milliseconds from the last accepted call for the same event name.
     */
    private static final long THROTTLE_INTERVAL_MS = 1000L;

    /** 不受频率限制的事件名 */
    private static final Set<String> THROTTLE_WHITELIST = new HashSet<>(Arrays.asList(new String[]{"ui_method_switch"}));

    /**
     * 待上报事件项，用于 SDK 未初始化时的内存缓存。
     */
    public static final class PendingReport {
        public final String eventName;
        public final Map<String, String> params;

        /**
         * params may be null, which buildReportParams treats as no ext_report.
         */
        public PendingReport(String eventName, HashMap<String, String> copiedParams) {
            this.eventName = eventName;
            this.params = copiedParams;
        }
    }
}
