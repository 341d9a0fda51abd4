/*
 * Turns the time-list request's result into a success or failure call on the listener.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.listener.GetTimeListInfoListener;
import com.taldalia.game.ui.activity.ecology.TimeListActivity$TimeListCallback;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class TimeListPostExecute implements IPostExecute {

    public final GetTimeListInfoListener listener;

    /**
     * The constructor takes a TimeListActivity$TimeListCallback and stores it as a
     * GetTimeListInfoListener, which compiles only because that callback type is assignable to the
     * listener interface.
     */
    public TimeListPostExecute(TimeListActivity$TimeListCallback getTimeListInfoListener) {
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
