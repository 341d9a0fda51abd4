package com.taldalia.game.bean;

/**
 * Reply of sdkUpdateUrl: update_status 1 means an update; update_type 1 force, 2 optional, 3 pre-
 * update.
 */
public class AppUpdateBean {

    private int code;
    private String message;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int update_status;
        private int update_type;
        private int install_type;
        private int config_id;
        private String apk_url;
        private String title;
        private String content;
        private String target_version_name;
        private Object config;

        public int getUpdate_status() {
            return update_status;
        }

        public int getUpdate_type() {
            return update_type;
        }

        public int getInstall_type() {
            return install_type;
        }

        public int getConfig_id() {
            return config_id;
        }

        public String getApk_url() {
            return apk_url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTarget_version_name() {
            return target_version_name;
        }

        public Object getConfig() {
            return config;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "update_status=" + update_status +
                    ", update_type=" + update_type +
                    ", install_type=" + install_type +
                    ", config_id=" + config_id +
                    ", apk_url=" + apk_url +
                    ", title=" + title +
                    ", content=" + content +
                    ", target_version_name=" + target_version_name +
                    ", config=" + config +
                    '}';
        }
    }
}
