/*
 * Stops live playback on the UI side, resets the IndexScene's live state, and then queues
 * HideLiveOverlayOnGlTask so the overlay is hidden on the GL thread.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.LibManager;

final class HideLiveOverlayTask implements Runnable {

    final IndexScene screen;

    HideLiveOverlayTask(IndexScene screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (screen.rootActivity != null) {
            if (!LibManager.isUsingFallback()) screen.rootActivity.StopLiveOverlay(screen.liveSourceIndex);
            // Setting liveStarted to false lets a later LoadDefaultChannelTask start a channel
            // again.
            screen.liveSourceIndex = 0;
            screen.liveStarted = false;
            screen.rootActivity.runOnGLThread(new HideLiveOverlayOnGlTask(this));
            Utility.LogD("my", "HideLiveOverlay");
        }
    }
}
