/*
 * Holds a login response: an int code, a message and a nested DataBean with account, token and
 * profile fields, which in turn may hold an ActivationDateBean. All three classes are plain
 * mutable holders with getters, setters and toString, and no validation or other logic. Fields
 * that are never set stay null, 0 or false.
 */
package com.taldalia.game.bean;

public class LoginData {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Prints the nested DataBean through its own toString, which includes token and password_rsa.
     */
    @Override
    public String toString() {
        return "LoginData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so instances are created without an outer LoginData and hold no
     * reference to one.
     */
    public static class DataBean {
        /**
         * Both flags start explicitly false, which is also Java's default for boolean fields.
         */
        private boolean is_real = false;
        private boolean is_reg_login = false;

        /**
         * token, ts and tick are kept as Strings, so any numeric or time meaning is left to the
         * code that reads them.
         */
        private String token;
        private String ts;
        private String phone_number;
        private String account_id;
        private String name;
        private String user_type;
        private String tick;
        /**
         * is_card and age are ints, so an unset value reads as 0, not null, and cannot be told
         * apart from a real 0.
         */
        private int is_card;
        /**
         * password_rsa is stored as given; this class does no encoding or decoding of it.
         */
        private String password_rsa;
        private int age;
        private String bind_phone;

        /**
         * Unlike most fields this one is camelCase; its getter isRedAct() shares the field's name
         * and setRedAct writes it.
         */
        private boolean isRedAct;
        private String redActId;

        private String show_name; // 用于展示的用户名

        public String getAccount_id() {
            return account_id;
        }

        public String getName() {
            return name;
        }

        public String getToken() {
            return token;
        }

        public String getTs() {
            return ts;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getTick() {
            return tick;
        }

        /**
         * Declared between accessors but an ordinary instance field; its getter and setter come
         * further down.
         */
        private String active_code_extension;

        public String getPassword_rsa() {
            return password_rsa;
        }

        public void setPassword_rsa(String password_rsa) {
            this.password_rsa = password_rsa;
        }

        public int getIs_card() {
            return is_card;
        }

        public void setIs_card(int is_card) {
            this.is_card = is_card;
        }

        /**
         * The field is activationDateBean but the accessors are getActivationData and
         * setActivationData, so JavaBeans-style introspection sees a property named
         * activationData.
         */
        private ActivationDateBean activationDateBean;

        /**
         * help_link and birthday are plain Strings with no format check when set.
         */
        private String help_link;
        private int is_black_gold_user; // 是否为黑金用户(1是0否)

        private String birthday;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getIs_black_gold_user() {
            return is_black_gold_user;
        }

        public void setIs_black_gold_user(int is_black_gold_user) {
            this.is_black_gold_user = is_black_gold_user;
        }

        public String getHelp_link() {
            return help_link;
        }

        public void setHelp_link(String help_link) {
            this.help_link = help_link;
        }

        public boolean isRedAct() {
            return isRedAct;
        }

        /**
         * The parameter is capitalised RedAct; the assignment still targets the field because the
         * names differ in case.
         */
        public void setRedAct(boolean RedAct) {
            isRedAct = RedAct;
        }

        public String getRedActId() {
            return redActId;
        }

        public void setRedActId(String redActId) {
            this.redActId = redActId;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        /**
         * Returns the same object that was set, not a copy, so changes made through it are shared.
         */
        public ActivationDateBean getActivationData() {
            return activationDateBean;
        }

        public void setActivationData(ActivationDateBean activationDateBean) {
            this.activationDateBean = activationDateBean;
        }

        public String getActive_code_extension() {
            return active_code_extension;
        }

        public void setActive_code_extension(String active_code_extension) {
            this.active_code_extension = active_code_extension;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        /**
         * Activation status and message. status is a String, so comparisons against expected
         * values must use string equality.
         */
        public static class ActivationDateBean {
            private String status;
            private String msg;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            /**
             * Prints status and msg; a null value appears as the text null.
             */
            @Override
            public String toString() {
                return "ActivationDateBean{" +
                        "status=" + status +
                        ", msg='" + msg + "";
            }
        }

        public boolean isIs_real() {
            return is_real;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }

        public boolean isIs_reg_login() {
            return is_reg_login;
        }

        public void setIs_reg_login(boolean is_reg_login) {
            this.is_reg_login = is_reg_login;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setTick(String tick) {
            this.tick = tick;
        }

        /**
         * Covers every DataBean field, printing the nested activationDateBean through its own
         * toString, or as null when it is unset.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "is_real=" + is_real +
                    ", token='" + token + "" + ts + '\'' +
                    ", phone_number='" + phone_number + '\'' +
                    ", account_id='" + account_id + '\'' +
                    ", name='" + name + '\'' +
                    ", user_type='" + user_type + '\'' +
                    ", tick='" + tick + '\'' +
                    ", is_reg_login=" + is_reg_login +
                    ", is_card=" + is_card +
                    ", password_rsa='" + password_rsa + '\'' +
                    ", age=" + age +
                    ", bind_phone='" + bind_phone + '\'' +
                    ", isRedAct=" + isRedAct +
                    ", redActId='" + redActId + '\'' +
                    ", show_name='" + show_name + '\'' +
                    ", activationDateBean=" + activationDateBean +
                    ", help_link='" + help_link + '\'' +
                    ", active_code_extension='" + active_code_extension + '\'' +
                    ", is_black_gold_user=" + is_black_gold_user +
                    ", birthday='" + birthday + "";
        }

    }
}
