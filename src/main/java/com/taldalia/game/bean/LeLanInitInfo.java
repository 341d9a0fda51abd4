package com.taldalia.game.bean;

/**
 * The init reply (initUrl). The server answers {code, message, data:{...}}; JsonUtils reads the
 * fields of data into this bean under their JSON names and adds code and message. The switches
 * (LelanSuspension, LelanLogo, LeLanHelp, ...) are "display" or "hidden"; LeLanAuthName is
 * gentle, medium or hard; the durations are in minutes; LelanNonage_time_st/_end are
 * "yyyy-MM-dd HH:mm:ss". LelanCaptcha is set from a register reply that asks for a captcha.
 */
public class LeLanInitInfo {

    private int code;
    private String message;
    private boolean result;
    private String LelanRandStr;
    private String LelanSuspension;
    private String LelanLogo;
    private String LeLanHelp;
    private String LelanAdult;
    private String LeLanAccountReg;
    private String LeLanUserProtocol;
    private String LelanQrcodeAuthLogin;
    private String LelanVisitor;
    private String LelanActiveCode;
    private String LelanOneKeyLogin;
    private String LelanInternalExperience;
    private String LelanQqAuth;
    private String LelanWechatAuth;
    private String LeLanAuthName;
    private String LeLanFirstPage;
    private String LeLanBindPhone;
    private String LeLanCardauthname;
    private String LeLanAuthPay;
    private String LeLanKfQQNumber;
    private String LeLanMainTainBrief;
    private String LelanDefaultHelpLink;
    private String LelanVisitorDuration;
    private String LelanAuthNameDuration;
    private int LelanNonageDuration;
    private String LelanNonage_time_st;
    private String LelanNonage_time_end;
    private String LelanCaptcha;

    public LeLanInitInfo() {
    }

    public LeLanInitInfo(int code, boolean result, String message) {
        this.code = code;
        this.result = result;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public String getLelanRandStr() {
        return LelanRandStr;
    }

    public String getLelanSuspension() {
        return LelanSuspension;
    }

    public String getLelanLogo() {
        return LelanLogo;
    }

    public String getLeLanHelp() {
        return LeLanHelp;
    }

    public String getLelanAdult() {
        return LelanAdult;
    }

    public String getLeLanAccountReg() {
        return LeLanAccountReg;
    }

    public String getLeLanUserProtocol() {
        return LeLanUserProtocol;
    }

    public String getLelanQrcodeAuthLogin() {
        return LelanQrcodeAuthLogin;
    }

    public String getLelanVisitor() {
        return LelanVisitor;
    }

    public String getLelanActiveCode() {
        return LelanActiveCode;
    }

    public String getLelanOneKeyLogin() {
        return LelanOneKeyLogin;
    }

    public String getLelanInternalExperience() {
        return LelanInternalExperience;
    }

    public String getLelanQqAuth() {
        return LelanQqAuth;
    }

    public String getLelanWechatAuth() {
        return LelanWechatAuth;
    }

    public String getLeLanAuthName() {
        return LeLanAuthName;
    }

    public String getLeLanFirstPage() {
        return LeLanFirstPage;
    }

    public String getLeLanBindPhone() {
        return LeLanBindPhone;
    }

    public String getLeLanCardauthname() {
        return LeLanCardauthname;
    }

    public String getLeLanAuthPay() {
        return LeLanAuthPay;
    }

    public String getLeLanKfQQNumber() {
        return LeLanKfQQNumber;
    }

    public String getLeLanMainTainBrief() {
        return LeLanMainTainBrief;
    }

    public String getLelanDefaultHelpLink() {
        return LelanDefaultHelpLink;
    }

    public String getLelanVisitorDuration() {
        return LelanVisitorDuration;
    }

    public String getLelanAuthNameDuration() {
        return LelanAuthNameDuration;
    }

    public int getLelanNonageDuration() {
        return LelanNonageDuration;
    }

    public String getLelanNonage_time_st() {
        return LelanNonage_time_st;
    }

    public String getLelanNonage_time_end() {
        return LelanNonage_time_end;
    }

    public void setLelanCaptcha(String lelanCaptcha) {
        LelanCaptcha = lelanCaptcha;
    }
}
