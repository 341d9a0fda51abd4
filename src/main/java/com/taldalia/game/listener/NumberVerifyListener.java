package com.taldalia.game.listener;

import com.taldalia.game.bean.NumberVerifyInfo;

/**
 * Result of the image captcha request (captchaImgUrl).
 */
public interface NumberVerifyListener {

    void onGetNumberVerifyCodeSuccess(NumberVerifyInfo numberVerifyInfo);
}
