/*
 * Post-execute handler that casts the result to ActiveCodeLoginStatusBean and forwards it to
 * checkActiveCodeLoginStatusCallBack.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.listener.CheckActiveCodeLoginStatusListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ActiveCodeLoginStatusPostExecute implements IPostExecute {

    public final CheckActiveCodeLoginStatusListener listener;

    /**
     * Takes an ActiveCodeLoginStatusCallback and stores it as CheckActiveCodeLoginStatusListener,
     * the interface actually invoked.
     */
    public ActiveCodeLoginStatusPostExecute(ActiveCodeLoginStatusCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onPostExecute(Object result) {
        ActiveCodeLoginStatusBean data = (ActiveCodeLoginStatusBean) result;
        listener.checkActiveCodeLoginStatusCallBack(data);
    }
}
