/*
 * Stores string content as files under the cache path, with one directory per CacheType, and finds
 * each entry by the MD5 hash of its key, spread over subdirectories by the first hash character.
 * Reads can reject files whose modification time is older than an expiry in seconds, which comes
 * from config per type unless the caller passes one. Expired files are removed by a recursive
 * walk, either on demand for a directory or through cleanCacheIfDue. cleanCacheIfDue records its
 * last run in config, so it does its work at most once per clean interval.
 */
package com.jalronor.android;

import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class CacheManager {
    /**
     * Returns the per-type directory, named after the enum constant, and creates it on first use
     * so callers can write into it directly.
     */
    public static String getTypeDir(CacheType cacheType) {
        String forder = Utility.combinePath(AppConfig.getCachePath(), cacheType.name());
        File f = new File(forder);
        if (!f.exists()) {
            f.mkdirs();
        }
        return forder;
    }

    public static String getCacheFilePath(String key, CacheType cacheType) {
        String md5 = MD5Util.getMD5String(key);
        if (Utility.stringIsEmpty(md5)) {
            return null;
        }
        // Splitting by the first hash character keeps each folder small: a key whose hash starts
        // with "a" lands in <type dir>/a/<hash>. An empty hash gives null, which readers and
        // writers treat as a miss.
        String subdir = md5.substring(0, 1);
        String dir = Utility.combinePath(getTypeDir(cacheType), subdir);
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return Utility.combinePath(dir, md5);
    }

    public static String readCache(String key, CacheType cacheType, boolean checkExpired) {
        return readCacheWithExpire(key, cacheType, checkExpired, -1);
    }

    public static String readCacheWithExpire(String key, CacheType cacheType, boolean checkExpired, int expireSeconds) {
        String filepath = getCacheFilePath(key, cacheType);
        String str = null;
        if (!Utility.stringIsEmpty(filepath)) {
            if (checkExpired) {
                File file = new File(filepath);
                if (file.exists()) {
                    long timestamp = file.lastModified();
                    long now = System.currentTimeMillis();
                    if (expireSeconds < 0) {
                        expireSeconds = getExpireSeconds(cacheType);
                    }
                    // A file is read only if its timestamp is in the past and its age in whole
                    // seconds is within the limit. With the 900 second default, a file written 899
                    // seconds ago is read, and one written 901 seconds ago gives null.
                    if (now > timestamp && (now - timestamp) / 1000 <= ((long) expireSeconds)) {
                        str = Utility.readFile(filepath);
                    }
                }
            } else {
                str = Utility.readFile(filepath);
            }
        }
        return str;
    }

    /**
     * Walks directories recursively and deletes only files whose age exceeds the limit.
     * Directories are left in place even when emptied.
     */
    private static void deleteExpiredFiles(File check, int expireSeconds) {
        if (check != null && check.exists()) {
            long timestamp;
            long now;
            if (check.isFile()) {
                timestamp = check.lastModified();
                now = System.currentTimeMillis();
                if ((now - timestamp) / 1000 > ((long) expireSeconds)) {
                    Utility.deleteFile(check);
                }
            } else if (check.isDirectory()) {
                File[] files = check.listFiles();
                if (files != null) {
                    for (File f : files) {
                        deleteExpiredFiles(f, expireSeconds);
                    }
                }
            }
        }
    }

    public static void writeCache(String key, String content, CacheType cacheType) {
        // Empty content and the empty JSON object or array are never written, so a later read
        // finds no file or an older value.
        if (!Utility.stringIsEmpty(content) && !"{}".equals(content) && !"[]".equals(content)) {
            String filepath = getCacheFilePath(key, cacheType);
            if (!Utility.stringIsEmpty(filepath)) {
                // Overwrites any previous file for the key. Write errors are printed and
                // swallowed.
                try (FileWriter writer = new FileWriter(filepath, false)) {
                    writer.write(content);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean cleanCacheIfDue() {
        long now = System.currentTimeMillis();
        int lastCleanTime = AppConfig.getConfigInt("cache_clean_lasttime", 0);
        int cleanInterval = AppConfig.getConfigInt("cache_clean_interval", 1296000);
        // Times are compared in seconds. With the defaults of 0 and 1296000, the first call is
        // always due, and after a successful clean the next one runs 1296000 seconds later.
        if (lastCleanTime + cleanInterval < now / 1000) {
            try {
                // Video data is cleaned with its own fixed age rather than the 900 second read
                // expiry, so entries stay on disk long after reads stop returning them.
                deleteExpiredFiles(new File(getTypeDir(CacheType.WebVideoData)), 31104000);
                deleteExpiredFiles(new File(getTypeDir(CacheType.Image)), getExpireSeconds(CacheType.Image));
            } catch (Exception e) {
                e.printStackTrace();
                // The last-clean time is left unchanged on failure, so the next call tries again.
                return false;
            }
            AppConfig.setConfig("cache_clean_lasttime", String.valueOf(System.currentTimeMillis() / 1000));
        }
        // The duration is logged on every call, including calls that found nothing due.
        MoliLogHelper.sendInfo("cleanCache duration: " + String.valueOf(System.currentTimeMillis() - now));
        return true;
    }

    /**
     * Expiry in seconds per type, read from config, with a fixed fallback for any other type.
     */
    private static int getExpireSeconds(CacheType cacheType) {
        if (cacheType == CacheType.WebVideoData) {
            return AppConfig.getConfigInt("cache_webvideo_expire", 900);
        }
        if (cacheType == CacheType.Image) {
            return AppConfig.getConfigInt("cache_image_expire", 1296000);
        }
        return 86400;
    }

    public static void deleteCache(String key, CacheType cacheType) {
        Utility.deleteFile(new File(getCacheFilePath(key, cacheType)));
    }

    public static void cleanExpiredIn(String directory, CacheType cacheType) {
        if (!Utility.stringIsEmpty(directory)) {
            deleteExpiredFiles(new File(directory), getExpireSeconds(cacheType));
        }
    }
}
