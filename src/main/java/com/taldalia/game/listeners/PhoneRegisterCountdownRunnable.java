/*
 * Counts the PhoneRegister SMS button down once a second on whatever thread runs it; the sleep
 * blocks, so that must not be the UI thread. It shares isCounting and countdown with the activity,
 * and each tick posts a UI update showing the remaining seconds. Once countdown drops below zero,
 * that UI update clears isCounting and restores the button.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

/**
 * PhoneRegister倒计时的事件.
 */
public final class PhoneRegisterCountdownRunnable implements Runnable {

    public final PhoneRegister register;

    public PhoneRegisterCountdownRunnable(PhoneRegister phoneRegister) {
        register = phoneRegister;
    }

    public final void run() {
        while (register.isCounting) {
            // The decrement comes before the sleep. Starting from 3, the button reads 2S, 1S and
            // 0S at one-second steps, and then -1 re-enables it with the get-code text.
            register.countdown--;
            try {
                Thread.sleep(1000);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            register.runOnUiThread(new Runnable() {

                public final void run() {
                    if (register.countdown < 0) {
                        register.isCounting = false;
                        register.smsCodeButton.setEnabled(true);
                        register.smsCodeButton.setTextColor(register.getResources()
                                .getColor(ResourceUtil.getColorId(register.context, "lelangf_activityYelloButton")));
                        register.smsCodeButton.setText(LanguageUtil.showString(register.context, "lelangf_get_message_code"));
                    } else {
                        register.smsCodeButton.setTextColor(register.getResources()
                                .getColor(ResourceUtil.getColorId(register.context, "lelangf_activityYelloButton")));
                        register.smsCodeButton.setText(register.countdown + "S");
                    }
                }
            });
        }
    }
}
