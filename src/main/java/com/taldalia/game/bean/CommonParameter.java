package com.taldalia.game.bean;

/**
 * What the game hands to LeLanSDK.init: its ids, the SDK version, the secret its requests are
 * signed with and the page type ("alias" shows one combined agreement text on the login page).
 */
public class CommonParameter {

    private String appId;
    private String projectId;
    private String sdkVer;
    private String app_secret;
    private String pageType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
