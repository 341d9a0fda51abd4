/*
 * Submits the real-name form by copying the name and ID number inputs into the hint. When both are
 * non-empty, it sends them with the login token through an async AuthenticationTask whose result
 * goes to the hint's authenticationListener; otherwise it shows a fill-in reminder toast.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.task.AuthenticationPostExecute;
import com.taldalia.game.task.AuthenticationTask;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.HashMap;

/**
 *
 * 实名认证提交按钮
 */
public final class RealNameSubmitClick extends OnMultiClickListener {
    public final RealNameHint hint;

    public RealNameSubmitClick(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public void onMultiClick(View v) {
        // Stored on the hint as well as sent, so the submitted values stay readable after the
        // click.
        hint.realName = hint.nameInput.getText().toString();
        hint.idNumber = hint.idNumberInput.getText().toString();
        if (!TextUtils.isEmpty(hint.realName) && !TextUtils.isEmpty(hint.idNumber)) {
            // Makes the confirm button unclickable while the request runs, so repeated taps do not
            // send it again.
            hint.confirmButton.setClickable(false);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("card_id", hint.idNumber);
            map.put("card_name", hint.realName);
            map.put("token", hint.login_token);
            LeLanAsyncTask.newBuilder().setDoInBackground(new AuthenticationTask(map))
                    .setPostExecute(new AuthenticationPostExecute(hint.authenticationListener)).start();
        } else {
            ToastUtil.showInfo(hint.activity, LanguageUtil.showString(hint.activity, "lelangf_info_null_remind"));
        }
    }
}
