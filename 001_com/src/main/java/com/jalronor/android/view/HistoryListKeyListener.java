/*
 * The back key sends focus from the history list to the loading view and is consumed on both press
 * and release. Other keys pass on unhandled.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class HistoryListKeyListener implements View.OnKeyListener {
    final LightExerciseHistoryListView view;

    HistoryListKeyListener(LightExerciseHistoryListView view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK && null != view.loadingView) {
            view.loadingView.requestFocus();
            return true;
        } else {
            return false;
        }
    }
}
