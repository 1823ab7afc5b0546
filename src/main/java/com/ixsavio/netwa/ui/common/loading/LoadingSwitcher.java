/*
 * Swaps the visibility of two views of the activity: show looks both up by id and hides the
 * content, and hide restores it.
 */
package com.ixsavio.netwa.ui.common.loading;

import android.app.Activity;
import android.view.View;

/**
 * Covers a content view with a placeholder while it loads.
 */
public class LoadingSwitcher {

    Activity activity;

    private View placeholder;
    private View content;

    public void show(int placeholderId, int contentId) {
        placeholder = activity.findViewById(placeholderId);
        content = activity.findViewById(contentId);
        // INVISIBLE rather than GONE, so the content keeps its layout space while it is covered.
        content.setVisibility(View.INVISIBLE);
        placeholder.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the views found by the last show, so it must come after one.
     */
    public void hide() {
        placeholder.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }
}
