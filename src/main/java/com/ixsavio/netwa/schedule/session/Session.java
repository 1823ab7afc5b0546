/*
 * Base of a start-to-end interval of TimeOfDay values, with an online flag that markOnline sets.
 * isSeparateFrom tells whether two intervals leave a gap between them.
 */
package com.ixsavio.netwa.schedule.session;

import com.ixsavio.netwa.time.TimeOfDay;

/**
 * An online session of a profile, from its start to its end.
 */
public abstract class Session {

    private final TimeOfDay start;
    private final TimeOfDay end;
    /**
     * False until markOnline; nothing resets it.
     */
    private boolean online = false;

    protected Session(TimeOfDay start, TimeOfDay end) {
        this.start = start;
        this.end = end;
    }

    public TimeOfDay getStart() {
        return start;
    }

    public TimeOfDay getEnd() {
        return end;
    }

    /**
     * The profile is still online, so the end is only when it was last seen.
     */
    public void markOnline() {
        online = true;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * True when there is a gap between the two: one starts after the other ends, in whole
     * seconds. Touching or overlapping sessions are not separate.
     */
    public boolean isSeparateFrom(Session other) {
        // If A ends at 10:00:00 and B starts at 10:00:00, neither test is positive, so the two are
        // not separate; if B starts at 10:00:01, they are.
        return other.getStart().compareSeconds(end) > 0 || start.compareSeconds(other.getEnd()) > 0;
    }
}
