/*
 * Sets the live overlay title on the screen's rootActivity; a null or empty title, or a missing
 * rootActivity, does nothing.
 */
package com.jalronor.android.scene;

final class SetLiveOverlayTitleTask implements Runnable {

    final IndexScene screen;
    final String title;

    SetLiveOverlayTitleTask(IndexScene screen, String title) {
        this.screen = screen;
        this.title = title;
    }

    @Override
    public final void run() {
        if (screen.rootActivity != null && title != null && title.length() > 0) {
            screen.rootActivity.SetLiveOverlayTitle(title);
        }
    }
}
