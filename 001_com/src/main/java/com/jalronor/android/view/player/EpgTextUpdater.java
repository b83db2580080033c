/*
 * Sets a channel row's subtitle to the title of the first EPG item for its channel, or hides the
 * subtitle when there are none.
 */
package com.jalronor.android.view.player;

import android.view.View;

import com.jalronor.android.model.EpgItem;
import com.jalronor.android.model.EpgManager;

import java.util.ArrayList;

final class EpgTextUpdater implements Runnable {
    final Object channelId;
    final LiveChannelItemView view;

    EpgTextUpdater(LiveChannelItemView view, Object channelId) {
        this.view = view;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        // The captured channelId must still match the view's channel, so a view that has been
        // rebound to another channel is left alone.
        if (this.view.channel != null
                && this.channelId.equals(this.view.channel.channelId)
                && this.view.subtitleText != null) {
            ArrayList items = EpgManager.getInstance().getEpgItems(this.view.channel.channelId, true);
            // A null or empty EPG list clears the text and collapses the subtitle with GONE.
            if (items == null || items.size() <= 0) {
                this.view.subtitleText.setText("");
                this.view.subtitleText.setVisibility(View.GONE);
                return;
            }
            this.view.subtitleText.setText(((EpgItem) items.get(0)).title);
            this.view.subtitleText.setVisibility(View.VISIBLE);
        }
    }
}
