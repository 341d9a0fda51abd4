/*
 * Validates the phone number on the SMS login screen and, if it passes, requests a verification
 * code. The checks run in a fixed order: empty number, protocol consent, then number format. Each
 * failure records a tracking input error and shows a toast, and nothing is sent. On success the
 * send button is disabled and an SmsCodeRequestTask carries the phone number and sms_type.
 * SmsCodePostExecute then hands the outcome to the activity's smsCodeListener.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.task.SmsCodeRequestTask;
import com.taldalia.game.task.SmsCodePostExecute;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

public final class SmsRegisterSendCodeListener implements View.OnClickListener {
    public final SMSRegister activity;

    public SmsRegisterSendCodeListener(SMSRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The trimmed number is stored on the activity so later steps read the same value. A
        // number made only of spaces counts as empty.
        activity.phoneNumber = activity.phoneEdit.getText().toString().trim();
        // The click is tracked before any validation, with 1 or 0 recording whether the protocol
        // box was ticked.
        TrackingEvent.uiSmsSendClick(activity.agreeProtocol ? 1 : 0, "PhoneSmsLoginPage", System.currentTimeMillis());
        if (TextUtils.isEmpty(activity.phoneNumber)) {
            TrackingEvent.uiInputError(LanguageUtil.showString(activity.activity, "lelangf_phone_null_remind"), "PhoneSmsLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(activity.activity, LanguageUtil.showString(activity.activity, "lelangf_phone_null_remind"));
        }  else {
            if (!activity.agreeProtocol) {
                TrackingEvent.uiInputError("请先勾选同意用户协议与隐私政策", "PhoneSmsLoginPage", System.currentTimeMillis());
                ToastUtil.showInfo(activity.activity, "请先勾选同意用户协议与隐私政策");
            } else {
                // GeneralUtils.isMatchered decides whether the number's format is accepted. A
                // rejected number stops here.
                if (!GeneralUtils.isMatchered(activity.phoneNumber)) {
                    TrackingEvent.uiInputError("手机号码格式错误，请重新输入", "PhoneSmsLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(activity.activity, "手机号码格式错误，请重新输入");
                } else {
                    try {
                        // A failing funnel report is printed and does not stop the code request.
                        TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3420, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadEventUtils.getInstance().uploadEvent(activity, "phoneLoginCode");
                    // Disabling the button keeps repeated taps from sending more requests. Nothing
                    // in this method turns it back on.
                    activity.getSmsCodeButton.setEnabled(false);
                    String phoneNumber = activity.phoneNumber;
                    SmsCodelistener smsCodeListener = activity.smsCodeListener;
                    HashMap<String, String> params = new HashMap<>();
                    // sms_type comes from LeLanConfig.getsms_type(0), the same call the login
                    // listener uses, so the code request and the login share one type.
                    params.put("sms_type", LeLanConfig.getsms_type(0));
                    params.put("phone_number", phoneNumber);
                    // The request is the background step and the callback the post-execute step of
                    // a LeLanAsyncTask, so the result reaches smsCodeListener only after the
                    // request finishes.
                    LeLanAsyncTask.newBuilder().setDoInBackground(new SmsCodeRequestTask(params))
                            .setPostExecute(new SmsCodePostExecute(smsCodeListener)).start(new Void[0]);
                }
            }
        }
    }
}
