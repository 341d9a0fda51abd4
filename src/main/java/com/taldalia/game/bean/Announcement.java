package com.taldalia.game.bean;

/**
 * Reply of popUpUrl (flat): code 1 and isUse 1 mean an announcement is to be shown.
 */
public class Announcement {

    private int code;
    private String message;
    private int isUse;
    private int popUpRate;
    private int popUpTimeType;
    private int id;
    private String title;
    private String bannerUrl;
    private String buttonName;
    private String buttonUrl;
    private int isJump;
    private String content;
    private String blackGoldContent;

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

    public int getIsUse() {
        return isUse;
    }

    public int getPopUpRate() {
        return popUpRate;
    }

    public int getPopUpTimeType() {
        return popUpTimeType;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public int getIsJump() {
        return isJump;
    }

    public String getContent() {
        return content;
    }

    public String getBlackGoldContent() {
        return blackGoldContent;
    }
}
