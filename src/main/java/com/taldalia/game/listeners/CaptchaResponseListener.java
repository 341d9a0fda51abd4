/*
 * Receives the captcha response for `VerifyCodeActivity` and draws the image into its `codeImage`.
 * Failures show a toast instead.
 */
package com.taldalia.game.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.listener.NumberVerifyListener;
import com.taldalia.game.ui.activity.VerifyCodeActivity;
import com.taldalia.game.utils.ToastUtil;

public final class CaptchaResponseListener implements NumberVerifyListener {

    public final VerifyCodeActivity verifyCodeActivity;

    public CaptchaResponseListener(VerifyCodeActivity verifyCodeActivity) {
        this.verifyCodeActivity = verifyCodeActivity;
    }

    @Override
    public final void onGetNumberVerifyCodeSuccess(NumberVerifyInfo verifyInfo) {
        if (verifyInfo != null) {
            // A code of 0 means success. Any other code shows the server's own message.
            if (verifyInfo.getCode() == 0) {
                try {
                    // The captcha string is split on commas and the second piece is taken as
                    // Base64. A string with no comma throws, and the catch below turns that into
                    // the failure toast.
                    String base64 = verifyInfo.getData().getCaptcha().split(",")[1];
                    byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                    // The whole decoded byte array is passed as the image data.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    verifyCodeActivity.codeImage.setImageBitmap(decodedByte);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showInfo(verifyCodeActivity.self, "验证码获取失败，请稍后再试");
                }
            } else {
                ToastUtil.showInfo(verifyCodeActivity.self, verifyInfo.getMessage());
            }
        } else {
            // A null response gets the same failure toast as a decoding error.
            ToastUtil.showInfo(verifyCodeActivity.self, "验证码获取失败，请稍后再试");
        }
    }
}
