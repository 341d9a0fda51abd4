package com.taldalia.game.bean;

import java.util.List;

/**
 * Reply of reportAnalyzeUrl: the role and one value per day since the server opened.
 */
public class ReportAnalysisBean {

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

        private RoleInfo role_info;
        private List<ReturnList> return_list;

        public RoleInfo getRole_info() {
            return role_info;
        }

        public List<ReturnList> getReturn_list() {
            return return_list;
        }

        public static class RoleInfo {

            private String rid;
            private String name;
            private String power;
            private String money;

            public String getRid() {
                return rid;
            }

            public String getName() {
                return name;
            }

            public String getPower() {
                return power;
            }

            public String getMoney() {
                return money;
            }
        }

        public static class ReturnList {

            private String open_day;
            private int val;

            public String getOpen_day() {
                return open_day;
            }

            public int getVal() {
                return val;
            }
        }
    }
}
