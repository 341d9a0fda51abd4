/*
 * One input sample for ApiUtil.record: its type ("click"), its value (milliseconds since the
 * previous click), where it happened as "(x,y)", and an id naming the gesture (its down time).
 */
package com.android.internal;

public final class AdapterHandler {
    public final String type;
    public final long value;
    public final String position;
    public final long id;

    public AdapterHandler(String type, long value, String position, long id) {
        this.type = type;
        this.value = value;
        this.position = position;
        this.id = id;
    }
}
