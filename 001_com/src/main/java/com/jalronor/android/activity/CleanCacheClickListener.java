/*
 * On click, shows the loading indicator first, then clears all game caches off the UI thread in a
 * CleanCacheThread, which reports back through the activity's handler.
 */
package com.jalronor.android.activity;

import android.view.View;

final class CleanCacheClickListener implements View.OnClickListener {
    final GameHallActivity activity;

    CleanCacheClickListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showLoadingSafely();
        new CleanCacheThread(this).start();
    }
}
