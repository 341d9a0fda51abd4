/*
 * The SDK's shared settings and session state, read and written across screens: the screen
 * orientation (1001 portrait, 1002 landscape), the channel ids (0 means "read them from the
 * game's JSON"), the tokens of the current login, the SDK version, the real-name state, the
 * auto-login switch, the floating ball's red dots and the announcement last fetched.
 */
package com.taldalia.game.config;

import com.taldalia.game.bean.Announcement;

public final class LeLanConfig {

    public static int screen_orientation;

    public static int channel_id;

    public static int ad_channel_id;

    public static String login_token = "";

    public static String game_token = "";

    public static String lelan_version = "";

    public static boolean is_real;

    public static boolean IS_GROW_UP;

    /**
     * Auto-login runs when its countdown ends unless the player chose to switch account, which
     * turns this off.
     */
    public static boolean AUTO_FLAG = true;

    public static boolean is_help_dot;

    public static boolean is_consult_dot;

    public static boolean is_git_bag_dot;

    public static boolean is_admin_dot;

    public static Announcement announcement;

    /**
     * The sms_type sent with a code request: 0 login or register, 1 password reset, 2 phone bind.
     */
    public static String getsms_type(int type) {
        return String.valueOf(type);
    }
}
