/*
 * Checks TimeOfDay's 24-hour formatting and whole-second equality, and CalendarUtil's second
 * comparison and half-day arithmetic. All times are local times on one fixed day built by at.
 */
package com.ixsavio.netwa.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixsavio.netwa.calendar.CalendarUtil;

import org.junit.Test;

import java.util.Calendar;

public class TimeOfDayTest {

    @Test
    public void formatsTwoDigitFieldsOnA24HourClock() {
        TimeOfDay time = new TimeOfDay(at(21, 5, 3, 0));
        assertEquals("21:05:03", time.formatHms());
        assertEquals("21:05", time.toString());
        // Hours below 10 are padded, so 9 gives 09.
        assertEquals("09:05", new TimeOfDay(at(9, 5, 0, 0)).toString());
    }

    @Test
    public void comparesWholeSeconds() {
        // Milliseconds are compared by whole seconds. 1500 and 1999 both fall in second 1, giving
        // 0, while 1999 and 2000 straddle a boundary, giving -1.
        assertEquals(0, CalendarUtil.compareSeconds(1500, 1999));
        assertEquals(-1, CalendarUtil.compareSeconds(1999, 2000));
        assertEquals(1, CalendarUtil.compareSeconds(3000, 2999));
        // 100 ms and 900 ms within the same second are equal; times one second apart are not.
        assertEquals(new TimeOfDay(at(10, 0, 0, 100)), new TimeOfDay(at(10, 0, 0, 900)));
        assertNotEquals(new TimeOfDay(at(10, 0, 0, 0)), new TimeOfDay(at(10, 0, 1, 0)));
    }

    @Test
    public void halfDaysStartAndEndOnTheSameDate() {
        long afternoon = at(15, 30, 0, 0);
        // The flag picks the half: false is the morning from 00:00, true the afternoon from 12:00,
        // whichever half the given time falls in.
        assertEquals(at(0, 0, 0, 0), CalendarUtil.startOfHalfDay(afternoon, false));
        assertEquals(at(12, 0, 0, 0), CalendarUtil.startOfHalfDay(afternoon, true));
        // A half ends at its last whole second, 11:59:59 or 23:59:59.
        assertEquals(at(11, 59, 59, 0), CalendarUtil.endOfHalfDay(afternoon, false));
        assertEquals(at(23, 59, 59, 0), CalendarUtil.endOfHalfDay(afternoon, true));
        // 15:30 plus twelve hours is 03:30 on the next day.
        assertEquals(CalendarUtil.addField(at(3, 30, 0, 0), Calendar.DAY_OF_MONTH, 1), CalendarUtil.addTwelveHours(afternoon));
    }

    private static long at(int hour, int minute, int second, int millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, 10, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTimeInMillis();
    }
}
