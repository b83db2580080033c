/*
 * Runnable that does nothing once the layout is cancelled. Otherwise it collects the sources whose
 * status is Success, lets WebVideoSourceOrder pick the play source from them, and calls
 * setLoading(true, false) on the parser listener.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoSource.WebVideoSourceStatus;
import com.jalronor.android.model.WebVideoSourceOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 按排序策略从解析成功的源中选定播放源。
 */
final class SourceSelectTask implements Runnable {
	final WebVideoParserLayoutSingle layout;

	SourceSelectTask(WebVideoParserLayoutSingle layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		if (layout.cancelled) return;
		if (layout.sourceList != null && layout.parserListener != null) {
			List<WebVideoSource> filtered = new ArrayList<WebVideoSource>();
			// An exception while iterating stops collection, and the sources gathered up to then
			// are still passed on.
			try {
				for (WebVideoSource ws : layout.sourceList) {
					// Only non-null sources with status Success are kept.
					if (ws != null && ws.getParserStatus() != WebVideoSourceStatus.Failed && ws.getParserStatus() == WebVideoSourceStatus.Success)
						filtered.add(ws);
				}
			} catch (Exception ex) {}
			layout.selectedSource = WebVideoSourceOrder.getPlaySource(filtered, null, 0);
			if (layout.parserListener != null) {
				layout.parserListener.setLoading(true, false);
			}
		}
	}
}
