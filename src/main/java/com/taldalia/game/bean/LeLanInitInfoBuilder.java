package com.taldalia.game.bean;

/**
 * Builds the LeLanInitInfo that stands for an init reply that never came or could not be read.
 */
public class LeLanInitInfoBuilder {

    private int code;
    private boolean result;
    private String message;

    public LeLanInitInfoBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public LeLanInitInfoBuilder setResult(boolean result) {
        this.result = result;
        return this;
    }

    public LeLanInitInfoBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LeLanInitInfo createLeLanInitInfo() {
        return new LeLanInitInfo(code, result, message);
    }
}
