package com.jalronor.android.view.player;

import com.jalronor.android.model.LiveChannel;

/**
 * Refreshes the bottom bar's EPG text when the updated EPG belongs to the channel it shows.
 */
final class BottomEpgUpdater implements Runnable {
    final BottomView view;
    final Object channelId;

    BottomEpgUpdater(BottomView view, Object channelId) {
        this.view = view;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        if (this.view.currentItem instanceof LiveChannel
                && this.channelId.equals(((LiveChannel) this.view.currentItem).channelId)) {
            this.view.updateEpg(false);
        }
    }
}
