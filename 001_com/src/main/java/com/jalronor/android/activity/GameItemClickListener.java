/*
 * Forwards a tap on the game list to GameHallActivity.startGameAt with the tapped position; the
 * view and the row id are not used.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

final class GameItemClickListener implements AdapterView.OnItemClickListener {
    final GameHallActivity activity;

    GameItemClickListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity.startGameAt(i);
    }
}
