package com.taldalia.game.bean;

/**
 * Reply of versionUpdateUrl: an update is due when data.update_url is set; data.is_force is 1 for
 * a forced update.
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
        private String update_content;
        private String update_url;

        public int getIs_force() {
            return is_force;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getUpdate_url() {
            return update_url;
        }
    }
}
