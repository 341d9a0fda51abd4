package com.taldalia.game.listener;

import com.taldalia.game.bean.DeviceIdBean;

/**
 * Result of the server device id request (deviceIdUrl).
 */
public interface GetDeviceIdListener {

    void getDeviceIdSuccess(DeviceIdBean deviceIdBean);
}
