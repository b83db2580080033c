package com.jalronor.android.activity;

import android.view.View;

final class GameHallActionClickListener implements View.OnClickListener {
    final GameHallActivity activity;

    GameHallActionClickListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onClick(View view) {
        // Every click goes to handleActionClick; the clicked view is not used.
        this.activity.handleActionClick();
    }
}
