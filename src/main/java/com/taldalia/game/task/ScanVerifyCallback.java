/*
 * Post-execute step that casts the result to Allbackinfo and passes it unchanged to
 * scanVerifySuccess, whatever its code and even when it is null.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.ScanVerifyListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ScanVerifyCallback implements IPostExecute {

    public final ScanVerifyListener listener;

    public ScanVerifyCallback(ScanVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Object result) {
        Allbackinfo verify = (Allbackinfo) result;
        listener.scanVerifySuccess(verify);
    }
}
