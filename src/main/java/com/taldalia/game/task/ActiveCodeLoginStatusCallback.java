/*
 * Acts on the server's activation-code status after a login. With a zero code, check_is_ok
 * completes the login through the stored listener, and need_activation_code hands the login over
 * to ActiveCodeActivity. A fixed set of refusal statuses closes other screens and shows a blocking
 * dialog, and any other status only toasts the notice. A non-zero code toasts the code, and the
 * login is not completed.
 */
package com.taldalia.game.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.dialog.MessageDialog;
import com.taldalia.game.dialog.MessageFirstClickListener;
import com.taldalia.game.dialog.MessageSecondClickListener;
import com.taldalia.game.listener.CheckActiveCodeLoginStatusListener;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Watermark;
import com.taldalia.game.utils.log.LeLanLog;

import me.shushu.autosize.AutoSizeCompat;

/**
 * @description： 激活码状态查询的回调处理器
 *
 */
public final class ActiveCodeLoginStatusCallback implements CheckActiveCodeLoginStatusListener {

    public final LoginData loginData;
    public final Loginlistener loginListener;
    public final Activity activity;

    public ActiveCodeLoginStatusCallback(LoginData loginData, Loginlistener loginListener, Activity activity) {
        this.loginData = loginData;
        this.loginListener = loginListener;
        this.activity = activity;
    }

    @Override
    public void checkActiveCodeLoginStatusCallBack(ActiveCodeLoginStatusBean statusBean) {
        Context context;
        // statusBean must be non-null. The data object is read only on the zero-code path, where
        // it must be non-null too.
        int code = statusBean.getCode();
        String errorMsg = statusBean.getMessage();
        ActiveCodeLoginStatusBean.DataBean dataBean = statusBean.getData();
        LeLanLog.d("checkActiveCodeLoginStatusCallBack, code=" + code + " errorMsg=" + errorMsg);
        if (code == 0) {
            String status = dataBean.getCheckStatus();
            String notice = dataBean.getNotice();
            LeLanLog.d("checkActiveCodeLoginStatusCallBack, status=" + status + " notice=" + notice);
            // A switch on a String throws NullPointerException when the value is null, so a
            // response with code 0 must always carry a check status.
            switch (status) {
                case "need_activation_code":
                    // 进入激活码激活页面
                    LeLanLog.d("need_activation_code");
                    // The intent below carries no extras. The listener and login data are left in
                    // SdkApiTasks' static fields instead, where QqGroupClickListener also reads
                    // the listener.
                    SdkApiTasks.loginListener = loginListener;
                    SdkApiTasks.loginData = loginData;
                    context = ActivityUtil.getInstance().getCurrentActivity();
                    try {
                        // A failure here is only logged, so the activation page still opens even
                        // if other activities could not be closed.
                        ActivityUtil.getInstance().finishAllActivityExcept(context.getClass());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(context, ActiveCodeActivity.class);
                    context.startActivity(intent);
                    break;
                case "check_is_ok":
                    String extension = dataBean.getExtension();
                    // An empty or null extension leaves the login data's existing value untouched.
                    if (!TextUtils.isEmpty(extension)) {
                        loginData.getData().setActive_code_extension(extension);
                    }
                    int showWaterMark = dataBean.getActivation_test_show_watermark();
                    // Only the exact value 1 shows the watermark; 0 or any other value skips it.
                    if (showWaterMark == 1) {
                        // 需要显示水印
                        String activationTestNo = dataBean.getActivation_test_no();
                        Watermark.getInstance().showSdkWaterMark(LeLanSDK.getInstance().getContext(), activationTestNo);
                    }
                    loginListener.onLoginSuccess(loginData);
                    ToastUtil.showInfo(activity, "激活码登录成功");
                    break;
                // All seven refusal statuses share this dialog. QqGroupClickListener decides which
                // of them may open the group link, and tapping the positive button always ends the
                // process.
                case "close_register":
                case "account_id_mismatch":
                case "activation_disabled":
                case "dev_str_mismatch":
                case "not_allow_activation":
                case "phone_disabled":
                case "game_not_testing":
                    LeLanLog.d("game_not_testing");
                    final String qqGroup = dataBean.getActivation_test_guide_qq_group();
                    ActivityUtil.getInstance().finishAllActivityExcept(LeLanSDK.getInstance().getContext().getClass());
                    MessageDialog.MessageBuilder messageBuilder = new MessageDialog.MessageBuilder(activity);
                    messageBuilder.titleView.setText("温馨提示");
                    // A notice counts as HTML when it contains "/>" or "</". For example,
                    // "<b>x</b>" is rendered with Html.fromHtml, while plain text is shown as is
                    // with two newlines appended.
                    if (notice.contains("/>") || notice.contains("</")) {
                        messageBuilder.messageView.setText(Html.fromHtml(notice));
                    } else {
                        messageBuilder.messageView.setText(notice + "\n\n");
                    }
                    QqGroupClickListener qqGroupClickListener = new QqGroupClickListener(qqGroup, status);
                    messageBuilder.positiveButton.setText("好的");
                    messageBuilder.firstClickListener = qqGroupClickListener;
                    LoginRedirectClickListener loginRedirectClickListener = new LoginRedirectClickListener();
                    messageBuilder.closeButton.setVisibility(View.VISIBLE);
                    // The close button sends the user back to the login screen instead of exiting.
                    messageBuilder.secondClickListener = loginRedirectClickListener;
                    messageBuilder.dialog.setContentView(messageBuilder.view);
                    messageBuilder.positiveButton.setOnClickListener(new MessageFirstClickListener(messageBuilder));
                    messageBuilder.closeButton.setOnClickListener(new MessageSecondClickListener(messageBuilder));
                    Dialog dialog = messageBuilder.dialog;
                    // The dialog is shown only while the activity is alive. Otherwise nothing is
                    // shown, even though the other activities were already finished above.
                    if (activity != null && !activity.isFinishing() && dialog != null) {
                        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
                        dialog.show();
                    }
                    break;
                default:
                    context = ActivityUtil.getInstance().getCurrentActivity();
                    // An unknown status only toasts the notice and calls neither listener method.
                    ToastUtil.showInfo(context, notice);
                    break;
            }
        } else {
            LeLanLog.d("checkActiveCodeLoginStatusCallBack \\w error code:" + code + " errorMsg:" + errorMsg);
            // The server message is only logged; the user sees just the numeric code.
            String buffer = "激活状态查询错误，状态码: " + code;
            ToastUtil.showInfo(activity, buffer);
        }
    }
}
