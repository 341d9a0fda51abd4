/*
 * Runs the SMS-code resend countdown for ForgetActivity on a background thread, sharing the
 * activity's smsCountingDown flag and countdownSeconds counter. Each pass lowers the counter,
 * sleeps about a second, then posts a UI update. That update either shows the remaining seconds
 * or, once the counter drops below zero, clears the flag and re-enables the button. The loop ends
 * only when the flag turns false, so the caller must set smsCountingDown true and countdownSeconds
 * to its start value before running this off the UI thread.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.UserUtils;

public final class CodeCountdownTask implements Runnable {

    public final ForgetActivity activity;
    public CodeCountdownTask(ForgetActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        while (activity.smsCountingDown) {
            // The counter drops before the sleep, so a start value of 60 first shows "59S" about
            // one second later.
            --activity.countdownSeconds;
            try {
                Thread.sleep(1000);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Views may only change on the UI thread, and the posted runnable reads
            // countdownSeconds when it runs, not when it is posted.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The test is below zero rather than at zero, so "0S" shows once before the
                    // button resets; clearing smsCountingDown here stops the outer loop at its
                    // next check.
                    if (activity.countdownSeconds < 0) {
                        activity.smsCountingDown = false;
                        activity.getSmsCodeButton.setEnabled(true);
                        // Black-gold users get the gold text colour and others the blue one; the
                        // same choice is repeated in the ticking branch.
                        if (UserUtils.isBlackGoldUser(activity.activity)) {
                            activity.getSmsCodeButton.setTextColor(activity.getResources()
                                    .getColor(
                                            ResourceUtil.getColorId(activity.activity,
                                                    "lelangf_gold_title_color")));
                        } else {
                            activity.getSmsCodeButton.setTextColor(activity.getResources()
                                    .getColor(
                                            ResourceUtil.getColorId(activity.activity,
                                                    "lelangf_activityBlueButton")));
                        }

                        activity.getSmsCodeButton.setText(LanguageUtil.showString(activity.activity,
                                "lelangf_get_message_code"));

                    } else {

                        if (UserUtils.isBlackGoldUser(activity.activity)) {
                            activity.getSmsCodeButton.setTextColor(activity.getResources()
                                    .getColor(ResourceUtil.getColorId(activity.activity,
                                            "lelangf_gold_title_color")));
                        } else {
                            activity.getSmsCodeButton.setTextColor(activity.getResources()
                                    .getColor(
                                            ResourceUtil.getColorId(activity.activity,
                                                    "lelangf_activityBlueButton")));
                        }
                        // For example, countdownSeconds 5 shows "5S" on the button.
                        activity.getSmsCodeButton.setText(activity.countdownSeconds + "S");
                    }
                }
            });

        }
    }

}
