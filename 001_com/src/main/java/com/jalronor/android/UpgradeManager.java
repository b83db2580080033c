/*
 * Runs the in-app upgrade flow. checkUpgrade decides from JSON data and timing config whether to
 * post a notice. The notice dialog, built in showUpgradeDialog, has buttons that lead to
 * downloadUpgrade. That method either installs a matching downloaded APK or starts a download with
 * a progress dialog. The two static DialogBuilder fields are the shared state: each dialog is
 * dismissed and nulled before being replaced. deleteStaleApks separately clears leftover APKs from
 * the external download folder and the internal files directory.
 */
package com.jalronor.android;

import android.content.Context;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.File;

import org.json.JSONObject;

public final class UpgradeManager {
    /**
     * Currently open upgrade notice, or null. showUpgradeDialog and dismissNoticeDialog replace
     * and clear it.
     */
    static DialogBuilder upgradeDialog = null;
    /**
     * Currently open download-progress dialog, or null. A new notice dismisses it first.
     */
    static DialogBuilder downloadDialog = null;

    /**
     * Deletes files chosen by two filters from two directories: download/.jalronor on external
     * storage, and the app's files directory. The configured upgrade APK path is passed to both
     * filters.
     */
    public static void deleteStaleApks() {
        String apkPath = AppConfig.getConfig("config_upgrade_apkpath", "");
        try {
            File sdcard = Environment.getExternalStorageDirectory();
            // External storage is scanned only when it exists and is both readable and writable.
            if (sdcard.exists() && sdcard.canRead() && sdcard.canWrite()) {
                String sdCardPath = Environment.getExternalStorageDirectory().getCanonicalPath();
                File sdcardCacheDir = new File(sdCardPath + "/download/.jalronor");
                if (sdcardCacheDir.exists()) {
                    File[] files = sdcardCacheDir.listFiles(new OldApkFilter(apkPath));
                    // listFiles returns null when the directory cannot be listed, which the null
                    // check tolerates.
                    if (files != null) {
                        for (File oldApk : files) {
                            Utility.LogD("Duration", "delete " + oldApk.getAbsolutePath());
                            Utility.deleteFile(oldApk);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try block, so a failure on external storage does not skip the internal
        // clean-up.
        try {
            Context context = Utility.getContext();
            if (context != null) {
                File localCacheDir = new File(context.getFilesDir().getAbsolutePath());
                if (localCacheDir.exists()) {
                    File[] files = localCacheDir.listFiles(new ApkCleanupFilter(apkPath));
                    if (files != null) {
                        for (File oldApk : files) {
                            Utility.LogD("Duration", "delete " + oldApk.getAbsolutePath());
                            Utility.deleteFile(oldApk);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the upgrade notice with a download button. A forced update shows no other
     * buttons. Otherwise "remind later" and "ignore this version" buttons are added. The time of
     * showing is recorded for the interval checks in checkUpgrade.
     */
    public static void showUpgradeDialog(int versionCode, String msg, String downloadUrl, boolean forceUpdate) {
        // Prefers the current context and falls back to Utility.getContext(). Nothing is shown if
        // both are null.
        Context context = Utility.getCurrentContext();
        if (context == null) {
            context = Utility.getContext();
        }
        if (context != null) {
            CacheCleaner.reportEventLabel(context, "Upgrade_Dialog", String.valueOf(Utility.getVersionCode()));
            // Any open progress or notice dialog is closed first, so only one upgrade dialog is on
            // screen.
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                downloadDialog = null;
            }
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
                upgradeDialog = null;
            }
            upgradeDialog = new DialogBuilder(context, R.layout.dialog_upgrade)
                .setMessage(context.getString(R.string.common_upgrade, new Object[]{context.getString(R.string.app_name)}))
                .setSubMessage(msg)
                .setButton(R.id.button_confirm, R.string.dlg_upgrade_download, new UpgradeDownloadClickListener(downloadUrl, versionCode));
            // A forced notice passes UpgradeConfirmListener to show, instead of
            // UpgradeNextListener.
            if (forceUpdate) {
                Utility.showDialog(upgradeDialog.show(new UpgradeConfirmListener(downloadUrl, versionCode)));
            } else {
                Utility.showDialog(upgradeDialog
                    .setButton(R.id.button_cancel, R.string.dlg_upgrade_remind_later, new RemindLaterListener())
                    .setButton(R.id.dialog_button_cancel, R.string.dlg_upgrade_ignore_version, new IgnoreVersionListener(versionCode))
                    .show(new UpgradeNextListener()));
            }
            // This timestamp is what checkUpgrade compares against upgrade_interval_time.
            AppConfig.setUpgradeTime(System.currentTimeMillis());
        }
    }

    // Closes the upgrade notice; its buttons call this before acting.
    static void dismissNoticeDialog() {
        // Clearing the field lets showUpgradeDialog know no notice is open.
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }

    // Installs a package already downloaded for this version, otherwise downloads it with a progress dialog.
    static void downloadUpgrade(String downloadUrl, int version) {
        String existingApk = AppConfig.getConfig("config_upgrade_apkpath");
        if (!Utility.stringIsEmpty(existingApk)) {
            File apkFile = new File(existingApk);
            // For version 120, the saved file name must end with ".120.apk". The leading dot keeps
            // "x.1120.apk" from matching.
            if (apkFile.exists() && apkFile.getName().endsWith("." + String.valueOf(version) + ".apk")) {
                CacheCleaner.reportEventLabel(Utility.getContext(), "Upgrade_Install", String.valueOf(Utility.getVersionCode()));
                Utility.installApk(apkFile, Utility.getContext());
                return;
            }
        }
        Context context = Utility.getCurrentContext();
        if (context == null) {
            context = Utility.getContext();
        }
        if (context != null) {
            CacheCleaner.reportEventLabel(context, "Upgrade_Download", String.valueOf(Utility.getVersionCode()));
            String downloadDir = AppStartupHelper.getExternalCachePath();
            // True when there is no external cache path, so the download goes to the internal
            // files directory and only the bare name is passed.
            boolean isTemp = Utility.stringIsEmpty(downloadDir);
            if (isTemp) {
                downloadDir = context.getFilesDir().getAbsolutePath();
            }
            // For example "<millis>.120.apk.tmp". The version is embedded in the temp name, and
            // the millis keep each attempt unique.
            String tempFileName = System.currentTimeMillis() + "." + String.valueOf(version) + ".apk.tmp";
            String tempFilePath = Utility.combinePath(downloadDir, tempFileName);
            downloadDialog = new DialogBuilder(context, R.layout.dialog_upgrade_progress);
            TextView statusText = (TextView)downloadDialog.findViewById(R.id.upgrade_progress_text);
            ProgressBar progressBar = (ProgressBar)downloadDialog.findViewById(R.id.dialog_progress_bar);
            long startTime = System.currentTimeMillis();
            // The thread starts before the dialog is shown. The callback gets the progress views,
            // the temp path and the start time.
            Thread downloadThread = HttpRequest.downloadFile(downloadUrl, isTemp ? tempFileName : tempFilePath, isTemp, new ApkDownloadCallback(progressBar, statusText, tempFilePath, startTime));
            // One listener owns the download thread. It is used for the cancel button and is also
            // passed to show.
            CancelDownloadListener cancelListener = new CancelDownloadListener(downloadThread);
            DialogBuilder builder = downloadDialog.setAltButton(R.id.button_cancel, R.string.btn_cancel, cancelListener).setButton(R.id.button_confirm, R.string.dlg_apk_download, new DismissProgressListener());
            Utility.showDialog(builder.show(cancelListener, false));
        }
    }

    /**
     * Returns true only when a notice was posted to the UI thread. That is either a forced one,
     * when the installed version is below minVersion, or a normal one for a newer, non-ignored
     * version. A non-forced check also needs an interval gate to pass. Disabled upgrades, missing
     * JSON keys and parse exceptions all return false.
     */
    public static boolean checkUpgrade(JSONObject upgradeInfo, boolean forceCheck) {
        if (AppConfig.isUpgradeEnabled()) {
            if (!forceCheck) {
                // Any existing PlayerManager instance blocks a non-forced check.
                if (PlayerManager.getInstance() != null) {
                    return false;
                }
                // Interval in seconds, default 86400 (one day).
                int remindInterval = AppConfig.getConfigInt("upgrade_interval_time", 86400);
                if (Utility.getCurrentContext() != null) {
                    long lastUpgradeTime = AppConfig.getUpgradeTime();
                    // For example, a notice shown 3600 s ago is under 86400, so no new notice is
                    // posted.
                    if ((System.currentTimeMillis() - lastUpgradeTime) / 1000L < remindInterval) {
                        return false;
                    }
                } else if (AppConfig.shouldUpgradeWithoutLaunch()) {
                    // With no current context, both the last notice and the last quit time must be
                    // at least one interval old.
                    long lastUpgradeTime = AppConfig.getUpgradeTime();
                    long lastActiveTime = Utility.parseLong(AppConfig.getConfig("config_lastquittime"));
                    if ((System.currentTimeMillis() - lastUpgradeTime) / 1000L < remindInterval
                        || (System.currentTimeMillis() - lastActiveTime) / 1000L < remindInterval) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            try {
                // Version, message and URL are all required. minVersion is optional and defaults
                // to 0.
                if (upgradeInfo != null && upgradeInfo.has("version") && upgradeInfo.has("msg") && upgradeInfo.has("url")) {
                    int newVersion = Utility.parseInt(upgradeInfo.get("version"));
                    String message = upgradeInfo.getString("msg");
                    String downloadUrl = upgradeInfo.getString("url");
                    int minVersion = 0;
                    if (upgradeInfo.has("minVersion")) {
                        minVersion = Utility.parseInt(upgradeInfo.get("minVersion"));
                    }
                    if (!Utility.stringIsEmpty(downloadUrl)) {
                        // Adds the channel, version code, version name and build-type ordinal, for
                        // example "...?channel=x&v=100&vn=1.0&bt=0".
                        downloadUrl += String.format("?channel=%s&v=%d&vn=%s&bt=%d", AppConfig.getMarketChannel(), Utility.getVersionCode(), Utility.getVersionName(), AppConfig.getBuildType().ordinal());
                    }
                    int currentVersion = Utility.getVersionCode();
                    // the installed version is below the minimum supported one
                    if (minVersion > currentVersion) {
                        // A failure while posting is swallowed, and the method still returns true.
                        try {
                            Utility.runInUIThread(new ForceUpdateTrueTask(newVersion, message, downloadUrl));
                        } catch (Exception ignore) {
                        }
                    } else if (newVersion > currentVersion && !Utility.stringIsEmpty(downloadUrl)) {
                        int ignoredVersion;
                        // A forced check disregards the user's ignored version.
                        if (forceCheck) {
                            ignoredVersion = 0;
                        } else {
                            ignoredVersion = AppConfig.getConfigInt("config_ignoreversion", 0);
                        }
                        // With current 100, new 105 and ignored 105, the method returns false and
                        // nothing is shown.
                        if (ignoredVersion == newVersion) {
                            return false;
                        }
                        try {
                            Utility.runInUIThread(new UpdateTask(newVersion, message, downloadUrl));
                        } catch (Exception ignore) {
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
        // Reached only after one of the two notice tasks has been posted.
        return true;
    }
}
