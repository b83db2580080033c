/*
 * Applies a downloaded configuration JSON object in four stages, each guarded by its own key:
 * versioned settings, the upgrade block, plugin entries and the startup image. Settings are
 * written through AppConfig. The upgrade block is checked and also saved for UpgradeConfigApplier
 * to reuse, and plugins are synced through PluginFactory. Startup image work is deferred 20
 * seconds onto the UI thread through StartImageDownloader or StartImageDefaultRestorer. An
 * exception in any stage skips the remaining stages, so setting_rt is only stamped after a full
 * pass.
 */
package com.jalronor.android.config;

import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.plugin.IPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.Utility;
import com.jalronor.android.LogModule;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.UpgradeManager;
import com.jalronor.android.model.WebVideoSourceOrder;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConfigJsonApplier implements Runnable {
    final String json;

    ConfigJsonApplier(String rawJson) {
        json = rawJson;
    }

    @Override
    public final void run() {
        boolean isDebug = Utility.DEBUG;
        // Input that does not parse to a JSON object is ignored, without logging and without
        // stamping setting_rt.
        final Object configObject = JsonParser.parseJSONObject(json);
        if (configObject != null && (configObject instanceof JSONObject)) {
            try {
                final JSONObject config = (JSONObject) configObject;
                if (config.has("setting")) {
                    final JSONObject settings = config.getJSONObject("setting");
                    boolean newVersion = true;
                    if (settings.has("setting_version")) {
                        // Without setting_version the block is always applied; with it, only a
                        // strictly higher number than the stored one is applied, e.g. stored 3 and
                        // incoming 4 applies, while incoming 3 is skipped. The loop below stores
                        // setting_version itself, which is how the stored value advances.
                        newVersion = Utility.parseInt(settings.get("setting_version")) > Utility.parseInt(AppConfig.getConfig("setting_version", "0"));
                    }
                    if (newVersion) {
                        boolean ipInfoChanged = false;
                        final Iterator<String> keyIterator = settings.keys();
                        while (keyIterator.hasNext()) {
                            final String key = keyIterator.next();
                            final String value = settings.getString(key);
                            // Pairs with an empty key or value are skipped, so a setting cannot be
                            // cleared from here.
                            if (!Utility.stringIsEmpty(key) && !Utility.stringIsEmpty(value)) {
                                if (key.equals("ipinfo_url") && !value.equals(AppConfig.getIpInfoUrl())) {
                                    ipInfoChanged = true;
                                }
                                AppConfig.setConfig(key, value);
                            }
                        }
                        // The IP info refresh waits until every key is stored, so it sees the
                        // other settings that arrived in the same block.
                        if (ipInfoChanged) {
                            AppConfig.refreshIpInfo();
                        }
                        WebVideoSourceOrder.initData(false);
                    }
                }
                if (config.has("upgrade")) {
                    final JSONObject upgradeConfig = config.getJSONObject("upgrade");
                    UpgradeManager.checkUpgrade(upgradeConfig, false);
                    // The raw block is kept so UpgradeConfigApplier can run the same check later
                    // without a new download.
                    AppConfig.setConfig("config_upgrade_json", upgradeConfig.toString());
                }
                if (config.has("plugin")) {
                    final JSONArray plugins = config.getJSONArray("plugin");
                    if (plugins != null && plugins.length() > 0) {
                        for (int i = 0; i < plugins.length(); ++i) {
                            final JSONObject plugin = plugins.getJSONObject(i);
                            // Entries missing version, name or url are skipped silently, but an
                            // element that is not an object makes getJSONObject throw and ends the
                            // whole pass.
                            if (plugin.has("version") && plugin.has("name") && plugin.has("url")) {
                                final long version = Utility.parseLong(plugin.get("version"));
                                final int minAppVersion = plugin.has("minAppVersion") ? Utility.parseInt(plugin.get("minAppVersion")) : 0;
                                final int maxAppVersion = plugin.has("maxAppVersion") ? Utility.parseInt(plugin.get("maxAppVersion")) : Integer.MAX_VALUE;
                                final int currentAppVersion = Utility.getVersionCode();
                                // Both bounds are inclusive and default to 0 and
                                // Integer.MAX_VALUE; e.g. min 100 and max 200 accept version codes
                                // 150 and 200 but reject 201.
                                if (currentAppVersion >= minAppVersion && currentAppVersion <= maxAppVersion) {
                                    final String name = plugin.getString("name");
                                    final String downloadUrl = plugin.getString("url");
                                    final IPlugin ipkg = PluginFactory.single().create(name);
                                    if (ipkg != null) {
                                        // An unloaded plugin is reloaded first, and its version
                                        // and url are stored under per-name keys before sync runs.
                                        if (!ipkg.isLoaded()) {
                                            ipkg.reload();
                                        }
                                        AppConfig.setConfig("plugin_version_" + name, String.valueOf(version));
                                        AppConfig.setConfig("plugin_url_" + name, downloadUrl);
                                        ipkg.sync(version, downloadUrl);
                                    }
                                }
                            }
                        }
                    }
                }

                boolean hasStartImage = false;
                if (config.has("start_img")) {
                    final String startImageUrl = config.getString("start_img");
                    if (!Utility.stringIsEmpty(startImageUrl)) {
                        hasStartImage = true;
                        final String existingStartImage = AppConfig.getConfig("start_image");
                        // When the url matches the stored start_image, ignoring case, nothing is
                        // posted and the current image stays.
                        if (existingStartImage == null || !existingStartImage.equalsIgnoreCase(startImageUrl)) {
                            Utility.postInUIThread(new StartImageDownloader(this, startImageUrl), 20000L);
                        }
                    }
                }
                // A missing or empty start_img falls back to the bundled image.
                if (!hasStartImage) {
                    Utility.postInUIThread(new StartImageDefaultRestorer(this), 20000L);
                }
                // Stored in seconds since the epoch, not milliseconds.
                AppConfig.setConfig("setting_rt", String.valueOf(System.currentTimeMillis() / 1000L));
            } catch (Exception ex) {
                MoliLogHelper.logError("Setting json error: " + ex.getMessage(), LogModule.data);
                ex.printStackTrace();
            }
        }
    }
}
