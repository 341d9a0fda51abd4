/*
 * Resumes a login after a successful verification code check. It copies the verification
 * parameters into the map held by the LoginResultCallback, then starts a new async task that runs
 * QueryPayOrderTask2 with a fresh LoginResultCallback built from the same context, params and
 * listener.
 */
package com.taldalia.game.task;

import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.Map;

public final class VerifyCodeSuccessListener implements VerifyCodeUtils.VerifyCodeListener {
  public final LoginResultCallback loginTask;
  
  public VerifyCodeSuccessListener(LoginResultCallback loginTask) {
    this.loginTask = loginTask;
  }
  
  public final void onSuccess(Map<String, String> verifyParams) {
    // Merging into the shared map means the retry carries the original login fields plus the
    // verification values, and any key with the same name is replaced.
    this.loginTask.params.putAll(verifyParams);
    Loginlistener loginlistener = LoginRequestHelper.loginListener;
    // retry the login with the verification result added to the request
    LeLanAsyncTask.newBuilder().setDoInBackground(new QueryPayOrderTask2(this.loginTask.params)).setPostExecute(new LoginResultCallback(this.loginTask.context, this.loginTask.params, this.loginTask.listener)).start(new Void[0]);
  }
}
