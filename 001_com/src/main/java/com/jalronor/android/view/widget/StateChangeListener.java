/*
 * Callback for two-flag state changes that also answers whether loading shows.
 */
package com.jalronor.android.view.widget;

public interface StateChangeListener {
    void onStateChanged(boolean first, boolean second);

    boolean showLoading();
}
