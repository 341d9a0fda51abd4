/*
 * Post-execute handler that casts the result to Allbackinfo, logs its message, and notifies the
 * AllbackinfoListener through allbackinfosuccess; a null result goes to allbackinfoerror.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class AllbackInfoNotifier implements IPostExecute {

    public final AllbackinfoListener listener;

    public AllbackInfoNotifier(AllbackinfoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPostExecute(Object result) {
        Allbackinfo data = (Allbackinfo) result;
        if (data == null) {
            listener.allbackinfoerror();
            return;
        }
        LeLanLog.d("message=" + data.getMessage());
        // No code check happens here; every non-null result reaches the listener.
        listener.allbackinfosuccess(data);
    }
}
