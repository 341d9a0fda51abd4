/*
 * Post-execute handler that casts the result to Allbackinfo, logs its message and passes it to the
 * listener's allbackinfosuccess; a null result goes to allbackinfoerror.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class AllbackInfoCallback implements IPostExecute {

    public final AllbackinfoListener listener;

    public AllbackInfoCallback(AllbackinfoListener listener) {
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
        // Called for every non-null result; telling success from failure is left to the listener.
        listener.allbackinfosuccess(data);
    }
}
