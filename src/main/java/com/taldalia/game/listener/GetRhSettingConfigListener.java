package com.taldalia.game.listener;

import com.taldalia.game.bean.RhSettingConfigBean;

/**
 * Result of the distribution config request (distributeConfigUrl).
 */
public interface GetRhSettingConfigListener {

    void getRhSettingConfigSuc(RhSettingConfigBean rhSettingConfigBean);
}
