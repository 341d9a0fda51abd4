/*
 * Handles the submit tap on the account and password login screen. It records a tracking event,
 * copies both inputs into the AccountLogin's accountName and accountPassword, and checks them in
 * order: protocol consent, name length, password length, then emptiness. The first failed check is
 * tracked as an input error and shown as a toast. If every check passes, it uploads an event,
 * shows a dialog, and sends a login through SdkApiTasks with a LoginUtils listener tied to the
 * prompt login button.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.DialogUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.Util;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

public final class AccountLoginSubmitListener implements View.OnClickListener {
    public final AccountLogin login;

    public AccountLoginSubmitListener(AccountLogin login) {
        this.login = login;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        TrackingEvent.uiLoginSubmitClick("AccountPwdLoginPage", System.currentTimeMillis());
        // Both values are stored on the AccountLogin before validation, so they are set even when
        // a check fails.
        this.login.accountName = this.login.account.getText().toString();
        this.login.accountPassword = this.login.password.getText().toString();
        // Consent is checked first, so an unticked box is reported even when both fields are
        // valid.
        if (!this.login.agreeProtocol) {
            TrackingEvent.uiInputError("请先勾选同意用户协议与隐私政策", "AccountPwdLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(this.login.activity, "请先勾选同意用户协议与隐私政策");
        } else if (this.login.accountName.length() < 6 || this.login.accountName.length() > 20) {
            TrackingEvent.uiInputError(LanguageUtil.showString(this.login.activity, "lelangf_account_length_remind"), "AccountPwdLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(this.login.activity, LanguageUtil.showString(this.login.activity, "lelangf_account_length_remind"));
        } else if (this.login.accountPassword.length() < 6 || this.login.accountPassword.length() > 20) {
            TrackingEvent.uiInputError(LanguageUtil.showString(this.login.activity, "lelangf_password_length_remind"), "AccountPwdLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(this.login.activity, LanguageUtil.showString(this.login.activity, "lelangf_password_length_remind"));
        } else if (TextUtils.isEmpty(this.login.accountName) || TextUtils.isEmpty(this.login.accountPassword)) {
            TrackingEvent.uiInputError(LanguageUtil.showString(this.login.activity, "lelangf_account_and_password_null_remind"), "AccountPwdLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(this.login.activity, LanguageUtil.showString(this.login.activity, "lelangf_account_and_password_null_remind"));
        } else {
            UploadEventUtils.getInstance().uploadEvent(this.login.activity, "accountLoginLogon");
            // The dialog is shown before the request is built and sent.
            DialogUtils.getInstance().showDialog(this.login);
            HashMap<String, String> map = new HashMap<>();
            map.put("name", this.login.accountName);
            map.put("password", this.login.accountPassword);
            // Each channel id falls back to the value Util reads from JSON when the LeLanConfig
            // value is 0; ParamBuilder.appendAndPut also receives the map and the ad_channel_id
            // key.
            map.put("channel_id", ParamBuilder.appendAndPut(new StringBuilder(), LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this.login) : Integer.valueOf(LeLanConfig.ad_channel_id), "", map, "ad_channel_id").append(LeLanConfig.channel_id == 0 ? (Object) Util.getChannelIdFromJSON(this.login) : (Object) Integer.valueOf(LeLanConfig.channel_id)).append("").toString());
            SdkApiTasks.login(0, this.login.activity, LoginUtils.getInstance().loginToListen(this.login, this.login.prompt, false, false), map);
        }
    }
}
