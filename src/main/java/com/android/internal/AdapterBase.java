/*
 * The locale the fingerprint reports its language and country from.
 */
package com.android.internal;

import java.util.Locale;

public abstract class AdapterBase {

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
