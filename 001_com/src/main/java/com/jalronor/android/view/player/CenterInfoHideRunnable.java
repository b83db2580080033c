package com.jalronor.android.view.player;

/**
 * Posted 2 s after the center icon was released while playing: unpins the view and hides it.
 */
final class CenterInfoHideRunnable implements Runnable {
    final CenterInfoView view;

    CenterInfoHideRunnable(CenterInfoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        CenterInfoView.clearKeepVisible(this.view);
        this.view.dismiss();
    }
}
