package com.jalronor.android.view.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the download guide is up, every touch is taken; lifting the finger closes the guide.
 */
final class GuideTouchListener implements View.OnTouchListener {
    final PlayerDownloadView view;

    GuideTouchListener(PlayerDownloadView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PlayerDownloadView.dismissGuide(this.view);
        }
        return true;
    }
}
