/*
 * Handles the server reply to an activation-code check made from ActiveCodeActivity, first making
 * the submit button clickable again and then branching on the reply code and the check status. A
 * passing status hands the login data cached statically on SdkApiTasks to the stored login
 * listener, may draw a watermark, and closes the activity. Blocking statuses close the other
 * tracked activities and show a message dialog on the SDK's current context. Its confirm button
 * ends the process, and its close button returns to MainLoginActivity. Any other status, a nonzero
 * code, or an exception ends in a toast.
 */
package com.taldalia.game.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.dialog.MessageDialog;
import com.taldalia.game.dialog.MessageFirstClickListener;
import com.taldalia.game.dialog.MessageSecondClickListener;
import com.taldalia.game.listener.CheckActiveCodeStatusListener;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Watermark;
import com.taldalia.game.utils.log.LeLanLog;

import me.shushu.autosize.AutoSizeCompat;

public final class ActiveCodeStatusHandler implements CheckActiveCodeStatusListener {

    /**
     * The activity whose submit button and context every branch uses, including the exception
     * path.
     */
    public final ActiveCodeActivity activity;

    public ActiveCodeStatusHandler(ActiveCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void checkActiveCodeStatusCallBack(ActiveCodeStatusBean activeCodeStatusBean) {
        try {
            // Done before any branching so that the user can retry after every outcome; the catch
            // block repeats it.
            activity.confirmButton.setClickable(true);
            final int code = activeCodeStatusBean.getCode();
            final String errorMsg = activeCodeStatusBean.getMessage();
            ActiveCodeStatusBean.DataBean data = activeCodeStatusBean.getData();
            LeLanLog.d("checkActiveCodeStatusCallBack, code=" + code + " errorMsg=" + errorMsg);
            // Only code 0 reads data. data is used without a null check, so a code-0 reply with no
            // data body throws and lands in the catch block's generic retry toast.
            if (code == 0) {
                final String checkStatus = data.getCheckStatus();
                final String notice = data.getNotice();
                LeLanLog.d("checkActiveCodeStatusCallBack, status=" + checkStatus + " notice=" + notice);
                // A null checkStatus makes the string switch throw NullPointerException, which is
                // caught the same way.
                switch (checkStatus) {
                    case "test_ok":
                        // 调用登录回调
                        final String extension = data.getExtension();
                        // Success is reported only when both a listener and cached login data
                        // exist; the activity closes either way.
                        if (SdkApiTasks.loginListener != null && SdkApiTasks.loginData != null) {
                            // 透传
                            if (!TextUtils.isEmpty(extension)) {
                                SdkApiTasks.loginData.getData().setActive_code_extension(extension);
                            }
                            SdkApiTasks.loginListener.onLoginSuccess(SdkApiTasks.loginData);
                        }
                        final int showWaterMark = data.getActivation_test_show_watermark();
                        // Only the value 1 shows the watermark; 0 or any other value skips it. It
                        // is drawn on the SDK's current context rather than on this activity.
                        if (showWaterMark == 1) {
                            Watermark.getInstance().showSdkWaterMark(LeLanSDK.getInstance().getContext(), data.getActivation_test_no());
                        }
                        activity.finish();
                        break;
                    case "test_not_start":
                    case "test_is_end":
                    case "dev_str_mismatch":
                    case "account_id_mismatch":
                    case "phone_disabled":
                    case "activation_disabled":
                    case "close_register":
                    case "not_allow_activation":
                        final String guideQqGroup = data.getActivation_test_guide_qq_group();
                        // Passes the class of the SDK's current context, which is the same object
                        // the dialog below is built on.
                        ActivityUtil.getInstance().finishAllActivityExcept(LeLanSDK.getInstance().getContext().getClass());
                        final Activity currentActivity = LeLanSDK.getInstance().getContext();
                        final MessageDialog.MessageBuilder messageBuilder = new MessageDialog.MessageBuilder(currentActivity);
                        messageBuilder.titleView.setText("温馨提示");
                        // 处理 html 富文本
                        if (notice.contains("/>") || notice.contains("</")) {
                            messageBuilder.messageView.setText(Html.fromHtml(notice));
                        } else {
                            messageBuilder.messageView.setText(notice + "\n\n");
                        }
                        View.OnClickListener firstListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only five of the eight blocking statuses, and only with a
                                // non-empty group value, try to open the group page.
                                // dev_str_mismatch, account_id_mismatch and phone_disabled go
                                // straight to the exit.
                                if (!TextUtils.isEmpty(guideQqGroup) &&
                                    (checkStatus.equals("test_not_start") || checkStatus.equals("test_is_end") || checkStatus.equals("activation_disabled") || checkStatus.equals("close_register") || checkStatus.equals("not_allow_activation"))) {
                                    // 打开手Q加群页面
                                    Context context = activity;
                                    Intent intent = new Intent();
                                    // The group value is appended as the final query value of a
                                    // fixed deep-link URI. The intent gets FLAG_ACTIVITY_NEW_TASK
                                    // because it is started from a plain Context reference.
                                    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + guideQqGroup));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // startActivity throws when no installed app handles the URI;
                                    // the toast reports this instead of crashing.
                                    try {
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtil.showInfo(context, "未安装手Q或安装的版本不支持");
                                    }
                                }
                                // Runs whether or not the page opened, so the confirm button
                                // always ends the process.
                                System.exit(0);
                            }
                        };
                        messageBuilder.positiveButton.setText("好的");
                        // Stored on the builder only. The button itself receives a
                        // MessageFirstClickListener wrapping the builder further down.
                        messageBuilder.firstClickListener = firstListener;
                        View.OnClickListener secondListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Opens the login screen without finishing the current one;
                                    // any failure is only printed.
                                    StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        messageBuilder.closeButton.setVisibility(View.VISIBLE);
                        messageBuilder.secondClickListener = secondListener;
                        messageBuilder.dialog.setContentView(messageBuilder.view);
                        messageBuilder.positiveButton.setOnClickListener(new MessageFirstClickListener(messageBuilder));
                        messageBuilder.closeButton.setOnClickListener(new MessageSecondClickListener(messageBuilder));
                        Dialog dialog;
                        dialog = messageBuilder.dialog;
                        // The dialog is shown only while its host exists and is not finishing, and
                        // only if the builder produced a dialog.
                        if (currentActivity != null && !currentActivity.isFinishing() && dialog != null) {
                            // Reapplies the global density adaptation to the host's resources
                            // right before showing, so that the dialog is laid out with it.
                            AutoSizeCompat.autoConvertDensityOfGlobal(currentActivity.getResources());
                            dialog.show();
                        }
                        break;
                    case "code_error":
                    // "code_error" and any status not listed share this branch and only toast the
                    // notice text.
                    default:
                        ToastUtil.showInfo(activity.activity, notice);
                        break;
                }
            } else {
                LeLanLog.d("checkActiveCodeStatusCallBack \\w error code:" + code + " errorMsg:" + errorMsg);
                // The toast ends with the raw code; for example, code 500 appends "500".
                Toast.makeText(activity.activity, "激活码查询错误，状态码: " + code, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            activity.confirmButton.setClickable(true);
            Toast.makeText(activity.activity, "激活码查询错误，请重新尝试", Toast.LENGTH_SHORT).show();
        }
    }
}
