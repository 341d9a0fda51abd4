/*
 * Resumes a login after a verification code succeeds: it merges the extra parameters into the
 * pending login's parameters and calls SdkApiTasks.login again with them.
 */
package com.taldalia.game.task;

import android.content.Context;

import com.taldalia.game.utils.VerifyCodeUtils;

import java.util.Map;

/**
 * @description： 验证码成功的回调处理器
 *
 */
public final class VerifyCodeSuccessHandler implements VerifyCodeUtils.VerifyCodeListener {

    public final LoginPostExecute source;

    public VerifyCodeSuccessHandler(LoginPostExecute loginPostExecute) {
        this.source = loginPostExecute;
    }

    @Override
    public void onSuccess(Map<String, String> additionalParams) {
        // putAll changes the shared source.params in place, and a key already present is
        // overwritten by the verification value.
        source.params.putAll(additionalParams);
        Context context = source.context;
        Map params = source.params;
        SdkApiTasks.login(source.loginType, context, source.loginListener, params);
    }
}
