/*
 * Runs the resend countdown for the SMS code button on MainLoginActivity. It loops while the
 * activity's canResend flag is true, decrementing countdownSeconds and sleeping a second on its
 * own thread each pass. Each button update is posted to the UI thread. The posted update is also
 * what clears canResend, and the loop stops once the count has dropped below zero.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

public final class MainLoginCountdownTask implements Runnable {
    public final MainLoginActivity activity;

    public MainLoginCountdownTask(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Ticks once a second until the countdown is stopped
        while (this.activity.canResend) {
            MainLoginActivity mainLoginActivity = this.activity;
            // The count drops before the sleep, so starting from 60 the button first shows 59S
            // about a second later.
            mainLoginActivity.countdownSeconds--;
            final int seconds = mainLoginActivity.countdownSeconds;
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Below zero the countdown ends: the loop flag is cleared and the button is
                    // re-enabled with its get-code label. At exactly 0 the button still shows 0S.
                    if (seconds < 0) {
                        MainLoginCountdownTask.this.activity.canResend = false;
                        MainLoginCountdownTask.this.activity.getSmsCodeButton.setEnabled(true);
                        MainLoginCountdownTask.this.activity.getSmsCodeButton.setTextColor(MainLoginCountdownTask.this.activity.getResources().getColor(ResourceUtil.getColorId(MainLoginCountdownTask.this.activity.context, "lelangf_activityBlueButton")));
                        MainLoginCountdownTask.this.activity.getSmsCodeButton.setText(LanguageUtil.showString(MainLoginCountdownTask.this.activity.context, "lelangf_get_message_code"));
                        return;
                    }
                    MainLoginCountdownTask.this.activity.getSmsCodeButton.setTextColor(MainLoginCountdownTask.this.activity.getResources().getColor(ResourceUtil.getColorId(MainLoginCountdownTask.this.activity.context, "lelangf_activityBlueButton")));
                    MainLoginCountdownTask.this.activity.getSmsCodeButton.setText(seconds + "S");
                }
            });
            if (seconds < 0) {
                break;
            }
        }
    }
}
