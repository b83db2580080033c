/*
 * Posted by LiveSourceCallback after a later non-empty source load. It reports
 * PlayerStatus.SourceCompleted to the player's callback, if one is set.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.player.PlayerStatus;

final class SourceCompletedNotifier implements Runnable {
    final LiveSourceCallback callback;

    SourceCompletedNotifier(LiveSourceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.player.playerCallback != null) {
            callback.player.playerCallback.onStatus(PlayerStatus.SourceCompleted);
        }
    }
}
