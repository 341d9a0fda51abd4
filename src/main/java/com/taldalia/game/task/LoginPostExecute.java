/*
 * Post-execute handler for a login request, driven by the LoginData code. On code 0 it builds and
 * saves a SelectPhone account record, shows the login prompt and passes the data to
 * SdkApiTasks.checkActivationCode. Codes 2604 and 2605 start a verification-code flow. Other codes
 * are reported as failures. Afterwards the code is checked against the monitor's upload rules.
 */
package com.taldalia.game.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.RSAUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.sy.log.SyMonitorCollectionManager;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.Map;

public final class LoginPostExecute implements IPostExecute {

    public final Context context;
    /**
     * 0 and 2 take the plain "password" from params. 1 decrypts the server's RSA password or
     * reuses a stored one. 3 reuses the stored one. 4 marks one-key login as successful.
     */
    public final int loginType;
    public final Map params;
    public final Loginlistener loginListener;

    public LoginPostExecute(int loginType, Context context, Loginlistener loginListener,
            Map params) {
        this.context = context;
        this.loginType = loginType;
        this.params = params;
        this.loginListener = loginListener;
    }

    @Override
    public final void onPostExecute(Object result) {
        LoginData data = (LoginData) result;
        int code = data.getCode();
        data.getMessage();
        if (code == 0) {
            // Code 0 with no data body counts as a failed login. When both contexts exist and this
            // one is an Activity, it shows the failure toast, closes the screen and opens
            // AccountLogin. It returns before the listener or the monitor upload is reached.
            if (data.getData() == null) {
                if (LeLanSDK.getInstance().getContext() != null) {
                    if (context instanceof Activity) {
                        int result_code_id = ResourceUtil.getStringId(context,
                                "lelangf_login_fail");
                        ToastUtil.showInfo(context, context.getString(result_code_id));
                        ((Activity) context).finish();
                        StartActivityUtil.activityJumpNotFinish(
                                LeLanSDK.getInstance().getContext(), AccountLogin.class);
                    }
                }
                return;
            }
            // Copies the real-name flag into the static LeLanConfig.is_real, where other code can
            // read it.
            LeLanConfig.is_real = data.getData().isIs_real();
            Log.e("Asynchronous", "onPostExecute: LeLanConfig.is_real\uff1a" + LeLanConfig.is_real);
            LoginData.DataBean dataBean = data.getData();
            SelectPhone selectPhone = new SelectPhone();
            selectPhone.setAccount_id(dataBean.getAccount_id());
            selectPhone.setLogin_time(dataBean.getTs());
            selectPhone.setUser_type(dataBean.getUser_type());
            selectPhone.setToken(dataBean.getToken());
            selectPhone.setName(dataBean.getName());
            selectPhone.setShow_name(dataBean.getShow_name());
            selectPhone.setIsBlackGoldUser(dataBean.getIs_black_gold_user());
            if (loginType == 0) {
                selectPhone.setPassword((String) this.params.get("password"));
            } else if (loginType == 1) {
                if (data.getData() != null) {
                    // For type 1, a server-sent password_rsa is decrypted with the LeLanPublicKey
                    // resource string. If the key is empty or decryption throws, no password is
                    // set.
                    if (!TextUtils.isEmpty(data.getData().getPassword_rsa())) {
                        try {
                            if (!TextUtils.isEmpty(
                                    Util.getStringDataFromXML(context, "LeLanPublicKey"))) {
                                String key = Util.getStringDataFromXML(context, "LeLanPublicKey");
                                selectPhone.setPassword(RSAUtils.decryptPublic(
                                        data.getData().getPassword_rsa(), key, "UTF-8"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without password_rsa, the password comes from the locally stored record
                        // for the same account id, but only if that record's password is
                        // non-empty.
                        SelectPhone selectPhone1 = UserUtils.getInstance().getThisUser(
                                (Activity) context, selectPhone.getAccount_id());
                        if (selectPhone1 != null && !TextUtils.isEmpty(
                                selectPhone1.getPassword())) {
                            selectPhone.setPassword(selectPhone1.getPassword());
                        }
                    }
                }
            } else if (loginType == 2) {
                selectPhone.setPassword((String) params.get("password"));
            } else if (loginType == 3) {
                LeLanLog.d("AsynchronousOperationUtil Alllogin onPostExecute temp == 3");
                // Unlike type 1, type 3 copies the stored password even when it is empty or null.
                SelectPhone selectPhone1 = UserUtils.getInstance().getThisUser(
                        (Activity) context, dataBean.getAccount_id());
                if (selectPhone1 != null) {
                    selectPhone.setPassword(selectPhone1.getPassword());
                }
            } else if (loginType == 4) {
                OneKeyLoginUtils.getInstance().setIsSuccess(true);
            }
            UserUtils.getInstance().saveLoginData(context, selectPhone);
            // A failure to start the prompt activity is only printed, so the activation check
            // below still runs.
            try {
                LeLanLog.d("execute ShowLoginPromptActivity");
                Intent intent = new Intent(context, ShowLoginPromptActivity.class);
                // The empty-string prefix turns the int user type, or a null name, into a string
                // extra; a null name becomes "null".
                intent.putExtra("loginUsernameText", "" + selectPhone.getShow_name());
                intent.putExtra("mImgShowpath", "" + selectPhone.getUser_type());
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SdkApiTasks.checkActivationCode(data, loginListener);
        } else if (code == 2604 || code == 2605) {
            try {
                if (context instanceof Activity) {
                    VerifyCodeUtils.getInstance()
                            .getCode((Activity) context, "login",
                                    new VerifyCodeSuccessHandler(this));
                }
            } catch (Exception e) {
                SdkApiTasks.checkActivationCode(data, loginListener);
            }
        } else {
            LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
            // A failed one-key login clears its success flag, shows a network-error toast and
            // returns to MainLoginActivity without notifying the listener. Every other failure
            // passes the failing data to checkActivationCode.
            if (loginType == 4 && context != null) {
                OneKeyLoginUtils.getInstance().setIsSuccess(false);
                ToastUtil.showInfo(context, LanguageUtil.showString(context,
                        "lelangf_server_exception_check_network"));
                StartActivityUtil.activityJumpAndFinish((Activity) context,
                        MainLoginActivity.class);
            } else {
                SdkApiTasks.checkActivationCode(data, loginListener);
            }
        }
        // Codes flagged by the monitor, plus 10001, are uploaded as an sdk_login_error event. Any
        // upload exception is swallowed.
        try {
            if (SyMonitorCollectionManager.getInstance().checkUploadCode(code) ||
                    code == 10001) {
                SyMonitorCollectionManager.getInstance()
                        .upload(TaldaLiaSDK.getInstance().getContext(),
                                ApplicationInformationUtils.getInstance()
                                        .getDevStr(LeLanSDK.getInstance().getContext()), "login",
                                "sdk_login_error", "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
