package com.taldalia.game.bean;

/**
 * Reply of resetPwdUrl and changePwdByNameUrl: data.password is the password to log in with.
 */
public class ResetPwdInfo {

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

        private String password;

        public String getPassword() {
            return password;
        }
    }
}
