package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

/**
 * Result of a request whose reply is a plain Allbackinfo (code and message).
 */
public interface AllbackinfoListener {

    void allbackinfosuccess(Allbackinfo allbackinfo);

    void allbackinfoerror();
}
