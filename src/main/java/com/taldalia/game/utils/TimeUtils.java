package com.taldalia.game.utils;

import android.content.Context;

import java.util.Calendar;

/** Times of day, for the minors' play-time window. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The time now in seconds, as the backend's ts fields take it. */
    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis() / 1000;
    }

    /** The local hour and minute of a time in milliseconds. */
    public static Time getTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new Time(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Whether the local time of day of currentMillis lies in [begin, end); a window whose end is
     * not after its begin runs past midnight (e.g. 21:00 to 08:00).
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMinute, int endHour, int endMinute, long currentMillis) {
        Time now = getTime(currentMillis);
        int current = now.hour * 60 + now.minute;
        int begin = beginHour * 60 + beginMinute;
        int end = endHour * 60 + endMinute;
        return begin < end ? current >= begin && current < end : current >= begin || current < end;
    }

    public static final class Time {
        public final int hour;
        public final int minute;

        public Time(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }
    }
}
