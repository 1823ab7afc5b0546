/*
 * Posts help dialogs to the main thread after a delay and keeps the ones it shows so they can be
 * closed together. showScreens reads the SharedPreferences file to skip screens already seen. It
 * marks a screen as seen only when show displays it, so a screen dropped by setActive(false) is
 * offered again on a later call.
 */
package com.ixsavio.netwa.ui.help.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.ixsavio.netwa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows help dialogs over the activity while it is active. setActive(false) drops what is still
 * pending and closes what is showing.
 */
public class HelpNavigator {

    /**
     * Name of the SharedPreferences file that stores one boolean per seen screen key.
     */
    private static final String PREFERENCES_KEY = "HelpScreensShown";

    /**
     * Each help screen's title and text.
     */
    private static final Map<String, int[]> SCREENS = new HashMap<>();

    static {
        SCREENS.put("WHY_SUBSCRIPTION", new int[]{R.string.help_why_subscription_title, R.string.help_why_subscription_text});
    }

    /**
     * Set by HelpNavigator_ from the context it was built with.
     */
    Activity activity;

    /**
     * Every delayed show goes through this handler, so setActive(false) can drop them all with one
     * removeCallbacksAndMessages call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Dialogs shown so far; setActive(false) dismisses them and forgets them.
     */
    private final List<Dialog> dialogs = new ArrayList<>();
    private boolean active = true;

    /**
     * Shows each named screen after the delay, once per install: a screen counts as seen once it
     * has been shown.
     */
    public void showScreens(long delayMillis, String[] keys) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
        for (String key : keys) {
            // Checked when the call is made, so two showScreens calls made before the first delay
            // ends can both post the same screen.
            if (preferences.getBoolean(key, false)) {
                continue;
            }
            int[] texts = SCREENS.get(key);
            handler.postDelayed(() -> {
                if (show(true, true, activity.getString(texts[0]), activity.getString(texts[1]))) {
                    preferences.edit().putBoolean(key, true).apply();
                }
            }, delayMillis);
        }
    }

    public void showHelp(boolean cancelable, boolean withOkButton, int delayMillis, String title, String message) {
        handler.postDelayed(() -> show(cancelable, withOkButton, title, message), delayMillis);
    }

    public void setActive(boolean active) {
        // setActive(true) does not re-post what was dropped; only new calls show dialogs again.
        this.active = active;
        if (!active) {
            // Removes every pending post of this handler, those of showScreens and showHelp alike.
            handler.removeCallbacksAndMessages(null);
            for (Dialog dialog : dialogs) {
                dialog.dismiss();
            }
            dialogs.clear();
        }
    }

    private boolean show(boolean cancelable, boolean withOkButton, String title, String message) {
        // A false result also keeps showScreens from marking the screen as seen.
        if (!active) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (withOkButton) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        dialogs.add(builder.show());
        return true;
    }
}
