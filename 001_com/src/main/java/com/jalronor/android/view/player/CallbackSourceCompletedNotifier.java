/*
 * Posted by LiveChannelSourcesCallback after a later non-empty source load. It reports
 * PlayerStatus.SourceCompleted to the player's callback and does nothing when no callback is set.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.player.PlayerStatus;

final class CallbackSourceCompletedNotifier implements Runnable {
    final LiveChannelSourcesCallback callback;

    CallbackSourceCompletedNotifier(LiveChannelSourcesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.player.playerCallback != null) {
            callback.player.playerCallback.onStatus(PlayerStatus.SourceCompleted);
        }
    }
}
