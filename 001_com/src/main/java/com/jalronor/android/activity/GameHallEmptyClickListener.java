/*
 * Click listener for the GameHallActivity whose onClick does nothing, so clicks on its view have
 * no effect.
 */
package com.jalronor.android.activity;

import android.view.View;

final class GameHallEmptyClickListener implements View.OnClickListener {
    final GameHallActivity activity;

    GameHallEmptyClickListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onClick(View view) {
    }
}
