/*
 * Shows the history list's indicator only while the list holds focus and hides it when focus
 * leaves.
 */
package com.jalronor.android.view;

import android.view.View;

final class HistoryListFocusListener implements View.OnFocusChangeListener {
    final LightExerciseHistoryListView view;

    HistoryListFocusListener(LightExerciseHistoryListView view) {
        this.view = view;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        view.setIndicatorVisible(focused);
    }
}
