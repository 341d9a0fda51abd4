/*
 * Handles the register button on the account registration screen. It requires the protocol
 * checkbox to be ticked and a click-interval check to pass. It then validates the account name and
 * password, builds the request parameters, and starts the registration in the background.
 * `RegisterCallback` reports the result to the activity's `registerListener`.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taldalia.game.api.ApiClient;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.RegisterCallback;
import com.taldalia.game.task.RegisterTask;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public final class AccountRegisterClick implements View.OnClickListener {

    public final AccountRegister accountRegister;

    public AccountRegisterClick(AccountRegister accountRegister) {
        this.accountRegister = accountRegister;
    }

    @Override
    public final void onClick(View v) {
        // Without agreement to the protocol, only the agree-protocol toast is shown.
        if (accountRegister.agreeProtocol) {
            //既是勾选协议
            if (AccountRegister.isClickAllowed(accountRegister)) {
                if (accountRegister.agreeProtocol) {
                    //账号注册
                    accountRegister.userName = accountRegister.accountEdit.getText().toString();
                    // Both values are stored untrimmed on the activity. The random-credential
                    // comparison below uses these exact strings.
                    accountRegister.password = accountRegister.passwordEdit.getText().toString();
                    // If either field is empty, the combined empty-field reminder is shown
                    // instead.
                    if (!TextUtils.isEmpty(accountRegister.userName) && !TextUtils.isEmpty(accountRegister.password)) {
                        // Both lengths must be from 6 to 20 characters inclusive. A 5-character
                        // name is rejected and a 20-character one accepted. The account is checked
                        // first, so only one toast appears per click.
                        if (accountRegister.userName.length() < 6 || accountRegister.userName.length() > 20) {
                            ToastUtil.showInfo(accountRegister.activity, LanguageUtil.showString(accountRegister.activity, "lelangf_account_length_remind"));
                        } else if (accountRegister.password.length() < 6 || accountRegister.password.length() > 20) {
                            ToastUtil.showInfo(accountRegister.activity, LanguageUtil.showString(accountRegister.activity, "lelangf_password_length_remind"));
                        } else {
                            // The event is uploaded before the request is built, so it is recorded
                            // even if registration later fails.
                            UploadEventUtils.getInstance().uploadEvent(accountRegister.activity, "quickRegisterLogon");
                            HashMap<String, String> registerInfoMap = new HashMap<>();
                            registerInfoMap.put("name", accountRegister.userName);
                            registerInfoMap.put("password", accountRegister.password);
                            // A missing game token is sent as an empty string, so the
                            // "device_token" key is always present.
                            registerInfoMap.put("device_token", TextUtils.isEmpty(LeLanConfig.game_token) ? "" : LeLanConfig.game_token);
                            // A configured value of 0 counts as unset and falls back to the value
                            // read by `Util` from JSON. A nonzero value such as 12 is sent as
                            // "12".
                            registerInfoMap.put("ad_channel_id", LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(accountRegister) + "" : LeLanConfig.ad_channel_id + "");
                            registerInfoMap.put("channel_id", LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(accountRegister) + "" : LeLanConfig.channel_id + "");
                            // Added last, so any common parameter with the same key replaces the
                            // value set above.
                            registerInfoMap.putAll(ApiClient.getInstance().buildCommonParams(accountRegister));
                            // "1" is sent when both fields still hold the generated random name
                            // and password (logged as one-click registration). Any edit to either
                            // field sends "4" (logged as manual registration).
                            if (accountRegister.randomUserName.equals(accountRegister.userName) && accountRegister.randomPassword.equals(accountRegister.password)) {
                                registerInfoMap.put("user_type", "1");
                                LeLanLog.e("onClick  一键注册");
                            } else {
                                LeLanLog.e("onClick  手动注册");
                                registerInfoMap.put("user_type", "4");
                            }
                            // The request runs off the UI thread. The activity's
                            // `registerListener` receives the result through `RegisterCallback`.
                            LeLanAsyncTask.newBuilder().setDoInBackground(new RegisterTask(registerInfoMap))
                                    .setPostExecute(new RegisterCallback(accountRegister.registerListener)).start(new Void[0]);
                        }
                    } else {
                        ToastUtil.showInfo(accountRegister.activity, LanguageUtil.showString(accountRegister.activity, "lelangf_account_and_password_null_remind"));
                    }
                } else {
                    Toast.makeText(accountRegister, LanguageUtil.showString(accountRegister.activity, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Shown when the click-interval check fails, so no request is sent.
                ToastUtil.showInfo(accountRegister.activity, LanguageUtil.showString(accountRegister.activity, "lelangf_register_hint"));
            }
        } else {
            //未勾选协议
            Toast.makeText(accountRegister, LanguageUtil.showString(accountRegister.activity, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
        }
    }
}
