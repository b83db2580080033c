/*
 * Collects app statistics in memory, moves them to files for upload, and forwards playback session
 * events. recordEvent and recordEventWithDuration check their input and queue CountStatTask and
 * DurationStatTask, which fill countMap and durationMap under statLock. flushStats writes a
 * snapshot of both maps into a "stat_" file under the same lock, then clears them. saveDeviceInfo
 * writes a one-off device description as another "stat_" file. uploadStatFiles sends these files
 * and deletes each accepted one, holding fileLock so writing and uploading do not overlap.
 */
package com.jalronor.android;

import android.os.Build;

import com.belnovio.android.stats.PlayEvent;
import com.belnovio.android.stats.PlayEventType;
import com.belnovio.android.stats.SessionTracker;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.player.CpuInfo;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MoliStatHelper {
    /**
     * Number of leaf entries created in both maps since the last successful flush, where it is
     * reset to 0.
     */
    static int entryCount = 0;
    /**
     * Maps event name to key to value to occurrence count.
     */
    static HashMap<String, HashMap<String, HashMap<String, Integer>>> countMap = new HashMap<String, HashMap<String, HashMap<String, Integer>>>();
    /**
     * Maps event name to key to value to summed duration.
     */
    static HashMap<String, HashMap<String, HashMap<String, Long>>> durationMap = new HashMap<String, HashMap<String, HashMap<String, Long>>>();
    /**
     * Guards the two maps and entryCount between the stat tasks and flushStats.
     */
    static Object statLock = new Object();

    /**
     * Keeps the writing of stat files from overlapping with listing, uploading and deleting them.
     */
    private static Object fileLock = new Object();
    /**
     * Maps a session id to the event type seen on its first recorded event.
     */
    private static HashMap<String, PlayEventType> sessionMap = new HashMap<String, PlayEventType>();

    /**
     * With Utility.DEBUG set nothing is written. If building or saving the record fails, the file
     * is skipped but pending stat files are still uploaded.
     */
    public static synchronized void saveDeviceInfo() {
        if (Utility.DEBUG) {
            return;
        }
        String logPath = AppConfig.getAppLogPath();
        File fileFolder = new File(logPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        String fileName = Utility.combinePath(logPath, "stat_" + String.valueOf(System.currentTimeMillis()));

        try {
            JSONObject json = new JSONObject();
            json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            json.put("version", Utility.getMoliVersionName());
            json.put("uuid", AppConfig.getMyUUID());
            json.put("os", android.os.Build.VERSION.RELEASE);
            json.put("device", "android");
            json.put("devicetype", Utility.isTV() ? "tv" : "mobile");
            json.put("deviceid", AppConfig.getDeviceID());
            json.put("userid", AppConfig.getUserID());
            json.put("app", AppConfig.getAppArg());
            json.put("region", AppConfig.getProvince());
            json.put("model", Build.MODEL);
            json.put("buildboard", Build.BOARD);
            json.put("buildbrand", Build.BRAND);
            json.put("buildcpuabi", Build.CPU_ABI);
            json.put("builddevice", Build.DEVICE);
            json.put("builddisplay", Build.DISPLAY);
            // Catching NoSuchFieldError lets the record be written even where this field is
            // unavailable at runtime.
            try {
                json.put("buildfingerprint", Build.FINGERPRINT);
            }
            catch (NoSuchFieldError ex) {

            }
            json.put("buildhost", Build.HOST);
            json.put("buildid", Build.ID);
            json.put("buildmanufacturer", Build.MANUFACTURER);
            json.put("buildproduct", Build.PRODUCT);
            json.put("buildtags", Build.TAGS);
            json.put("buildtype", Build.TYPE);
            json.put("builduser", Build.USER);
            CpuInfo cpuInfo = new CpuInfo();
            json.put("cpuprocessor", cpuInfo.getProcessor());
            json.put("cpufeature", cpuInfo.getFeatures());
            String sValue = json.toString();
            Utility.LogD("MoliLog", sValue);
            synchronized (fileLock) {
                Utility.saveFile(fileName, sValue);
            }
        }
        catch (Exception ex) {
        }
        uploadStatFiles();
    }

    /**
     * The type from a session's first event is reused for every later event until EndPlay removes
     * the entry. For example, a session that starts with type A and later passes B still reports
     * A, including on the EndPlay call itself.
     */
    public static void recordSession(String sessionId, PlayEvent event, PlayEventType eventType, PlayItem playItem, PlayListProvider playList) {
        PlayEventType etype;
        if (sessionMap.containsKey(sessionId)) {
            etype = sessionMap.get(sessionId);
        }
        else {
            etype = eventType;
        }
        if (!sessionMap.containsKey(sessionId)) {
            sessionMap.put(sessionId, etype);
        }
        if (event == PlayEvent.EndPlay) {
            sessionMap.remove(sessionId);
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("time", String.valueOf(System.currentTimeMillis()));
        dataMap.put("etype", String.valueOf(etype.getCode()));
        Utility.LogD("session", "etype = " + etype.name());
        // Item and playlist ids are added only for the concrete types that carry them; other types
        // send just time and etype.
        if (playItem != null && playItem instanceof WebVideoPlayItem) {
            dataMap.put("vid", String.valueOf(((WebVideoPlayItem)playItem).videoId));
            dataMap.put("eid", String.valueOf(((WebVideoPlayItem)playItem).episodeId));
        }
        if (playItem != null && playItem instanceof LiveChannel) {
            dataMap.put("clid", String.valueOf(((LiveChannel)playItem).channelId));
        }
        if (playList != null && playList instanceof WebVideoPlayList) {
            dataMap.put("plid", String.valueOf(((WebVideoPlayList)playList).getId()));
        }
        // When IP info parameters exist, they are appended to the query arguments with "&".
        String args = AppConfig.getArguments();
        String configStr = AppConfig.getIpInfoParams();
        if (!Utility.stringIsEmpty(configStr)) {
            args = args + "&" + configStr;
        }
        SessionTracker.getInstance().trackSession(0, sessionId, event, dataMap, args);
    }

    public static void recordTypedEvent(String name, String type) {
        // Counts one occurrence of the pair ("type", type) under name.
        recordEvent(name, new String[]{"type"}, new String[] { type });
    }

    /**
     * Turns the map into parallel arrays filled in the same loop, so each key stays paired with
     * its value; a null or empty map records nothing.
     */
    public static void recordEventDuration(String name, Map<String, String> param, long duration) {
        if (param == null || param.size() == 0) {
            return;
        }
        int i = 0;
        String[] keys = new String[param.size()];
        String[] values = new String[param.size()];
        for (String key : param.keySet()) {
            keys[i] = key;
            values[i] = param.get(key);
            i++;
        }
        recordEventWithDuration(name, keys, values, duration);
    }

    /**
     * Debug mode, null arrays, empty keys or unequal lengths record nothing. The arrays go to the
     * task without being copied, so callers must not change them afterwards.
     */
    public static void recordEvent(String name, String[] keys, String[] values) {
        if (Utility.DEBUG) {
            return;
        }
        if (keys == null || values == null || keys.length == 0 || keys.length != values.length) {
            return;
        }
        Utility.runInBackgroundAsync(new CountStatTask(name, keys, values));
    }

    public static void recordEventWithDuration(String name, String[] keys, String[] values, long duration) {
        if (Utility.DEBUG) {
            return;
        }
        if (keys == null || values == null || keys.length == 0 || keys.length != values.length) {
            return;
        }

        // A duration for which isWithinOneDay returns false is dropped entirely, count included.
        if (!AppStartupHelper.isWithinOneDay(duration)) {
            return;
        }

        // Each accepted sample also increments the matching count, so durationMap totals and
        // countMap occurrences cover the same samples.
        recordEvent(name, keys, values);
        Utility.runInBackgroundAsync(new DurationStatTask(name, keys, values, duration));
    }

    public static void flushStats(boolean sendLogFile) {
        Utility.LogD("my", "MoliStatHelper flush");
        // Holding statLock while writing keeps tasks from adding entries between the snapshot and
        // the clear.
        synchronized (statLock) {
            if (countMap.size() > 0 || durationMap.size() > 0) {
                String logPath = AppConfig.getAppLogPath();
                File fileFolder = new File(logPath);
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }
                String fileName = Utility.combinePath(logPath, "stat_" + String.valueOf(System.currentTimeMillis()));
                try {
                    JSONObject json = new JSONObject();
                    json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    json.put("version", Utility.getMoliVersionName());
                    json.put("uuid", AppConfig.getMyUUID());

                    if (countMap.size() > 0) {
                        // The nested maps are converted by Utility.toJSONObject and stored under
                        // "count" and "duration", next to time, version and uuid.
                        json.put("count", Utility.toJSONObject(countMap));
                    }

                    if (durationMap.size() > 0) {
                        json.put("duration", Utility.toJSONObject(durationMap));
                    }

                    String sValue = json.toString();
                    Utility.LogD("MoliLog", sValue);
                    synchronized (fileLock) {
                        Utility.saveFile(fileName, sValue);
                    }
                    // The maps are cleared only after saveFile returns; if anything throws, the
                    // data stays in memory for the next flush.
                    countMap.clear();
                    durationMap.clear();
                    entryCount = 0;
                }
                catch (Exception ex) {
                }
            }
        }

        // The upload runs outside statLock, so network work does not block the stat tasks.
        if (sendLogFile) {
            uploadStatFiles();
        }
    }

    public static void uploadStatFiles() {
        // Needs a real network and a current context; otherwise the files remain for a later call.
        if (!Utility.checkRealNetwork() || Utility.getCurrentContext() == null)
            return;

        try {
            synchronized (fileLock) {
                if (Utility.stringIsEmpty(null)) {
                    File fileLogFolder = new File(AppConfig.getAppLogPath());
                    if (fileLogFolder.exists()) {
                        File[] files = fileLogFolder.listFiles(new StatFileFilter());
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                // Each file within the size limit is uploaded and is deleted only
                                // if the upload succeeds; failed files are tried again on the next
                                // call.
                                if (AppStartupHelper.checkFileSizeLimit(file) && HttpRequest.uploadFile(file, AppConfig.getLogUrl(file.getName()))) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
                else {
                    File file = new File((String)null);
                    if (file.exists() && AppStartupHelper.checkFileSizeLimit(file) && HttpRequest.uploadFile(file, AppConfig.getLogUrl(file.getName()))) {
                        file.delete();
                    }
                }
            }
        }
        catch (Exception ex) {
        }
    }
}
