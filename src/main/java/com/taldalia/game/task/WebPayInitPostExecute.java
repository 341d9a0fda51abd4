/*
 * Post-execute step that casts the result to WebPayInit and passes it, possibly null, to
 * getpayinitsuccess.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class WebPayInitPostExecute implements IPostExecute {

    public final WebPayInitCallback callback;

    public WebPayInitPostExecute(WebPayInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        WebPayInit webPayInit = (WebPayInit) result;
        callback.getpayinitsuccess(webPayInit);
    }
}
