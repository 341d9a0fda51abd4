/*
 * Turns an age-query reply into a listener call. Code 0 passes the returned age, or 0 when there
 * is no data. Code 1003 triggers a token refresh. Every other code reports age 0 through the same
 * success method.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class GetAgeCallback implements IPostExecute {

    public final GetAgeListener listener;

    public GetAgeCallback(GetAgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Object result) {
        Antiaddiction antiaddiction = (Antiaddiction) result;
        LeLanLog.d("getAgeInfo code=" + antiaddiction.getCode());
        LeLanLog.d("getAgeInfo msg=" + antiaddiction.getMessage());
        int code = antiaddiction.getCode();
        String msg = antiaddiction.getMessage();
        if (code == 0) {
            if (antiaddiction.getData() != null) {
                int age = antiaddiction.getData().getAge();
                listener.getAgeListenerSuccess(age);
            } else {
                listener.getAgeListenerSuccess(0);
            }
        } else if (code == 1003) {
            // The listener is not called here. AgeRefreshCallback holds this instance so it can be
            // reached once the refresh finishes.
            RefreshTokenUtils.getInstance().refreshToken(new AgeRefreshCallback(this));
        } else {
            listener.getAgeListenerSuccess(0);
        }
    }
}
