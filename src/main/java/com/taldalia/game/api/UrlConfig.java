/*
 * Holds every server endpoint the SDK calls as mutable static strings, plus a map from some of
 * those endpoints to their HTTP verb. initUrls fills them in three steps. First it stores the base
 * and derives the account, device, SMS and login endpoints from it through
 * StringBuilderHelper.buildUrl. Next it compares the base with the production base to pick one of
 * two fixed sets for payment, monitoring, notice, message, pop-up and other endpoints on separate
 * hosts. Last it records verbs in methodByUrl. All of this is shared static state with no locking,
 * so initUrls has to finish before any request reads these fields.
 */
package com.taldalia.game.api;

import com.taldalia.game.helper.StringBuilderHelper;

import java.util.HashMap;

public final class UrlConfig {

    /**
     * Default only. initUrls overwrites it with its argument, and that argument alone decides
     * which environment the separate-host endpoints point to.
     */
    public static String baseUrl = "https://pay.gamesdk.example/";
    /**
     * Not derived from baseUrl and never touched by initUrls, so it keeps this value whatever
     * environment is chosen; the same holds for privacyUrl and deviceManageUrl.
     */
    public static String agreementUrl = "https://docs.portal.example/agreement.html?is_head=2";
    public static String privacyUrl = "https://docs.portal.example/privacy.html?is_head=2";
    /**
     * Raw map keyed by the full endpoint string, with the value "post" or "get". Only the
     * endpoints put at the end of initUrls are present, so looking up any other endpoint, or any
     * endpoint before initUrls has run, gets null from HashMap.get. The map is never cleared, so
     * calling initUrls twice with different bases leaves the first base's keys alongside the
     * second's.
     */
    public static final HashMap methodByUrl = new HashMap<>();
    /**
     * Ends with "?", so anything appended to it is read as the query string; it is also
     * independent of initUrls.
     */
    public static final String deviceManageUrl = "https://mobile-sdk.gamesdk.example/device-manage?";

    /**
     * Every endpoint field from here down starts as the empty string and is assigned only inside
     * initUrls.
     */
    public static String initUrl = "";
    public static String createAccountUrl = "";
    public static String deviceActUrl = "";
    public static String loginUrl = "";
    public static String phoneRegUrl = "";
    public static String phoneRegLoginUrl = "";
    public static String phoneBindUrl = "";
    public static String changeBindUrl = "";
    public static String loginByTokenUrl = "";
    public static String resetPwdUrl = "";
    public static String changePwdByNameUrl = "";
    public static String realNameUrl = "";
    public static String cardInfoUrl = "";
    public static String refreshTokenUrl = "";
    public static String sendSmsUrl = "";
    public static String sendSmsBarUrl = "";
    public static String verifyTokenUrl = "";
    public static String payInitUrl = "";
    public static String payWapUrl = "";
    public static String noticeIsShowUrl = "";
    public static String messageStatusUrl = "";
    public static String popUpUrl = "";
    public static String getAgeUrl = "";
    /**
     * A constant tag, not an address, and not set by initUrls.
     */
    public static final String allbackInfoTag = "allbakcinfo";
    public static String monitorUrl = "";
    public static String oneKeyLoginUrl = "";
    public static String oneKeyBindPhoneUrl = "";
    public static String getDurationUrl = "";
    public static String setDurationUrl = "";
    public static String payQueryUrl = "";
    public static String checkAdultUrl = "";
    public static String captchaImgUrl = "";
    public static String sdkCfgUrl = "";
    public static String wechatLoginUrl = "";
    public static String qqLoginUrl = "";
    public static String taptapLoginUrl = "";
    public static String versionUpdateUrl = "";
    public static String alipayOauthUrl = "";
    public static String alipayBindUrl = "";
    public static String redpackStatusUrl = "";
    public static String activationTestCheckUrl = "";
    public static String activationAccountCheckUrl = "";
    public static String userProtocolUrl = "";
    public static String paySubmitUrl = "";
    public static String deviceIdUrl = "";
    public static String qrCodeLoginUrl = "";
    public static String qrcodeInfoUrl = "";
    /**
     * The WebSocket endpoint uses a ws or wss scheme with an explicit port in both environments,
     * unlike the http endpoints around it.
     */
    public static String wsUrl = "";

    public static String distributeConfigUrl = "";

    public static String startZoneUrl = "";
    public static String statusSelectUrl = "";
    public static String rolePageUrl = "";
    public static String reportConfigUrl = "";
    public static String reportAnalyzeUrl = "";
    public static String externalPageUrl = "";
    public static String couponPopUpUrl = "";
    public static String sdkUpdateUrl = "";
    public static String sdkUpdateReportUrl = "";
    public static String agreementLogUrl = "";

    /****
     * 初始化地址
     *****/
    public static void initUrls(String url) {

        // Stores the argument first because every derived endpoint and every environment check
        // below reads baseUrl, not the parameter. initUrls can be called again: each call
        // reassigns every endpoint field and re-puts the verbs, so the latest base wins for the
        // fields.
        baseUrl = url;
        // 游戏初始化接口地址
        initUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "sdk/init");

        // ------------------------------------- 账号相关接口 ------------------------

        // 游戏创建账号地址
        createAccountUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/create");

        // 设备激活
        deviceActUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "device/act");

        // 登录地址
        loginUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/login");

        // 手机注册
        phoneRegUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/phoneReg");

        // 手机注册登录
        phoneRegLoginUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/phoneRegLogin");

        // 手机绑定
        phoneBindUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "phone/bind");

        // 换绑手机
        changeBindUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/changeBind");

        // token登录
        loginByTokenUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/loginByToken");

        // 根据手机重置密码
        resetPwdUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/resetPwd");

        // 根据账号更改密码
        changePwdByNameUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/changePwdByName");

        // 实名
        realNameUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "card/real");

        // 实名信息
        cardInfoUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "card/info");

        // 根据token刷新新的token
        refreshTokenUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "token/refreshToken");

        // 发送短信
        sendSmsUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "sms/send");

        // 发送短信
        sendSmsBarUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "sms/sendBAR");

        // 校验token是否可用
        verifyTokenUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "token/verifyToken");

        // 获取年龄
        getAgeUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "card/getAge");

        // 获取时长
        getDurationUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/getDuration");

        // 设置时长
        setDurationUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/setDuration");

        // 图片验证
        captchaImgUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "captcha/getImg");

        // 获取sdk配置
        sdkCfgUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "sdk/getCfg");

        // 微信登录
        wechatLoginUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/wechatLogin");

        // qq登录
        qqLoginUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/qqLogin");

        // taptap登录
        taptapLoginUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/taptapOauthLogin");

        // 支付宝获取授权串
        alipayOauthUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/alipayGetOauthStr");

        // 支付宝绑定
        alipayBindUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/alipayBind");

        // 获取红包活动状态
        redpackStatusUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "sdkActivity/redpackActStatus");

        // 激活码内测登录
        activationTestCheckUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/activationTestCheck_v2");
        // 激活码账号登录
        activationAccountCheckUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/activationAccountCheck_v2");

        // 一键登录
        oneKeyLoginUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/oneKeyLogin");

        // 一键绑定手机
        oneKeyBindPhoneUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "phone/oneKeyBindPhone");

        // sdk用户协议
        userProtocolUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "sdk/getUserProtocol");

        // 获取设备号
        deviceIdUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "device/getDeviceId");

        // 二维码扫码登录
        qrCodeLoginUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "account/qrCodeOauthLogin");

        // 协议日志
        agreementLogUrl = StringBuilderHelper.buildUrl(new StringBuilder(), baseUrl, "sdk/agreementLog");

        // An exact, case-sensitive comparison that includes the trailing slash. Passing the
        // production base selects the https set below. Passing the same host without the trailing
        // slash, or any other string, fails equals and selects the test set. A null base also
        // lands in the test set, because equals on a String literal returns false for null.
        if ("https://api.gamesdk.example/".equals(baseUrl)) {
            /******* 线服地址 *****/
            // 查询订单地址
            payQueryUrl = "https://pay.gamesdk.example/pay/query";
            // 调用支付接口地址
            payInitUrl = "https://pay.gamesdk.example/pay/init";
            // 调用支付接口地址
            payWapUrl = "https://pay.gamesdk.example/pay/wap";
            // 支付时根据查询的身份证成年人信息
            checkAdultUrl = "https://pay.gamesdk.example/pay/card/checkAdult";
            // 游戏日志监控接口
            monitorUrl = "https://api-monitor.gamestudio.example/index.php/monitor/client";
            // 版本更新
            versionUpdateUrl = "https://sdk.gamestudio.example/version/update";
            // 支付提交
            paySubmitUrl = "https://pay.gamesdk.example/pay/submit";
            // websocket地址
            wsUrl = "wss://api.gamesdk.example:8091";

            // 分包配置
            distributeConfigUrl = "https://sdk.gamestudio.example/package/getDistributeConfig";

            // 获取二维码信息接口
            qrcodeInfoUrl = "https://sdk-ar.gamesdk.example/api/qrcode/info";

            startZoneUrl = "https://sdk.gamestudio.example/userCopy/startZone";
            statusSelectUrl = "https://sdk.gamestudio.example/userCopy/statusSelect";

            // The four account-backtrack endpoints share one prefix, so a host change has to be
            // applied to all four together to keep them in the same environment.
            rolePageUrl = "https://game-ecology.gamesdk.example/api/v1/account-backtrack/role/page";
            reportConfigUrl = "https://game-ecology.gamesdk.example/api/v1/account-backtrack/report-config";
            reportAnalyzeUrl = "https://game-ecology.gamesdk.example/api/v1/account-backtrack/report-analyze";
            externalPageUrl = "https://game-ecology.gamesdk.example/api/v1/account-backtrack/external/page";

            couponPopUpUrl = "https://coupon-api.gamesdk.example/sdk/coupon/popUp";

            // The update check and its report share a host, so both follow the same environment.
            sdkUpdateUrl = "https://sdk-upload.gamestudio.example/sdkVersion/getSdkUpdate";
            sdkUpdateReportUrl = "https://sdk-upload.gamestudio.example/sdkVersion/sdkUpdateReport";

        } else {

            /****** 测试服开始 *****/
            // 查询订单地址
            payQueryUrl = "http://test-pay.gamesdk.example/pay/query";
            // 调用支付接口地址
            payInitUrl = "http://test-pay.gamesdk.example/pay/init";
            // 调用支付接口地址
            payWapUrl = "http://test-pay.gamesdk.example/pay/wap";
            // 支付时根据查询的身份证成年人信息
            checkAdultUrl = "http://test-pay.gamesdk.example/pay/card/checkAdult";
            // 游戏日志监控接口
            monitorUrl = "http://test-api.gamestudio.example/index.php/monitor/client";

            // 版本更新
            versionUpdateUrl = "http://sdk-test.gamestudio.example/version/update";
            // 支付提交
            paySubmitUrl = "http://test-pay.gamesdk.example/pay/submit";
            // websocket地址
            wsUrl = "ws://test.gamesdk.example:8091";

            // 分包配置
            distributeConfigUrl  = "http://sdk-test.gamestudio.example/package/getDistributeConfig";

            // 获取二维码信息接口
            qrcodeInfoUrl = "https://sdk-ar.gamesdk.example/api/qrcode/info";

            startZoneUrl = "http://sdk-test.gamestudio.example/userCopy/startZone";
            statusSelectUrl = "http://sdk-test.gamestudio.example/userCopy/statusSelect";

            // In the test set, the account-backtrack endpoints use a fixed numeric host with a
            // port rather than a named host.
            rolePageUrl = "http://192.168.96.8:8000/api/v1/account-backtrack/role/page";
            reportConfigUrl = "http://192.168.96.8:8000/api/v1/account-backtrack/report-config";
            reportAnalyzeUrl = "http://192.168.96.8:8000/api/v1/account-backtrack/report-analyze";
            externalPageUrl = "http://192.168.96.8:8000/api/v1/account-backtrack/external/page";

            // Like qrcodeInfoUrl just above, which is identical in both branches, this test
            // endpoint uses https rather than http.
            couponPopUpUrl = "https://test-coupon-api.gamesdk.example/sdk/coupon/popUp";

            sdkUpdateUrl = "http://upload-test.gamestudio.example/sdkVersion/getSdkUpdate";
            sdkUpdateReportUrl = "http://upload-test.gamestudio.example/sdkVersion/sdkUpdateReport";
        }

        // Repeats the same equality test as the block above, so noticeIsShowUrl, messageStatusUrl
        // and popUpUrl always land in the same environment as the payment endpoints. Changing the
        // production base means changing all four comparisons together.
        if ("https://api.gamesdk.example/".equals(baseUrl)) {
            // 公告
            noticeIsShowUrl = "https://api-common.gamesdk.example/notice/isShow";
        } else {
            // 公告
            noticeIsShowUrl = "http://test-common-api.gamesdk.example/notice/isShow";
        }

        if ("https://api.gamesdk.example/".equals(baseUrl)) {
            // 新消息通知状态
            messageStatusUrl = "https://api-message.gamesdk.example/V1/SDK/sdkBall/getUserMsgStatus";
        } else {
            // 新消息通知状态
            messageStatusUrl = "http://test-api-message.gamesdk.example/V1/SDK/sdkBall/getUserMsgStatus";
        }


        if ("https://api.gamesdk.example/".equals(baseUrl)) {
            // 查询弹框
            popUpUrl = "https://sdk.gamestudio.example/popUp/getPopUp";
        } else {
            // 查询弹框
            popUpUrl = "http://sdk-test.gamestudio.example/popUp/getPopUp";
        }

        // The keys are the strings just built, so this registration has to run after every
        // assignment above. If it ran earlier, it would register empty strings or the previous
        // base's values. With the production base, initUrl maps to "post".
        methodByUrl.put(initUrl, "post");
        // ------------------------------------- 账号相关接口 ------------------------
        methodByUrl.put(createAccountUrl, "post");
        methodByUrl.put(deviceActUrl, "post");
        // The only endpoint registered as "get"; every other entry is "post".
        methodByUrl.put(loginUrl, "get");
        methodByUrl.put(phoneRegUrl, "post");
        methodByUrl.put(phoneRegLoginUrl, "post");
        methodByUrl.put(phoneBindUrl, "post");
        methodByUrl.put(changeBindUrl, "post");
        methodByUrl.put(loginByTokenUrl, "post");
        methodByUrl.put(resetPwdUrl, "post");
        methodByUrl.put(changePwdByNameUrl, "post");
        methodByUrl.put(realNameUrl, "post");
        methodByUrl.put(cardInfoUrl, "post");
        methodByUrl.put(refreshTokenUrl, "post");
        methodByUrl.put(sendSmsUrl, "post");
        methodByUrl.put(sendSmsBarUrl, "post");
        methodByUrl.put(verifyTokenUrl, "post");
        // payInitUrl, payWapUrl and noticeIsShowUrl come from the environment branches, so their
        // keys differ between production and test while the verb stays the same.
        methodByUrl.put(payInitUrl, "post");
        methodByUrl.put(getAgeUrl, "post");
        methodByUrl.put(payWapUrl, "post");
        methodByUrl.put(noticeIsShowUrl, "post");
        // Endpoints not listed here, such as payQueryUrl or wsUrl, have no entry in the map.
        methodByUrl.put(agreementLogUrl, "post");
    }
}
