/*
 * Decides whether to post the boot-startup prompt for a root activity. It does so only after
 * enableBootCheck has been called, and only for a live activity. The data plugin can veto the
 * prompt, and config checks must pass. The prompt is posted only while no value for
 * key_bootstartup parses to something other than -1.
 */
package com.jalronor.android;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.SharedPrefs;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.config.AppConfig;

public final class BootStartupHelper {
    /**
     * Static flag, false until enableBootCheck is called, so every earlier call to
     * showBootStartupPrompt does nothing.
     */
    static boolean bootCheckEnabled = false;

    public static void enableBootCheck() {
        bootCheckEnabled = true;
    }

    public static void showBootStartupPrompt(Cocos2dRootActivity activity) {
        if (activity != null && !activity.isDestoryed() && bootCheckEnabled) {
            IDataPlugin mainDataPlugin = PluginFactory.single().getDataPlugin();
            if (mainDataPlugin != null) {
                Object adminResult = mainDataPlugin.getData(10005, null);
                // Only an explicit Boolean false from the plugin suppresses the prompt. A null,
                // non-Boolean or true result lets it continue.
                if (adminResult != null && (adminResult instanceof Boolean) && !((Boolean) adminResult).booleanValue()) {
                    return;
                }
            }
            if (AppConfig.isFullFeatureApp() && !AppConfig.isMiBoxDevice()) {
                String bootStartupPrompt = SharedPrefs.getString(activity, "shared_jalronor", "key_bootstartup");
                int bootStartupConfirmed = Utility.parseInt(bootStartupPrompt, -1);
                // -1 is the fallback passed to parseInt, so a missing or unparsable stored value
                // still leads to the prompt.
                if (bootStartupConfirmed == -1) {
                    Utility.runInUIThread(new SessionExpiredTask(activity));
                }
            }
        }
    }
}
