package com.taldalia.game.utils.strongUpdate;

/**
 * Keys of the update prompts' records in SharedPreferencesUtils: a JSON text
 * {"config_id":..., "is_close":true} that keeps a prompt the player closed from showing again
 * for the same update configuration.
 */
public class AppUpdateConfigs {

    /** PreUpdateSkipListener: the pre-update prompt closed with its X. */
    public static String preTag = "sy_pre_update_close";

    /** WeakCloseClickListener: the optional update prompt closed with its X (also close_ts). */
    public static String weakCloseTag = "sy_weak_update_close";
}
