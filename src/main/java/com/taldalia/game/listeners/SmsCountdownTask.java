/*
 * Runs the SMS-code button countdown on a background thread. It ticks once a second while
 * `countingDown` stays true, and each tick posts a UI update. The task and `SMSRegister` share
 * `countdownSeconds`, `countingDown` and `getSmsCodeButton`, so those fields must be set before
 * the thread starts.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.UserUtils;

public final class SmsCountdownTask implements Runnable {

    public final SMSRegister smsRegister;

    public SmsCountdownTask(SMSRegister smsRegister) {
        this.smsRegister = smsRegister;
    }

    @Override
    public final void run() {
        while (smsRegister.countingDown) {
            // The value is decremented before the sleep. Starting from 3, the button shows "2S",
            // "1S", "0S", and at -1 it restores the normal label.
            smsRegister.countdownSeconds--;
            try {
                // An interrupted sleep is only logged, so the loop keeps going and the next tick
                // may come early.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Widget changes must run on the UI thread, so each tick is posted there instead of
            // applied from this thread.
            smsRegister.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A negative value means the countdown has ended. The button is re-enabled and
                    // its label reset, and clearing `countingDown` stops the loop.
                    if (smsRegister.countdownSeconds < 0) {
                        smsRegister.countingDown = false;
                        smsRegister.getSmsCodeButton.setEnabled(true);
                        // The text colour depends on the user type and is reapplied on every tick
                        // in both branches.
                        if (UserUtils.isBlackGoldUser(smsRegister.activity)) {
                            smsRegister.getSmsCodeButton.setTextColor(smsRegister.getResources().getColor(ResourceUtil.getColorId(smsRegister.activity, "lelangf_gold_title_color")));
                        } else {
                            smsRegister.getSmsCodeButton.setTextColor(smsRegister.getResources().getColor(ResourceUtil.getColorId(smsRegister.activity, "lelangf_activityBlueButton")));
                        }
                        smsRegister.getSmsCodeButton.setText(LanguageUtil.showString(smsRegister.activity, "lelangf_get_message_code"));
                    } else {
                        if (UserUtils.isBlackGoldUser(smsRegister.activity)) {
                            smsRegister.getSmsCodeButton.setTextColor(smsRegister.getResources().getColor(ResourceUtil.getColorId(smsRegister.activity, "lelangf_gold_title_color")));
                        } else {
                            smsRegister.getSmsCodeButton.setTextColor(smsRegister.getResources().getColor(ResourceUtil.getColorId(smsRegister.activity, "lelangf_activityBlueButton")));
                        }
                        // Shows the remaining seconds followed by "S", for example "45S".
                        smsRegister.getSmsCodeButton.setText(smsRegister.countdownSeconds + "S");
                    }
                }
            });
        }
    }
}
