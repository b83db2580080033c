/*
 * Handles progress, completion and errors for the download of a zipped home index package. It
 * unpacks the zip, fetches the images the package lists and moves the result onto the index tmp
 * path. Download progress fills the first 20 percent of the listener's scale and the image step
 * fills the rest. Outcomes reach the listener as onComplete(true) for a new package,
 * onComplete(false) when nothing new was sent, or onFailed for unzip, JSON, image-step or request
 * errors. The zip at zipPath is deleted in both onCompleted and onError.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.scene.IndexScene;
import com.jalronor.android.scene.SceneManager;

import java.io.File;

import org.json.JSONArray;

final class IndexDownloadTask extends HttpRequest.OnDownloadProgress {
    final String zipPath;
    final UpdateCallback listener;
    /**
     * Start time in milliseconds of the whole operation; the duration reported on success is
     * measured from it.
     */
    final long startTime;

    IndexDownloadTask(String str, UpdateCallback updateCallback, long j) {
        this.zipPath = str;
        this.listener = updateCallback;
        this.startTime = j;
    }

    @Override
    public final void onProgressChanged(int percent, float speed) {
        // Scales the download percent into 0..20; for example 50 percent gives 50 * 20 / 100 = 10.
        this.listener.onProgress(percent * 20 / 100);
    }

    @Override
    public final void onCompleted(long bytesDownloaded) {
        // A positive byte count means a new package was written to zipPath; zero or less is
        // treated as already up to date.
        if (bytesDownloaded > 0) {
            CacheCleaner.reportEventLabel(Utility.getContext(), "IndexResDownload", "downloadZip");
            String indexImagesDir = IndexResourceUtils.getIndexImagesDir();
            // The package is unpacked into a fresh timestamped directory and renamed onto the
            // index tmp path only once its images are in place; the old tmp path is cleared first,
            // and leftover index_tmp_ directories are removed later by cleanupIndexFiles.
            String destPath = Utility.combinePath(AppConfig.getAppDataPath(), "index_tmp_" + System.currentTimeMillis());
            Utility.deleteFile(new File(destPath));
            Utility.deleteFile(new File(AppConfig.getIndexTmpPath()));
            if (Utility.unZipFile(this.zipPath, destPath)) {
                try {
                    String jsonPath = Utility.combinePath(destPath, "images.json");
                    if (Utility.isFileExists(jsonPath)) {
                        Object jsonObject = Utility.parseJSONObject(Utility.readFile(jsonPath));
                        // A non-array images.json throws here, and the catch below turns that into
                        // onFailed.
                        if (jsonObject == null || !(jsonObject instanceof JSONArray)) {
                            CacheCleaner.reportEventLabel(Utility.getContext(), "IndexResDownload", "imagesJsonError");
                            throw new Exception("image json error");
                        }
                        JSONArray jSONArray = (JSONArray) jsonObject;
                        int failedImages = 0;
                        for (int i = 0; i < jSONArray.length(); i++) {
                            String imageUrl = jSONArray.getString(i);
                            // Only the last path segment of the URL is used as the file name, both
                            // in the shared images directory and inside the unpacked package.
                            String imageName = new File(imageUrl).getName();
                            String imagePath = Utility.combinePath(indexImagesDir, imageName);
                            // An image already in the shared directory is reused without a
                            // request.
                            if (!Utility.isFileExists(imagePath)) {
                                String tmpPath = imagePath + ".tmp";
                                int retryCount = 0;
                                // Up to three attempts in total: each failure deletes the partial
                                // .tmp file, and the third failure breaks out.
                                while (!HttpRequest.downloadFile(imageUrl, tmpPath)) {
                                    Utility.deleteFile(new File(tmpPath));
                                    retryCount++;
                                    if (retryCount >= 3) {
                                        break;
                                    }
                                }
                                // When every attempt failed, the .tmp file has already been
                                // deleted, so nothing is renamed and the image counts as failed
                                // below.
                                if (Utility.isFileExists(tmpPath)) {
                                    Utility.RenameFile(tmpPath, imagePath);
                                }
                            }
                            if (Utility.isFileExists(imagePath)) {
                                Utility.copyFile(imagePath, Utility.combinePath(destPath, imageName), true);
                                // Images fill the remaining 80 percent; with 4 images the second
                                // one reports 2 * 80 / 4 + 20 = 60. Failed images report nothing,
                                // so progress can stop below 100.
                                this.listener.onProgress(((i + 1) * 80 / jSONArray.length()) + 20);
                            } else {
                                failedImages++;
                            }
                        }
                        // Missing images do not stop the install: the package is still moved into
                        // place and onComplete(true) is called, and only the reported label
                        // differs.
                        Utility.RenameFile(destPath, AppConfig.getIndexTmpPath());
                        if (failedImages > 0) {
                            CacheCleaner.reportEventLabel(Utility.getContext(), "IndexResDownload", "imagesError");
                        } else {
                            CacheCleaner.reportEventLabel(Utility.getContext(), "IndexResDownload", "success");
                        }
                        long downloadTime = System.currentTimeMillis() - this.startTime;
                        CacheCleaner.reportEventDuration(Utility.getContext(), "IndexResDownload_Duration", downloadTime);
                        this.listener.onComplete(true);
                        IndexResourceUtils.logIndexMessage("download success: " + Utility.checkNullString(
                                Utility.readFile(Utility.combinePath(AppConfig.getIndexTmpPath(), "time"))));
                    } else {
                        // A package without images.json is moved into place as it is and reported
                        // as successOld.
                        Utility.RenameFile(destPath, AppConfig.getIndexTmpPath());
                        CacheCleaner.reportEventLabel(Utility.getContext(), "IndexResDownload", "successOld");
                        long downloadTime = System.currentTimeMillis() - this.startTime;
                        CacheCleaner.reportEventDuration(Utility.getContext(), "IndexResDownload_Duration", downloadTime);
                        this.listener.onComplete(true);
                    }
                } catch (Exception e) {
                    IndexResourceUtils.logIndexMessage("download failed: RequestImagesError");
                    MoliStatHelper.recordTypedEvent("GetIndexRes", "RequestImagesError");
                    this.listener.onFailed();
                }
            } else {
                IndexResourceUtils.logIndexMessage("download failed: unzipError");
                CacheCleaner.reportEventLabel(Utility.getContext(), "IndexResDownload", "unzipError");
                this.listener.onFailed();
            }
        } else {
            IndexResourceUtils.logIndexMessage("it is latest.");
            // When nothing is new, leftover temporary index directories and unreferenced images
            // are pruned only if the home scene has been entered.
            IndexScene homeScene = SceneManager.shared.getHomeScene();
            if (homeScene != null && homeScene.isEntered()) {
                IndexResourceUtils.cleanupIndexFiles();
            }
            this.listener.onComplete(false);
        }
        // Runs after each branch above, so the downloaded zip is removed once it has been handled.
        Utility.deleteFile(new File(this.zipPath));
    }

    @Override
    public final void onError(Exception e) {
        // A null exception is logged with an empty message.
        String errorMessage = e == null ? "" : e.getMessage();
        IndexResourceUtils.logIndexMessage("request error: " + errorMessage);
        CacheCleaner.reportEventLabel(Utility.getContext(), "IndexResDownload", "error");
        Utility.deleteFile(new File(this.zipPath));
        this.listener.onFailed();
    }
}
