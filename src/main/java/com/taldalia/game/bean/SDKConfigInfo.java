package com.taldalia.game.bean;

/**
 * Reply of sdkCfgUrl (type=captcha): which captcha (taldalia or tencent) guards SMS, register and
 * login. success is set locally from the code.
 */
public class SDKConfigInfo {

    private int code;
    private String message;
    private boolean success;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private CaptchaBean captcha;

        public CaptchaBean getCaptcha() {
            return captcha;
        }

        public static class CaptchaBean {

            private String sms;
            private String reg;
            private String login;

            public String getSms() {
                return sms;
            }

            public String getReg() {
                return reg;
            }

            public String getLogin() {
                return login;
            }
        }
    }
}
