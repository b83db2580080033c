/*
 * Shows a confirmation dialog for one history entry, run through the main handler. OK deletes just
 * that entry, while the cancel-slot button, labelled clear-all, wipes the whole history. time,
 * index and mode are kept so ClearHistoryThread can reload the list with the original request's
 * arguments.
 */
package com.jalronor.android.scene;

import android.view.View;

import com.jalronor.android.R;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowHistoryDialogTask implements Runnable {
    final WebVideoListScene scene;
    final int id;
    final String message;
    final long time;
    final int index;
    final int mode;

    ShowHistoryDialogTask(WebVideoListScene webVideoListScene, String message, int id, long time, int index, int mode) {
        this.scene = webVideoListScene;
        this.message = message;
        this.id = id;
        this.time = time;
        this.index = index;
        this.mode = mode;
    }

    public final void run() {
        if (scene.rootActivity != null && !scene.rootActivity.isFinishing()) {
            try {
                // The OK label follows videoType: the playlist text for VodPlayList and the video
                // text otherwise. Errors while building the dialog are swallowed.
                new DialogBuilder(scene.rootActivity, R.layout.confirm_dialog_layout).setMessage(message).setButton(R.id.ok_button, scene.videoType == VideoDataType.VodPlayList ? R.string.history_delete_playlist : R.string.history_delete_video, new DeleteHistoryClickListener(this)).setButton(R.id.cancel_button, R.string.history_clear_all, new HistoryDialogClickListener(this)).show((View.OnClickListener) null).show();
            } catch (Throwable th) {
            }
        }
    }
}
