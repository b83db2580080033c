/*
 * Starts a DeleteFavoriteThread when the favorite-delete dialog's OK button is clicked, so the
 * deletion runs off the UI thread.
 */
package com.jalronor.android.scene;

import android.view.View;

final class DeleteFavoriteClickListener implements View.OnClickListener {
    final ShowFavoriteDialogTask task;

    DeleteFavoriteClickListener(ShowFavoriteDialogTask showFavoriteDialogTask) {
        this.task = showFavoriteDialogTask;
    }

    public final void onClick(View v) {
        new DeleteFavoriteThread(this).start();
    }
}
