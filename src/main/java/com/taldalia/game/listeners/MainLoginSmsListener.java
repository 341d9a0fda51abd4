/*
 * Handles the send-code click on MainLoginActivity. It checks, in order, that the phone number is
 * non-empty, that it passes GeneralUtils.isMatchered and that the protocol was agreed. Each failed
 * check records an input error event and shows a toast with the same text. Passing all three
 * disables the button and starts an async request whose result goes to the activity's
 * smsCodeListener.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.task.SmsCodeRequestTask;
import com.taldalia.game.task.SmsCodePostExecute;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

public final class MainLoginSmsListener implements View.OnClickListener {

    public final MainLoginActivity activity;

    public MainLoginSmsListener(MainLoginActivity mainLoginActivity) {
        activity = mainLoginActivity;
    }

    public final void onClick(View view) {
        // The number is trimmed and saved on the activity. The click is tracked before any
        // validation, with the agreement state sent as 1 or 0, so rejected taps are counted too.
        activity.phoneNumber = activity.phoneEditText.getText().toString().trim();
        // 发送短信验证码
        // 跟踪事件
        TrackingEvent.uiSmsSendClick(activity.agreeProtocol ? 1 : 0, "TokenSelectLoginPage", System.currentTimeMillis());
        if (!TextUtils.isEmpty(activity.phoneNumber)) {
            if (GeneralUtils.isMatchered(activity.phoneNumber)) {
                if (activity.agreeProtocol) {
                    // 跟踪事件
                    UploadEventUtils.getInstance().uploadEvent(activity, "phoneLoginCode");
                    // 按钮不可点击
                    activity.getSmsCodeButton.setEnabled(false);
                    // The button is disabled before the request starts, and nothing in this method
                    // turns it back on.
                    String phoneNumber = activity.phoneNumber;
                    SmsCodelistener listener = activity.smsCodeListener;
                    HashMap map = new HashMap<>();
                    // sms_type comes from LeLanConfig.getsms_type(0), the same call
                    // PhoneRegisterSubmitListener uses.
                    map.put("sms_type", LeLanConfig.getsms_type(0));
                    map.put("phone_number", phoneNumber);
                    // SmsCodeRequestTask sends the map, and SmsCodePostExecute passes the result
                    // to the listener captured above.
                    LeLanAsyncTask.newBuilder().setDoInBackground(new SmsCodeRequestTask(map))
                            .setPostExecute(new SmsCodePostExecute(listener)).start(new Void[0]);
                } else {
                    // 跟踪事件
                    TrackingEvent.uiInputError("请先勾选同意用户协议与隐私政策", "TokenSelectLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(activity.context, "请先勾选同意用户协议与隐私政策");
                }
            } else {
                // 跟踪事件
                TrackingEvent.uiInputError("手机号码格式错误，请重新输入", "TokenSelectLoginPage", System.currentTimeMillis());
                ToastUtil.showInfo(activity.context, "手机号码格式错误，请重新输入");
            }
        } else {
            // 跟踪事件
            TrackingEvent.uiInputError(LanguageUtil.showString(activity.context, "lelangf_phone_null_remind"), "TokenSelectLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_phone_null_remind"));
        }
    }
}
