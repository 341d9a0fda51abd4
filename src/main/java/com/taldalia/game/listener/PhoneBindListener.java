package com.taldalia.game.listener;

import com.taldalia.game.bean.Bindphone;

/**
 * Result of a phone binding request (phoneBindUrl, oneKeyBindPhoneUrl).
 */
public interface PhoneBindListener {

    void phonebindsucces(Bindphone bindphone);

    void phonebinderror();
}
