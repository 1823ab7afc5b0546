package com.ixsavio.netwa.cache;

import android.content.Context;

public final class ScheduleCacheImpl extends ScheduleCache {

    private Context context;

    private ScheduleCacheImpl(Context context) {
        super();
        this.context = context;
        // This calls the subclass's own empty rebuildSplits. The parent's private one is a
        // different method and is not reached.
        rebuildSplits();
    }

    public static ScheduleCacheImpl create(Context context) {
        return new ScheduleCacheImpl(context);
    }

    private void rebuildSplits() {
    }
}
