package com.jalronor.android.view.player;

/**
 * Posted 20 s after a pause: closes the panel if playback is still paused.
 */
final class PanelHideTask implements Runnable {
    final PlayerController controller;

    PanelHideTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!this.controller.playing && this.controller.panel != null && this.controller.panel.isShowing()) {
            this.controller.panel.dismiss();
        }
    }
}
