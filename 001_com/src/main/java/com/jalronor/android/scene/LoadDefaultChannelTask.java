/*
 * Starts the default live channel on the index screen once. It either plays the channel at once or
 * first fetches its sources through ChannelSourceCallback, which later calls back into
 * playLiveChannel. The liveStarted flag on IndexScene makes the start happen only once, until
 * HideLiveOverlayTask or StopLiveOverlayTask clears it.
 */
package com.jalronor.android.scene;

import com.jalronor.android.model.CIBNLiveChannel;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;

final class LoadDefaultChannelTask implements java.lang.Runnable {

    final IndexScene screen;

    LoadDefaultChannelTask(IndexScene screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (!screen.liveStarted && !screen.suspended) {
            if (screen.rootActivity != null) {
                // liveStarted is set before the lookup, so it stays true even when no channel is
                // found.
                screen.liveStarted = true;
                LiveChannel channel = LiveChannelManager.getInstance().getFirstChannel(-96);
                if (channel != null) {
                    // A CIBNLiveChannel returned as the first channel is replaced by the manager's
                    // default channel, which may itself be null.
                    if (channel instanceof CIBNLiveChannel) {
                        channel = LiveChannelManager.getInstance().getDefaultChannel();
                    }
                    if (channel != null) {
                        // A negative lastChannelSourceIndex means no source has been chosen yet,
                        // so sources must be loaded first; otherwise the channel is played
                        // directly.
                        if (screen.lastChannelSourceIndex < 0) {
                            if (channel.isCustomChannel()) {
                                channel.setSources(null);
                            } else {
                                // The new sourceKey is read into the callback, so its onCompleted
                                // can drop replies for any earlier key.
                                channel.resetSourceKey();
                                LiveChannelManager.getInstance().getLiveChannelSource(new ChannelSourceCallback(this, channel.channelId, channel.sourceKey, channel));
                            }
                        } else {
                            IndexScene.playLiveChannel(screen, channel);
                        }
                    }
                }
            }
        }
    }
}
