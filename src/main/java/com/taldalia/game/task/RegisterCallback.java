/*
 * Post-execute handler that casts the background result to RegisterInfo and hands it to
 * onRegistersuccess.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class RegisterCallback implements IPostExecute {

    public final Registerlistener mRegisterlistener;

    public RegisterCallback(Registerlistener mRegisterlistener) {
        this.mRegisterlistener = mRegisterlistener;
    }

    @Override
    public final void onPostExecute(Object result) {
        mRegisterlistener.onRegistersuccess((RegisterInfo) result);
    }
}
