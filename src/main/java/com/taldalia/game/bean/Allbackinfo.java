package com.taldalia.game.bean;

/**
 * Reply of the requests that carry only a code and a message (SMS codes, pay query, adult check,
 * scan login, duration and agreement logs).
 */
public class Allbackinfo {

    private int code;
    private String message;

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
}
