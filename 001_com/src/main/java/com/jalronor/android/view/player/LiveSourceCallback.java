/*
 * Handles the result of a live channel source load and carries the reset type and data that the
 * first result hands to LiveChannelApplyTask. Stale results are dropped: these are results whose
 * channel id or source key no longer match the current LiveChannel. A non-empty list replaces the
 * channel's sources and updates the source counts.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelSourceCallback;
import com.jalronor.android.model.PlayItem.PlayItemResetType;

import java.util.ArrayList;

/** Live channel play-source callback bound to the current player item. */
final class LiveSourceCallback extends LiveChannelSourceCallback {
    final PlayerManager player;
    /**
     * resetType and data are not read here; LiveChannelApplyTask reads them back through this
     * callback.
     */
    final PlayItemResetType resetType;
    final Object data;

    LiveSourceCallback(PlayerManager player, String id, long key,
            PlayItemResetType resetType, Object data) {
        super(id, key);
        this.player = player;
        this.resetType = resetType;
        this.data = data;
    }

    @Override
    public void onCompleted(ArrayList playlist) {
        if (player.currentItem == null || !(player.currentItem instanceof LiveChannel)
                || !((LiveChannel) player.currentItem).channelId.equals(channelId)
                || ((LiveChannel) player.currentItem).sourceKey != key)
            return;
        LiveChannel currentItem = (LiveChannel) player.currentItem;
        if (playlist != null && playlist.size() > 0) {
            // The setSources flags passed depend on whether this is at most the first load and
            // whether the QoS log state is 1.
            if (times <= 1 && player.qosLog != null && player.qosLog.getState() == 1) {
                currentItem.setSources(playlist, true, false);
            } else {
                currentItem.setSources(playlist, false, true);
            }
            if (player.performance != null) {
                player.performance.setSourceSize(currentItem.getSourceSize());
            }
            // This is twice the source count, so 4 sources give 8.
            player.sourceCount = currentItem.getSourceSize() * 2;
        }
        // times comes from the base class. On the first result the reset runs even when the list
        // is empty; later results only notify when the list is non-empty.
        if (times == 1) {
            Utility.runInUIThread(new LiveChannelApplyTask(this, currentItem));
        } else if (playlist != null && playlist.size() > 0) {
            Utility.runInUIThread(new SourceCompletedNotifier(this));
        }
    }
}
