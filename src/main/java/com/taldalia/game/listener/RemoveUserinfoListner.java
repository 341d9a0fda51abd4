package com.taldalia.game.listener;

import com.taldalia.game.bean.SelectPhone;

import java.util.List;

/**
 * Told when a saved account is removed from the account list.
 */
public interface RemoveUserinfoListner {

    void removeuserinfosuccess(int position, List<SelectPhone> list);
}
