package com.taldalia.game.bean;

/**
 * Reply of getDurationUrl: data.duration is the time the account has played, in seconds.
 */
public class SDKTimeBean {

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

    public static class DataBean {

        private int duration;

        public int getDuration() {
            return duration;
        }
    }
}
