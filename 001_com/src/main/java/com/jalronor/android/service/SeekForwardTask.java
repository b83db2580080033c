/*
 * Moves playback on the PlayerController by a relative number of seconds. Once the manager, player
 * and controller checks pass, it clamps the target, sends action code 1035, calls seekDelayed with
 * the target and then markBuffering, and broadcasts the target as "notify_player_setprogress".
 */
package com.jalronor.android.service;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

final class SeekForwardTask implements Runnable {
    final ExternalServiceBinder owner;

    final int seconds;

    SeekForwardTask(ExternalServiceBinder owner, int secs) {
        this.owner = owner;
        seconds = secs;
    }

    @Override
    public final void run() {
        PlayerManager pm = PlayerManager.getInstance();
        if ((pm != null) && (!pm.isDestroyed()) && (pm.isPlayerAvailable())) {
            final PlayerControl controller = pm.getPlayerCallback();
            if ((controller != null) && (controller instanceof PlayerController)) {
                int currentPosition = ((PlayerController) controller).getCurrentPosition();
                // Target is current position plus seconds in ms, capped at getDuration minus 10
                // s, then floored at 0. Example: position 50,000 and seconds 30 give 80,000; with
                // getDuration 85,000 the cap is 75,000, so 75,000. Negative seconds seek
                // backward.
                int seekToPosition = currentPosition + seconds * 1000;
                int seekMaxPosition = ((PlayerController) controller).getDuration() - 10000;
                // The cap is applied before the floor, so if getDuration is below 10,000 the floor
                // wins. For example, a duration of 8,000 gives a cap of -2,000 and the target
                // becomes 0.
                if (seekToPosition >= seekMaxPosition) {
                    seekToPosition = seekMaxPosition;
                }
                if (seekToPosition < 0) {
                    seekToPosition = 0;
                }
                ((PlayerController) controller).onItemAction(1035, null);
                ((PlayerController) controller).seekDelayed(seekToPosition);
                ((PlayerController) controller).markBuffering();
                // Observers receive the clamped target, the same value passed to seekDelayed.
                ObserverManager.getInstance().notify("notify_player_setprogress", (Object) null, (Object) seekToPosition);
            }
        }
    }
}
