/*
 * Shows a confirmation dialog with the given message for removing favorite id, run through the
 * main handler. OK starts the deletion through DeleteFavoriteClickListener, and cancel has no
 * listener. Nothing shows if the activity is missing or finishing, and any error while building
 * the dialog is swallowed.
 */
package com.jalronor.android.scene;

import android.view.View;

import com.jalronor.android.R;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowFavoriteDialogTask implements Runnable {
    final WebVideoListScene scene;
    final int id;
    final String message;

    ShowFavoriteDialogTask(WebVideoListScene webVideoListScene, String message, int id) {
        this.scene = webVideoListScene;
        this.message = message;
        this.id = id;
    }

    public final void run() {
        if (scene.rootActivity != null && !scene.rootActivity.isFinishing()) {
            try {
                new DialogBuilder(scene.rootActivity, R.layout.confirm_dialog_layout).setMessage(message).setButton(R.id.ok_button, R.string.favorite_delete, new DeleteFavoriteClickListener(this)).setButton(R.id.cancel_button, R.string.btn_cancel, null).show((View.OnClickListener) null).show();
            } catch (Throwable th) {
            }
        }
    }
}
