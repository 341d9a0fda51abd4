package com.taldalia.game.bean;

/**
 * The result the slide captcha hands back: ticket and randstr go to the server as ticket and
 * rand_str.
 */
public class SlideCodeBean {

    private String ticket;
    private String randstr;

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }
}
