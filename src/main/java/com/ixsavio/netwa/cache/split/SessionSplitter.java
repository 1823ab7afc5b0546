/*
 * Assigns start-sorted sessions to calendar days and cuts any session that crosses a day boundary
 * into TimeSpan pieces. A cursor day with start and end bounds walks forward through the sessions.
 * A session starting after that day closes it and jumps to the session's own day. A session
 * running past the day's end contributes a piece up to the end and moves the cursor to the next
 * day, and a session ending within the day is added and consumed.
 */
package com.ixsavio.netwa.cache.split;

import com.ixsavio.netwa.schedule.day.Day;
import com.ixsavio.netwa.range.SessionGroup;
import com.ixsavio.netwa.range.SessionStartComparator;
import com.ixsavio.netwa.schedule.session.Session;
import com.ixsavio.netwa.schedule.session.TimeSpan;
import com.ixsavio.netwa.time.TimeOfDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SessionSplitter {

    /**
     * This map is kept across calls, so reusing one splitter adds to the map from earlier splits;
     * ScheduleCache creates a new splitter each time.
     */
    private HashMap<Day, SessionGroup> groups = new HashMap<>();

    private Day dayOf(Session session)
    {
        long time = session.getStart().getMillis();
        Day theDay = new Day(time);
        theDay.normalize();
        return theDay;
    }

    public HashMap<Day, SessionGroup> split(SessionGroup group, boolean clipToEnd) {

        List<Session> sessions = group.getSessions();
        List<Session> theGroup = new ArrayList<Session>();

        Collections.sort(sessions, new SessionStartComparator());

        // An empty group fails here, as get(0) has no element.
        Day theDay = dayOf(sessions.get(0));
        TimeOfDay start = theDay.getStart();
        TimeOfDay end = theDay.getEnd();

        // a session crossing into another day is examined again against the new day, so i only advances once it fits
        for(int i = 0; i < sessions.size(); ) {
            Session session = sessions.get(i);
            boolean endsWithinDay = false;
            boolean spansDayBefore = false;
            boolean spansDayAfter = false;
            boolean startsAfterDay = false;

            // compareSeconds only returns -1, 0 or 1, so these equality tests cover every case.
            if(session.getEnd().compareSeconds(end) == 0 || session.getEnd().compareSeconds(end) == -1) {
                endsWithinDay = true;
            }
            if(session.getStart().compareSeconds(start) == -1) {
                spansDayBefore = true;
            }
            if(session.getEnd().compareSeconds(end) == 1) {
                spansDayAfter = true;
            }
            if(session.getStart().compareSeconds(end) == 1) {
                startsAfterDay = true;
            }
            if(startsAfterDay) {
                groups.put(theDay, new SessionGroup(theGroup));
                // The stored SessionGroup copies theGroup, so clearing it afterwards does not
                // empty the stored day.
                theGroup.clear();
                theDay = dayOf(session);
                start = theDay.getStart();
                end = theDay.getEnd();
            } else if (!endsWithinDay) {
                // spansDayAfter always holds in this branch, so the choice rests on
                // spansDayBefore. A session from 22:00 on day 1 to 03:00 on day 3 gives 22:00 to
                // day 1's end, then all of day 2, then day 3's start to 03:00 from the branch
                // below.
                Session theSession = spansDayBefore && spansDayAfter ? new TimeSpan(theDay.getStart(), theDay.getEnd()) : new TimeSpan(session.getStart(), theDay.getEnd());
                theGroup.add(theSession);
                groups.put(theDay, new SessionGroup(theGroup));
                theGroup.clear();
                theDay = theDay.next();
                start = theDay.getStart();
                end = theDay.getEnd();
            } else {
                if(spansDayBefore) {
                    theGroup.add(new TimeSpan(theDay.getStart(), session.getEnd()));
                } else {
                    theGroup.add(session);
                }
                i++;
                if(i == sessions.size()) {
                    if(clipToEnd && theGroup.size() > 0) {
                        // The last piece of the final day is marked online, which
                        // SessionGroup.toString shows in place of its end time; this piece may be
                        // the caller's own session object.
                        theGroup.get(theGroup.size() - 1).markOnline();
                    }
                    groups.put(theDay, new SessionGroup(theGroup));
                    break;
                }
            }
        }
        return groups;
    }
}
