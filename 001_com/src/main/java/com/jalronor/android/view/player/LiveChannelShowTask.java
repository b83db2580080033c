/*
 * LiveChannelSourcesCallback posts this UI-thread step on the first source load. It starts
 * playback of the loaded live channel, but only if that channel is still the player's current
 * item.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LiveChannel;

final class LiveChannelShowTask implements Runnable {
    final LiveChannelSourcesCallback callback;
    final LiveChannel channel;

    LiveChannelShowTask(LiveChannelSourcesCallback callback, LiveChannel channel) {
        this.callback = callback;
        this.channel = channel;
    }

    @Override
    public void run() {
        // This is the same staleness guard as in LiveChannelApplyTask: no item, a finishing
        // Activity or a different item object ends the task.
        if (callback.player.currentItem == null
                || (callback.player.context != null
                        && callback.player.context instanceof Activity
                        && ((Activity) callback.player.context).isFinishing())
                || callback.player.currentItem != channel)
            return;
        // When a video path is set, the item is treated as ready; otherwise the player's fallback
        // start runs.
        if (!Utility.stringIsEmpty(callback.player.currentItem.videoPath)) {
            callback.player.onCurrentPlayItemReady();
        } else {
            PlayerManager.startPlaybackFallback(callback.player);
        }
    }
}
