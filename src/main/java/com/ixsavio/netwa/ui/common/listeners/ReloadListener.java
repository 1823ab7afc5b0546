/*
 * Reload or Cancel action, created by a screen's createListener for the failure dialog.
 */
package com.ixsavio.netwa.ui.common.listeners;

/**
 * The choice a screen offers after a failed request.
 */
public interface ReloadListener {

    void onReload();

    void onCancel();
}
