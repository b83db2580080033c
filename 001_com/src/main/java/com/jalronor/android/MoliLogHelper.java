/*
 * Buffers formatted log lines per LogLevel, appends them to rotating files in the app log folder
 * and uploads finished files; it also sends URL-style logs or stores them. logMessage filters by
 * the configured level digits and passes lines to enqueueLog. enqueueLog moves a level's pending
 * list into sendingLogs and queues a LogFlushTask. flushLevel writes that batch, rotates the file
 * when it is too large or too old, then drops the sendingLogs entry so the next batch can start.
 * flushPending does the same synchronously for every level. sendLogNow saves unsent URLs, which
 * SendAdLogsTask later replays.
 */
package com.jalronor.android;

import android.util.SparseArray;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONStringer;

public final class MoliLogHelper {
    private static SparseArray<ArrayList<String>> pendingLogs = new SparseArray<ArrayList<String>>();
    /**
     * Holds the batch being written for each level ordinal; while an entry is present a flush is
     * in flight, so new lines wait in pendingLogs.
     */
    private static SparseArray<ArrayList<String>> sendingLogs = new SparseArray<ArrayList<String>>();
    /**
     * Size limit in KB before rotation: the default 50 means a file over 51200 bytes is closed.
     */
    private static final long logFileMaxLength = AppConfig.getConfigInt("logfile_maxlength", 50);
    /**
     * Age limit in seconds before rotation, compared with the timestamp stored in the file name.
     */
    private static final long logFileInterval = AppConfig.getConfigInt("logfile_interval", -1);
    /**
     * Level ordinals to keep, one digit each: the default "345" keeps warning, error and assert.
     * Digits of 6 or more are skipped by the bound check in flushConfiguredLevels.
     */
    private static final String logLevels = AppConfig.getConfig("loglevel", "345");

    public static void flushConfiguredLevels() {
        for (int i = 0; i < logLevels.length(); i++) {
            int levelIndex = Utility.parseInt(logLevels.substring(i, i + 1));
            if (levelIndex < LogLevel.values().length) {
                uploadLevelFiles(LogLevel.values()[levelIndex]);
            }
        }
    }

    /**
     * With checkFileInterval false, as called from flushPending, an old file is still rotated, but
     * its upload is left for a later call.
     */
    static void flushLevel(LogLevel level, boolean checkFileInterval) {
        int levelIndex = level.ordinal();
        String configKey = "config_logfilename_" + level.name();
        String fileName = null;
        ArrayList<String> saveList = sendingLogs.get(levelIndex);
        if (saveList != null && saveList.size() > 0) {
            String logFolder = AppConfig.getAppLogPath();
            boolean newFile = false;
            // The level's current file name is kept in config, so appends continue across calls
            // until rotation clears it.
            fileName = AppConfig.getConfig(configKey, "");
            if (Utility.stringIsEmpty(fileName)) {
                newFile = true;
                // The name is the level plus a millisecond timestamp, for example
                // "error_level_5000"; rotation reads the timestamp back later.
                fileName = level.name() + "_" + System.currentTimeMillis();
                AppConfig.setConfig(configKey, fileName);
            }
            FileOutputStream fos = null;
            try {
                String fullFileName = Utility.combinePath(logFolder, fileName);
                File file = new File(fullFileName);
                fos = new FileOutputStream(file, true);
                OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
                BufferedWriter bw = new BufferedWriter(osw);
                // A new file starts with a header line naming the file and any stored IP info,
                // followed by a dashed separator.
                if(newFile) {
                    bw.write(String.format("file=%s,",fileName));
                    String ipInfo = AppConfig.getConfig("config_ipinfo");
                    if(!Utility.stringIsEmpty(ipInfo))
                        bw.write(ipInfo);
                    bw.newLine();
                    bw.write("---------------------------------------");
                    bw.newLine();
                }
                for (String saveLog : saveList) {
                    bw.write(saveLog);
                    bw.newLine();
                }
            	bw.flush();
                bw.close();
            }
            catch (Exception e) {
            	e.printStackTrace();
            }
            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    }
                    catch (Exception e) {
                    }
                }
            }
            
            boolean upload = false;
            if (!Utility.stringIsEmpty(fileName)) {
                File file = new File(Utility.combinePath(logFolder, fileName));
                if (file.exists()) {
                    // lastIndexOf is used because level names contain underscores themselves:
                    // "error_level_5000" yields 5000.
                    long timeInFileName = Utility.parseLong(fileName.substring(fileName.lastIndexOf("_") + 1));
                    // Rotates when the file exceeds the size limit or its age in seconds passes
                    // the interval. Dev and Beta builds use -1, so any non-negative age rotates on
                    // every flush.
                    if(file.length() > logFileMaxLength * 1024 || (System.currentTimeMillis() - timeInFileName) / 1000 > (AppConfig.getBuildType() == BuildType.Dev || AppConfig.getBuildType() == BuildType.Beta ? -1 : logFileInterval)) {
                        // Clearing the stored name makes the next flush start a new file. It also
                        // lets uploadLevelFiles include this file, since its name no longer
                        // matches the current one.
                        AppConfig.setConfig(configKey, "");
                        upload = true;
                    }
                }
            }

            if (upload && checkFileInterval) {
                uploadLevelFiles(level);
            }
        }
        // Removed even when nothing was written, so enqueueLog can schedule the next batch for
        // this level.
        sendingLogs.remove(levelIndex);
    }

    public static void uploadFile(File file) {
        // With Utility.DEBUG set nothing is uploaded. Exceptions are swallowed, and the file is
        // kept unless the upload reports success.
        if (Utility.DEBUG) {
            return;
        }
        try {
            if (file != null
                    && file.exists()
                    && Utility.checkRealNetwork() && AppStartupHelper.checkFileSizeLimit(file)) {
                Date logTime = new Date(file.lastModified());
                String url = AppConfig.getSimpleLogUrl(file.getName()) + "&time=" + Utility.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(logTime));
                if(HttpRequest.uploadFile(file, url)) {
                    file.delete();
                }
            }
        }
        catch (Exception ex) {
        }
    }

    public static void sendInfo(String message) {
        logMessage(message, LogLevel.info_level, LogModule.common);
    }

    /**
     * Synchronized on the class, the same monitor flushPending uses, so moving pending lines into
     * a batch cannot interleave between the two.
     */
    private static synchronized void enqueueLog(final String message, final LogLevel level) {
        if (Utility.DEBUG) {
            return;
        }
        int levelIndex = level.ordinal();
        ArrayList<String> flushList = pendingLogs.get(levelIndex);
        if (flushList == null) {
            flushList = new ArrayList<String>();
            pendingLogs.put(levelIndex, flushList);
        }
        flushList.add(message);
        ArrayList<String> sendingList = sendingLogs.get(levelIndex);
        int flushListSize = flushList.size();
        if (AppConfig.getBuildType() != BuildType.Dev && AppConfig.getBuildType() == BuildType.Beta) {
        }
        // Only one batch per level is in flight at a time. If sendingLogs already holds one, the
        // line stays pending until a later message arrives after that flush, or until flushPending
        // runs.
        if (flushListSize >= 1 && sendingList == null) {
            sendingLogs.put(levelIndex, new ArrayList<String>(flushList));
            flushList.clear();
            Utility.runInBackgroundAsync(new LogFlushTask(level));
        }
    }

    public static void logMessage(String message, LogLevel level, LogModule module) {
        if (!Utility.stringIsEmpty(message)) {
            // Lines take the form "[yyyy-MM-dd HH:mm:ss module]message". Each one goes to the
            // debug log, but is stored only when the level's ordinal digit is configured.
            String log = String.format("[%s %s]%s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), module.name(), message);
            Utility.LogD("MoliLog", log);
            // With the default "345", error_level (ordinal 4) is stored, while info_level (ordinal
            // 2), which sendInfo uses, is not.
            if (logLevels.contains(String.valueOf(level.ordinal()))) {
                enqueueLog(log, level);
            }
        }
    }

    public static void logError(String message, LogModule module) {
        logMessage(message, LogLevel.error_level, module);
    }

    public static void sendLogAsync(final String url, final boolean addParameters) {
        if (!Utility.stringIsEmpty(url)) {
            Utility.runInBackgroundAsync(new SendLogTask(url, addParameters));
        }
    }

    public static void sendLogs(final ArrayList<String> logs) {
        if (logs == null || logs.size() == 0) {
            return;
        }

        Utility.runInBackgroundAsync(new SendLogListTask(logs));
    }

    /**
     * Builds a flat JSON object with each key and value converted by String.valueOf; null or
     * mismatched arrays log nothing.
     */
    public static void logKeyValues(Object[] keys, Object[] values, LogLevel level, LogModule module) {
        if (keys == null || values == null || keys.length != values.length)
            return;

        JSONStringer jsonStringer = new JSONStringer();
        try {
            JSONStringer js = jsonStringer.object();
            for (int i = 0; i < keys.length; i++) {
                js.key(String.valueOf(keys[i])).value(String.valueOf(values[i]));
            }
            jsonStringer.endObject();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        logMessage(jsonStringer.toString(), level, module);
    }

    public static void uploadDumpFiles() {
        if (!Utility.checkRealNetwork())
            return;

        File fileLogFolder = new File(AppConfig.getAppLogPath());
        if (fileLogFolder.exists()) {
            File[] files = fileLogFolder.listFiles(new DumpFileFilter());
            if (files != null && files.length > 0) {
                for (File file : files) {
                    uploadFile(file);
                }
            }
        }
    }

    private static void uploadLevelFiles(LogLevel level) {
        // Needs a real network and a current context; otherwise the files stay for a later
        // attempt.
        if (!Utility.checkRealNetwork() || Utility.getCurrentContext() == null)
            return;

        try {
            File fileLogFolder = new File(AppConfig.getAppLogPath());
            if (fileLogFolder.exists()) {
                File[] files = fileLogFolder.listFiles(new LogLevelFileFilter(level));
                if (files != null && files.length > 0) {
                    String currentLevelFileName = AppConfig.getConfig("config_logfilename_" + level.name(), "");
                    for (File file : files) {
                        // Skips the file still being appended to by comparing against the stored
                        // name, ignoring case. A file is deleted only after its upload succeeds.
                        if (!file.getName().equalsIgnoreCase(currentLevelFileName) && AppStartupHelper.checkFileSizeLimit(file) && HttpRequest.uploadFile(file, AppConfig.getLogUrl(file.getName()))) {
                            file.delete();
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }
    }

    public static void sendLog(final String url) {
        sendLogAsync(url, true);
    }

    /**
     * On failure the URL is saved to a file in the ad log folder, named by the current
     * millisecond. The number is stepped until unused (1000 taken gives 1001), and SendAdLogsTask
     * can resend it later.
     */
    static void sendLogNow(String url, boolean addParameters) {
        if (addParameters) {
            url = Utility.appendUrlQuery(url, AppConfig.getArguments());
        }
        
        if (Utility.checkRealNetwork() && HttpRequest.checkHttpConnected(url)) {
            Utility.LogD("MoliAdLog", "sendLogSuccess: " + url);
        }
        else {
            Utility.LogD("MoliAdLog", "sendLogFail: " + url);
            //网络不可用、log发送失败
            long ticks = System.currentTimeMillis();
            File file = new File(Utility.combinePath(AppConfig.getAdLogFolder(), String.valueOf(ticks)));
            while (file.exists()) {
                ticks++;
                file = new File(Utility.combinePath(AppConfig.getAdLogFolder(), String.valueOf(ticks)));
            }

            Utility.saveFile(file.getAbsolutePath(), url);
            Utility.LogD("MoliAdLog", "saveLogToFile: " + file.getAbsolutePath());
        }
    }

    /**
     * Writes every level's pending lines synchronously and skips levels whose batch is already in
     * flight. Passing false means rotation here never triggers an upload.
     */
    public synchronized static void flushPending() {
        Utility.LogD("my", "MoliLogHelper flush");
        if (pendingLogs.size() > 0) {
            for (int i = 0; i < pendingLogs.size(); i++) {
                int levelIndex = pendingLogs.keyAt(i);
                ArrayList<String> flushList = pendingLogs.get(levelIndex);
                ArrayList<String> sendingList = sendingLogs.get(levelIndex);
                if (flushList != null && flushList.size() > 0 && sendingList == null) {
                    sendingLogs.put(levelIndex, new ArrayList<String>(flushList));
                    flushList.clear();

                    flushLevel(LogLevel.values()[levelIndex], false);
                }
            }
        }
    }

    public static void sendPendingAdLogs() {
        Utility.runInBackgroundAsync(new SendAdLogsTask());
    }
}
