/*
 * Filters taps by elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock
 * changes, before it calls onDebouncedClick.
 */
package com.ixsavio.netwa.ui.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a tap on only when the previous tap that it passed on is at least the given time old.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private final long minimumInterval;
    private long lastAcceptedTime;
    /**
     * Lets the very first tap pass, whatever its time.
     */
    private boolean accepted = false;

    public DebouncedClickListener(long minimumIntervalMillis) {
        this.minimumInterval = minimumIntervalMillis;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Measured from the last tap that passed: with 500 ms, taps at 1000, 1300 and 1600 pass,
        // drop and pass, because 1300 is 300 after 1000 and 1600 is 600 after it.
        if (accepted && now - lastAcceptedTime < minimumInterval) {
            return;
        }
        accepted = true;
        lastAcceptedTime = now;
        onDebouncedClick(v);
    }
}
