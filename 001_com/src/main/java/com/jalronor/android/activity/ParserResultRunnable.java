/*
 * Applies a new set of parser items and sources to the parser activity. When items exist, it hands
 * them to the parser view and posts ParserStartRunnable through the activity handler, so parsing
 * of the URL items starts after this update.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoSource;

import java.util.ArrayList;

final class ParserResultRunnable implements Runnable {
	final ArrayList sources;
	final ArrayList items;
	final WebVideoUrlParserActivity activity;

	ParserResultRunnable(final WebVideoUrlParserActivity activity, final ArrayList items, final ArrayList sources) {
		this.activity = activity;
		this.items = items;
		this.sources = sources;
	}

	@Override
	public final void run() {
		// Null or empty items count as empty. The empty tip then becomes VISIBLE; otherwise it
		// is GONE.
		final boolean emptyFlag = (this.items == null) || (this.items.size() == 0);
		if (this.activity.parserView != null) {
			this.activity.parserView.setLoading(emptyFlag);
			this.activity.parserView.getSource();
		}
		final View emptyView = this.activity.findViewById(R.id.empty_tip);
		if (emptyView != null) {
			emptyView.setVisibility(emptyFlag ? View.VISIBLE : View.GONE);
		}
		if (!emptyFlag) {
			boolean cocosStyle = false;
			// The cocos style applies only when there is exactly one source and its site image is
			// none of the three parser_site_logo drawables; e.g. two sources, or one source with
			// parser_site_logo_2, leave cocosStyle false.
			if ((this.sources != null) && (this.sources.size() == 1)) {
				final int id = ((WebVideoSource) this.sources.get(0)).getSourceSiteImgId();
				if ((id != R.drawable.parser_site_logo_3) && (id != R.drawable.parser_site_logo_1) && (id != R.drawable.parser_site_logo_2)) {
					cocosStyle = true;
				}
			}
			if (cocosStyle) {
				if (this.activity.resultContainer != null) {
					this.activity.resultContainer.removeAllViews();
				}
				// In that style the result container is emptied, view state 3 is set, and the
				// message shows playItem's title when playItem exists, else the combined names.
				this.activity.setViewState(3);
				if (this.activity.parserView != null) {
					String title = this.activity.webVideoName + this.activity.navName + this.activity.itemTitle;
					if (this.activity.playItem != null) {
						title = this.activity.playItem.title;
					}
					this.activity.parserView.setMessage(title);
				}
			}
			if (this.activity.parserView != null) {
				this.activity.parserView.setResults(this.items, this.sources, this.activity);
			}
			if (this.activity.handler != null) {
				this.activity.handler.post(new ParserStartRunnable(this));
			}
		}
	}
}
