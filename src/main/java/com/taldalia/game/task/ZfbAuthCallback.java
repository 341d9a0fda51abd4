/*
 * Post-execute step that casts the result to ZfbAuthInfoBean and forwards it, null included, to
 * zfbAuthinfoCallback without any checks of its own.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.listener.ZfbLogininfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ZfbAuthCallback implements IPostExecute {

    public final ZfbLogininfoListener listener;

    public ZfbAuthCallback(ZfbLogininfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Object result) {
        ZfbAuthInfoBean zfbAuthInfoBean = (ZfbAuthInfoBean) result;
        listener.zfbAuthinfoCallback(zfbAuthInfoBean);
    }
}
