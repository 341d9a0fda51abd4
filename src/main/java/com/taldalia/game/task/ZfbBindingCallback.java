/*
 * Post-execute handler that casts the background result to ZfbBindingBean and forwards it
 * unchanged to the ZfbLoginBindingListener.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.listener.ZfbLoginBindingListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ZfbBindingCallback implements IPostExecute {

    public final ZfbLoginBindingListener zfbLoginBindingListener;

    public ZfbBindingCallback(ZfbLoginBindingListener zfbLoginBindingListener) {
        this.zfbLoginBindingListener = zfbLoginBindingListener;
    }

    @Override
    public final void onPostExecute(Object result) {
        // A null result casts to null without error and is passed on as it is.
        ZfbBindingBean result2 = (ZfbBindingBean) result;
        zfbLoginBindingListener.zfbLoginBindingCallback(result2);
    }
}
