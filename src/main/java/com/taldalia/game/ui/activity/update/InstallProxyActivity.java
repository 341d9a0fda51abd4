/*
 * Launches the system package installer for a downloaded APK and then steps aside. The static
 * start methods put the APK path and update details into intent extras. onCreate checks the file,
 * records it for later cleanup, starts an ACTION_VIEW install intent and finishes itself 300 ms
 * later. The installStarted, resultHandled and paused flags, shared across the lifecycle
 * callbacks, decide whether a return to the app counts as leaving or as an icon tap; for update
 * types 1 and 2 without the pre-update flag, those cases cache the type and URL and report a
 * failure. A REQ_INSTALL result either reopens the strong or weak update page or, for a pre-update
 * cancel, hands off to the install runnables.
 */
package com.taldalia.game.ui.activity.update;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.taldalia.game.update.ErrorReporter;
import com.taldalia.game.update.FinishIfActiveRunnable;
import com.taldalia.game.update.InstallIfActiveRunnable;
import com.taldalia.game.update.InstallLaunchRunnable;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateManager;

import java.io.File;

/**
 * 安装代理Activity
 * 用于拉起系统安装器，并处理用户取消安装、离开应用或点击icon返回的情况
 */
public class InstallProxyActivity extends BaseActivity {

    /**
     * Request code that onActivityResult compares against; a result with any other code only
     * reaches the superclass.
     */
    private static final int REQ_INSTALL = 9001;
    /**
     * Set in onCreate just before the installer is started; onResume, onUserLeaveHint and
     * handleIconClickReturn act only while it is true.
     */
    public boolean installStarted = false;
    /**
     * Set when a REQ_INSTALL result arrives or an icon return is handled, so the delayed check
     * scheduled by onResume skips a second report.
     */
    public boolean resultHandled = false;
    /**
     * True from onPause until the next onResume, which lets onResume tell a return from the
     * background apart from the first resume after onCreate.
     */
    public boolean paused = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从最近任务（历史栈）拉起时直接关闭，避免阻塞从 launcher 启动
        Intent launchIntent = getIntent();
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set when the task is relaunched from the recents
        // list; returning here means a stale proxy closes before it reaches the install code.
        if (launchIntent != null && (launchIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            LeLanLog.i("InstallProxyActivityonCreate: launched from history, finish to avoid blocking task launch");
            finish();
            return;
        }

        // 如果是重建且没有有效数据，则直接关闭
        if (savedInstanceState != null) {
            // On recreation the restored intent must still carry a non-empty extra_apk_path,
            // otherwise the activity closes instead of launching the installer again.
            String apkPath = launchIntent != null ? launchIntent.getStringExtra("extra_apk_path") : null;
            if (TextUtils.isEmpty(apkPath)) {
                LeLanLog.i("InstallProxyActivityonCreate: restored but no valid apk path, finish to avoid blocking task launch");
                finish();
                return;
            }
        }

        // 解析APK路径
        String apkPath = launchIntent != null ? launchIntent.getStringExtra("extra_apk_path") : null;
        // An absent or empty path closes the activity quietly, with no log and no failure report.
        if (TextUtils.isEmpty(apkPath)) {
            finish();
            return;
        }

        File apkFile = new File(apkPath);
        // A missing file closes the activity with only a warning; unlike the validation failure
        // further down, nothing is reported through AppUpdateManager.
        if (!apkFile.exists()) {
            LeLanLog.w("InstallProxyActivityAPK not exists: " + apkPath);
            finish();
            return;
        }

        // 验证APK文件
        boolean isValidApk = true;
        // isValidApk turns false when the file is zero bytes long; a null parse result or a parse
        // exception is only logged, so the install still goes ahead.
        if (!apkFile.exists()) {
            LeLanLog.e("InstallProxyActivityAPK文件不存在");
            isValidApk = false;
        } else if (apkFile.length() <= 0) {
            LeLanLog.e("InstallProxyActivityAPK文件为空");
            isValidApk = false;
        } else {
            // 用 PackageManager 解析；解析失败只记录日志，不判为无效
            try {
                // With flags 0, getPackageArchiveInfo only reads the package's basic metadata from
                // the archive, and it returns null when the archive cannot be parsed.
                PackageInfo pkgInfo = getPackageManager().getPackageArchiveInfo(
                    apkFile.getAbsolutePath(), 0);
                if (pkgInfo == null) {
                    LeLanLog.w("InstallProxyActivityAPK文件无法通过 getPackageArchiveInfo 解析，但这在部分低版本或模拟器中是正常的，放行尝试安装");
                } else {
                    Log.d("InstallProxyActivity", "APK文件验证通过: " + apkFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // 验证过程出错时，不中断安装流程，只记录日志
                ErrorReporter.logError(e, new StringBuilder("InstallProxyActivityAPK验证错误: "));
            }
        }

        // On this failure the report is sent with a null callback, and the activity closes at once
        // without waiting for the report.
        if (!isValidApk) {
            LeLanLog.e("InstallProxyActivityAPK file verification failed: " + apkPath);
            // 上报安装包验证失败
            AppUpdateManager.reportUpdateFailed(this, "安装包文件验证失败，文件可能已损坏", null);
            finish();
            return;
        }

        try {
            // Any exception thrown while building or starting the intent skips the rest of this
            // block and goes to the fallback catch below.
            Intent install = buildInstallIntent(apkFile);

            // 记录待清理安装包的信息
            try {
                // The target version, update type (default 0) and download URL for the cleanup
                // record are read from the launch intent. Any failure here is swallowed so that it
                // cannot stop the install.
                Intent launchIntentForInfo = getIntent();
                String targetVersion = launchIntentForInfo != null ? 
                    launchIntentForInfo.getStringExtra("extra_target_version") : null;
                int updateType = launchIntentForInfo != null ? 
                    launchIntentForInfo.getIntExtra("extra_update_type", 0) : 0;
                String downloadUrl = launchIntentForInfo != null ? 
                    launchIntentForInfo.getStringExtra("extra_download_url") : null;
                
                AppUpdateManager.markPendingInstallCleanup(getApplicationContext(), targetVersion, updateType, downloadUrl);
            } catch (Exception ignored) {
            }

            // 标记安装已开始
            installStarted = true;
            
            // installStarted is already true when the installer opens, so the pause it causes
            // counts toward the onResume check once the user comes back.
            LeLanLog.i("InstallProxyActivityonCreate: 准备拉起系统安装器");
            LeLanLog.i("InstallProxyActivityonCreate: 为了兼容 NEW_TASK 保证“打开”按钮生效，统一使用 startActivity 放弃 forResult");
            // FLAG_ACTIVITY_NO_USER_ACTION stops the system from calling onUserLeaveHint on this
            // activity as the installer comes up. That callback then fires only when the user
            // really presses Home or switches away.
            install.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(install);
            
            // The proxy closes 300 ms after the handoff. The isFinishing check avoids a second
            // finish when a lifecycle callback has already closed it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, 300);
        } catch (Exception e) {
            // The fallback builds a second ACTION_VIEW intent by hand. It always adds NEW_TASK and
            // NO_USER_ACTION, and on 7.0+ also CLEAR_TOP and the read and write grants, but no
            // ClipData or EXTRA_RETURN_RESULT.
            ErrorReporter.logError(e, new StringBuilder("InstallProxyActivitystart install error: "));
            // 兜底尝试
            try {
                Intent backupInstall = new Intent(Intent.ACTION_VIEW);
                Uri backupUri = buildApkUri(apkFile);
                backupInstall.setDataAndType(backupUri, "application/vnd.android.package-archive");
                backupInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                backupInstall.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Android 7.0+ 附加URI权限标志，7.0以下不附加
                    backupInstall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    backupInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    backupInstall.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    LeLanLog.i("InstallProxyActivity兜底启动: Android版本低于7.0，只附加 NEW_TASK，不附加 URI 权限 Flag");
                }
                LeLanLog.i("InstallProxyActivityonCreate: fallback startActivity 准备拉起系统安装器");
                startActivity(backupInstall);
            } catch (Exception ex2) {
                ErrorReporter.logError(ex2, new StringBuilder("InstallProxyActivity兜底拉起安装器也失败了: "));
            }
            // Here the activity finishes immediately, whether or not the fallback start succeeded,
            // instead of using the 300 ms delay of the normal path.
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later extra reads in onUserLeaveHint,
        // handleIconClickReturn and onActivityResult see the newest launch data.
        setIntent(intent);

        // Same recents-relaunch check as in onCreate, applied when the running instance receives a
        // new intent.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            LeLanLog.i("InstallProxyActivityonNewIntent: launched from history, finish to avoid blocking task launch");
            finish();
            return;
        }

        // 无有效数据时直接关闭，避免阻塞启动
        String apkPath = intent != null ? intent.getStringExtra("extra_apk_path") : null;
        // A new intent with a valid path does not start the installer again; it only replaces the
        // extras that later callbacks read.
        if (TextUtils.isEmpty(apkPath)) {
            LeLanLog.i("InstallProxyActivityonNewIntent: no valid apk path, finish to avoid blocking task launch");
            finish();
        }
    }



    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        // 暂停过（可能从后台回来）且没有收到安装结果时，延迟检查是否为用户点击 icon 返回
        if (paused && !resultHandled && installStarted) {
            // Together these conditions mean the installer was started, the activity went to the
            // background and no result has been recorded. After 500 ms the runnable checks
            // resultHandled again, because it may have been set during the wait.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!resultHandled) {
                        handleIconClickReturn();
                    }
                }
            }, 500);
        }

        
        // 标记已恢复
        paused = false;
    }
    
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        
        // 用户离开当前 app 时（按 Home 或点击 icon），结束当前 InstallProxyActivity
        if (installStarted && !resultHandled) {
            // While an install is started and unresolved, every leave closes the activity after
            // 100 ms through FinishIfActiveRunnable, whatever the update type. Only types 1 and 2
            // without the pre-update flag also cache and report.
            LeLanLog.i("InstallProxyActivityonUserLeaveHint: user left app, finish InstallProxyActivity to avoid task launch issue");

            try {
                Intent intent = getIntent();
                if (intent == null) {
                    finish();
                    return;
                }

                // The defaults 0 and false mean an intent without these extras skips the cache and
                // the report and is simply finished.
                int updateType = intent.getIntExtra("extra_update_type", 0);
                boolean isPreUpdate = intent.getBooleanExtra("extra_is_pre_update", false);

                // 强更/弱更且不是预更新时，保存缓存并上报更新失败
                if ((updateType == 1 || updateType == 2) && !isPreUpdate) {
                    cacheUpdateType(updateType, intent.getStringExtra("extra_download_url"));
                    // The report carries no callback, and the delayed finish below is queued
                    // whatever the report's outcome.
                    AppUpdateManager.reportUpdateFailed(this, "用户离开应用", null);
                }

                // 延迟结束
                new Handler(Looper.getMainLooper()).postDelayed(new FinishIfActiveRunnable(this), 100);
            } catch (Exception e) {
                LeLanLog.e("InstallProxyActivityhandleUserLeaveFinish error: " + e.getMessage());
                finish();
            }
        }
    }

    /**
     * 处理用户点击icon返回的情况
     * 强更/弱更（非预更新）时保存缓存、上报并退出安装Activity
     */
    private void handleIconClickReturn() {
        try {
            // These guards repeat the ones in onResume because this method runs 500 ms later, when
            // a result may have arrived in the meantime.
            if (resultHandled) {
                Log.d("InstallProxyActivity", "handleIconClickReturn: already handled result, skip");
                return;
            }
            
            if (!installStarted) {
                Log.d("InstallProxyActivity", "handleIconClickReturn: install not started, skip");
                return;
            }
            
            Intent launchIntent = getIntent();
            if (launchIntent == null) {
                Log.d("InstallProxyActivity", "handleIconClickReturn: intent is null, skip");
                return;
            }

            // Types other than 1 and 2, and any pre-update launch (startForPreUpdate sets type 3
            // and the flag), fall through with no action, and the activity stays as it is.
            int updateType = launchIntent.getIntExtra("extra_update_type", 0);
            boolean isPreUpdate = launchIntent.getBooleanExtra("extra_is_pre_update", false);
            
            // 只有强更和弱更（非预更新）的情况才需要处理icon点击返回
            if ((updateType == 1 || updateType == 2) && !isPreUpdate) {
                LeLanLog.i("InstallProxyActivityhandleIconClickReturn: detected icon click return (from background), return to game");
                // resultHandled is set before the cache and report steps, so any other pending
                // check already sees this return as handled.
                resultHandled = true;
                
                // 保存更新类型到缓存
                cacheUpdateType(updateType, launchIntent.getStringExtra("extra_download_url"));
                
                // 上报用户点击icon返回游戏
                AppUpdateManager.reportUpdateFailed(InstallProxyActivity.this, "用户点击icon返回游戏", 
                    null);
                
                // 退出安装Activity
                finish();
            }
        } catch (Exception e) {
            // Any exception, including one from caching or reporting, still closes the activity.
            LeLanLog.e("InstallProxyActivityhandleIconClickReturn error: " + e.getMessage());
            // 出错时也退出安装Activity
            finish();
        }
    }
    
    /**
     * 保存更新类型到SharedPreferences缓存
     */
    public final void cacheUpdateType(int updateType, String downloadUrl) {
        try {
            // 优先使用传入的下载地址，为空时从 AppUpdateCallManager 获取
            String apkUrl = downloadUrl;
            // The URL passed in takes precedence. The bean's apk_url replaces it only when it is
            // null or empty and both the bean and its data exist; otherwise an empty or null value
            // is stored as given.
            AppUpdateCallManager manager = AppUpdateCallManager.getInstance();
            if (TextUtils.isEmpty(apkUrl) && manager.getAppUpdateBean() != null && 
                manager.getAppUpdateBean().getData() != null) {
                apkUrl = manager.getAppUpdateBean().getData().getApk_url();
            }
            
            // Both values go into the update_cache_type preferences file. Because commit writes
            // synchronously, they are already saved when returnToUpdatePage goes on to start the
            // next page or the activity finishes.
            SharedPreferences sp = getSharedPreferences("update_cache_type", Context.MODE_PRIVATE);
            sp.edit()
                .putInt("cached_update_type", updateType)
                .putString("cached_download_url", apkUrl)
                .commit(); // 使用commit()确保同步保存
            LeLanLog.i("InstallProxyActivity保存缓存更新类型: " + updateType + ", URL: " + apkUrl);
        } catch (Exception e) {
            // A failure is only logged and swallowed, so callers carry on with their report or
            // navigation.
            LeLanLog.w("InstallProxyActivity保存缓存更新类型失败: " + e.getMessage());
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultHandled is set for every result code under REQ_INSTALL, so a pending icon-return
        // check from onResume does nothing afterwards.
        if (requestCode == REQ_INSTALL) {
            // 记录结果已处理
            resultHandled = true;
            
            // resultCode == RESULT_CANCELED (0) 表示用户取消安装
            if (resultCode == RESULT_CANCELED) {
                // 检查是否是预更新的情况
                Intent launchIntent = getIntent();
                // The flag read is wrapped in a try so that a bad extra cannot stop the cancel
                // handling; it defaults to false.
                boolean isPreUpdate = false;
                try {
                    if (launchIntent != null) {
                        isPreUpdate = launchIntent.getBooleanExtra("extra_is_pre_update", false);
                    }
                } catch (Exception ignored) {
                }
                
                // For a pre-update cancel, InstallLaunchRunnable (run as the report's callback)
                // and InstallIfActiveRunnable (queued 1500 ms later) both receive the same
                // download URL and target version taken from the launch intent.
                if (isPreUpdate) {
                    // 预更新情况：获取下载URL和版本信息
                    String actualDownloadUrl = launchIntent != null ? 
                        launchIntent.getStringExtra("extra_download_url") : null;
                    String targetVersion = launchIntent != null ? 
                        launchIntent.getStringExtra("extra_target_version") : null;
                    
                    // 上报预更新用户取消安装，完成后执行回调
                    AppUpdateManager.reportUpdateFailed(InstallProxyActivity.this, "预更新用户取消安装", 
                        new InstallLaunchRunnable(InstallProxyActivity.this, actualDownloadUrl, targetVersion));
                    
                    // 兜底：1.5秒后再执行一次
                    new Handler(Looper.getMainLooper()).postDelayed(
                        new InstallIfActiveRunnable(InstallProxyActivity.this, actualDownloadUrl, targetVersion), 1500
                    );
                } else {
                    // 非预更新情况：如果是强更/弱更，需要返回到对应的更新页面
                    int updateType = 0;
                    // updateType defaults to 0, which ends in the plain finish branch below.
                    try {
                        if (getIntent() != null) {
                            updateType = getIntent().getIntExtra("extra_update_type", 0);
                        }
                    } catch (Exception ignored) {
                    }
                    
                    // Types 1 and 2 mark the install as cancelled through AppUpdateManager, then
                    // reopen the matching update page using the version, content and URL taken
                    // from the launch intent.
                    if (updateType == 1 || updateType == 2) {
                        LeLanLog.w("InstallProxyActivityinstall cancelled by user, return to update page. updateType=" + updateType);
                        
                        // 标记安装已取消
                        AppUpdateManager.markInstallCancelled(this);
                        
                        // 从Intent中获取更新信息
                        String appVersion = null;
                        String updateContent = null;
                        String downloadUrl = null;
                        if (getIntent() != null) {
                            appVersion = getIntent().getStringExtra("extra_app_version");
                            updateContent = getIntent().getStringExtra("extra_update_content");
                            downloadUrl = getIntent().getStringExtra("extra_download_url");
                        }
                        
                        // 重新启动对应的更新页面，让用户重新选择
                        final int cachedType = updateType;
                        // The extras are copied into final locals because both runnables below
                        // read them after this method has returned.
                        final String cachedVersion = appVersion;
                        final String cachedContent = updateContent;
                        final String cachedUrl = downloadUrl;
                        
                            // 上报用户取消安装，上报完成后返回更新页面
                            AppUpdateManager.reportUpdateFailed(this, "用户取消安装", 
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        returnToUpdatePage(InstallProxyActivity.this, cachedType, cachedVersion, cachedContent, cachedUrl);
                                    }
                                });
                        
                        // 兜底：1.5秒后确保返回到更新页面
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // returnToUpdatePage can be reached from the report callback and
                                // from this timer. Each of its paths finishes the activity, so
                                // isFinishing stops the second call once the first has run.
                                if (!isFinishing()) {
                                    returnToUpdatePage(InstallProxyActivity.this, cachedType, cachedVersion, cachedContent, cachedUrl);
                                }
                            }
                        }, 1500);
                    } else {
                        // A cancel with any type other than 1 or 2 that is not a pre-update simply
                        // closes the activity.
                        finish();
                    }
                }
            } else {
                // 其他情况（RESULT_OK或其他），正常退出
                finish();
            }
        }
    }
    
    /**
     * On 7.0+ this returns a content URI from the FileProvider whose authority is the package name
     * followed by ".install.sy.FileProvider" (for package a.b, "a.b.install.sy.FileProvider"). It
     * returns null when getUriForFile throws, for example for a file outside the provider's
     * configured paths.
     */
    public final Uri buildApkUri(File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 只尝试 authority：${applicationId}.install.sy.FileProvider
            String newAuthority = getPackageName() + ".install.sy.FileProvider";
            // The array holds a single authority, so the loop runs once and lastError holds that
            // one failure.
            String[] authorities = new String[]{ newAuthority };

            Exception lastError = null;
            for (String authority : authorities) {
                try {
                    Uri uri = FileProvider.getUriForFile(this, authority, apkFile);
                    Log.d("InstallProxyActivity", "buildApkUri success, authority=" + authority + ", uri=" + uri);
                    return uri;
                } catch (Exception e) {
                    lastError = e;
                    LeLanLog.w("InstallProxyActivitybuildApkUri failed, authority=" + authority + ", err=" + e.getMessage());
                }
            }

            if (lastError != null) {
                LeLanLog.e("InstallProxyActivitybuildApkUri final failed, tried all authorities" + lastError);
            }

            // 所有 authority 都失败时返回 null
            return null;
        } else {
            // Below 7.0 a plain file URI is returned; passing file URIs to other apps raises
            // FileUriExposedException only from 7.0 on.
            return Uri.fromFile(apkFile);
        }
    }

    public final Intent buildInstallIntent(File apkFile) {
        // The URI comes from buildApkUri, so on 7.0+ it is a content URI that the read and write
        // grants below apply to.
        Uri uri = buildApkUri(apkFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0+ 需要配置URI权限标志
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                // The ClipData carries the same URI as the data field, and the grant flags also
                // apply to URIs carried in ClipData.
                intent.setClipData(ClipData.newRawUri("apk", uri));
            } catch (Exception ignored) {
            }
        } else {
            // Android 7.0以下不配置URI权限标志
            LeLanLog.i("InstallProxyActivitybuildInstallIntent: Android版本低于7.0，使用纯净 file:// 协议，不附加 NEW_TASK 及 URI 权限 Flag");
        }

        // 为了确保安装完成后“打开”按钮生效，统一附加 FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK and CLEAR_TOP are added after the version branch, so every API level gets them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LeLanLog.i("InstallProxyActivitybuildInstallIntent: 为确保安装完成后“打开”按钮生效，统一附加 FLAG_ACTIVITY_NEW_TASK");

        // 请求系统返回安装结果
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);

        LeLanLog.i("InstallProxyActivitybuildInstallIntent: 构建安装 Intent 完毕，URI=" + uri + ", Action=" + intent.getAction());

        return intent;
    }
    

    
    /**
     * 用户取消安装后返回到更新页面
     */
    public static void returnToUpdatePage(InstallProxyActivity activity, int updateType, String cachedVersion, String cachedContent, String cachedUrl) {
        // The type and URL are cached before the page is chosen, so even an unknown type leaves
        // them stored. Type 1 opens StrongUpdateActivity, type 2 opens WeakUpdateActivity, and any
        // other value only finishes.
        try {
            activity.cacheUpdateType(updateType, cachedUrl);
            Intent intent = null;
            if (updateType == 1) {
                intent = new Intent(activity, StrongUpdateActivity.class);
            } else if (updateType == 2) {
                intent = new Intent(activity, WeakUpdateActivity.class);
            } else {
                LeLanLog.w("InstallProxyActivityunknown update type: " + updateType);
                activity.finish();
                return;
            }
            
            // 传递更新信息
            if (!TextUtils.isEmpty(cachedVersion)) {
                // Only non-empty values are forwarded, under keys without the extra_ prefix that
                // this proxy's own launch intent uses.
                intent.putExtra("app_version", cachedVersion);
            }
            if (!TextUtils.isEmpty(cachedContent)) {
                intent.putExtra("update_content", cachedContent);
            }
            if (!TextUtils.isEmpty(cachedUrl)) {
                intent.putExtra("download_url", cachedUrl);
            }
            
            // 将更新页面带到前台
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // REORDER_TO_FRONT brings an existing instance of the page forward instead of stacking
            // a new one, and SINGLE_TOP avoids a duplicate when it is already on top. The proxy
            // finishes right after starting it.
            activity.startActivity(intent);
            activity.finish();
            
            LeLanLog.i("InstallProxyActivityreturned to update page, updateType=" + updateType);
        } catch (Exception e) {
            LeLanLog.e("InstallProxyActivityreturnToUpdatePage error: " + e.getMessage());
            activity.finish();
        }
    }

    /**
     * 从其他Activity启动安装代理（预更新下载完成后使用）
     */
    public static void startForPreUpdate(Context context, String apkPath, String downloadUrl, String targetVersion) {
        try {
            // Every launch from here is marked as pre-update with update type 3.
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the proxy.
            Intent intent = new Intent(context, InstallProxyActivity.class);
            intent.putExtra("extra_apk_path", apkPath);
            intent.putExtra("extra_download_url", downloadUrl);
            intent.putExtra("extra_target_version", targetVersion);
            intent.putExtra("extra_is_pre_update", true);
            intent.putExtra("extra_update_type", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.logError(e, new StringBuilder("InstallProxyActivity startForPreUpdate error: "));
        }
    }

    /**
     * 从其他Activity启动安装代理（强更/弱更下载完成后使用）
     */
    public static void startForForceOrOptional(Activity activity, int updateType, String apkPath) {
        // Version, content and URL come from the shared AppUpdateCallManager bean. If the bean or
        // its data is null, those extras are put as null and the proxy still starts; appVersion
        // and targetVersion both carry the target version name.
        try {
            // 从 AppUpdateCallManager 获取版本信息
            String targetVersion = null;
            String appVersion = null;
            String updateContent = null;
            String downloadUrl = null;
            AppUpdateCallManager manager = AppUpdateCallManager.getInstance();
            if (manager.getAppUpdateBean() != null && manager.getAppUpdateBean().getData() != null) {
                targetVersion = manager.getAppUpdateBean().getData().getTarget_version_name();
                appVersion = targetVersion;
                updateContent = manager.getAppUpdateBean().getData().getContent();
                downloadUrl = manager.getAppUpdateBean().getData().getApk_url();
            }
            Intent intent = new Intent(activity, InstallProxyActivity.class);
            intent.putExtra("extra_apk_path", apkPath);
            intent.putExtra("extra_is_pre_update", false);
            intent.putExtra("extra_update_type", updateType);
            intent.putExtra("extra_app_version", appVersion);
            intent.putExtra("extra_target_version", targetVersion);
            intent.putExtra("extra_update_content", updateContent);
            intent.putExtra("extra_download_url", downloadUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.logError(e, new StringBuilder("InstallProxyActivity startForForceOrOptional error: "));
        }
    }

    /**
     * 预更新用户取消安装后返回到预更新页面
     */
    public static void returnToPreUpdatePage(InstallProxyActivity activity, String downloadUrl, String targetVersion) {
        // Type 3 is cached first. The bean's values take priority, and the passed URL and version
        // are used only when reading the bean throws; when the bean or its data is null, the page
        // starts without these extras.
        try {
            activity.cacheUpdateType(3, downloadUrl);
            Intent intent = new Intent(activity, PreUpdateActivity.class);
            
            // 从 AppUpdateCallManager 获取更新信息
            try {
                AppUpdateCallManager manager = AppUpdateCallManager.getInstance();
                if (manager.getAppUpdateBean() != null && manager.getAppUpdateBean().getData() != null) {
                    String finalVersion = manager.getAppUpdateBean().getData().getTarget_version_name();
                    String finalContent = manager.getAppUpdateBean().getData().getContent();
                    String finalUrl = manager.getAppUpdateBean().getData().getApk_url();
                    
                    if (!TextUtils.isEmpty(finalVersion)) {
                        intent.putExtra("app_version", finalVersion);
                    }
                    if (!TextUtils.isEmpty(finalContent)) {
                        intent.putExtra("update_content", finalContent);
                    }
                    if (!TextUtils.isEmpty(finalUrl)) {
                        intent.putExtra("download_url", finalUrl);
                    }
                }
            } catch (Exception e) {
                LeLanLog.w("InstallProxyActivity从 AppUpdateCallManager 获取更新信息失败: " + e.getMessage());
                // 使用传入的参数作为后备
                if (!TextUtils.isEmpty(downloadUrl)) {
                    intent.putExtra("download_url", downloadUrl);
                }
                if (!TextUtils.isEmpty(targetVersion)) {
                    intent.putExtra("app_version", targetVersion);
                }
            }
            
            // 将预更新页面带到前台
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
            
            LeLanLog.i("InstallProxyActivityreturned to pre-update page");
        } catch (Exception e) {
            LeLanLog.e("InstallProxyActivityreturnToPreUpdatePage error: " + e.getMessage());
            activity.finish();
        }
    }
    
}
