/*
 * Post-execute handler that casts the background result to ActiveCodeStatusBean and passes it to
 * checkActiveCodeStatusCallBack.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.listener.CheckActiveCodeStatusListener;
import com.taldalia.game.listeners.ActiveCodeStatusHandler;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ActiveCodeStatusCallback implements IPostExecute {

    public final CheckActiveCodeStatusListener listener;

    /**
     * Takes an ActiveCodeStatusHandler but stores it as the CheckActiveCodeStatusListener
     * interface, the only type this class calls.
     */
    public ActiveCodeStatusCallback(ActiveCodeStatusHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void onPostExecute(Object result) {
        ActiveCodeStatusBean data = (ActiveCodeStatusBean) result;
        listener.checkActiveCodeStatusCallBack(data);
    }
}
