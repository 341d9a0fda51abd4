/*
 * Post-execute handler for the SDK time request. It casts the background result to SDKTimeBean,
 * logs its message and a completion timestamp, and reports the bean to the GetSDKTimeListener.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class SdkTimeCallback implements IPostExecute {

    public final GetSDKTimeListener listener;

    public SdkTimeCallback(GetSDKTimeListener l) {
        listener = l;
    }

    @Override
    public final void onPostExecute(Object result) {
        SDKTimeBean data = (SDKTimeBean) result;
        LeLanLog.d("message=" + data.getMessage());
        LeLanLog.d("reportStepLog onPostExecute times=" + System.currentTimeMillis());
        // getTimeSuccess is called whatever the bean holds; no result code is checked here.
        listener.getTimeSuccess(data);
    }
}
