package com.taldalia.game.listener;

import com.taldalia.game.bean.UpdateBean;

/**
 * Result of the version check (versionUpdateUrl).
 */
public interface UpdateInfoListener {

    void updateInfoSuccess(UpdateBean updateBean);
}
