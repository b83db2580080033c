/*
 * Runs PlayerLauncher.play on the singleton with the data from the "notify_playactivity_begin"
 * event. PlayerLauncher.notify hands it to the UI thread.
 */
package com.jalronor.android;

final class PlayItemTask implements Runnable {
    final PlayerLauncher owner;
    final Object data;

    PlayItemTask(PlayerLauncher owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        PlayerLauncher.getInstance().play(this.data);
    }
}
