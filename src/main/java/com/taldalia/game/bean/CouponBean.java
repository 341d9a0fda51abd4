package com.taldalia.game.bean;

/**
 * Reply of couponPopUpUrl: the coupon image and the link it opens.
 */
public class CouponBean {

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

        private String image_url;
        private String jump_url;

        public String getImage_url() {
            return image_url;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
