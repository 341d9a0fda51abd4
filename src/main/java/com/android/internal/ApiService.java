/*
 * Pairs an id with a value; ApiUtil keeps these as click samples.
 */
package com.android.internal;

public final class ApiService {
    public final long id;
    public final long value;

    public ApiService(long id, long value) {
        this.id = id;
        this.value = value;
    }
}
