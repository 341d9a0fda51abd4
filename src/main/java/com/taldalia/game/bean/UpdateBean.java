package com.taldalia.game.bean;

/**
 * Reply of versionUpdateUrl: data.is_force is 1 for a forced update.
 */
public class UpdateBean {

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

        private int is_force;

        public int getIs_force() {
            return is_force;
        }
    }
}
