package com.taldalia.game.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date texts to times. */
public final class DateUtil {

    private DateUtil() {
    }

    /** The time in milliseconds of a date text in the given pattern, or 0 when it can't be read. */
    public static long getStringToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
