package com.jalronor.android.view.player;

import com.belnovio.android.player.NativePlayer;

/**
 * The ad player failed: a software-decoded ad is tried again with hardware decode, any other
 * failure skips to the next ad.
 */
final class PlayerErrorTask implements Runnable {
    final AdPlayerManager manager;

    PlayerErrorTask(AdPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.isClosed()) {
            return;
        }
        if (this.manager.player instanceof NativePlayer) {
            this.manager.restartCurrent();
        } else {
            this.manager.closePlayer();
            this.manager.playNext();
        }
    }
}
