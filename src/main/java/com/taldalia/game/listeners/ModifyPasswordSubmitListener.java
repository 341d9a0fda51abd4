/*
 * Checks the change-password form of a ModifyPasswordActivity and, if it passes, builds the
 * request parameters and starts a LeLanAsyncTask. The task runs SetPasswordTask with those
 * parameters and hands the outcome to ModifyPasswordPostExecute, which is given the activity's
 * resetPwdListener. The three field values are copied into activity fields before any check, so
 * those fields hold the last submitted input even when validation fails. Validation failures only
 * show a localized toast and send nothing.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.task.ModifyPasswordPostExecute;
import com.taldalia.game.task.SetPasswordTask;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.HashMap;

public final class ModifyPasswordSubmitListener implements View.OnClickListener {
    public final ModifyPasswordActivity activity;

    public ModifyPasswordSubmitListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
                    /**
                     * 点击提交，判断内容是否为空
                     */
                    activity.userName = activity.phoneEdit.getText().toString();
                    activity.oldPassword = activity.oldPasswordEdit.getText().toString();
                    activity.newPassword = activity.newPasswordEdit.getText().toString();
                    // All three fields must be non-empty. This check comes before the length
                    // check, so an empty field always gets the "info null" toast, never the length
                    // toast.
                    if ((!TextUtils.isEmpty(activity.userName)) && (!TextUtils.isEmpty(activity.oldPassword)) && (!TextUtils.isEmpty(activity.newPassword))) {
                        // Both passwords must be 6 to 20 characters inclusive. For example, a
                        // 5-character old password or a 21-character new one goes to the length
                        // toast. The user name has no length limit here.
                        if (activity.oldPassword.length() >= 6 && activity.oldPassword.length() <= 20 && activity.newPassword.length() >= 6 && activity.newPassword.length() <= 20) {
                            /**
                             * 修改密码请求参数
                             */
                            HashMap params = new HashMap();
                            params.put("name", activity.userName);
                            params.put("old_password", activity.oldPassword);
                            params.put("password", activity.newPassword);
                            // The confirmation value is copied from the same new-password string,
                            // so the request never carries a mismatched confirmation.
                            params.put("password_confirm", activity.newPassword);

                            ResetPwdListener resetPwdListener = activity.resetPwdListener;//修改密码监听
                            // The builder chain sets SetPasswordTask as the background step and
                            // ModifyPasswordPostExecute as the follow-up, then starts the task.
                            LeLanAsyncTask.newBuilder()
                                    .setDoInBackground(new SetPasswordTask(params))
                                    .setPostExecute(new ModifyPasswordPostExecute(resetPwdListener))
                                    .start();
                        } else {
                            ToastUtil.showInfo(activity.self, LanguageUtil.showString(activity.self, "lelangf_password_length_remind"));
                        }
                    } else {
                        ToastUtil.showInfo(activity.self, LanguageUtil.showString(activity.self, "lelangf_info_null_remind"));
                    }
                }

}
