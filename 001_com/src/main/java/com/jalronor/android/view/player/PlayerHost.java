package com.jalronor.android.view.player;

/**
 * The two calls a host view offers the player: show loading, and report visibility.
 */
public interface PlayerHost {
    void showLoading();
    boolean isShowing();
}
