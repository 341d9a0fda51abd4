/*
 * Drives the SMS code button countdown on a worker thread. While the binding's isCounting flag is
 * set, it lowers countdown once per second and posts a UI update showing the seconds left. Once
 * countdown drops below zero, that update clears isCounting and restores the button.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

public final class CountdownTask implements Runnable {
    public final PhoneBinding binding;

    public CountdownTask(PhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void run() {
        int SLEEP_TIME = 1000;
        // isCounting is shared with the UI thread, and the loop ends only after a posted update
        // has cleared it.
        while (binding.isCounting) {
            // Decremented before the sleep, so a start value of 60 shows 59S after the first
            // second.
            binding.countdown--;
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // View changes must run on the UI thread, so they are posted rather than done here.
            binding.runOnUiThread(new Runnable() {
                public void run() {
                    // Testing below zero rather than at zero lets 0S show for one tick; the next
                    // tick reaches -1 and re-enables the button.
                    if (binding.countdown < 0) {
                        binding.isCounting = false;
                        binding.smsCodeButton.setEnabled(true);
                        binding.smsCodeButton.setTextColor(binding.getResources()
                                .getColor(ResourceUtil.getColorId(binding.context, "lelangf_activityBlueButton")));
                        binding.smsCodeButton.setText(LanguageUtil.showString(binding.context, "lelangf_get_message_code"));

                    } else {
                        binding.smsCodeButton.setTextColor(binding.getResources()
                                .getColor(ResourceUtil.getColorId(binding.context, "lelangf_activityBlueButton")));
                        binding.smsCodeButton.setText(binding.countdown + "S");
                    }
                }
            });
        }
    }
}
