package com.taldalia.game.bean;

import java.util.List;

/**
 * Reply of messageStatusUrl: whether the floating ball shows and the unread counts per type
 * (customer_service, notice, gift, account).
 */
public class SphereMsgStatusBean {

    private int code;
    private String message;
    private boolean show;
    private List<DataBean> data;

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

    public boolean isShow() {
        return show;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String type;
        private int num;

        public String getType() {
            return type;
        }

        public int getNum() {
            return num;
        }
    }
}
