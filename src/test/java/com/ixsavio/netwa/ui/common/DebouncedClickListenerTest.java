/*
 * Checks that DebouncedClickListener passes a tap only once 500 ms have gone by since the last tap
 * it let through. Time is measured on Robolectric's shadow system clock, which the test advances
 * by hand.
 */
package com.ixsavio.netwa.ui.common;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DebouncedClickListenerTest {

    private int clicks = 0;

    @Test
    public void passesATapOnlyWhenThePreviousPassedTapIsOldEnough() {
        DebouncedClickListener listener = new DebouncedClickListener(500L) {
            @Override
            public void onDebouncedClick(View v) {
                clicks++;
            }
        };
        listener.onClick(null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        // This tap comes 499 ms after the first passed tap, so it is dropped.
        listener.onClick(null);
        assertEquals(1, clicks);

        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // This tap comes 500 ms after the first passed tap and passes, so the dropped tap did not
        // restart the interval.
        listener.onClick(null);
        assertEquals(2, clicks);
    }
}
