/*
 * Sets a toolbar as an activity's action bar in two steps: attach stores the toolbar, then init
 * hands it to the activity.
 */
package com.ixsavio.netwa.helpers;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class ToolbarHelper {

    /**
     * Set by ToolbarHelper_ from the context it was built with.
     */
    AppCompatActivity activity;

    private Toolbar toolbar;

    public ToolbarHelper attach(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /**
     * Makes the attached toolbar the activity's action bar.
     */
    public void init() {
        // Needs attach first; otherwise the stored toolbar is null.
        activity.setSupportActionBar(toolbar);
    }
}
