/*
 * Wraps an absolute millisecond instant and reads hour, minute and second from it through
 * CalendarUtil's shared Calendar in the default time zone. Comparison and equality both go through
 * CalendarUtil.compareSeconds, so two values in the same second are equal and the date takes part:
 * 10:00 today sorts before 09:00 tomorrow. toString gives HH:mm, which SessionGroup uses in its
 * labels, and formatHms adds seconds.
 */
package com.ixsavio.netwa.time;

import com.ixsavio.netwa.calendar.CalendarUtil;

import java.util.Calendar;

/**
 * An immutable class representing a time of day.
 */
public class TimeOfDay implements Comparable {

    protected long millis;
    /**
     * Computed once in the constructor from the hour: 12:00 and later gives true, while 11:59
     * gives false.
     */
    protected boolean pm;

    public TimeOfDay(long time) {
        millis = time;
        pm = CalendarUtil.getField(time, Calendar.HOUR_OF_DAY) >= 12;
    }

    static public TimeOfDay fromMillis(long time) {
        return new TimeOfDay(time);
    }

    static public TimeOfDay fromCalendar(Calendar calendar) {
        return new TimeOfDay(calendar.getTimeInMillis());
    }

    public int getHour() {
        return CalendarUtil.getField(millis, Calendar.HOUR_OF_DAY);
    }

    public int compareSeconds(TimeOfDay other) {
        return (CalendarUtil.compareSeconds(millis, other.millis));
    }

    public int getMinute() {
        return CalendarUtil.getField(millis, Calendar.MINUTE);
    }

    public int getSecond() {
        return CalendarUtil.getField(millis, Calendar.SECOND);
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException for anything other than a TimeOfDay.
        return this.compareSeconds((TimeOfDay) other);
    }

    public String formatHms() {
        StringBuilder result = new StringBuilder();
        int hour = getHour();
        int minute = getMinute();
        int second = getSecond();
        String hourStr = String.valueOf(hour);
        // Each part is padded to two digits, so 9:05:07 becomes "09:05:07".
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        String minuteStr = String.valueOf(minute);
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        String secondStr = String.valueOf(second);
        if (second < 10) {
            secondStr = "0" + secondStr;
        }
        result.append(hourStr);
        result.append(":");
        result.append(minuteStr);
        result.append(":");
        result.append(secondStr);
        return (result.toString());
    }

    public long getMillis() {
        return (millis);
    }


    @Override
    public boolean equals(Object other) {
        if(other == null) {
            return (false);
        } else if(other == this) {
            return (true);
        } else if(!(other instanceof TimeOfDay)) {
            return (false);
        } else {
            TimeOfDay that = (TimeOfDay) other;
            // This matches compareTo: millis differing only within one second are equal, such as
            // 1000 and 1999.
            return (CalendarUtil.compareSeconds(this.millis, that.millis) == 0);
        }
    }

    @Override
    public String toString() {
        // Uses the same padding as formatHms but without seconds, so 9:05 gives "09:05".
        StringBuilder result = new StringBuilder();
        int hour = getHour();
        int minute = getMinute();
        String hourStr = String.valueOf(hour);
        if(hour < 10) {
            hourStr = "0" + hourStr;
        }
        String minuteStr = String.valueOf(minute);
        if(minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        result.append(hourStr);
        result.append(":");
        result.append(minuteStr);
        return (result.toString());
    }
}
