/*
 * Callback that starts the player once every launch check has passed.
 */
package com.jalronor.android;

public interface PlayLaunchCallback {
    void start();
}
