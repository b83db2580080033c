package com.jalronor.android.activity;

import android.view.View;

final class GameHallActionClickListener implements View.OnClickListener {
    final GameHallActivity activity;

    GameHallActionClickListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onClick(View view) {
        // Every click opens the confirm dialog; the clicked view is not used.
        this.activity.showConfirmDialog();
    }
}
