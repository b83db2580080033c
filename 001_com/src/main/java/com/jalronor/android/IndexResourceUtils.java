/*
 * Static helpers for the home index resources kept under the app data path. Images are pooled in a
 * shared indeximages directory keyed by file name. Each index directory (cache, new, bak and tmp)
 * lists the image URLs it needs in its own images.json. cleanupIndexFiles prunes the pool against
 * those four lists and removes unpacked index_tmp_ directories, syncIndexImages copies or
 * downloads the images the cache index lacks, and logIndexMessage records progress on non-official
 * builds. IndexDownloadTask uses the same pool and naming.
 */
package com.jalronor.android;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class IndexResourceUtils {
    /**
     * Deletes every index_tmp_ entry in the app data directory, then every regular file in the
     * images directory whose name appears in none of the four images.json lists.
     */
    public static void cleanupIndexFiles() {
        File[] entries = new File(AppConfig.getAppDataPath()).listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.getName().startsWith("index_tmp_")) {
                    Utility.deleteFile(entry);
                }
            }
        }
        // Each URL is reduced to its last path segment before comparison, so two URLs ending in
        // the same file name share one kept file; an index whose list is missing or unreadable
        // protects no images.
        List keepList = new ArrayList();
        keepList.addAll(readImageFileNames(Utility.combinePath(AppConfig.getIndexCachePath(),
                "images.json")));
        keepList.addAll(readImageFileNames(Utility.combinePath(AppConfig.getIndexNewPath(),
                "images.json")));
        keepList.addAll(readImageFileNames(Utility.combinePath(AppConfig.getIndexBakPath(),
                "images.json")));
        keepList.addAll(readImageFileNames(Utility.combinePath(AppConfig.getIndexTmpPath(),
                "images.json")));
        File[] imageFiles = new File(getIndexImagesDir()).listFiles();
        if (imageFiles != null) {
            for (File imgFile : imageFiles) {
                // Subdirectories in the images directory are left alone.
                if (imgFile.isFile() && !keepList.contains(imgFile.getName())) {
                    Utility.deleteFile(imgFile);
                }
            }
        }
    }

    /**
     * Logs only in debug mode or on non-official builds; Dev and Beta builds also write each line
     * to a file under the app log path, and that file is rotated about once a day.
     */
    public static void logIndexMessage(String message) {
        if (Utility.DEBUG || AppConfig.getBuildType() != BuildType.Official) {
            String timeLine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                    new Date()) + " " + message;
            Utility.LogD("IndexRes", timeLine);
            if (AppConfig.getBuildType() == BuildType.Dev
                    || AppConfig.getBuildType() == BuildType.Beta) {
                String logFilePath = Utility.combinePath(AppConfig.getAppLogPath(),
                        "indexres_log.tmp");
                Utility.writeFile(logFilePath, timeLine + "\r\n");
                if (new File(logFilePath).exists()) {
                    // Times here are whole seconds since the epoch.
                    int now = (int) (System.currentTimeMillis() / 1000);
                    int logTime = AppConfig.getConfigInt("config_indexres_log_time", 0);
                    // Zero means no log period has started, so the first line written records the
                    // start time.
                    if (logTime <= 0) {
                        AppConfig.setConfig("config_indexres_log_time", String.valueOf(now));
                    } else if (now - logTime > 86400) {
                        String dumpFile = Utility.combinePath(AppConfig.getAppLogPath(),
                                "indexres_" + AppConfig.getMyUUID() + "_" + String.valueOf(
                                        logTime) + ".dmp");
                        Utility.RenameFile(logFilePath, dumpFile);
                        AppConfig.setConfig("config_indexres_log_time", String.valueOf(0));
                        AppStartupHelper.checkFileSizeLimit(new File(dumpFile));
                    }
                }
            }
        }
    }

    /**
     * Prefers the time file of the new index and falls back to the cache index when that read is
     * empty.
     */
    public static String getIndexTime() {
        String newTime = Utility.readFile(Utility.combinePath(AppConfig.getIndexNewPath(), "time"));
        return Utility.stringIsEmpty(newTime) ? Utility.readFile(Utility.combinePath(
                AppConfig.getIndexCachePath(), "time")) : newTime;
    }

    /**
     * Returns the file names of the non-empty entries in the list at jsonPath, dropping any
     * directory or URL prefix.
     */
    private static ArrayList readImageFileNames(String jsonPath) {
        ArrayList fileNames = new ArrayList();
        Iterator it = readJsonStringList(jsonPath).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!Utility.stringIsEmpty(str)) {
                fileNames.add(new File(str).getName());
            }
        }
        return fileNames;
    }

    /**
     * Creates the directory on each call if it is missing; the result of mkdirs is not checked, so
     * callers get the path either way.
     */
    public static String getIndexImagesDir() {
        String imagesDir = Utility.combinePath(AppConfig.getAppDataPath(), "indeximages");
        File dirFile = new File(imagesDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return imagesDir;
    }

    /**
     * Gives an empty list when the file is missing, does not parse to an array, or fails to parse;
     * if reading fails partway, the entries read so far are kept.
     */
    private static ArrayList readJsonStringList(String jsonPath) {
        ArrayList items = new ArrayList();
        if (Utility.isFileExists(jsonPath)) {
            try {
                Object jsonObj = Utility.parseJSONObject(Utility.readFile(jsonPath));
                if (jsonObj != null && (jsonObj instanceof JSONArray)) {
                    JSONArray jsonArray = (JSONArray) jsonObj;
                    int idx = 0;
                    while (idx < jsonArray.length()) {
                        items.add(jsonArray.getString(idx));
                        idx++;
                    }
                }
            } catch (Exception e) {
            }
        }
        return items;
    }

    /**
     * Fills the cache index directory with the images its images.json lists, taking each from the
     * shared pool when present and downloading it into the pool otherwise; always returns true.
     */
    public static boolean syncIndexImages() {
        String indexCachePath = AppConfig.getIndexCachePath();
        String imagesDir = getIndexImagesDir();
        ArrayList imageUrls = readJsonStringList(Utility.combinePath(indexCachePath, "images.json"));
        long startTime = System.currentTimeMillis();
        // Set for any image not already in the cache directory, whether it was then copied,
        // downloaded or lost.
        boolean missed = false;
        Iterator it = imageUrls.iterator();
        while (it.hasNext()) {
            String url = (String) it.next();
            String fileName = new File(url).getName();
            String targetFile = Utility.combinePath(indexCachePath, fileName);
            // Images already in the cache directory need no work and do not count as missed.
            if (Utility.isFileExists(targetFile)) {
                continue;
            }
            String localFile = Utility.combinePath(imagesDir, fileName);
            if (Utility.isFileExists(localFile)) {
                Utility.copyFile(localFile, Utility.combinePath(indexCachePath, fileName),
                        true);
                missed = true;
                continue;
            }
            String tmpPath = localFile + ".tmp";
            // Only a single attempt is made here; after a failed download the image stays absent
            // from the cache.
            if (!HttpRequest.downloadFile(url, tmpPath)) {
                Utility.deleteFile(new File(tmpPath));
            } else {
                if (Utility.isFileExists(tmpPath)) {
                    Utility.RenameFile(tmpPath, localFile);
                }
                Utility.copyFile(localFile, Utility.combinePath(indexCachePath, fileName),
                        true);
            }
            // Pool copies continue before reaching the time check, so the budget is checked only
            // after a download attempt, and a slow download can end past ten seconds.
            missed = true;
            // Stop downloading once ten seconds have passed
            if (System.currentTimeMillis() - startTime > 10000) {
                break;
            }
        }
        if (missed) {
            CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "IndexImages", "missed");
        }
        // Logs the time file of the cache index after syncing.
        logIndexMessage("loading: " + Utility.checkNullString(Utility.readFile(Utility.combinePath(
                AppConfig.getIndexCachePath(), "time"))));
        return true;
    }
}
