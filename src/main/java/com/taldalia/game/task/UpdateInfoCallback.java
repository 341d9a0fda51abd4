/*
 * Post-execute step that hands the UpdateBean result, possibly null, to updateInfoSuccess. The
 * constructor accepts only com.taldalia.game.UpdateInfoCallback and stores it as an UpdateInfoListener.
 */
package com.taldalia.game.task;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.listener.UpdateInfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class UpdateInfoCallback implements IPostExecute {

    public final UpdateInfoListener listener;

    public UpdateInfoCallback(com.taldalia.game.UpdateInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Object result) {
        UpdateBean updateBean = (UpdateBean) result;
        listener.updateInfoSuccess(updateBean);
    }
}
