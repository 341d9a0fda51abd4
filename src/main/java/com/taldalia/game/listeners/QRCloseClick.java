/*
 * QR screen button handler: it removes any pending connectionChecker callbacks from the activity's
 * handler. It then submits a QrReconnectRunnable for the activity to the shared thread pool.
 */
package com.taldalia.game.listeners;

import android.os.Handler;
import android.view.View;

import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.utils.ThreadPoolManager;

/**
* 二维码界面按钮：移除待执行的回调并提交后台任务
*/
public final class QRCloseClick extends OnMultiClickListener {
    public final QRActivity activity;

    public QRCloseClick(QRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMultiClick(View v) {
        Handler handler = activity.handler;
        // A null handler is skipped, and the task is still submitted.
        if (handler != null) {
            handler.removeCallbacks(activity.connectionChecker);
        }
        ThreadPoolManager.getInstence().putExecutableTasks(new QrReconnectRunnable(activity));
    }
}
