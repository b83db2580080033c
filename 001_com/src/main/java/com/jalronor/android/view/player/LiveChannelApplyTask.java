/*
 * LiveSourceCallback posts this task on the first source load. It applies the callback's stored
 * reset type and data to the player, unless the load has gone stale.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.jalronor.android.model.LiveChannel;

/** Runs live play-item reset on the UI thread after source loading completes. */
final class LiveChannelApplyTask implements Runnable {
    final LiveSourceCallback owner;
    final LiveChannel channel;

    LiveChannelApplyTask(LiveSourceCallback owner, LiveChannel channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The task skips when there is no current item, when the hosting Activity is finishing, or
        // when the player has moved to another item. The item check compares identity, so an equal
        // but different channel object also skips.
        if (owner.player.currentItem == null
                || (owner.player.context != null
                        && owner.player.context instanceof Activity
                        && ((Activity) owner.player.context).isFinishing())
                || owner.player.currentItem != channel)
            return;
        owner.player.resetPlayItemInternal(owner.resetType, owner.data);
    }
}
