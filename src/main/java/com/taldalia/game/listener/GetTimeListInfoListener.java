package com.taldalia.game.listener;

import com.taldalia.game.bean.TimeBean;

/**
 * Result of the opening time list request (externalPageUrl).
 */
public interface GetTimeListInfoListener {

    void getTimeListInfoSuccess(TimeBean timeBean);

    void getTimeListInfoFail(String message);
}
