package com.taldalia.game.bean;

/**
 * Reply of captchaImgUrl: data.captcha is a data URL ("data:image/png;base64,...").
 */
public class NumberVerifyInfo {

    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String captcha;

        public String getCaptcha() {
            return captcha;
        }
    }
}
