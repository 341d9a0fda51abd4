package com.taldalia.game.bean;

/**
 * Reply of createAccountUrl: data.captcha is set when the server asks for a captcha.
 */
public class RegisterInfo {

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
