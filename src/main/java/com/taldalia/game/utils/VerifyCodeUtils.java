/*
 * Picks and starts a captcha flow for an sms, reg or login action, then hands the result to the
 * caller's listener as a map with the keys ticket and rand_str. getCode reads the captcha config
 * cached on LeLanSDK, or fetches it in the background first. It maps the config value for the
 * given type to TENCENT_VERIFY_CODE or TALDALIA_VERIFY_CODE, and chooseVerifyCode either shows the
 * CaptchaUtils slider or starts VerifyCodeActivity for a result. The host activity must forward
 * its results to onActivityResult, which reports to the listener stored by the last getCode call.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SlideCodeBean;
import com.taldalia.game.listener.SDKConfigListener;
import com.taldalia.game.task.SdkConfigPostExecute;
import com.taldalia.game.task.SdkConfigTask;
import com.taldalia.game.ui.activity.VerifyCodeActivity;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeUtils {
    /**
     * Created lazily by getInstance and shared by every caller, so the listener field below is
     * shared too.
     */
    private static VerifyCodeUtils verifyCodeUtils;
    public static final int TENCENT_VERIFY_CODE = 1;
    public static final int TALDALIA_VERIFY_CODE = 2;
    /**
     * Overwritten on every getCode call, so onActivityResult reports to whichever listener was set
     * last; overlapping requests do not each keep their own listener.
     */
    private VerifyCodeListener verifyCodeListener;

    private VerifyCodeUtils() {
    }

    public static VerifyCodeUtils getInstance() {
        if (verifyCodeUtils == null) {
            synchronized (VerifyCodeUtils.class) {
                if (verifyCodeUtils == null) {
                    verifyCodeUtils = new VerifyCodeUtils();
                }
            }
        }
        return verifyCodeUtils;
    }

    /**
     * type chooses which captcha config field is read: "sms" uses getSms, "reg" uses getReg and
     * "login" uses getLogin.
     */
    public void getCode(final Activity activity, final String type, final VerifyCodeListener verifyCodeListener) {
        this.verifyCodeListener = verifyCodeListener;
        if (LeLanSDK.getInstance().getmSDKConfigInfo() != null &&
                LeLanSDK.getInstance().getmSDKConfigInfo().isSuccess()) {
            // Default when nothing below matches: an unknown type, or a config value other than
            // "taldalia" or "tencent", still shows the TENCENT_VERIFY_CODE slider. For example, type
            // "bind" always takes this path.
            int verifyCodeType = TENCENT_VERIFY_CODE;
            if ("sms".equals(type)) {
                if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getSms())) {
                    verifyCodeType = TALDALIA_VERIFY_CODE;
                } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getSms())) {
                    verifyCodeType = TENCENT_VERIFY_CODE;
                }
            } else if ("reg".equals(type)) {
                if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getReg())) {
                    verifyCodeType = TALDALIA_VERIFY_CODE;
                } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getReg())) {
                    verifyCodeType = TENCENT_VERIFY_CODE;
                }
            } else if ("login".equals(type)) {
                if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getLogin())) {
                    verifyCodeType = TALDALIA_VERIFY_CODE;
                } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getLogin())) {
                    verifyCodeType = TENCENT_VERIFY_CODE;
                }
            }
            chooseVerifyCode(activity, type, verifyCodeType, verifyCodeListener);
        } else {
            // There is no successful cached config, so a "captcha" config request runs in the
            // background and the choice is made in its callback.
            HashMap<String, String> config_map = new HashMap<>();
            config_map.put("type", "captcha");
            SDKConfigListener sdkConfigListener = new SDKConfigListener() {
                @Override
                public void onSdkConfigSuccess(SDKConfigInfo configInfo) {
                    // Code 0 marks the config as successful, so later getCode calls take the
                    // cached branch without another request.
                    if (configInfo.getCode() == 0) {
                        configInfo.setSuccess(true);
                        LeLanSDK.getInstance().setmSDKConfigInfo(configInfo);
                    } else {
                        configInfo.setSuccess(false);
                    }
                    LeLanSDK.getInstance().setmSDKConfigInfo(configInfo);
                    // This branch has no default: an unknown type or an unmatched config value
                    // starts no captcha, and the listener never fires. Exceptions thrown while
                    // reading the config, such as a failed response without captcha data, become a
                    // toast asking the user to retry.
                    try {
                        if ("sms".equals(type)) {
                            if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getSms())) {
                                chooseVerifyCode(activity, type, TALDALIA_VERIFY_CODE, verifyCodeListener);
                            } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getSms())) {
                                chooseVerifyCode(activity, type, TENCENT_VERIFY_CODE, verifyCodeListener);
                            }
                        } else if ("reg".equals(type)) {
                            if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getReg())) {
                                chooseVerifyCode(activity, type, TALDALIA_VERIFY_CODE, verifyCodeListener);
                            } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getReg())) {
                                chooseVerifyCode(activity, type, TENCENT_VERIFY_CODE, verifyCodeListener);
                            }
                        } else if ("login".equals(type)) {
                            if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getLogin())) {
                                chooseVerifyCode(activity, type, TALDALIA_VERIFY_CODE, verifyCodeListener);
                            } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getLogin())) {
                                chooseVerifyCode(activity, type, TENCENT_VERIFY_CODE, verifyCodeListener);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showInfo(LeLanSDK.getInstance().getContext(), "获取后台配置失败，请重新尝试");
                    }
                }
            };
            // SdkConfigTask runs the request off the UI thread, and SdkConfigPostExecute passes
            // the parsed result to sdkConfigListener.
            LeLanAsyncTask.newBuilder()
                    .setDoInBackground(new SdkConfigTask(config_map))
                    .setPostExecute(new SdkConfigPostExecute(sdkConfigListener))
                    .start();
        }
    }

    /**
     * Request code 1 is used for VerifyCodeActivity, and its result comes back only through
     * onActivityResult below.
     */
    private void chooseVerifyCode(final Activity activity, final String type, final int verifyCodeType, final VerifyCodeListener verifyCodeListener) {
        if (verifyCodeType == TENCENT_VERIFY_CODE) {
            CaptchaUtils.getInstance().showCaptcha(activity, new CaptchaUtils.OnSlideVerify() {
                @Override
                public void onSuccess(String verifyResult) {
                    try {
                        // verifyResult is parsed as JSON into SlideCodeBean, and its ticket and
                        // randstr become the ticket and rand_str entries. A parse error is only
                        // printed.
                        SlideCodeBean slideCodeBean = new Gson().fromJson(verifyResult, SlideCodeBean.class);
                        if (slideCodeBean != null) {
                            final Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("ticket", slideCodeBean.getTicket());
                            hashMap.put("rand_str", slideCodeBean.getRandstr());
                            if (activity != null) {
                                // The listener always runs on the UI thread. If activity is null,
                                // the result is dropped without a callback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        verifyCodeListener.onSuccess(hashMap);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed slider check produces no callback, so the caller gets no notice.
                @Override
                public void onFail(String msg) {

                }
            });
        } else if (verifyCodeType == TALDALIA_VERIFY_CODE) {
            Intent intent = new Intent(activity, VerifyCodeActivity.class);
            intent.putExtra("type", type);
            // The result reaches the host activity's onActivityResult, which must pass it to this
            // class's onActivityResult.
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * 验证码回调方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code is passed to CaptchaUtils so it can handle its own result. Processing
        // then continues with the check below.
        if (requestCode == 1000171) {
            CaptchaUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // The result must be RESULT_OK with data, and both extras must be non-empty. The ticket
        // then joins the Android ID and verify_type with a colon, for example "id123:x", and
        // rand_str carries verify_code.
        if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("verify_code")) && !TextUtils.isEmpty(data.getStringExtra("verify_type"))) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("ticket", Util.getAndroidID(LeLanSDK.getInstance().getContext()) + ":" + data.getStringExtra("verify_type"));
            hashMap.put("rand_str", data.getStringExtra("verify_code"));
            verifyCodeListener.onSuccess(hashMap);
        }
    }

    /**
     * Caller callback for every path. params always holds the ticket and rand_str entries.
     */
    public interface VerifyCodeListener {
        void onSuccess(Map<String, String> params);
    }
}
