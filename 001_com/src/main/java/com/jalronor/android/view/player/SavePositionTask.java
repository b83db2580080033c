/*
 * Saves a playback position in one of two stores: a download record when downloadId is positive,
 * otherwise the local video entry named by fileName. Each path ends with an ObserverManager notice
 * that carries the new position.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.db.LocalVideoStore;
import com.jalronor.android.library.VideoLibrary;
import com.jalronor.android.library.WebVideoDatabase;
import com.jalronor.android.model.Downloading;

import java.util.Date;

/** Persists playback position for downloaded or local media. */
final class SavePositionTask implements Runnable {
    final PlayerManager player;
    final int downloadId;
    final int position;
    final int duration;
    final String fileName;

    SavePositionTask(PlayerManager player, int downloadId, int position,
            int duration, String fileName) {
        this.player = player;
        this.downloadId = downloadId;
        this.position = position;
        this.duration = duration;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        if (downloadId > 0) {
            Downloading downloading = Downloading.getDownloadingById(downloadId);
            if (downloading != null) {
                downloading.playPosition = position;
                // A known duration is kept. The passed duration fills it in only when the stored
                // value is not positive and the new one is.
                if (downloading.duration <= 0 && duration > 0) {
                    downloading.duration = duration;
                }
                downloading.playTime = new Date();
                Downloading.update(downloading);
                ObserverManager.getInstance().notify(
                        "notify_downloading_position_changed",
                        downloadId, downloading);
            }
            // Downloads never fall through to the local-file update.
            return;
        }

        String pathString = fileName;
        // A position of 0 is written as -1 to the library and the VideoFile table; for example 0
        // becomes -1 and 5000 stays 5000.
        int finalposition = position == 0 ? -1 : position;
        VideoLibrary.setPlayPosition(pathString, finalposition);
        WebVideoDatabase.execSql(
                "update VideoFile set PlayPosition=? where FileName=?",
                (Object[]) new Object[] { finalposition, pathString });
        LocalVideoStore.reload();
        // After the store reloads, the library entry is set again to the raw position. For 0, the
        // library ends at 0 while the table keeps -1.
        VideoLibrary.setPlayPosition(pathString, position);
        ObserverManager.getInstance().notify(
                "notify_localvideo_position_changed",
                fileName, position);
    }
}
