/*
 * Part of the stand-in of the SDK's backend: its shared in-memory state. StubServer.state() gives
 * the current one, StubServer.reset() a fresh one, so every field starts from its initializer
 * here. Areas add the fields they need (with their initial values) below.
 */
package com.taldalia.stub;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class State {

    /** Every request that reached the server, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Registered accounts: name -> password. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Issued tokens: token -> account name. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** The init configuration sent in sdk/init's data (switches are "display" or "hidden"). */
    public final Map<String, Object> init = new ConcurrentHashMap<>(Reply.map(
            "result", true,
            "LelanSuspension", "display",
            "LelanLogo", "display",
            "LeLanHelp", "display",
            "LelanAdult", "display",
            "LeLanAccountReg", "display",
            "LeLanUserProtocol", "display",
            "LelanQrcodeAuthLogin", "display",
            "LelanVisitor", "hidden",
            "LelanActiveCode", "hidden",
            "LelanOneKeyLogin", "hidden",
            "LelanInternalExperience", "hidden",
            "LelanQqAuth", "hidden",
            "LelanWechatAuth", "hidden",
            "LeLanAuthName", "medium",
            "LeLanFirstPage", "phone_login",
            "LeLanBindPhone", "gentle",
            "LeLanCardauthname", "display",
            "LeLanAuthPay", "display",
            "LeLanKfQQNumber", "10000",
            "LeLanMainTainBrief", "",
            "LelanDefaultHelpLink", "http://test-h5.example/help",
            "LelanVisitorDuration", "60",
            "LelanAuthNameDuration", "0",
            "LelanNonageDuration", 60,
            // The hours when minors may not play (a window past midnight): all but 20:00 to 21:00.
            "LelanNonage_time_st", "2025-01-01 21:00:00",
            "LelanNonage_time_end", "2025-01-02 20:00:00"));
    /** sdk/init's refusal: while not empty, init fails with this message. */
    public volatile String initFailure = "";
    /** The last sdk/init's decrypted encrypt_params. */
    public volatile Map<String, Object> initParams;
    /** The last LelanRandStr handed out by sdk/init. */
    public volatile String randStr = "";
    /** sdk/getCfg type=captcha: data.captcha. */
    public final Map<String, Object> captcha = new ConcurrentHashMap<>(Reply.map(
            "sms", "taldalia", "reg", "taldalia", "login", "taldalia"));
    /** version/update's data: no update due unless a test sets update_url (and is_force). */
    public final Map<String, Object> versionUpdate = new ConcurrentHashMap<>(Reply.map(
            "is_force", 0, "update_content", "", "update_url", ""));
    /** Risk plugin: tokens issued by api/plugin/init -> device id. */
    public final Map<String, String> riskTokens = new ConcurrentHashMap<>();
    /** Risk plugin: api/plugin/init's data besides the token (decision threshold, report strategy). */
    public final Map<String, Object> riskInit = new ConcurrentHashMap<>(Reply.map(
            "threshold", 3, "strategy", Reply.map("rooted_only", false, "interval", 30)));
    /** Risk plugin: the user ids the risk backend already flags; each report of theirs scores 40 more. */
    public final Set<String> riskFlagged = ConcurrentHashMap.newKeySet();
    /** Real name: account name -> the ID card number it was verified with; the age comes from its birth date. */
    public final Map<String, String> cards = new ConcurrentHashMap<>();
    /** Real name: account name -> card/real attempts left (RealNameRoutes.ATTEMPTS at first). */
    public final Map<String, Integer> cardAttempts = new ConcurrentHashMap<>();
    /** Tokens that answer 1003 (expired) until token/refreshToken replaces them; tests add them. */
    public final Set<String> expiredTokens = ConcurrentHashMap.newKeySet();
    /** Play time: "account:type" (type "1" visitor, "2" minor) -> seconds played. */
    public final Map<String, Integer> playSeconds = new ConcurrentHashMap<>();
    /**
     * Pay: orders made by the cashier page (pay/wap), order_id -> fields (account, cp_order_id,
     * money, ...). "paid" stays false: the billing stand-in charges nothing, only a test sets it.
     */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** Ecology: the report fields that report-config gives (tabs, each with its children). */
    public volatile List<Map<String, Object>> reportFields = List.of(
            Reply.map("field_name", "战力", "child", List.of(
                    Reply.map("field_key", "power", "field_name", "战力"),
                    Reply.map("field_key", "lev", "field_name", "等级"))),
            Reply.map("field_name", "充值", "child", List.of(
                    Reply.map("field_key", "money", "field_name", "累充"))));
    /** Ecology: zones started by userCopy/startZone ("srv_id:rid:date_time") -> polls left until ready. */
    public final Map<String, Integer> zones = new ConcurrentHashMap<>();
    /**
     * Update: the update sdkVersion/getSdkUpdate offers to an app not yet at target_version_name
     * (update_type 1 forced, 2 optional, 3 pre-update; 0 none). install_type 1 makes a pre-update
     * forced.
     */
    public final Map<String, Object> sdkUpdate = new ConcurrentHashMap<>(Reply.map(
            "update_type", 0, "install_type", 0, "config_id", 1, "target_version_name", "2.0.0",
            "title", "发现新版本", "content", "1. 新增玩法\n2. 修复已知问题",
            "apk_url", "https://cdn.gamesdk.example/apk/game.apk?v=2.0.0"));
    /** Update: the reports received by sdkVersion/sdkUpdateReport (update_status, fail_reason...). */
    public final List<Map<String, String>> updateReports = new CopyOnWriteArrayList<>();
    /** Update: the APK that /apk/game.apk serves with HTTP Range, 200 KB of known bytes. */
    public final byte[] apk = UpdateRoutes.apkBytes(200 * 1024);
    /** Update: how long each APK request waits before its answer, as on a slow network (ms). */
    public volatile long apkDelayMs = 0;
    /** Floating ball: unread messages per type that sdkBall/getUserMsgStatus reports to a logged-in player. */
    public final Map<String, Integer> unread = new ConcurrentHashMap<>(Map.of(
            "customer_service", 0, "notice", 1, "gift", 2, "account", 0));
    /**
     * popUp/getPopUp's announcement (id, title, content, popUpRate, popUpTimeType, isJump,
     * buttonName, buttonUrl...): none while empty, tests set one.
     */
    public final Map<String, Object> announcement = new ConcurrentHashMap<>();
    /** sdk/coupon/popUp's coupon (image_url, jump_url): none while empty, tests set one. */
    public final Map<String, Object> coupon = new ConcurrentHashMap<>();
    /** Login: phone number -> the account it logs in (its first SMS login makes one named after it). */
    public final Map<String, String> phones = new ConcurrentHashMap<>();
    /** Login: account name -> the user_type of its last login, which its token login answers. */
    public final Map<String, String> userTypes = new ConcurrentHashMap<>();
    /** Login: account name -> account_id, given at its first login. */
    public final Map<String, String> accountIds = new ConcurrentHashMap<>();
    /** Login: phone number -> the SMS code last sent to it (sms/send, sms/sendBAR), used up by its login. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Login: the actions ("login", "sms") whose requests must pass a captcha first; tests add them. */
    public final Set<String> captchaFor = ConcurrentHashMap.newKeySet();
    /** Login: the image captcha's codes, "dev_str:func" -> code (captcha/getImg). */
    public final Map<String, String> captchaCodes = new ConcurrentHashMap<>();
    /** Activation gate: unused activation codes (tests add them). */
    public final Set<String> activationCodes = ConcurrentHashMap.newKeySet();
    /** Activation gate: account name -> the code it was activated with. */
    public final Map<String, String> activated = new ConcurrentHashMap<>();
    /** Activation gate: a blocking checkStatus (e.g. "close_register") every check answers; "" none. */
    public volatile String activationBlock = "";
    /** Outside sign-in: the outside user (its code, e.g. "wechat-<id>") -> the account it logs in or is bound to. */
    public final Map<String, String> outsideUsers = new ConcurrentHashMap<>();
    /** QR login: the codes on show (content -> when shown, ms), until scanned, expired or their screen is left. */
    public final Map<String, Long> qrCodes = new ConcurrentHashMap<>();
    /** QR login: how long a code on show can be scanned (ms), as long as the QR screen waits for it. */
    public volatile long qrLifetimeMs = 30000;
    /** QR login: content -> the account whose scan logged that code's device in. */
    public final Map<String, String> qrLogins = new ConcurrentHashMap<>();
}
