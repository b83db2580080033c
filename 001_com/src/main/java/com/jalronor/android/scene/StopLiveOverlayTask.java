/*
 * Stops live playback and resets the screen's live state, like HideLiveOverlayTask but leaving the
 * overlay view visible.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.LibManager;

final class StopLiveOverlayTask implements java.lang.Runnable {

    final IndexScene screen;

    StopLiveOverlayTask(IndexScene screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (screen.rootActivity != null) {
            // StopLiveOverlay is skipped while LibManager reports the fallback in use, but the
            // state below is reset either way.
            if (!LibManager.isUsingFallback()) screen.rootActivity.StopLiveOverlay(screen.liveSourceIndex);
            screen.liveSourceIndex = 0;
            screen.liveStarted = false;
            Utility.LogD("my", "StopLiveOverlay");
        }
    }
}
