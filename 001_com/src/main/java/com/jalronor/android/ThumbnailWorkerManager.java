package com.jalronor.android;

import android.app.Activity;

import com.belnovio.android.player.Anchor3JNILib;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.MediaInfoStore;
import com.jalronor.android.model.WebVideoContext;

/**
 * Owns the single static media info worker and its task, shared by all instances.
 */
public final class ThumbnailWorkerManager {
    private static Thread worker;
    private static MediaInfoThread infoTask;

    private Activity activity;

    public ThumbnailWorkerManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests a stop, then polls up to 50 times at 100 ms, about 5 seconds.
     */
    public static void stopAndSave() {
        if (worker != null && worker.isAlive()) {
            infoTask.stopRequested = true;

            // Wait up to 5 seconds for the worker to finish
            int retries = 50;
            while (worker.isAlive() && retries > 0) {
                retries--;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // On timeout the current item is saved as the resume point and marked broken. startId
            // is then reset to -1, so the next run reloads it from config.
            if (retries <= 0) {
                // Still busy: remember the current item and cancel the native thread
                int startId = infoTask.startId;
                AppConfig.setConfig("config_mediainfo_startid", String.valueOf(startId));
                MediaInfoStore.markBroken(startId);
                int handle = infoTask.threadHandle;
                // A handle of 0 means the worker has not yet registered with the native layer.
                if (handle > 0) {
                    Anchor3JNILib.getInstance().nativeCancelThread(handle);
                }
                worker = null;
                infoTask.startId = -1;
                // The old thread may still hold this task, so the next run gets a fresh one.
                infoTask = null;
            }
        }
    }

    public final void clearActivity() {
        this.activity = null;
    }

    public final void syncFavorites(WebVideoContext context) {
        if (context != null) {
            new Thread(new FavoriteSyncTask(this, context)).start();
        }
    }

    /**
     * Starts only when no player activity is live, or it is finishing. The task object is reused
     * unless a stop timed out, so startId and hasUpdates carry over. A new Thread is created only
     * when the old one is dead,
     * since a Thread can be started only once.
     */
    public final void startWorker() {
        PlayerActivity player = PlayerActivity.getInstance();
        if (player == null || player.isFinishing()) {
            if (infoTask == null) {
                infoTask = new MediaInfoThread(this);
            }
            if (worker == null || !worker.isAlive()) {
                worker = new Thread(infoTask);
            }
            // Cleared before starting so an earlier stop request does not end the new run at once.
            infoTask.stopRequested = false;
            if (!worker.isAlive()) {
                worker.start();
            }
        }
    }
}
