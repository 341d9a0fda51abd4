/*
 * Fetches a new captcha image when the request button on the verification screen is pressed. The
 * activity's `verifyType` is sent as the "func" parameter.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.task.NumberVerifyPostExecute;
import com.taldalia.game.task.NumberVerifyTask;
import com.taldalia.game.ui.activity.VerifyCodeActivity;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.HashMap;

public final class VerifyCodeRequestClick implements View.OnClickListener {

    public final VerifyCodeActivity verifyCodeActivity;

    public VerifyCodeRequestClick(VerifyCodeActivity verifyCodeActivity) {
        this.verifyCodeActivity = verifyCodeActivity;
    }

    @Override
    public final void onClick(View v) {
        HashMap map = new HashMap<>();
        map.put("func", verifyCodeActivity.verifyType);
        CaptchaResponseListener listener = new CaptchaResponseListener(verifyCodeActivity);
        // `NumberVerifyTask` runs the request in the background with the map.
        // `NumberVerifyPostExecute` is handed a `CaptchaResponseListener`, which draws the
        // returned image into this activity's `codeImage`.
        LeLanAsyncTask.newBuilder().setDoInBackground(new NumberVerifyTask(map))
                .setPostExecute(new NumberVerifyPostExecute(listener)).start(new Void[0]);
    }
}
