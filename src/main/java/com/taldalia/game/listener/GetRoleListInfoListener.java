package com.taldalia.game.listener;

import com.taldalia.game.bean.UserBean;

/**
 * Result of the role list request (rolePageUrl).
 */
public interface GetRoleListInfoListener {

    void getRoleListInfoSuccess(UserBean userBean);

    void getRoleListInfoFail(String message);
}
