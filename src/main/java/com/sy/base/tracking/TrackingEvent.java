/*
 * The named events that the game SDK's screens and its HTTP helper report. Each helper puts its
 * fields and event_time (the caller's timestamp in ms) into a map and hands it to
 * TrackingSDK.report under a snake_case event name; before init the SDK queues it.
 */
package com.sy.base.tracking;

import java.util.HashMap;
import java.util.Map;

/** 埋点事件 */
public final class TrackingEvent {
    private TrackingEvent() {
    }

    private static void report(String eventName, Map<String, String> params, long time) {
        params.put("event_time", String.valueOf(time));
        TrackingSDK.getInstance().report(eventName, params, null);
    }

    private static Map<String, String> page(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        return params;
    }

    /** 切换登录方式 / 进入登录页 */
    public static void uiMethodSwitch(String page, long time) {
        report("ui_method_switch", page(page), time);
    }

    /** 短信验证码发送结果：1 成功，0 失败 */
    public static void uiSmsSendCallback(int result, String msg, String page, long time) {
        Map<String, String> params = page(page);
        params.put("result", String.valueOf(result));
        params.put("msg", msg);
        report("ui_sms_send_callback", params, time);
    }

    /** 点击发送验证码：agree 是否已勾选协议 */
    public static void uiSmsSendClick(int agree, String page, long time) {
        Map<String, String> params = page(page);
        params.put("agree", String.valueOf(agree));
        report("ui_sms_send_click", params, time);
    }

    /** 勾选 / 取消勾选协议 */
    public static void uiAgreementClick(int checked, String page, long time) {
        Map<String, String> params = page(page);
        params.put("checked", String.valueOf(checked));
        report("ui_agreement_click", params, time);
    }

    /** 输入校验失败 */
    public static void uiInputError(String msg, String page, long time) {
        Map<String, String> params = page(page);
        params.put("msg", msg);
        report("ui_input_error", params, time);
    }

    /** 点击登录 / 提交 */
    public static void uiLoginSubmitClick(String page, long time) {
        report("ui_login_submit_click", page(page), time);
    }

    /** 实名认证页展示 */
    public static void uiKycShow(long time) {
        report("ui_kyc_show", new HashMap<>(), time);
    }

    /** 提交实名认证 */
    public static void uiKycSubmit(long time) {
        report("ui_kyc_submit", new HashMap<>(), time);
    }

    /** 实名认证接口结果：1 成功，0 失败 */
    public static void apiKycResult(int result, String response, long time) {
        Map<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(result));
        params.put("response", response);
        report("api_kyc_result", params, time);
    }

    /** 收银台展示 */
    public static void uiCashierShow(long time) {
        report("ui_cashier_show", new HashMap<>(), time);
    }

    /** 选择支付方式 */
    public static void uiPayMethodClick(String msg, long time) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        report("ui_pay_method_click", params, time);
    }

    /** 融合登录取 token 接口失败：HTTP 状态、信息、耗时（ms） */
    public static void fusionAuthfResponse(int httpCode, String msg, long costTime, long time) {
        Map<String, String> params = new HashMap<>();
        params.put("http_code", String.valueOf(httpCode));
        params.put("msg", msg);
        params.put("cost_time", String.valueOf(costTime));
        report("fusion_authf_response", params, time);
    }
}
