/*
 * Sorts the sessions of one group by start time and cuts them into runs in which no session is
 * separate from the next, as judged by isSeparateFrom. The sort works on the list returned by
 * getSessions, which is the group's own list, so the input group is reordered in place.
 */
package com.ixsavio.netwa.cache.split;

import com.ixsavio.netwa.range.SessionGroup;
import com.ixsavio.netwa.range.SessionStartComparator;
import com.ixsavio.netwa.schedule.session.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionGrouper {

    private List<Session> sessions;

    public SessionGrouper(SessionGroup sessionGroup) {
        sessions = sessionGroup.getSessions();
    }

    /**
     * Both bounds are inclusive: sliceSessions(2, 3) gives the third and fourth sessions.
     */
    private SessionGroup sliceSessions(int fromIndex, int toIndex) {
        List<Session> slicedSessions = new ArrayList<Session>();
        for(int i = fromIndex; i <= toIndex; i++) {
            slicedSessions.add(sessions.get(i));
        }
        return new SessionGroup(slicedSessions);
    }

    private List<SessionGroup> singleGroup() {
        List<SessionGroup> result = new ArrayList<SessionGroup>();
        result.add(new SessionGroup(sessions));
        return result;
    }

    private List<SessionGroup> groupContiguous() {

        List<SessionGroup> result = new ArrayList<SessionGroup>();
        int startIndex = 0;
        boolean contiguous;

        if(this.sessions.size() == 0) {
            return result;
        }

        // Example with A, B, C, D where only B and C are separate: i = 0 closes nothing, i = 1
        // closes [A, B] and sets startIndex to 2, and i = 2 is penultimate and closes [C, D].
        for(int i = 0; i < this.sessions.size() - 1; i++) {
            boolean isPenultimate = i == this.sessions.size() - 2;
            contiguous = !this.sessions.get(i).isSeparateFrom(this.sessions.get(i + 1));
            if(isPenultimate){
                if(!contiguous) {
                    SessionGroup slice = sliceSessions(startIndex, i);
                    result.add(slice);
                    startIndex = i + 1;
                }
                // the last pair always closes the remaining group
                SessionGroup lastSlice = sliceSessions(startIndex, i + 1);
                result.add(lastSlice);
            } else if (!contiguous) {
                SessionGroup slice = sliceSessions(startIndex, i);
                result.add(slice);
                startIndex = i + 1;
            }
        }
        return result;
    }

    public List<SessionGroup> group() {
        Collections.sort(sessions, new SessionStartComparator());
        // One session needs its own path because the loop in groupContiguous only runs for two or
        // more sessions and would otherwise return an empty list.
        return sessions.size() == 1 ? singleGroup() : groupContiguous();
    }
}
