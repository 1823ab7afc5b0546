/*
 * Orders sessions by start at whole-second resolution, so starts in the same second compare equal;
 * compare casts both arguments to Session.
 */
package com.ixsavio.netwa.range;

import com.ixsavio.netwa.schedule.session.Session;

import java.util.Comparator;

public class SessionStartComparator implements Comparator {

    public int compareStart(Session s1, Session s2) {
        return(s1.getStart().compareSeconds(s2.getStart()));
    }

    public int compare(Object o1, Object o2) {
        return(compareStart((Session) o1, (Session) o2));
    }
}
