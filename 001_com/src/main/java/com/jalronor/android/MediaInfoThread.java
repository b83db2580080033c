/*
 * Background worker that fills in thumbnails, durations and metadata, first for media-library
 * files and then for playable downloads. Each item goes to a ThumbnailGrabTask on its own thread,
 * which is polled until it is done or times out; a timed-out grab is cancelled through its native
 * thread handle. stopRequested is set by ThumbnailWorkerManager and checked between steps. startId
 * is saved to config so a later run resumes from the last processed library item.
 */
package com.jalronor.android;

import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.player.ThumbnailGenerator;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.MediaInfoStore;
import com.jalronor.android.library.VideoLibrary;
import com.jalronor.android.model.Downloading;
import com.jalronor.android.model.FileItem;

import java.util.ArrayList;

/**
 * Runs in background to scan local and downloaded media files,
 * extracting thumbnails and metadata via native JNI calls.
 */
public final class MediaInfoThread implements Runnable {
    /**
     * Id of the last library item handed out; -1 means the saved position is loaded from config at
     * the next run. ThumbnailWorkerManager saves it when a stop times out.
     */
    public int startId;
    /**
     * Checked between steps and during rests but not while waiting on a grab, so a stop can take
     * up to that wait's limit to be seen.
     */
    public boolean stopRequested;
    /**
     * Set when any item gets new info. It triggers the folder refresh after phase one and the
     * download-sample notification after phase two, and is cleared after each.
     */
    private boolean hasUpdates;
    /**
     * Native handle of this worker thread, used by ThumbnailWorkerManager to cancel it when a stop
     * times out; it is 0 until run starts.
     */
    public int threadHandle;

    final ThumbnailWorkerManager owner;

    public MediaInfoThread(ThumbnailWorkerManager owner) {
        this.owner = owner;
        this.startId = -1;
        this.stopRequested = false;
        this.hasUpdates = false;
        this.threadHandle = 0;
    }

    @Override
    public final void run() {
        // Register native thread
        this.threadHandle = Anchor3JNILib.getInstance().nativeGetCurrentThreadHandle();
        // Storing the handle and enabling native cancel come before any work, so the whole run can
        // be cancelled from outside.
        Anchor3JNILib.getInstance().nativeEnableThreadCancel();

        // Phase 1: Local files
        if (this.startId < 0) {
            // Only a negative startId reloads the saved position, so a reused task continues from
            // its in-memory id.
            this.startId = AppConfig.getConfigInt("config_mediainfo_startid", 0);
        }

        while (true) {
            long startTime = System.currentTimeMillis();

            if (this.stopRequested) {
                break;
            }

            FileItem nextMedia = MediaInfoStore.getNextItem(this.startId);
            // Phase one ends when MediaInfoStore returns no further item.
            if (nextMedia == null) {
                break;
            }

            // Items with an id of 0 or less leave startId unchanged, so progress is neither
            // advanced nor saved for them.
            if (nextMedia.Id > 0) {
                this.startId = nextMedia.Id;
            }

            // Launch background thumbnail grabber
            ThumbnailGrabTask grabTask = new ThumbnailGrabTask(this);
            grabTask.filePath = nextMedia.FilePath;
            // The grab runs on its own thread so that a hang in native parsing blocks this loop
            // only until the timeout.
            new Thread(grabTask).start();

            // Wait up to 5 seconds for thumbnail
            int retries = 50;
            // 50 polls of 100 ms give the 5-second limit; an interrupt is logged and the wait goes
            // on.
            while (retries > 0 && !grabTask.done) {
                retries--;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (!grabTask.done) {
                // Timed out — cancel native thread
                int grabHandle = grabTask.threadHandle;
                Anchor3JNILib.getInstance().nativeCancelThread(grabHandle);
                MediaInfoStore.markBroken(this.startId);
            }

            if (this.stopRequested) {
                break;
            }

            ThumbnailGenerator thumbResult = grabTask.result;
            // Only a result with a thumbnail path, metadata or a positive duration is written; an
            // empty parse changes nothing.
            if (thumbResult != null &&
                    (thumbResult.thumbPath != null || thumbResult.metadata != null || thumbResult.duration > 0)) {
                this.hasUpdates = true;
                VideoLibrary.updateMediaInfo(
                        thumbResult.path,
                        thumbResult.duration,
                        thumbResult.thumbPath,
                        thumbResult.metadata
                );
            }

            // Progress is saved after each item, so a later run starts from here.
            if (nextMedia.Id > 0) {
                AppConfig.setConfig("config_mediainfo_startid", String.valueOf(startId));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            Utility.LogD("media info thread:", "get thumbnail time length: " + elapsed);
            // Rests about as long as the grab took, rounded up to 100 ms steps: 250 ms elapsed
            // gives 3 sleeps (300 ms), and 0 ms gives none. A stop request ends the rest early.
            long remaining = (elapsed + 99) / 100;
            while (!this.stopRequested && remaining > 0) {
                remaining--;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Phase 1 cleanup: refresh video library counts
        if (this.hasUpdates && !this.stopRequested) {
            // The folder stats are refreshed once per pass rather than per item. After a stop this
            // is skipped and hasUpdates stays set, so the next pass of a reused task refreshes
            // them.
            VideoLibrary.refreshFolderStats();
            this.hasUpdates = false;
        }

        // Phase 2: Downloaded videos
        ArrayList<Downloading> downloads = Downloading.getDownloading();
        // Phase two is entered even after a stop, but its loop breaks on the first check.
        if (downloads != null) {
            for (Downloading dl : downloads) {
                if (this.stopRequested) {
                    break;
                }

                if (!dl.canPlay()) {
                    continue;
                }

                // A grab is needed when the sample file is missing, or when it exists for a
                // finished download whose duration is still 0.
                String samplePath = dl.getSamplePath();
                // Skip if the sample exists and either the duration is known or the download is unfinished
                if (Utility.isFileExists(samplePath) && (dl.duration != 0 ||
                        dl.status != Downloading.DOWNLOADSTATUS.DOWNLOADED)) {
                    continue;
                }

                long startTime = System.currentTimeMillis();

                ThumbnailGrabTask dlTask = new ThumbnailGrabTask(this);
                // The m3u8 file is the source. A non-empty samplePath makes ThumbnailGrabTask use
                // the sample-writing constructor.
                dlTask.filePath = dl.getM3u8FilePath();
                dlTask.samplePath = samplePath;
                new Thread(dlTask).start();

                // Wait up to 50 seconds
                int retries = 500;
                // 500 polls of 100 ms allow up to 50 seconds for a download, ten times the library
                // limit. Unlike phase one, a timeout marks nothing broken.
                while (retries > 0 && !dlTask.done) {
                    retries--;
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (!dlTask.done) {
                    int dlHandle = dlTask.threadHandle;
                    Anchor3JNILib.getInstance().nativeCancelThread(dlHandle);
                }

                if (this.stopRequested) {
                    break;
                }

                ThumbnailGenerator dlResult = dlTask.result;
                if (dlResult != null &&
                        (dlResult.thumbPath != null || dlResult.metadata != null || dlResult.duration > 0)) {
                    this.hasUpdates = true;
                    // Only new metadata or a positive duration replace the download's stored
                    // values; the rest keep their old ones before both are saved by id.
                    if (dlResult.metadata != null) {
                        dl.mediaInfo = dlResult.metadata;
                        Utility.LogD("Debug", "xmlInfo=" + dlResult.metadata);
                    }
                    if (dlResult.duration > 0) {
                        dl.duration = dlResult.duration;
                    }
                    Downloading.updateMediaInfo(dl.id, dl.mediaInfo, dl.duration);
                }

                long elapsed = System.currentTimeMillis() - startTime;
                Utility.LogD("media info thread:", "get thumbnail time length: " + elapsed);
                long remaining = (elapsed + 99) / 100;
                while (!this.stopRequested && remaining > 0) {
                    remaining--;
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Phase 2 cleanup
        if (this.hasUpdates && !this.stopRequested) {
            // Observers of the download-sample key are told once per pass, not once per item.
            ObserverManager.getInstance().notify("notify_downloadvideosample_changed", null, null);
            this.hasUpdates = false;
        }
    }
}
