/*
 * Resumes a login after a successful verification code check. It copies the verification
 * parameters into the map held by the LoginPostExecute, then starts a new async task that runs
 * LoginTask with a fresh LoginPostExecute built from the same type, context, params and
 * listener.
 */
package com.taldalia.game.task;

import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.Map;

public final class VerifyCodeSuccessListener implements VerifyCodeUtils.VerifyCodeListener {
  public final LoginPostExecute loginTask;
  
  public VerifyCodeSuccessListener(LoginPostExecute loginTask) {
    this.loginTask = loginTask;
  }
  
  public final void onSuccess(Map<String, String> verifyParams) {
    // Merging into the shared map means the retry carries the original login fields plus the
    // verification values, and any key with the same name is replaced.
    this.loginTask.params.putAll(verifyParams);
    // retry the login with the verification result added to the request
    LeLanAsyncTask.newBuilder().setDoInBackground(new LoginTask(this.loginTask.params, this.loginTask.context, this.loginTask.loginType)).setPostExecute(new LoginPostExecute(this.loginTask.loginType, this.loginTask.context, this.loginTask.loginListener, this.loginTask.params)).start(new Void[0]);
  }
}
