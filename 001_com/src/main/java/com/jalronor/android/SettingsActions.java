/*
 * Handles settings actions chosen by numeric code, and adds two helpers: a recursive size counter
 * and a plugin resync from JSON. Most actions write a single config entry from data. Longer
 * actions show a loading indicator and hand the work to a background task or web request, whose
 * callback gets the activity. The activity may be null, in which case dialogs, toasts and activity
 * launches are skipped.
 */
package com.jalronor.android;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.plugin.IPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.SharedPrefs;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.GameHallActivity;
import com.jalronor.android.activity.ListFilesActivity;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.activity.TestServerInterfaceActivity;
import com.jalronor.android.activity.UserActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettingsActions {
    /**
     * Returns 0 for null or missing paths, the length for a file, and the recursive sum for a
     * directory. For example, files of 10 and 20 bytes plus a subfolder holding a 5-byte file give
     * 35.
     */
    public static long calcSize(File file) {
        long j = 0;
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.length();
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles can return null, for example when a directory cannot be read. That
                // case counts as 0.
                if (files != null) {
                    for (File file2 : files) {
                        j += calcSize(file2);
                    }
                }
            }
        }
        return j;
    }

    /**
     * data must match what each case casts to. Integer-cast cases fail on any other type, and
     * cases 5019, 5021 and 5022 call equals on data.
     */
    public static void handleAction(int action, Object data, MRBaseActivity activity) {
        switch (action) {
            case 5001:
                if (activity != null) {
                    activity.showLoadingSafely();
                }
                Utility.runInBackground(new ClearWebHistoryTask(activity));
                return;
            case 5002:
                if (activity != null) {
                    activity.showLoadingSafely();
                }
                // Cases 5002 and 5025 load the same settings URL for the stored setting_version
                // (default 0). They differ only in callback and request tag.
                WebDataApi.loadString(AppConfig.getAppSettingUrl(AppConfig.getConfigInt("setting_version", 0)), new UpgradeCheckCallback(activity), Integer.valueOf(5002));
                return;
            case 5003:
                AppConfig.setPlayDecode(((Integer) data).intValue());
                return;
            case 5004:
                AppConfig.setConfig("config_frame", String.valueOf((Integer) data));
                return;
            case 5005:
                AppConfig.setConfig("config_keytone", String.valueOf((Boolean) data));
                if (activity != null) {
                    ((JalroNorApp) activity.getApplication()).getAppComponent().setEnabled(((Boolean) data).booleanValue());
                    return;
                }
                return;
            case 5006:
                AppConfig.setConfig("config_switchsource", String.valueOf((Boolean) data));
                return;
            case 5007:
                AppConfig.setConfig("config_playlive_decode", String.valueOf((Integer) data));
                LiveChannelManager.getInstance().setDecodeType((Integer) data);
                return;
            case 5008:
                AppConfig.setProvince((String) data);
                return;
            case 5009:
                AppConfig.setConfig("config_frame_live", String.valueOf((Integer) data));
                return;
            case 5010:
                LiveChannelRefreshCallback liveChannelRefreshCallback = new LiveChannelRefreshCallback(activity);
                if (activity != null) {
                    activity.showLoadingSafely();
                }
                // live_newinterface defaults to 1, which selects the light URL. Either URL
                // downloads into the live channel data file.
                if (AppConfig.getConfigInt("live_newinterface", 1) == 1) {
                    WebDataApi.downloadFile(AppConfig.getLiveLightVideoUrl(null), LiveChannelManager.getDataFilePath(), liveChannelRefreshCallback, Integer.valueOf(5010));
                    return;
                }
                WebDataApi.downloadFile(AppConfig.getLiveVideoUrl(null), LiveChannelManager.getDataFilePath(), liveChannelRefreshCallback, Integer.valueOf(5010));
                return;
            case 5011:
                if (activity != null) {
                    activity.showLoadingSafely();
                }
                Utility.runInBackground(new ClearCacheTask(activity));
                return;
            case 5012:
                AppConfig.setConfig("config_videodefinition", String.valueOf((Integer) data));
                return;
            case 5013:
                AppConfig.setConfig("config_innerlive", String.valueOf((Integer) data));
                return;
            case 5014:
                if (activity != null) {
                    // Shows IDs, device build fields, ISP info and plugin versions, with an
                    // account-bind button.
                    Utility.showDialog(new DialogBuilder(activity).setMessageResId(R.string.device_info_title).setSubMessage(String.format("DeviceId: %s\r\nUUID: %s\r\nDeviceModel: %s\r\nISP: %s\r\nDeviceManuFacturer: %s\r\nDeviceBoard: %s\r\nParserPluginVer: %s\r\nP2PPluginVer: %s\r\nLuaParserPluginVer: %s\r\nDataPluginVer: %s\r\nUIPluginVer: %s\r\nIndexResVer: %s", new Object[]{AppConfig.getDeviceID(), AppConfig.getMyUUID(), Build.MODEL, AppConfig.getConfig("config_ipinfo"), Build.MANUFACTURER, Build.BOARD, String.valueOf(PluginFactory.single().getParserPlugin().getCurrentVersion()), String.valueOf(PluginFactory.single().getP2PPlugin().getCurrentVersion()), String.valueOf(PluginFactory.single().getLuaPkgManager().getCurrentVersion()), String.valueOf(PluginFactory.single().getDataPluginManager().getCurrentVersion()), String.valueOf(PluginFactory.single().getUIPluginManager().getCurrentVersion()), IndexResourceUtils.getIndexTime()})).setDefaultButton(R.string.cancel, null).setDefaultAltButton(R.string.account_bind, new AccountBindClickListener(activity)).show((View.OnClickListener) null));
                    return;
                }
                return;
            case 5015:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, TestServerInterfaceActivity.class));
                    return;
                }
                return;
            case 5016:
                AppConfig.setConfig("config_live_playpriority", String.valueOf((Integer) data));
                LiveChannelManager.getInstance().sortLiveChannelSources((Integer) data);
                return;
            case 5017:
                CacheCleaner.reportEventLabel(Utility.getContext(), "BootStartup", String.valueOf(data));
                // The value is reported as an event label and saved as a string under
                // "key_bootstartup" in "shared_jalronor".
                SharedPrefs.putString(Utility.getContext(), "shared_jalronor", "key_bootstartup", String.valueOf(data));
                return;
            case 5018:
                AppConfig.setConfig("config_webvideosourcechoicemethod", String.valueOf((Integer) data));
                return;
            case 5019:
                // Stores "true" only when data equals Integer 0. For example, 0 gives "true" and 1
                // gives "false".
                AppConfig.setConfig("NetworkConfig", String.valueOf(data.equals(Integer.valueOf(0))));
                return;
            case 5020:
                if (activity != null) {
                    activity.showLoadingSafely();
                }
                Utility.runInBackground(new CheckCacheFileTask(activity));
                return;
            case 5021:
                // Cases 5021 and 5022 store "true" only when data equals Integer 1.
                AppConfig.setConfig("config_enable_lua_parse", String.valueOf(data.equals(Integer.valueOf(1))));
                return;
            case 5022:
                AppConfig.setConfig("config_enable_parse_service", String.valueOf(data.equals(Integer.valueOf(1))));
                return;
            case 5023:
                AppConfig.setConfig("config_customupdownbtn", String.valueOf((Integer) data));
                return;
            case 5024:
                AppConfig.setConfig("config_smartbar_enable", String.valueOf(data));
                if (activity != null) {
                    // The smartbar change needs a restart, so the user only gets a hint toast.
                    activity.showToast(activity.getString(R.string.smartbar_restart_hint), 80);
                    return;
                }
                return;
            case 5025:
                if (activity != null) {
                    activity.showLoadingSafely();
                }
                WebDataApi.loadString(AppConfig.getAppSettingUrl(AppConfig.getConfigInt("setting_version", 0)), new ConfigRequestCallback(activity), Integer.valueOf(5025));
                return;
            case 5026:
                if (activity != null) {
                    // With an activity, a reset is confirmed by dialog only once all libraries are
                    // complete. Otherwise a downloading notice is shown.
                    if (LibManager.allLibsCompleted()) {
                        Utility.showDialog(new DialogBuilder(activity).setMessageResId(R.string.reset_libs_title).setSubMessageResId(R.string.reset_libs_message).setButton(R.integer.DialogButton1, R.string.ok, new ResetDataClickListener(activity)).setButton(R.integer.DialogButton2, R.string.cancel, null).show((View.OnClickListener) null));
                        return;
                    } else {
                        Utility.showDialog(new DialogBuilder(activity, R.layout.dialog_message).setMessageResId(R.string.player_libs_downloading_title).setSubMessageResId(R.string.player_libs_downloading_message).setDefaultButton(R.string.ok, null).show((View.OnClickListener) null));
                        return;
                    }
                } else if (LibManager.allLibsCompleted()) {
                    // Without an activity, data is cleared silently, and only when all libraries
                    // are complete.
                    Utility.runInBackground(new ClearDataTask());
                    return;
                } else {
                    return;
                }
            case 5027:
                if (activity != null) {
                    activity.showLoadingSafely();
                }
                Utility.runInBackground(new CopyDataFolderTask(activity));
                return;
            case 5028:
                if (activity != null) {
                    // With an activity, the sync is confirmed first. Without one, it starts
                    // directly in the background.
                    Utility.showDialog(new DialogBuilder(activity).setMessageResId(R.string.sync_settings_title).setSubMessageResId(R.string.sync_settings_message).setButton(R.integer.DialogButton1, R.string.ok, new SyncClickListener(activity)).setButton(R.integer.DialogButton2, R.string.cancel, null).show((View.OnClickListener) null));
                    return;
                }
                Runnable syncTaskNullLauncher = new SyncTaskNullLauncher();
                Utility.runInBackground(syncTaskNullLauncher);
                return;
            case 5029:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, UserActivity.class));
                    return;
                }
                return;
            case 5030:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, ListFilesActivity.class));
                    return;
                }
                return;
            case 5031:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, GameHallActivity.class));
                    return;
                }
                return;
            case 5032:
                AppConfig.setIsp((String) data);
                return;
            default:
                return;
        }
    }

    static void syncSettings(MRBaseActivity activity) {
        // Request tag 0. RestoreBackupCallback handles the response for this activity.
        WebDataApi.loadString(AppConfig.getUserQueryUrl(), new RestoreBackupCallback(activity), Integer.valueOf(0));
    }

    // Removes the installed plugin files and syncs every plugin listed for this app version.
    public static boolean applyPluginJson(String jsonStr) {
        // Any Throwable from parsing, the JSON calls or the file calls makes this return false.
        try {
            Object parsed = JsonParser.parseJSONObject(jsonStr);
            if (parsed != null && (parsed instanceof JSONObject)) {
                JSONObject root = (JSONObject) parsed;
                // Without a "plugin" key nothing is deleted and the result is false.
                if (root.has("plugin")) {
                    // All plugins are destroyed and their files deleted before the list is read,
                    // so an empty or malformed list leaves nothing installed.
                    PluginFactory.single().destroyAll();
                    Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "MoliTVP2PPlayer.jar")));
                    Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "DefaultVideoParser.jar")));
                    Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "DataPlugin.jar")));
                    Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "UIPlugin.jar")));
                    Utility.deleteFile(new File(Utility.combinePath(AppConfig.getAppDataPath(), "LuaVideoParser.pkg")));
                    JSONArray plugins = root.getJSONArray("plugin");
                    // A present but empty list counts as success.
                    if (plugins == null || plugins.length() <= 0) {
                        return true;
                    }
                    for (int i = 0; i < plugins.length(); i++) {
                        JSONObject pluginJson = plugins.getJSONObject(i);
                        // Entries missing version, name or url are skipped without failing.
                        if (pluginJson.has("version") && pluginJson.has("name") && pluginJson.has("url")) {
                            long version = Utility.parseLong(pluginJson.get("version"));
                            // Missing bounds default to 0 and Integer.MAX_VALUE, and both limits
                            // are inclusive. For example, versionCode 120 passes with min 100, but
                            // is skipped with min 130.
                            int minAppVersion = pluginJson.has("minAppVersion") ? Utility.parseInt(pluginJson.get("minAppVersion")) : 0;
                            int maxAppVersion = pluginJson.has("maxAppVersion") ? Utility.parseInt(pluginJson.get("maxAppVersion")) : Integer.MAX_VALUE;
                            int versionCode = Utility.getVersionCode();
                            if (versionCode >= minAppVersion && versionCode <= maxAppVersion) {
                                String name = pluginJson.getString("name");
                                String url = pluginJson.getString("url");
                                IPlugin plugin = PluginFactory.single().create(name);
                                // Unknown names (a null plugin) are skipped. The first failed sync
                                // stops the loop and returns false.
                                if (plugin != null && !plugin.sync(version, url)) {
                                    return false;
                                }
                            }
                        }
                    }
                    return true;
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }
}
