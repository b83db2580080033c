/*
 * Shows the live overlay when the scene type is 0, then retries playback 100 ms later through
 * ShowLiveOverlayDelayedTask.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

final class ShowLiveOverlayTask implements java.lang.Runnable {

    final IndexScene screen;

    ShowLiveOverlayTask(IndexScene screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (SceneManager.shared.GetSceneType() == 0 && screen.rootActivity != null) {
            screen.rootActivity.ShowLiveOverlay();
            Utility.LogD("my", "ShowLiveOverlay");
            // rootActivity is checked again and suspension is checked, so a suspended screen shows
            // the overlay without starting playback.
            if (screen.rootActivity != null && screen.rootActivity.MainHandler != null && !screen.suspended) {
                // The delayed task resets lastChannelSourceIndex to -1 and calls
                // retryLivePlayback.
                screen.rootActivity.MainHandler.postDelayed(new ShowLiveOverlayDelayedTask(this), 100L);
            }
        }
    }
}
