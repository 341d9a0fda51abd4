package com.taldalia.game.bean;

/**
 * One agreement page shown before login: its tab title and its URL.
 */
public class ProtocolBean {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
