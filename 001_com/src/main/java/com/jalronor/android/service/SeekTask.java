/*
 * Seeks the PlayerController to an absolute time given in seconds, ignoring the current position.
 * It uses the same manager, player and controller checks as the relative seek. It then sends
 * action code 1035, calls seekDelayed with the clamped target and then markBuffering, and notifies
 * "notify_player_setprogress" observers.
 */
package com.jalronor.android.service;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

final class SeekTask implements Runnable {
    final ExternalServiceBinder owner;

    final int seconds;

    SeekTask(ExternalServiceBinder owner, int secs) {
        this.owner = owner;
        seconds = secs;
    }

    @Override
    public final void run() {
        PlayerManager pm = PlayerManager.getInstance();
        if ((pm != null) && (!pm.isDestroyed()) && (pm.isPlayerAvailable())) {
            final PlayerControl controller = pm.getPlayerCallback();
            if ((controller != null) && (controller instanceof PlayerController)) {
                // Absolute target in ms, capped at getDuration minus 10 s, then floored at 0.
                // Example: seconds 120 gives 120,000; with getDuration 100,000 the cap is
                // 90,000, so 90,000. Below 10,000 the cap is negative, giving 0.
                int seekToPosition = seconds * 1000;
                // getDuration is read on every run, so the cap follows whatever item is loaded at
                // that moment.
                int seekMaxPosition = ((PlayerController) controller).getDuration() - 10000;
                if (seekToPosition >= seekMaxPosition) {
                    seekToPosition = seekMaxPosition;
                }
                if (seekToPosition < 0) {
                    seekToPosition = 0;
                }
                ((PlayerController) controller).onItemAction(1035, null);
                ((PlayerController) controller).seekDelayed(seekToPosition);
                ((PlayerController) controller).markBuffering();
                // Observers get null as the first argument and the target in milliseconds as the
                // second.
                ObserverManager.getInstance().notify("notify_player_setprogress", (Object) null, (Object) seekToPosition);
            }
        }
    }
}
