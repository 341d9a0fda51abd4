/*
 * Routes the Allbackinfo result. A null, which AllbackInfoTask returns on an encoding failure,
 * triggers allbackinfoerror with no detail. Any non-null object, whatever its content, goes to
 * allbackinfosuccess.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class AllbackInfoPostExecute implements IPostExecute {

    public final AllbackinfoListener listener;

    public AllbackInfoPostExecute(AllbackinfoListener allbackinfoListener) {
        listener = allbackinfoListener;
    }

    @Override
    public void onPostExecute(Object result) {
        Allbackinfo allbackinfo = (Allbackinfo) result;
        if (allbackinfo == null) {
            listener.allbackinfoerror();
        } else {
            listener.allbackinfosuccess(allbackinfo);
        }
    }
}
