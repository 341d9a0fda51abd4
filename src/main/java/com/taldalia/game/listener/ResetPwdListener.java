package com.taldalia.game.listener;

import com.taldalia.game.bean.ResetPwdInfo;

/**
 * Result of a password reset or change (resetPwdUrl, changePwdByNameUrl).
 */
public interface ResetPwdListener {

    void getresetpswsucceess(ResetPwdInfo resetPwdInfo);

    void getreserpswerror();
}
