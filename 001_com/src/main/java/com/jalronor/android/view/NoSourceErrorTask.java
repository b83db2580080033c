/*
 * Runnable that checks whether every source in the switch-source layout has failed. If so, it
 * reports an event labelled by cause, finishes the hosting activity and shows an error message.
 */
package com.jalronor.android.view;

import android.app.Activity;
import android.content.Context;

import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.VideoParserPluginManager;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoSource.WebVideoSourceStatus;

/**
 * 检查所有源失败时显示错误提示并关闭界面。
 */
final class NoSourceErrorTask implements Runnable {
	final WebVideoParserLayoutSwitchSource layout;

	NoSourceErrorTask(WebVideoParserLayoutSwitchSource layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		// A null or empty source list is not treated as all-failed, so nothing happens.
		if (layout.sourceList == null || layout.sourceList.size() <= 0) return;
        boolean hasAvailable = false;
        for (WebVideoSource ws : layout.sourceList) {
        	// Null entries are skipped, and any non-null source whose status is other than Failed
        	// is enough to stop the task.
        	if (ws != null && ws.getParserStatus() != WebVideoSourceStatus.Failed) { hasAvailable = true; break; }
        }
        if (hasAvailable) return;

        Context context = layout.getContext();
        // Only an Activity can be finished, so any other context ends the task without a message.
        if (context == null || !(context instanceof Activity)) return;
        VideoParserPluginManager videoParserPlugin = PluginFactory.single().getParserPlugin();
        // The label is plugin_error when there is no parser plugin or parser, otherwise
        // network_error when the network check fails, otherwise parse_error.
        CacheCleaner.reportEventLabel(context, "ParseNoSource", (videoParserPlugin != null ? videoParserPlugin.getParser() : null) == null ? "plugin_error" : !Utility.checkRealNetwork() ? "network_error" : "parse_error");
        ((Activity)context).finish();
        // The network is checked again here, so the message can disagree with the label if
        // connectivity changed in between.
        AppStartupHelper.showMessageById(Utility.checkRealNetwork() ? R.string.video_no_origin_url : R.string.couldnt_connect_to_server);
	}
}
