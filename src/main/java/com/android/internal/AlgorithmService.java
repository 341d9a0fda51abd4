/*
 * The warning of a server decision with action code 2, shown over the game's Activity on the main
 * thread: a dialog the player has to acknowledge, kept in ReportConfig.dialogBuilder.
 */
package com.android.internal;

import android.app.AlertDialog;
import android.content.Context;

import com.sy.check.plugin.utils.ReportConfig;

public final class AlgorithmService implements Runnable {

    public static final String TITLE = "风险提示";
    public static final String MESSAGE = "检测到异常操作，请关闭第三方辅助工具，多次违规将被强制退出游戏。";

    public final ReportConfig config;
    public final Context context;

    public AlgorithmService(ReportConfig config, Context context, ActionInfo decision) {
        this.config = config;
        this.context = context;
    }

    @Override
    public final void run() {
        config.dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setMessage(MESSAGE)
                .setCancelable(false)
                .setPositiveButton("我知道了", null);
        config.dialogBuilder.show();
    }
}
