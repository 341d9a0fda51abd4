package com.taldalia.game.bean;

/**
 * Reply of activationTestCheckUrl (an activation code sent for the account). It carries the same
 * fields as the activation check after login, ActiveCodeLoginStatusBean.
 */
public class ActiveCodeStatusBean extends ActiveCodeLoginStatusBean {
}
