package com.taldalia.game.bean;

/**
 * Reply of phoneBindUrl and oneKeyBindPhoneUrl: data.phone_number is the bound phone.
 */
public class Bindphone {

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

        private String phone_number;

        public String getPhone_number() {
            return phone_number;
        }
    }
}
