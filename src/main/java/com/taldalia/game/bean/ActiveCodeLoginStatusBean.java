package com.taldalia.game.bean;

/**
 * Reply of activationAccountCheckUrl: data.checkStatus tells whether the account may play
 * (check_is_ok, need_activation_code, ...).
 */
public class ActiveCodeLoginStatusBean {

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

        private String checkStatus;
        private String notice;
        private String extension;
        private int activation_test_show_watermark;
        private String activation_test_no;
        private String activation_test_guide_qq_group;

        public String getCheckStatus() {
            return checkStatus;
        }

        public String getNotice() {
            return notice;
        }

        public String getExtension() {
            return extension;
        }

        public int getActivation_test_show_watermark() {
            return activation_test_show_watermark;
        }

        public String getActivation_test_no() {
            return activation_test_no;
        }

        public String getActivation_test_guide_qq_group() {
            return activation_test_guide_qq_group;
        }
    }
}
