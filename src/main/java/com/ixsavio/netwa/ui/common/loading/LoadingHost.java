/*
 * Two calls that tell a screen to show or hide its loading state.
 */
package com.ixsavio.netwa.ui.common.loading;

public interface LoadingHost {

    void showLoading();

    void hideLoading();
}
