/*
 * Handles the positive button of the activation refusal dialog. For four of the refusal statuses,
 * it tries to open an external link built from qqGroup. In every case it then ends the process
 * with System.exit(0).
 */
package com.taldalia.game.task;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ToastUtil;

/**
 * @description： 激活码状态相关提示的QQ群加群跳转逻辑
 *
 */
public final class QqGroupClickListener implements View.OnClickListener {

    public final String qqGroup;
    public final String checkStatus;

    public QqGroupClickListener(String qqGroup, String checkStatus) {
        this.qqGroup = qqGroup;
        this.checkStatus = checkStatus;
    }

    @Override
    public void onClick(View view) {
        // An empty or null qqGroup skips the link entirely.
        if (!TextUtils.isEmpty(qqGroup)) {
            // The other refusal statuses, such as account_id_mismatch, dev_str_mismatch and
            // phone_disabled, fall through to the exit without any link.
            if (checkStatus.equals("game_not_testing")
                    || checkStatus.equals("activation_disabled")
                    || checkStatus.equals("close_register")
                    || checkStatus.equals("not_allow_activation")) {
                Intent intent = new Intent();
                // qqGroup is appended to the fixed URI without encoding.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroup));
                // The SDK context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no installed app handles the URI, startActivity throws and the toast is
                // shown instead of the jump.
                try {
                    LeLanSDK.getInstance().getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showInfo(LeLanSDK.getInstance().getContext(), "未安装QQ或安装的版本不支持");
                }
            }
        }
        // 无论是否跳转都退出应用
        System.exit(0);
    }
}
