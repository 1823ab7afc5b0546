/*
 * Static date helpers over one shared Calendar in the default time zone. Every method except
 * compareSeconds and now sets the shared Calendar's time and then reads or changes it, so correct
 * results rely on calls not overlapping across threads.
 */
package com.ixsavio.netwa.calendar;

import java.util.Calendar;

public class CalendarUtil {

    private static Calendar sharedCalendar = Calendar.getInstance();

    public static int getField(long milliTime, int field) {
        sharedCalendar.setTimeInMillis(milliTime);
        return(sharedCalendar.get(field));
    }

    public static int compareSeconds(long time1, long time2) {
        long sec1, sec2;

        // Division truncates to whole seconds: 1999 ms and 1000 ms both give 1 and compare equal,
        // and -500 ms and 500 ms both give 0.
        sec1 = time1 / 1000L;
        sec2 = time2 / 1000L;
        return(sec1 == sec2 ? 0 : (sec1 < sec2 ? -1 : 1));
    }

    public static long addTwelveHours(long time) {
        sharedCalendar.setTimeInMillis(time);
        // Adding to HOUR_OF_DAY carries into the date, so 18:00 becomes 06:00 the next day.
        sharedCalendar.add(Calendar.HOUR_OF_DAY, 12);
        return(sharedCalendar.getTimeInMillis());
    }

    public static long startOfHalfDay(long time, boolean day) {
        sharedCalendar.setTimeInMillis(time);
        // true means the afternoon half, starting at 12:00:00, and false the morning half,
        // starting at 00:00:00. MILLISECOND is not reset, so 09:15:42.250 with false gives
        // 00:00:00.250.
        if(day) {
            sharedCalendar.set(Calendar.HOUR_OF_DAY, 12);
        } else {
            sharedCalendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        sharedCalendar.set(Calendar.MINUTE, 0);
        sharedCalendar.set(Calendar.SECOND, 0);
        return(sharedCalendar.getTimeInMillis());
    }

    public static long addField(long time, int field, int value) {
        sharedCalendar.setTimeInMillis(time);
        sharedCalendar.add(field, value);
        return(sharedCalendar.getTimeInMillis());
    }

    public static Calendar now() {
        // Returns a new Calendar, not the shared one.
        return(Calendar.getInstance());
    }

    public static long endOfHalfDay(long time, boolean day) {
        sharedCalendar.setTimeInMillis(time);
        // true ends the day at 23:59:59 and false ends the morning at 11:59:59, again keeping the
        // input's milliseconds.
        if(day) {
            sharedCalendar.set(Calendar.HOUR_OF_DAY, 23);
        } else {
            sharedCalendar.set(Calendar.HOUR_OF_DAY, 11);
        }
        sharedCalendar.set(Calendar.MINUTE, 59);
        sharedCalendar.set(Calendar.SECOND, 59);
        return(sharedCalendar.getTimeInMillis());
    }
}
