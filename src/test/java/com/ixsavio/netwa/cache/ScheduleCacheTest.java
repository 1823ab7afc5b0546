/*
 * Tests how ScheduleCacheImpl splits sessions into per-day groups and how SessionGrouper merges
 * them. A label joins a single session's ends with " - " and a merged run's ends with " ... ". The
 * last group of a cache updated with true ends in "online". at builds millisecond times in the
 * JVM's default zone within one fixed month, so labels are local times.
 */
package com.ixsavio.netwa.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsavio.netwa.cache.split.SessionGrouper;
import com.ixsavio.netwa.range.SessionGroup;
import com.ixsavio.netwa.schedule.day.Day;
import com.ixsavio.netwa.schedule.session.Session;
import com.ixsavio.netwa.schedule.session.TimeSpan;
import com.ixsavio.netwa.time.TimeOfDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleCacheTest {

    @Test
    public void splitsAtMidnightGroupsTouchingSessionsAndMarksTheLastOnline() {
        ScheduleCache online = ScheduleCacheImpl.create(RuntimeEnvironment.getApplication());
        online.update(new SessionGroup(nightSessions()), true);
        // Day 10 keeps 22:00-23:00 and the session crossing midnight, cut at 23:59. The 23:30
        // session does not touch the earlier one, so the two stay apart.
        assertEquals(Arrays.asList("22:00 - 23:00", "23:30 - 23:59"), labels(online.getSplits(new Day(at(10, 12, 0)))));
        // On day 11 the piece from 00:00 to 01:00 touches 01:00-02:00, so they form one group.
        // Since update was given true, its end reads online.
        assertEquals(Arrays.asList("00:00 ... online"), labels(online.getSplits(new Day(at(11, 18, 0)))));
        // No session reaches day 12.
        assertTrue(online.getSplits(new Day(at(12, 0, 0))).isEmpty());

        ScheduleCache ended = ScheduleCacheImpl.create(RuntimeEnvironment.getApplication());
        ended.update(new SessionGroup(nightSessions()), false);
        // The same sessions given false show the group's real end, 02:00.
        assertEquals(Arrays.asList("00:00 ... 02:00"), labels(ended.getSplits(new Day(at(11, 0, 0)))));

        ended.update(new SessionGroup(new ArrayList<>(Arrays.asList(span(at(12, 9, 0), at(12, 10, 0))))), false);
        // update replaces the earlier sessions rather than adding to them, so day 10 is now empty.
        assertTrue(ended.getSplits(new Day(at(10, 12, 0))).isEmpty());
        assertEquals(Arrays.asList("09:00 - 10:00"), labels(ended.getSplits(new Day(at(12, 0, 0)))));
    }

    @Test
    public void groupsSplitAtEveryGapFirstMiddleAndLast() {
        List<Session> sessions = new ArrayList<>(Arrays.asList(
                span(at(10, 1, 0), at(10, 2, 0)),
                span(at(10, 3, 0), at(10, 4, 0)),
                span(at(10, 4, 0), at(10, 5, 0)),
                span(at(10, 6, 0), at(10, 7, 0)),
                span(at(10, 7, 30), at(10, 8, 0))));
        // 03-04 and 04-05 touch and merge. A gap of an hour or of thirty minutes keeps groups
        // apart, whether at the start, middle or end.
        assertEquals(Arrays.asList("01:00 - 02:00", "03:00 ... 05:00", "06:00 - 07:00", "07:30 - 08:00"),
                labels(new SessionGrouper(new SessionGroup(sessions)).group()));

        List<Session> overlapping = new ArrayList<>(Arrays.asList(
                span(at(10, 3, 0), at(10, 5, 0)),
                span(at(10, 1, 0), at(10, 4, 0))));
        // Given out of order, 03-05 and 01-04 overlap and merge into one group from the earliest
        // start to the latest end.
        assertEquals(Arrays.asList("01:00 ... 05:00"), labels(new SessionGrouper(new SessionGroup(overlapping)).group()));
    }

    /**
     * 22:00-23:00 on the 10th, 23:30 to 01:00 across midnight, and 01:00-02:00 touching it.
     */
    private static List<Session> nightSessions() {
        // The sessions are listed out of start order, so the cache must order them itself.
        return new ArrayList<>(Arrays.asList(
                span(at(11, 1, 0), at(11, 2, 0)),
                span(at(10, 22, 0), at(10, 23, 0)),
                span(at(10, 23, 30), at(11, 1, 0))));
    }

    private static Session span(long start, long end) {
        return new TimeSpan(new TimeOfDay(start), new TimeOfDay(end));
    }

    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Seconds and milliseconds are zero because clear ran first.
        calendar.set(2026, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static List<String> labels(List<SessionGroup> groups) {
        List<String> labels = new ArrayList<>();
        for (SessionGroup group : groups) {
            labels.add(group.toString());
        }
        return labels;
    }
}
