/*
 * Polls until the previous PlayerActivity has finished, then replays PlayerLauncher's parked
 * payload.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.PlayerActivity;

final class PlayerRetryTask implements Runnable {
    final PlayerLauncher owner;

    PlayerRetryTask(PlayerLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // It replays when no activity exists or the activity is not finishing. The argument is
        // read before play clears pendingItem, so the payload is kept.
        if (PlayerActivity.getInstance() == null || !PlayerActivity.getInstance().isFinishing()) {
            PlayerLauncher.getInstance().play(this.owner.pendingItem);
        } else if (Utility.getMainHandler() != null) {
            // It reposts the shared retryTask, so a new play call can still cancel it.
            Utility.getMainHandler().postDelayed(this.owner.retryTask, 30);
        }
    }
}
