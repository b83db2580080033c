/*
 * Runnable that seeks the player to the stored position capped at duration minus 10000, then sends
 * item action 1000 and notifies observers of the position it used.
 */
package com.jalronor.android;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.view.player.PlayerHost2;

final class SeekBackProgressTask implements Runnable {
    final int position;
    final PlayerHost2 player;

    SeekBackProgressTask(int position, PlayerHost2 player) {
        this.position = position;
        this.player = player;
    }

    @Override
    public final void run() {
        // Never seek closer than ten seconds to the end
        int min = Math.min(this.player.getDuration() - 10000, this.position);
        // For example, duration 60000 and position 55000 give min(50000, 55000) = 50000, and
        // observers receive 50000.
        this.player.seekTo(min);
        this.player.onItemAction(1000, null);
        ObserverManager.getInstance().notify(
                "notify_player_setprogress", null, Integer.valueOf(min));
    }
}
