/*
 * Post-execute handler that casts the background result to Bindphone and always delivers it
 * through phonebindsucces.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class PhoneBindCallback2 implements IPostExecute {

    public final PhoneBindListener phonebindlistener;

    public PhoneBindCallback2(PhoneBindListener phonebindlistener) {
        this.phonebindlistener = phonebindlistener;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Deciding success or failure from the bean's content is left to the listener.
        Bindphone data = (Bindphone) result;
        phonebindlistener.phonebindsucces(data);
    }
}
