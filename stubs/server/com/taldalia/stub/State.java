/*
 * Part of the stand-in of the SDK's backend: its shared in-memory state. StubServer.state() gives
 * the current one, StubServer.reset() a fresh one, so every field starts from its initializer
 * here. Areas add the fields they need (with their initial values) below.
 */
package com.taldalia.stub;

import java.util.List;
import java.util.Map;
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
            "LelanNonage_time_st", "2025-01-01 20:00:00",
            "LelanNonage_time_end", "2025-01-01 21:00:00"));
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
}
