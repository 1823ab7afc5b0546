/*
 * Holds an ordered list of sessions and formats it as a start-to-end label. getSessions returns
 * the internal list itself, so sorting by SessionGrouper or SessionSplitter reorders the group.
 */
package com.ixsavio.netwa.range;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.app.App;
import com.ixsavio.netwa.schedule.session.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionGroup {

    private List<Session> sessions;

    public SessionGroup(List<Session> sessions) {
        // Copying means that later changes to the caller's list, such as SessionSplitter clearing
        // its working list, leave this group unchanged.
        this.sessions = new ArrayList<Session>(sessions);
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public int count() {
        if(sessions == null) {
            return 0;
        }
        return sessions.size();
    }

    public String toString() {

        if(this.sessions.size() == 0) {
            return("");
        }

        String separator = " ... ";

        // One session reads "start - end", while several read "first start ... last end".
        if(this.sessions.size() == 1) {
            separator = " - ";
        }

        // The label's start comes from the first element and its end from the last.
        Session firstSession = this.sessions.get(0);
        Session lastSession = this.sessions.get(this.sessions.size() - 1);

        String endTime;

        // A last session marked online shows the app's online string instead of its end time.
        if (lastSession.isOnline())
            endTime = App.getInstance().getString(R.string.online);
        else
            endTime = lastSession.getEnd().toString();

        return firstSession.getStart().toString() + separator + endTime;
    }
}
