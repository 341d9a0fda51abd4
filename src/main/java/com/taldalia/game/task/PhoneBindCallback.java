/*
 * Post-execute step that passes the Bindphone result, possibly null, to phonebindsucces of the
 * PhoneBindListener it was built with.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class PhoneBindCallback implements IPostExecute {

    public final PhoneBindListener listener;

    public PhoneBindCallback(PhoneBindListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Object result) {
        Bindphone bindphone = (Bindphone) result;
        listener.phonebindsucces(bindphone);
    }
}
