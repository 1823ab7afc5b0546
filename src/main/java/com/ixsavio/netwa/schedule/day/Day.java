/*
 * Wraps a millisecond instant and compares it by calendar date: equals and hashCode both use
 * dateOf. normalize, getStart, getEnd and next move within a date or to the next one through
 * CalendarUtil.
 */
package com.ixsavio.netwa.schedule.day;

import com.ixsavio.netwa.calendar.CalendarUtil;
import com.ixsavio.netwa.time.TimeOfDay;

import java.util.Calendar;

/**
 * A date of the default time zone. Two Days of the same date are equal, whatever their time of
 * day, so a Day is a map key for its date.
 */
public class Day {

    /**
     * Changes only through normalize, which keeps the date, so a Day's hash does not change while
     * it sits in a map.
     */
    private long millis;

    public Day(long millis) {
        this.millis = millis;
    }

    /**
     * Moves the Day to the start of its date.
     */
    public void normalize() {
        millis = CalendarUtil.startOfHalfDay(millis, false);
    }

    /**
     * 00:00:00 of the date.
     */
    public TimeOfDay getStart() {
        return new TimeOfDay(CalendarUtil.startOfHalfDay(millis, false));
    }

    /**
     * 23:59:59 of the date.
     */
    public TimeOfDay getEnd() {
        return new TimeOfDay(CalendarUtil.endOfHalfDay(millis, true));
    }

    public Day next() {
        return new Day(CalendarUtil.addField(millis, Calendar.DAY_OF_MONTH, 1));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Day && dateOf(millis) == dateOf(((Day) other).millis);
    }

    @Override
    public int hashCode() {
        return dateOf(millis);
    }

    private static int dateOf(long millis) {
        // Year times 1000 plus day of year, which is unique because the day of year stays below
        // 1000: year 7 day 45 gives 7045, and year 7 day 46 gives 7046.
        return CalendarUtil.getField(millis, Calendar.YEAR) * 1000 + CalendarUtil.getField(millis, Calendar.DAY_OF_YEAR);
    }
}
