package com.jalronor.android.config;

import com.belnovio.android.util.Utility;
import com.jalronor.android.UpgradeManager;

import org.json.JSONObject;

/**
 * Rereads the upgrade block that ConfigJsonApplier saved under config_upgrade_json and runs
 * UpgradeManager.checkUpgrade on it again. Nothing happens if no saved block parses to a JSON
 * object.
 */
final class UpgradeConfigApplier implements Runnable {
    UpgradeConfigApplier() {
    }

    @Override
    public final void run() {
        final Object configObject = Utility.parseJSONObject(AppConfig.getConfig("config_upgrade_json"));
        if (configObject != null && (configObject instanceof JSONObject)) {
            UpgradeManager.checkUpgrade((JSONObject) configObject, false);
        }
    }
}
