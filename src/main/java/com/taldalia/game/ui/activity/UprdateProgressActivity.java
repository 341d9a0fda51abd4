/*
 * Downloads the update at the url passed in the update_url extra and shows its progress.
 * DownloadUtils.play receives the progress views and a listener. A connectivity receiver pauses
 * the download when the network drops and resumes it when the network returns. The cancel and
 * install buttons get their own listeners. Activity results are passed on to installer. An empty
 * url shows a toast and finishes without registering the receiver.
 */
package com.taldalia.game.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.UpdateCancelListener;
import com.taldalia.game.listeners.UpdateDownloadListener;
import com.taldalia.game.listeners.UpdateInstallClickListener;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.InstallUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class UprdateProgressActivity extends BaseActivity {
    public final UprdateProgressActivity self = this;
    public static final int defaultValue = 0;
    public NetworkChangeRecever networkReceiver;
    public IntentFilter receiverFilter;

    /**
     * Starts false, so the first connected broadcast calls continues(). CONNECTIVITY_ACTION is
     * sticky, so that first broadcast arrives right after registration.
     */
    public boolean networkAvailable = false;

    public TextView downloadText;

    public TextView cancelView;

    public TextView updateView;

    public ProgressBar progressBar;

    public TextView progressText;

    public TextView sizeText;

    public TextView stateText;

    /**
     * Read once in onCreate and may be null; onCreate checks it before starting anything.
     */
    public String updateUrl;

    /**
     * May be null; onActivityResult forwards results only while it is set.
     */
    public InstallUtil installer;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (installer != null) {
            installer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountRegister onCreate");

        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(ResourceUtil.getLayoutId(self,
                LayoutUtils.getInstance().transGoldLayoutName(self, "lelangf_dialog_update_progress")), null);

        //适配8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            //横竖屏设置
            int screen_orientation = LeLanConfig.screen_orientation;
            // The same mapping as the other screens: 1002 gives sensor landscape, 1001 gives
            // portrait, and other values request nothing; API 26 is skipped.
            if (screen_orientation == 1002) {
                Log.e("UprdateProgressActivity", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(screen_orientation == 1001){
                Log.e("UprdateProgressActivity", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(view);
        updateUrl = getIntent().getStringExtra("update_url");
        progressText = findViewById(ResourceUtil.getId(self, "tv_progress"));
        sizeText = findViewById(ResourceUtil.getId(self, "size_show"));
        progressBar = findViewById(ResourceUtil.getId(self, "progress_show"));
        downloadText = findViewById(ResourceUtil.getId(self, "tv_down_show"));
        cancelView = findViewById(ResourceUtil.getId(self, "tv_cancel"));
        updateView = findViewById(ResourceUtil.getId(self, "tv_update"));
        cancelView.setOnClickListener(new UpdateCancelListener(this));
        final String path = updateUrl;
        LeLanLog.e("更新url:" + path);
        stateText = findViewById(ResourceUtil.getId(self, "tv_state_show"));
        // The install listener receives the url even though the download has only just started.
        updateView.setOnClickListener(new UpdateInstallClickListener(this, path));
        if (!TextUtils.isEmpty(path)) {

            // The download writes progress into the bound views, so these findViewById calls must
            // run first.
            DownloadUtils.getInstance().play(this, path, progressBar, sizeText, progressText, downloadText, new UpdateDownloadListener(this, path));
            receiverFilter = new IntentFilter();
            receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeRecever();


            // The receiver exists only on this branch, which is why onDestroy checks
            // networkReceiver for null.
            registerReceiver(networkReceiver, receiverFilter);
        } else {
            ToastUtil.showInfo(self, "更新失败，没有获取到更新url");
            // The receiver stays null here, so onDestroy does not try to unregister it.
            finish();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, and
        // the null check avoids that.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

    }


    @Override
    public final void onBackPressed() {

    }

    /**
     * An inner, non-static class, so it can read and write the activity's networkAvailable flag
     * directly.
     */
    public class NetworkChangeRecever extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // This first lookup only feeds the log line; the decision below uses the second
            // lookup.
            ConnectivityManager manager = (ConnectivityManager) UprdateProgressActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            LeLanLog.e("网络连接是否可用" + (info != null && info.isConnected() && info.isAvailable()));
            ConnectivityManager currentManager = (ConnectivityManager) UprdateProgressActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentInfo = currentManager != null ? currentManager.getActiveNetworkInfo() : null;
            // Resumes only on a change from unavailable to available. Two connected broadcasts in
            // a row call continues() once, because the flag is already true on the second.
            if (currentInfo != null && currentInfo.isConnected() && currentInfo.isAvailable()) {
                // 已处于可用状态时不重复恢复下载
                if (!networkAvailable) {
                    networkAvailable = true;
                    DownloadUtils.getInstance().continues();
                    LeLanLog.e("网络连接正常");
                }
            } else {
                // Any broadcast without a usable network clears the flag and pauses, so the next
                // connection resumes; pause() runs even if the download is already paused.
                networkAvailable = false;
                DownloadUtils.getInstance().pause();
                LeLanLog.e("网络连接错误");
            }

        }
    }

}
