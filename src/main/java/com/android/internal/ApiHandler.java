/*
 * Immutable holder of six strings. The constructor takes them in the order kind, name, value,
 * label, tag, id, which differs from the field declaration order.
 */
package com.android.internal;

public final class ApiHandler {

    public final String value;
    public final String name;
    public final String kind;

    public final String tag;
    public final String id;
    public final String label;

    public ApiHandler(String k, String n, String v, String l, String t, String i) {
        this.kind = k;
        this.name = n;
        this.value = v;
        this.label = l;
        this.tag = t;
        this.id = i;
    }
}
