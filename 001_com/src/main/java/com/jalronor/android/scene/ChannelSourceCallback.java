/*
 * Receives the source list fetched for a live channel, stores it on the channel, and on the first
 * completion schedules ApplyChannelSourceTask to play it.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelSourceCallback;

import java.util.ArrayList;

final class ChannelSourceCallback extends LiveChannelSourceCallback {
    final LoadDefaultChannelTask outer;
    final LiveChannel channel;

    ChannelSourceCallback(LoadDefaultChannelTask outer, String channelId, long sourceKey, LiveChannel channel) {
        super(channelId, sourceKey);
        this.outer = outer;
        this.channel = channel;
    }

    @Override
    public final void onCompleted(ArrayList sources) {
        // Late replies are dropped: the screen must still be running with a rootActivity, and the
        // channel's id and current sourceKey must equal this callback's, so a resetSourceKey after
        // the request discards the result.
        if (!outer.screen.suspended && outer.screen.rootActivity != null && channel.channelId.equals(channelId) && channel.sourceKey == key) {
            channel.setSources(sources);
            // Sources are stored on every matching reply, but playback is started only when the
            // inherited times counter is 1.
            if (times == 1) {
                Utility.runInBackground(new ApplyChannelSourceTask(this));
            }
        }
    }
}
