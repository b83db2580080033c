package com.jalronor.android.view.player;

/**
 * Shows the info text on the UI thread.
 */
final class InfoPostTask implements Runnable {
    final PlayerInfoView view;
    final String info;

    InfoPostTask(PlayerInfoView view, String info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public final void run() {
        this.view.setInfoText(this.info);
    }
}
