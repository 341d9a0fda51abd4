/*
 * Submits the activation code typed on ActiveCodeActivity. It trims the input, takes the token
 * from the static SdkApiTasks.loginData, and adds the code and a device string from
 * ApplicationInformationUtils. The request then runs through LeLanAsyncTask, with
 * ActiveCodeSubmitTask doing the work and ActiveCodeStatusCallback passing the result to an
 * ActiveCodeStatusHandler bound to the activity.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.task.ActiveCodeStatusCallback;
import com.taldalia.game.task.ActiveCodeSubmitTask;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;

public final class ActiveCodeSubmitListener implements View.OnClickListener {
    public final ActiveCodeActivity activity;

    public ActiveCodeSubmitListener(ActiveCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The button is made unclickable first so repeat taps are ignored. Every path that returns
        // without starting the task makes it clickable again, while the request path leaves it
        // disabled here.
        this.activity.confirmButton.setClickable(false);
        String activeCode = this.activity.codeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(activeCode)) {
            HashMap<String, String> map = new HashMap<>();
            LoginData loginData = SdkApiTasks.loginData;
            if (loginData != null && loginData.getData() != null) {
                map.put("token", SdkApiTasks.loginData.getData().getToken());
                map.put("activation_code", activeCode);
                map.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
                ActiveCodeStatusHandler callback = new ActiveCodeStatusHandler(this.activity);
                LeLanAsyncTask.newBuilder().setDoInBackground(new ActiveCodeSubmitTask(map))
                        .setPostExecute(new ActiveCodeStatusCallback(callback)).start(new Void[0]);
            } else {
                // No login data to activate against
                this.activity.confirmButton.setClickable(true);
                // With no login data there is no token to send, so after the toast the activation
                // screen is closed.
                Toast.makeText(this.activity.activity, "登录数据异常，请重试", Toast.LENGTH_SHORT).show();
                this.activity.finish();
            }
        } else {
            ToastUtil.showInfo(this.activity.activity, "请输入激活码");
            this.activity.confirmButton.setClickable(true);
        }
    }
}
