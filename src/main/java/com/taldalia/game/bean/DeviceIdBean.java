package com.taldalia.game.bean;

/**
 * Reply of deviceIdUrl: data.server_dev_str is the device id the server keeps for this device.
 */
public class DeviceIdBean {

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

        private String server_dev_str;

        public String getServer_dev_str() {
            return server_dev_str;
        }
    }
}
