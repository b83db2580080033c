package com.jalronor.android.scene;

/**
 * Starts the overlay retry timer unless the screen is suspended or the activity is gone.
 */
final class StartOverlayTimerTask implements java.lang.Runnable {

    final IndexScene screen;

    StartOverlayTimerTask(IndexScene screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (!screen.suspended && screen.rootActivity != null) {
            IndexScene.postTileText(screen, 30000, 31001, screen.lastLiveTitle);
            // Posted once; a later channel change sets a new title.
            screen.lastLiveTitle = null;
        }
    }
}
