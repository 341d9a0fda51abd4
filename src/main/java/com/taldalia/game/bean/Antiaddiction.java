package com.taldalia.game.bean;

/**
 * Reply of getAgeUrl: data.age; code 1003 means the token has expired.
 */
public class Antiaddiction {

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

        private int age;

        public int getAge() {
            return age;
        }
    }
}
