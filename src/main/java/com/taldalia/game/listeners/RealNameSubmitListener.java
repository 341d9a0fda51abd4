/*
 * Submits real-name verification from RealNameActivity. It copies the name and ID number into the
 * activity. When both are non-empty, it tracks the submit and starts AuthenticationTask with
 * card_id, card_name and the activity's login token. AuthenticationPostExecute then routes the
 * result to the activity's authenticationListener.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.task.AuthenticationPostExecute;
import com.taldalia.game.task.AuthenticationTask;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

/**
 * RealName系列Activity认证提交点击事件.
 *
 */
public final class RealNameSubmitListener implements View.OnClickListener {

    public final RealNameActivity activity;

    public RealNameSubmitListener(RealNameActivity realNameActivity) {
        activity = realNameActivity;
    }

    public final void onClick(View view) {
        // The upload event fires on every click, even when the fields turn out to be empty.
        UploadEventUtils.getInstance().uploadEvent(activity, "realNameAttestation");
        // The values are not trimmed, so input of only spaces counts as non-empty and is sent.
        activity.cardName = activity.nameEdit.getText().toString();
        activity.cardId = activity.idNumberEdit.getText().toString();
        if (!TextUtils.isEmpty(activity.cardName) && !TextUtils.isEmpty(activity.cardId)) {
            // 跟踪事件
            TrackingEvent.uiKycSubmit(System.currentTimeMillis());

            // 请求认证结果
            HashMap params = new HashMap<>();
            params.put("card_id", activity.cardId);
            params.put("card_name", activity.cardName);
            params.put("token", activity.loginToken);
            AuthenticationListener listener = activity.authenticationListener;
            LeLanAsyncTask.newBuilder().setDoInBackground(new AuthenticationTask(params))
                    .setPostExecute(new AuthenticationPostExecute(listener)).start(new Void[0]);

        } else {
            // An empty field only shows a toast, and no request starts.
            ToastUtil.showInfo(activity.activity, LanguageUtil.showString(activity.activity, "lelangf_info_null_remind"));
        }
    }
}
