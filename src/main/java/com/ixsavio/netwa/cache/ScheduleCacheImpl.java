/*
 * Builds ScheduleCache objects through create(Context); the context is stored and init adds no
 * setup, so caching works as in ScheduleCache.
 */
package com.ixsavio.netwa.cache;

import android.content.Context;

public final class ScheduleCacheImpl extends ScheduleCache {

    private Context context;

    private ScheduleCacheImpl(Context context) {
        super();
        this.context = context;
        init();
    }

    public static ScheduleCacheImpl create(Context context) {
        return new ScheduleCacheImpl(context);
    }

    private void init() {
    }
}
