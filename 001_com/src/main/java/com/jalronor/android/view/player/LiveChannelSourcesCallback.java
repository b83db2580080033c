/*
 * Receives the source list loaded for a live channel and stores it on the player's current item.
 * It then posts UI work: a show task after the first load, or a SourceCompleted notice after later
 * non-empty loads. Results whose channel or key no longer match the current item are ignored.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelSourceCallback;

import java.util.ArrayList;

/** Callback for live channel source loading started by the player. */
final class LiveChannelSourcesCallback extends LiveChannelSourceCallback {
    final PlayerManager player;

    LiveChannelSourcesCallback(PlayerManager player, String id, long key) {
        super(id, key);
        this.player = player;
    }

    @Override
    public void onCompleted(ArrayList playlist) {
        // channelId and key are inherited from the base class. A mismatch means the player
        // switched channel or reloaded sources, so the result is stale.
        if (player.currentItem == null || !(player.currentItem instanceof LiveChannel)
                || !((LiveChannel) player.currentItem).channelId.equals(channelId)
                || ((LiveChannel) player.currentItem).sourceKey != key)
            return;
        LiveChannel currentItem = (LiveChannel) player.currentItem;
        currentItem.setSources(playlist);
        if (player.performance != null) {
            player.performance.setSourceSize(currentItem.getSourceSize());
        }
        // For example, 3 sources give a sourceCount of 6.
        player.sourceCount = currentItem.getSourceSize() * 2;
        // Unlike in LiveSourceCallback, setSources above runs even for a null or empty list.
        if (times == 1) {
            Utility.runInUIThread(new LiveChannelShowTask(this, currentItem));
        } else if (playlist != null && playlist.size() > 0) {
            Utility.runInUIThread(new CallbackSourceCompletedNotifier(this));
        }
    }
}
