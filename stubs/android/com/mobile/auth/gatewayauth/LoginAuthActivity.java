/*
 * Stand-in for com.mobile.auth.gatewayauth.LoginAuthActivity, the page of the carrier one-key
 * login service (its SDK is served nowhere). The SDK only checks whether a context is this page;
 * the stand-in is a plain Activity.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
