/*
 * Completion step that casts the result to Allbackinfo and passes it to
 * SmsCodelistener.ongetsmscodesuccess. A null result from a failed request is forwarded unchanged.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class SmsCodePostExecute implements IPostExecute {
  public final SmsCodelistener listener;
  
  public SmsCodePostExecute(SmsCodelistener listener) {
    this.listener = listener;
  }
  
  public final void onPostExecute(Object result) {
    this.listener.ongetsmscodesuccess((Allbackinfo)result);
  }
}
