package com.jalronor.android.view.player;

/**
 * The two calls a host offers the player: hear that playback reached the end, and report visibility.
 */
public interface PlayerHost {
    void onPlayEnd();
    boolean isShowing();
}
