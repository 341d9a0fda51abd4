package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.UrlConfig;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.RoleInfoBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.task.AllbackInfoPostExecute;
import com.taldalia.game.task.AllbackInfoTask;
import com.taldalia.game.task.WebPayInitPostExecute;
import com.taldalia.game.task.WebPayInitTask;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.ui.activity.RealNameTrip;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

/**
 * The way from the game's pay call to the cashier: an account without real name goes to
 * RealNameTrip first (RealNameActivity comes back here once verified), the backend checks the
 * minor's pay limits (checkAdult: AdultPayHint when refused), pay/init, then WebPayActivity loads
 * the signed cashier URL (payWapUrl + buildPayUrl's query).
 */
public final class PayUtils {

    private static final PayUtils instance = new PayUtils();

    private PayUtils() {
    }

    public static PayUtils getInstance() {
        return instance;
    }

    public void isRealPay(Activity activity, LeLanPayParams payParams) {
        if (!LeLanConfig.is_real) {
            Intent intent = new Intent(activity, RealNameTrip.class);
            intent.putExtra("is_pay", true);
            intent.putExtra("pay_payparams", payParams);
            activity.startActivity(intent);
            return;
        }
        checkAdult(activity, payParams);
    }

    /** The backend answers from the account's age and the amounts paid: code 0 lets the pay go on. */
    public void checkAdult(final Activity activity, final LeLanPayParams payParams) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        params.put("money", payParams.getMoney());
        LeLanAsyncTask.newBuilder().setDoInBackground(new AllbackInfoTask(params))
                .setPostExecute(new AllbackInfoPostExecute(new AllbackinfoListener() {
                    @Override
                    public void allbackinfosuccess(Allbackinfo allbackinfo) {
                        if (allbackinfo.getCode() == 0) {
                            payInit(activity, payParams);
                        } else {
                            Intent intent = new Intent(activity, AdultPayHint.class);
                            intent.putExtra("pay_msg", allbackinfo.getMessage());
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void allbackinfoerror() {
                        ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_server_exception"));
                    }
                })).start();
    }

    public void payInit(final Activity activity, final LeLanPayParams payParams) {
        final HashMap<String, String> params = orderParams(payParams);
        LeLanAsyncTask.newBuilder().setDoInBackground(new WebPayInitTask(params))
                .setPostExecute(new WebPayInitPostExecute(new WebPayInitCallback() {
                    @Override
                    public void getpayinitsuccess(WebPayInit webPayInit) {
                        if (webPayInit == null || webPayInit.getCode() != 0) {
                            ToastUtil.showInfo(activity, webPayInit == null
                                    ? LanguageUtil.showString(activity, "lelangf_server_exception") : webPayInit.getMessage());
                            return;
                        }
                        try {
                            Intent intent = new Intent(activity, WebPayActivity.class);
                            intent.putExtra("pay_url", UrlConfig.payWapUrl + "?" + WebServerApi.buildPayUrl(params));
                            intent.putExtra("leLanPayParams", payParams);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            LeLanLog.e("PayUtils buildPayUrl " + e);
                        }
                    }
                })).start();
    }

    /** The game's order with the account's token and the role it reported. */
    private static HashMap<String, String> orderParams(LeLanPayParams payParams) {
        RoleInfoBean role = LeLanSDK.getInstance().getRoleInfoBean();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        params.put("cp_order_id", payParams.getCpOrderID());
        params.put("product_id", payParams.getProductID());
        params.put("product_name", payParams.getProductName());
        params.put("money", payParams.getMoney());
        params.put("extension", payParams.getExtension());
        params.put("role_id", role.getRoleId());
        params.put("server_id", role.getServerId());
        return params;
    }
}
