/*
 * Runnable that, when run, stores the given live channel as the last watched one through
 * LiveChannelManager. The channel is fixed at construction, so a later channel change does not
 * affect which one is saved.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;

/** Saves the most recently watched live channel. */
final class SaveLastChannelTask implements Runnable {
    final PlayerManager player;
    final LiveChannel channel;

    SaveLastChannelTask(PlayerManager player, LiveChannel channel) {
        this.player = player;
        this.channel = channel;
    }

    @Override
    public void run() {
        LiveChannelManager.getInstance().saveLastLiveChannel(channel);
    }
}
