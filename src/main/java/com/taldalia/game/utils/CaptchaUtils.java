package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.ui.activity.CaptchaActivity;

import org.json.JSONObject;

/**
 * The slide captcha of the outside captcha service, shown as its web page in CaptchaActivity.
 * The page answers with {ret, ticket, randstr, errorMessage}: ret 0 is a passed check (the JSON
 * goes to the caller's onSuccess), any other ret a failed or closed one (onFail). Leaving the page
 * without an answer counts as closed.
 */
public final class CaptchaUtils {

    public static final int REQUEST_CODE = 1000171;
    private static final CaptchaUtils instance = new CaptchaUtils();
    private OnSlideVerify onSlideVerify;

    private CaptchaUtils() {
    }

    public static CaptchaUtils getInstance() {
        return instance;
    }

    public void showCaptcha(Activity activity, OnSlideVerify onSlideVerify) {
        this.onSlideVerify = onSlideVerify;
        activity.startActivityForResult(new Intent(activity, CaptchaActivity.class), REQUEST_CODE);
    }

    /** The page's answer; the first one counts. */
    public void handleCallback(JSONObject result) {
        OnSlideVerify callback = onSlideVerify;
        onSlideVerify = null;
        if (callback == null) {
            return;
        }
        if (result.optInt("ret", -1) == 0) {
            callback.onSuccess(result.toString());
        } else {
            callback.onFail(result.optString("errorMessage", "ret=" + result.optInt("ret", -1)));
        }
    }

    /** The page closed: without an answer, the check failed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && onSlideVerify != null) {
            OnSlideVerify callback = onSlideVerify;
            onSlideVerify = null;
            callback.onFail("closed");
        }
    }

    public interface OnSlideVerify {
        void onSuccess(String verifyResult);

        void onFail(String msg);
    }
}
