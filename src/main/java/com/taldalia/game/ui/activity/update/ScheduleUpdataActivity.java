/*
 * Drives a full-screen download screen for an app update. onCreate reads the version, content, URL
 * and update type from the Intent, fills the views, builds an AppUpdateManager and calls
 * startDownload. startDownload first runs resumeFromCache. That call either restores partial
 * progress, or, for a finished cached file, shows 100% and schedules an install half a second
 * later. Otherwise startDownload maps updateType to an AppUpdateManager.UpdateType and calls
 * startUpdate with one reused ScheduleUpdateCallback. The public state, paused and progress fields
 * are shared with the listeners and callback, which receive the activity itself. onStop, onResume,
 * onNewIntent and onDestroy pause, restart or release the download according to state.
 */
package com.taldalia.game.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.update.ErrorReporter;
import com.taldalia.game.update.ScheduleBackListener;
import com.taldalia.game.update.ScheduleToggleListener;
import com.taldalia.game.update.ScheduleUpdateCallback;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateManager;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;

import java.io.File;

/**
 * 进度条更新 Activity，显示下载进度，支持暂停/恢复与缓存续传
 */
public class ScheduleUpdataActivity extends BaseActivity {
    /**
     * Alias for this, used as the Context for resources and handed to the listeners and the
     * download callback so they can reach this activity's public fields.
     */
    public final ScheduleUpdataActivity self = this;
    /**
     * Main-thread handler; the delayed install in resumeFromCache and the 100% updates run through
     * it, and onDestroy removes all its pending callbacks so none of them runs after destruction.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public TextView versionText;
    public TextView contentText;
    public TextView titleText;
    public TextView sizeText;
    public TextView timeText;
    public ProgressBar progressBar;
    public TextView percentText;
    public ImageView pauseResumeButton;
    public ImageView closeButton;
    
    public String appVersion;
    public String updateContent;
    public String downloadUrl;
    /**
     * Value 1 hides the close button and makes onDestroy call detachUi instead of release; 2 and 3
     * map to OPTIONAL_UPDATE and PRE_UPDATE, and any other value is sent to the manager as
     * FORCE_UPDATE.
     */
    public int updateType = 1; // 默认值，会从 Intent 或 AppUpdateCallManager 中获取
    
    public AppUpdateManager updateManager;
    public ScheduleUpdateCallback updateCallback;
    /**
     * In this class STATE_DOWNLOADING is set by startDownload, STATE_PAUSED by onStop,
     * STATE_COMPLETED by a finished cache in resumeFromCache, and STATE_DEFAULT again when a
     * cached install fails.
     */
    public static final int STATE_DEFAULT = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_COMPLETED = 3;

    public int state = STATE_DEFAULT;
    /**
     * Picks the icon in updatePauseButton; startDownload clears it, and onResume only restarts a
     * download when it is false, so a pause kept in this flag survives a return to the foreground.
     */
    public boolean paused = false;
    /**
     * Volatile so a write from one thread is seen by reads on another without locking.
     */
    public volatile boolean downloading = false;
    public long lastUpdateTime = 0L;
    /**
     * These counters are zeroed by initData and refilled from the cache entry by resumeFromCache
     * when a partial download is found.
     */
    public long downloadedBytes = 0;
    public int progressPercent = 0;
    public boolean resumedFromCache = false;
    public boolean cancelled = false;

    /**
     * Left empty so the back key never leaves the screen; for update type 1 the close button is
     * hidden too, leaving no way out of this screen.
     */
    @Override
    public final void onBackPressed() {
        //屏蔽返回
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Inflated with no parent because the view becomes the whole content view below.
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resId = ResourceUtil.getLayoutId(self, "lelangf_schedule_update");
        final View mAnimateWindView = inflater.inflate(resId, null);
        
        // Android 8.0 不修改屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Skipped entirely on API 26; otherwise config 1002 requests sensor landscape, 1001
            // portrait, and any other value keeps the manifest orientation.
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        
        //设置内容视图
        setContentView(mAnimateWindView);

        // 获取 Intent 参数
        Intent intent = getIntent();
        // With a null Intent the three strings stay null and updateType keeps its default of 1, so
        // startDownload stops at its empty-URL check.
        if (intent != null) {
            appVersion = intent.getStringExtra("app_version");
            updateContent = intent.getStringExtra("update_content");
            downloadUrl = intent.getStringExtra("download_url");
            // 优先从 Intent 中获取 updateType，如果 Intent 中没有，则从 AppUpdateCallManager 中获取
            int defaultUpdateType = getUpdateTypeFromManager();
            // The manager's value is computed first but only used when the "update_type" extra is
            // absent; for example, no extra and a bean type of 3 gives 3.
            updateType = intent.getIntExtra("update_type", defaultUpdateType);
        }

        //加载布局文件
        RelativeLayout cardLayout = (RelativeLayout) findViewById(ResourceUtil.getId(self, "card_layout"));
        versionText = (TextView) findViewById(ResourceUtil.getId(self, "update_app_version"));
        titleText = (TextView) findViewById(ResourceUtil.getId(self, "update_title"));
        contentText = (TextView) findViewById(ResourceUtil.getId(self, "update_content"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(self, "btn_close"));
        sizeText = (TextView) findViewById(ResourceUtil.getId(self, "tv_download_size"));
        timeText = (TextView) findViewById(ResourceUtil.getId(self, "tv_remaining_time"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(self, "progress_bar"));
        pauseResumeButton = (ImageView) findViewById(ResourceUtil.getId(self, "btn_pause_resume"));
        percentText = (TextView) findViewById(ResourceUtil.getId(self, "tv_progress_percent"));

        // Type 1 offers no close button; every other type shows it.
        if (updateType == 1) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        
        // 初始化数据
        initData();
        
        // 设置按钮点击监听
        closeButton.setOnClickListener(new ScheduleBackListener(self));
        // updateManager is created after the listeners are attached but before startDownload,
        // which calls setTargetVersion and startUpdate on it.
        pauseResumeButton.setOnClickListener(new ScheduleToggleListener(self));
        // 创建 AppUpdateManager 实例
        updateManager = new AppUpdateManager(self);
        // 绑定 activity 引用
        updateManager.setActivityContext(self);
        //开始下载
        startDownload();
    }

    /**
     * 从 AppUpdateCallManager 中获取更新类型（如果已设置）
     */
    private int getUpdateTypeFromManager() {
        // Returns the bean's update type when the bean and its data exist; a missing bean or any
        // exception falls through to 1.
        try {
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
               return AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getUpdate_type();
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, new StringBuilder("ScheduleUpdataActivitygetUpdateTypeFromManager error: "));
        }
        return 1; // 默认返回类型 1
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Prefixes the version, so "2.3.1" shows as "v2.3.1"; empty values keep the layout's text.
        if (!TextUtils.isEmpty(appVersion)) {
            versionText.setText("v" + appVersion);
        }
        if (!TextUtils.isEmpty(updateContent)) {
            contentText.setText(updateContent);
        }
        try {
            // The title is replaced only when it is non-empty and at most 12 characters; a longer
            // one leaves the layout's default title.
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null
                    && !TextUtils.isEmpty(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle())
                    && AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle().length() <= 12) {
                titleText.setText(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle());
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, new StringBuilder("ScheduleUpdataActivityinitData title error: "));
        }
        // 初始化进度显示
        sizeText.setText("0B/0B");
        // Runs from onCreate and again from onNewIntent, so the screen and counters restart at
        // zero until resumeFromCache reloads any cached progress.
        timeText.setText("剩余时间：计算中...");
        progressBar.setProgress(0);
        percentText.setText("0%");
        downloadedBytes = 0;
        progressPercent = 0;
        resumedFromCache = false;
        speedSample = 0;
        speedCount = 0;
        cancelled = false;
    }
    
    /**
     * 检查缓存并从缓存处继续下载
     * @return true 表示缓存下载已完成并已触发安装，false 表示需要继续下载
     */
    public final boolean resumeFromCache() {
        // Returns true only for a complete cache file; every other path, including exceptions,
        // returns false so startDownload goes on to startUpdate.
        try {
            // 更新类型为 1 或 2 时，先清理可能存在的不匹配缓存
            if (updateType == 1 || updateType == 2) {
                // Types 1 and 2 clear mismatched cache before the lookup; type 3 skips this step.
                AppUpdateManager.checkAndClearMismatchedCacheWithUrl(self, updateType, downloadUrl);
            }
            
            // The cache lookup is keyed by both the download URL and the target version.
            ChunkDownloadManager.CacheInfo cacheInfo = ChunkDownloadManager.checkDownloadCache(self, downloadUrl, appVersion);
            
            // A null entry or 0% progress is treated the same as no cache.
            if (cacheInfo != null && cacheInfo.progress > 0) {
                LeLanLog.i("ScheduleUpdataActivity发现有效缓存，进度: " + cacheInfo.progress + "%, 文件路径: " + cacheInfo.filePath);
                
                // 检查缓存的下载地址是否匹配当前的 downloadUrl
                if (cacheInfo.downloadUrl != null && !cacheInfo.downloadUrl.equals(downloadUrl)) {
                    LeLanLog.w("缓存URL与当前下载URL不匹配，清除缓存重新下载");
                    LeLanLog.w("缓存URL: " + cacheInfo.downloadUrl);
                    LeLanLog.w("当前URL: " + downloadUrl);
                    ChunkDownloadManager.clearDownloadCacheStatic(self, cacheInfo.downloadUrl);
                    // 缓存不匹配，从头开始下载
                    downloadedBytes = 0;
                    progressPercent = 0;
                    resumedFromCache = false;
                    return false;
                }
                
                // 情况2：如果是已完成的缓存下载，直接触发安装
                if (cacheInfo.progress >= 100 && cacheInfo.filePath != null) {
                    File cacheFile = new File(cacheInfo.filePath);
                    if (cacheFile.exists() && cacheFile.length() >= cacheInfo.totalSize) {
                        LeLanLog.i("ScheduleUpdataActivity发现已完成的缓存下载，直接触发安装: " + cacheInfo.filePath);
                        
                        // 更新UI显示已完成
                        mainHandler.post(() -> {
                            percentText.setText("100%");
                            progressBar.setProgress(100);
                            sizeText.setText(formatSize(cacheInfo.totalSize) + "/" + formatSize(cacheInfo.totalSize));
                            timeText.setText("下载完成");
                        });
                        
                        // 设置状态为完成
                        state = STATE_COMPLETED;
                        
                        // 转换更新类型
                        AppUpdateManager.UpdateType updateType;
                        // The local updateType shadows the field, hence this.updateType; the
                        // mapping matches the one in startDownload.
                        switch (this.updateType) {
                            case 1:
                                updateType = AppUpdateManager.UpdateType.FORCE_UPDATE;
                                break;
                            case 2:
                                updateType = AppUpdateManager.UpdateType.OPTIONAL_UPDATE;
                                break;
                            case 3:
                                updateType = AppUpdateManager.UpdateType.PRE_UPDATE;
                                break;
                            default:
                                updateType = AppUpdateManager.UpdateType.FORCE_UPDATE;
                                break;
                        }
                        
                        // 延迟一下，确保UI更新完成
                        final AppUpdateManager.UpdateType finalUpdateType = updateType;
                        final String filePath = cacheInfo.filePath;
                        // The install runs 500 ms later after re-binding context, version and URL.
                        // On failure it clears the cache for the current URL, resets state and
                        // calls startDownload, whose cache check then finds nothing and downloads
                        // from scratch.
                        mainHandler.postDelayed(() -> {
                            if (updateManager != null) {
                                updateManager.setActivityContext(self);
                                updateManager.setTargetVersion(appVersion);
                                updateManager.setDownloadUrl(downloadUrl);
                                boolean installed = updateManager.installFromCache(filePath, finalUpdateType);
                                if (installed) {
                                    LeLanLog.i("ScheduleUpdataActivity已触发缓存APK安装");
                                } else {
                                    LeLanLog.e("ScheduleUpdataActivity触发缓存APK安装失败，重新下载");
                                    ChunkDownloadManager.clearDownloadCacheStatic(self, downloadUrl);
                                    // 安装失败，重新下载
                                    state = STATE_DEFAULT;
                                    startDownload();
                                }
                            }
                        }, 500);
                        
                        // Returns before the delayed install has actually run.
                        return true; // 缓存下载已完成并已触发安装
                    }
                }
                
                // 情况1：如果有未完成的缓存，从缓存处继续下载
                LeLanLog.i("ScheduleUpdataActivity发现有效缓存，从 " + cacheInfo.progress + "% 处继续下载");
                // Partial resume leaves the cached byte count and percent in the public fields and
                // shows "resuming" text; the download itself is started by startDownload after
                // this returns false.
                downloadedBytes = cacheInfo.downloadedSize;
                progressPercent = cacheInfo.progress;
                resumedFromCache = true;
                
                // 更新UI显示（恢复进度）
                mainHandler.post(() -> {
                    percentText.setText(cacheInfo.progress + "%");
                    progressBar.setProgress(cacheInfo.progress);
                    sizeText.setText(formatSize(cacheInfo.downloadedSize) + "/" + formatSize(cacheInfo.totalSize));
                    timeText.setText("正在恢复下载...");
                });
            } else {
                // 没有缓存，从头开始下载
                downloadedBytes = 0;
                progressPercent = 0;
                resumedFromCache = false;
            }
        } catch (Exception e) {
            // On an exception only resumedFromCache is reset; downloadedBytes and progressPercent
            // keep whatever values they had.
            ErrorReporter.logError(e, new StringBuilder("ScheduleUpdataActivitycheckAndShowCacheInfo error: "));
            resumedFromCache = false;
        }
        
        return false; // 没有完成的缓存，需要继续下载
    }

    /**
     * 开始下载
     */
    public final void startDownload() {
        // 检查下载地址是否有效
        if (TextUtils.isEmpty(downloadUrl)) {
            // An empty URL reports status -1, shows the failure text and returns without changing
            // state or starting anything.
            LeLanLog.e("ScheduleUpdataActivity下载地址为空");
            reportUpdateLog2(-1, "下载地址为空");

            timeText.setText("下载失败");

                LeLanLog.e("ScheduleUpdataActivity下载失败: 下载地址无效");

            return;
        }
        
        // Set before the cache check so a completed cache can overwrite it with STATE_COMPLETED
        // inside resumeFromCache.
        state = STATE_DOWNLOADING;
        paused = false;
        updatePauseButton();

        // 先尝试从缓存恢复下载
        if (resumeFromCache()) {
            LeLanLog.i("ScheduleUpdataActivity缓存下载已完成，跳过下载流程");
            return;
        }

        // 转换更新类型
        AppUpdateManager.UpdateType updateType;
        // Same mapping as in resumeFromCache: 1 force, 2 optional, 3 pre, anything else force.
        switch (this.updateType) {
            case 1:
                updateType = AppUpdateManager.UpdateType.FORCE_UPDATE;
                break;
            case 2:
                updateType = AppUpdateManager.UpdateType.OPTIONAL_UPDATE;
                break;
            case 3:
                updateType = AppUpdateManager.UpdateType.PRE_UPDATE;
                break;
            default:
                updateType = AppUpdateManager.UpdateType.FORCE_UPDATE;
                break;
        }

        LeLanLog.i("ScheduleUpdataActivity开始下载，更新类型: " + this.updateType + ", 下载URL: " + downloadUrl);
        // 传递版本号给 AppUpdateManager
        updateManager.setTargetVersion(appVersion);
        // 开始下载，回调实例只创建一次
        if (updateCallback == null) {
            // Created once, so restarts from onResume, onNewIntent or a failed install reuse the
            // same callback instance.
            updateCallback = new ScheduleUpdateCallback(self);
        }
        updateManager.startUpdate(downloadUrl, updateType, updateCallback);
    }


    /**
     * Shows the resume icon while paused and the pause icon otherwise; startDownload clears paused
     * and calls this.
     */
    public final void updatePauseButton() {
        if (paused) {
            pauseResumeButton.setImageResource(ResourceUtil.getDrawableId(self, "lelangf_ic_resume"));
        } else {
            pauseResumeButton.setImageResource(ResourceUtil.getDrawableId(self, "lelangf_ic_pause"));
        }
    }

    /**
     * super runs first; then an active download is paused, and type 1 calls detachUi on the
     * manager while other types call release.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        if (updateManager != null) {
            // Activity 销毁时，暂停下载但保存进度（不取消缓存）
            if (state == STATE_DOWNLOADING) {
                LeLanLog.i("ScheduleUpdataActivityonDestroy: Activity销毁，暂停下载并保存进度");
                updateManager.pauseUpdate();
            }
            // 更新类型不是 1 时完全释放资源
            if ((this.updateType != 1)){
                updateManager.release();
            }else {
                // 否则只解绑 UI
                updateManager.detachUi();
            }
        }
        // 清理所有回调
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Acts only when "from_install_cancelled" is true; empty new extras keep the current values,
     * and a missing type keeps the current one.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // 更新 Intent 为最新的
        setIntent(intent);
        
        // 检查是否是从安装取消返回的（通过标志位判断）
        if (intent != null && intent.getBooleanExtra("from_install_cancelled", false)) {
            LeLanLog.i("ScheduleUpdataActivity从安装取消返回，继续执行后续逻辑");
            
            // 获取新的参数（如果有）
            String newAppVersion = intent.getStringExtra("app_version");
            String newUpdateContent = intent.getStringExtra("update_content");
            String newDownloadUrl = intent.getStringExtra("download_url");
            int newUpdateType = intent.getIntExtra("update_type", updateType);
            
            // 更新参数
            if (!TextUtils.isEmpty(newAppVersion)) {
                appVersion = newAppVersion;
            }
            if (!TextUtils.isEmpty(newUpdateContent)) {
                updateContent = newUpdateContent;
            }
            if (!TextUtils.isEmpty(newDownloadUrl)) {
                downloadUrl = newDownloadUrl;
            }
            updateType = newUpdateType;
            
            // 重新初始化数据
            initData();
            
            // 根据当前状态决定下一步操作
            if (state == STATE_COMPLETED) {
                // 下载已完成，重新触发安装
                LeLanLog.i("ScheduleUpdataActivity下载已完成，重新触发安装");
                // For a completed download, startDownload finds the finished cache again and
                // re-triggers the install; a running download is left alone.
                startDownload();
            } else if (state == STATE_PAUSED || state == STATE_DEFAULT) {
                // 下载暂停或未开始，恢复下载
                LeLanLog.i("ScheduleUpdataActivity恢复下载");
                startDownload();
            }
            // 如果状态是 STATE_DOWNLOADING，不需要额外操作
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Reset to zero by initData.
     */
    public long speedSample = 0;
    public int speedCount = 0;

    /**
     * Errors from onHostResume are ignored so the install-return checks below still run.
     */
    @Override
    public final void onResume() {
        super.onResume();

        try {
            if (updateManager != null) {
                updateManager.onHostResume();
            }
        } catch (Exception ignored) {
        }

        // 检查是否从安装页面返回
        if (updateManager != null && updateManager.isInstallingApk()) {
            // 先检查安装取消标志
            if (AppUpdateManager.isInstallCancelled(self)) {
                // When the cancel flag is already set, only the installing flag is reset, and the
                // resume-download check at the end is skipped.
                LeLanLog.i("ScheduleUpdataActivityonResume: 安装取消已由 InstallProxyActivity 处理，跳过");
                // 重置标志位
                updateManager.resetInstallingApkFlag();
                return;
            }
            
            // 始终显示用户已返回安装界面
            LeLanLog.i("ScheduleUpdataActivityonResume: 从安装页面返回");

            // A return from the installer is handled only when state is COMPLETED; any other state
            // just resets the install state and continues to the resume check.
            if (state == STATE_COMPLETED) {
                // Force and optional updates report status -1 and call handleInstallCancelled at
                // once.
                if (updateManager.isForceUpdate() || updateManager.isOptionalUpdate()) {
                    // 强更或弱更：调用 handleInstallCancelled 返回到更新页
                    LeLanLog.i("ScheduleUpdataActivityonResume: 强更/弱更安装被取消，返回到更新页");
                    reportUpdateLog2(-1, "用户取消安装");
                    
                    updateManager.handleInstallCancelled();
                    return;
                } else if (updateManager.isPreUpdate()) {
                    // 预更：调用 handleInstallCancelled 退出游戏
                    LeLanLog.i("ScheduleUpdataActivityonResume: 预更新安装被取消，退出游戏");
                    // A pre-update shows 100% first and calls handleInstallCancelled 500 ms later;
                    // onDestroy's removeCallbacksAndMessages drops that call if the screen is
                    // destroyed first.
                    reportUpdateLog2(-1, "用户取消安装");
                    
                    // 更新UI显示100%
                    mainHandler.post(() -> {
                        percentText.setText("100%");
                        progressBar.setProgress(100);
                        timeText.setText("下载完成");
                    });
                    
                    // 延迟一下让用户看到100%，然后退出游戏
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateManager.handleInstallCancelled();
                        }
                    }, 500);
                    return;
                } else {
                    // 其他情况：保持100%显示，重置安装状态为允许再次安装
                    LeLanLog.i("ScheduleUpdataActivityonResume: 非强/弱/预更安装返回，保持100%并重置安装状态");
                    // Any other type resets the install state so the install can be triggered
                    // again, and keeps the 100% display.
                    reportUpdateLog2(-1, "用户取消安装或安装失败返回");
                    
                    // 重置安装状态，允许再次触发安装
                    updateManager.resetInstallState();
                    
                    // 保持100%显示
                    mainHandler.post(() -> {
                        percentText.setText("100%");
                        progressBar.setProgress(100);
                        timeText.setText("下载完成");
                    });
                    return;
                }
            } else {
                // 如果状态不是完成，也重置安装状态
                updateManager.resetInstallState();
            }
        }

        // 恢复下载
        if (state == STATE_PAUSED && !paused) {
            // Restarts only a download that onStop paused, through startDownload, which reloads
            // cached progress first.
            LeLanLog.i("ScheduleUpdataActivityonResume: 恢复下载");
            startDownload();
        }
    }

    /**
     * Pauses only an active download and marks it PAUSED, which is the state onResume and
     * onNewIntent restart from.
     */
    @Override
    public final void onStop() {
        super.onStop();
        // Activity 进入后台，暂停下载并保存进度
        if (state == STATE_DOWNLOADING) {
            LeLanLog.i("ScheduleUpdataActivityonStop: 应用进入后台，暂停下载并保存进度");
            if (updateManager != null) {
                updateManager.pauseUpdate();
            }
            state = STATE_PAUSED;
        }
    }

    /**
     * Uses 1024-based units with one decimal: 1536 gives "1.5KB" and 5242880 gives "5.0MB"; zero
     * or negative gives "0B", and the default locale sets the decimal separator.
     */
    public static String formatSize(long bytes) {
        if (bytes <= 0) return "0B";
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format("%.1fKB", bytes / 1024.0);
        if (bytes < 1024 * 1024 * 1024) return String.format("%.1fMB", bytes / (1024.0 * 1024.0));
        return String.format("%.1fGB", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    /**
     * Every call in this class passes -1; exceptions while reporting are logged and never reach
     * the caller, and the result goes to UpdateLogCallback.
     */
    public final void reportUpdateLog2(int status, String errorMsg) {
        try {
            // 上报更新日志
            AppUpdateApiMananger.getInstance().reportUpdateLog(self, status, errorMsg, new UpdateLogCallback());
        }catch (Exception e){
            ErrorReporter.logError(e, new StringBuilder("ScheduleUpdataActivityreportUpdateLog error: "));
        }
    }
}
