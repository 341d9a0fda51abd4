/*
 * Returns the typed verification code to the screen that started `VerifyCodeActivity`. The code
 * and the activity's `verifyType` are set as a `RESULT_OK` result, and then the screen closes.
 */
package com.taldalia.game.listeners;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.ui.activity.VerifyCodeActivity;
import com.taldalia.game.utils.ToastUtil;

public final class VerifyCodeConfirmClick implements View.OnClickListener {

    public final VerifyCodeActivity verifyCodeActivity;

    public VerifyCodeConfirmClick(VerifyCodeActivity verifyCodeActivity) {
        this.verifyCodeActivity = verifyCodeActivity;
    }

    @Override
    public final void onClick(View v) {
        // Only an empty string is rejected, because the text is not trimmed. Input of only spaces
        // is passed back as the code.
        if (TextUtils.isEmpty(verifyCodeActivity.codeInput.getText().toString())) {
            ToastUtil.showInfo(verifyCodeActivity.self, "验证码输入不能为空");
        } else {
            Intent intent = new Intent();
            intent.putExtra("verify_code", verifyCodeActivity.codeInput.getText().toString());
            intent.putExtra("verify_type", verifyCodeActivity.verifyType);
            // The caller receives "verify_code" and "verify_type" in its activity-result callback.
            verifyCodeActivity.setResult(Activity.RESULT_OK, intent);
            verifyCodeActivity.finish();
        }
    }
}
