/*
 * Turns a VerifiedSubscription's expiry, held in seconds, into the header's status text and color.
 * Both getters decide through isInactive, which compares the expiry with the current clock on
 * every call.
 */
package com.ixsavio.netwa.ui.options.status;

import android.support.v4.content.ContextCompat;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.app.App;
import com.ixsavio.netwa.httprequests.models.verify.VerifiedSubscription;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How the header shows a subscription: its expiry date while it is active, else "not active".
 */
public class SubscriptionTime {

    private final VerifiedSubscription subscription;

    public SubscriptionTime(VerifiedSubscription subscription) {
        this.subscription = subscription;
    }

    /**
     * An expiry that is not in the future is inactive.
     */
    public boolean isInactive() {
        // Seconds times 1000L gives a long millisecond value. An expiresAt of 0 gives 0, which is
        // never after the clock, so it reads as inactive.
        return subscription.getExpiresAt() * 1000L <= System.currentTimeMillis();
    }

    public String getText() {
        if (isInactive()) {
            return App.getInstance().getString(R.string.subscription_not_active);
        }
        // The pattern gives a two-digit day, month and year separated by dots, with English locale
        // rules whatever the device's language.
        return new SimpleDateFormat("dd.MM.yy", new Locale("en")).format(new Date(subscription.getExpiresAt() * 1000L));
    }

    public int getColor() {
        return ContextCompat.getColor(App.getInstance(), isInactive() ? R.color.subscription_inactive : R.color.subscription_active);
    }
}
