/*
 * Concrete Session with nothing beyond its start and end.
 */
package com.ixsavio.netwa.schedule.session;

import com.ixsavio.netwa.time.TimeOfDay;

public class TimeSpan extends Session {

    public TimeSpan(TimeOfDay start, TimeOfDay end) {
        super(start, end);
    }
}
