/*
 * Turns the time-list request's result into a success or failure call on the listener.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.listener.GetTimeListInfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class TimeListPostExecute implements IPostExecute {

    public final GetTimeListInfoListener listener;

    public TimeListPostExecute(GetTimeListInfoListener getTimeListInfoListener) {
        this.listener = getTimeListInfoListener;
    }

    @Override
    public void onPostExecute(Object result) {
        // A code of 0 means success, and any other code reports the server's message. A null
        // result, which TimeListTask returns on any exception, reports an empty message.
        TimeBean timeBean = (TimeBean) result;
        if (timeBean != null) {
            if (timeBean.getCode() == 0) {
                listener.getTimeListInfoSuccess(timeBean);
            } else {
                listener.getTimeListInfoFail(timeBean.getMessage());
            }
        } else {
            listener.getTimeListInfoFail("");
        }
    }
}
