package com.taldalia.game.bean;

import java.util.List;

/**
 * Reply of rolePageUrl: one page of the account's roles.
 */
public class UserBean {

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

        private List<ReturnList> return_list;

        public List<ReturnList> getReturn_list() {
            return return_list;
        }

        public static class ReturnList {

            private String rid;
            private String srv_id;
            private String name;
            private String lev;
            private String power;
            private String money;
            private String loss_day;

            public String getRid() {
                return rid;
            }

            public String getSrv_id() {
                return srv_id;
            }

            public String getName() {
                return name;
            }

            public String getLev() {
                return lev;
            }

            public String getPower() {
                return power;
            }

            public String getMoney() {
                return money;
            }

            public String getLoss_day() {
                return loss_day;
            }
        }
    }
}
