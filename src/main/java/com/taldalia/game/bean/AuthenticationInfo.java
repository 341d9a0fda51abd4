package com.taldalia.game.bean;

/**
 * Reply of realNameUrl: the age read from the card, the attempts left and a help link.
 */
public class AuthenticationInfo {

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

    @Override
    public String toString() {
        return "AuthenticationInfo{" +
                "code=" + code +
                ", message=" + message +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private int age;
        private int surplus_cnt;
        private String help_link;

        public int getAge() {
            return age;
        }

        public int getSurplus_cnt() {
            return surplus_cnt;
        }

        public String getHelp_link() {
            return help_link;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "age=" + age +
                    ", surplus_cnt=" + surplus_cnt +
                    ", help_link=" + help_link +
                    '}';
        }
    }
}
