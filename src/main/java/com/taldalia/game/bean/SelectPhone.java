/*
 * Mutable holder for one stored account entry: id, name, password, type, token, display name,
 * login time and a black-gold flag. It has getters, setters and toString, and no other logic.
 */
package com.taldalia.game.bean;

public class SelectPhone {

    private String account_id;
    private String name;
    /**
     * password is held as the plain String passed to setPassword.
     */
    private String password;
    private String user_type;
    private String token;
    private String show_name;
    /**
     * login_time is a String, so the caller must parse it for any ordering or age check.
     */
    private String login_time;
    /**
     * An int flag that reads 0 until set. Its camelCase name differs from LoginData.DataBean's
     * is_black_gold_user, so copying between the two needs an explicit mapping.
     */
    private int isBlackGoldUser;

    public String getAccount_id() {
        return account_id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getToken() {
        return token;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getIsBlackGoldUser() {
        return isBlackGoldUser;
    }

    public void setIsBlackGoldUser(int isBlackGoldUser) {
        this.isBlackGoldUser = isBlackGoldUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    /**
     * Includes password and token verbatim along with every other field.
     */
    @Override
    public String toString() {
        return "SelectPhone{" +
                "account_id='" + account_id + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", user_type='" + user_type + '\'' +
                ", token='" + token + '\'' +
                ", show_name='" + show_name + '\'' +
                ", login_time='" + login_time + "";
    }
}
