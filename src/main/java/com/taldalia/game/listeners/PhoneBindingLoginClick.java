/*
 * Decides what happens when the login button on the phone-binding screen is pressed, using the
 * binding's `boundPhone` setting and the SDK's login and init data. A "hard" setting switches
 * accounts, and a "medium" setting depends on whether the user has passed real-name checks. A
 * "gentle" setting uploads user info only when the auth-name setting is also "gentle". Any other
 * setting shows a reminder to bind a phone. Every branch that acts ends by finishing the
 * `PhoneBinding` activity.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

public final class PhoneBindingLoginClick implements View.OnClickListener {

    public final PhoneBinding phoneBinding;

    public PhoneBindingLoginClick(PhoneBinding phoneBinding) {
        this.phoneBinding = phoneBinding;
    }

    @Override
    public final void onClick(View v) {
        // Refreshed on every click from the current login data, so the "medium" branch below
        // always tests the latest real-name flag.
        phoneBinding.isRealName = LeLanSDK.getInstance().getLoginData().getData().isIs_real();
        // String constants are compared with `equals` called on the literal, so a null
        // `boundPhone` falls to the final else instead of throwing.
        if ("hard".equals(phoneBinding.boundPhone)) {
            LeLanSDK.getInstance().onSwitch(phoneBinding);
            phoneBinding.finish();
        } else if ("medium".equals(phoneBinding.boundPhone)) {
            if (phoneBinding.isRealName) {
                SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                phoneBinding.finish();
            } else {
                LeLanLog.d("没有进行实名认证的用户 跳转实名认证界面");
                // A visitor setting of "display" takes priority over the auth-name setting. The
                // SDK-times helper is called with "1" and no real-name screen opens.
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                    SDKTimesUtils.getInstance().getSDKTimes(phoneBinding, "1");
                    phoneBinding.finish();
                } else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName()) || "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                    Intent intent = new Intent(phoneBinding, RealNameActivity.class);
                    // Marks the real-name screen as opened from the login flow.
                    intent.putExtra("openmode", "login");
                    phoneBinding.startActivity(intent);
                    phoneBinding.finish();
                } else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                    SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                    phoneBinding.finish();
                }
            }
        } else if ("gentle".equals(phoneBinding.boundPhone)) {
            // A null auth name finishes the screen without uploading anything.
            if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() == null) {
                phoneBinding.finish();
                return;
            }
            // Only "gentle" uploads user info. Every other non-null value just closes the screen.
            if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
            }
            phoneBinding.finish();
        } else {
            // Reached for any other `boundPhone` value, including null.
            ToastUtil.showInfo(phoneBinding.context, LanguageUtil.showString(phoneBinding.context, "lelangf_please_bind_phone"));
            phoneBinding.finish();
        }
    }
}
