/*
 * Caches a schedule per day. update cuts the incoming group into per-day groups with
 * SessionSplitter and then breaks each day's group into contiguous runs with SessionGrouper, and
 * getSplits returns the runs for one day. Each non-empty update replaces both maps entirely.
 */
package com.ixsavio.netwa.cache;

import com.ixsavio.netwa.cache.split.SessionGrouper;
import com.ixsavio.netwa.cache.split.SessionSplitter;
import com.ixsavio.netwa.schedule.day.Day;
import com.ixsavio.netwa.range.SessionGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleCache {

    private HashMap<Day, SessionGroup> groupByDay = new HashMap<>();
    private HashMap<Day, List<SessionGroup>> splitByDay = new HashMap<>();

    private List<SessionGroup> splitGroup(SessionGroup group) {
        return new SessionGrouper(group).group();
    }

    /**
     * Rebuilds the splits from the latest groups only, so days absent from them have none.
     */
    private void rebuildSplits() {
        splitByDay.clear();
        for (Map.Entry<Day, SessionGroup> entry : groupByDay.entrySet()) {
            splitByDay.put(entry.getKey(), splitGroup(entry.getValue()));
        }
    }

    private void buildGroups(SessionGroup group, boolean clipToEnd) {
        groupByDay = new SessionSplitter().split(group, clipToEnd);
    }

    public List<SessionGroup> getSplits(Day day) {
        List<SessionGroup> theResult = this.splitByDay.get(day);
        // An unknown day yields a fresh empty list that is not stored, while a known day yields
        // the cached list itself.
        return theResult == null ? new ArrayList<SessionGroup>() : theResult;
    }

    public void update(SessionGroup group, boolean clipToEnd) {
        // Empty input keeps the previous cache, since SessionSplitter reads the first session and
        // could not split an empty group.
        if(group.getSessions().size() == 0) {
            return;
        }
        buildGroups(group, clipToEnd);
        rebuildSplits();
    }

}
