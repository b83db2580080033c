/*
 * Sets up WebVideoUrlParserActivity from its intent and starts URL parsing. It picks the view
 * state, copies names and ids from the intent into the activity and its playItem, records a
 * WillPlay session event, and creates a WebVideoUrlParserManager. One of four paths then feeds the
 * manager: a test page URL, a pending UrlParserItem, a pending page-URL string, or by default the
 * manager's own startUrlParserManager. Nothing is done when playItem is null.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.widget.TextView;

import com.belnovio.android.stats.PlayEvent;
import com.belnovio.android.stats.PlayEventType;
import com.belnovio.android.common.BuildType;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.VideoParserPluginManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager;

import java.util.ArrayList;

final class ParserInitRunnable implements Runnable {
	final WebVideoUrlParserActivity activity;

	ParserInitRunnable(final WebVideoUrlParserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Everything below fills in playItem and passes it to the stats call and the parser
		// manager, so it must exist first.
		if (this.activity.playItem != null) {
			final Intent intent = this.activity.getIntent();
			// The choice method comes from config with default 0. A testpageurl extra forces 1,
			// and a choiceMethod extra overrides the config. Choice 0 maps to view state 2 and any
			// other value to 1; e.g. choiceMethod 3 gives 1.
			int viewState = AppConfig.getConfigInt("config_webvideosourcechoicemethod", 0);
			if (intent.hasExtra("testpageurl")) {
				viewState = 1;
			} else if (intent.hasExtra("choiceMethod")) {
				viewState = intent.getIntExtra("choiceMethod", 0);
			}
			this.activity.setViewState((viewState == 0) ? 2 : 1);
			// The three name parts are joined in the order name, nav, item title for the view
			// message, the playItem title and the page-URL parser item.
			this.activity.webVideoName = Utility.checkNullString(intent.getStringExtra("webvideoName"));
			this.activity.navName = Utility.checkNullString(intent.getStringExtra("navName"));
			this.activity.itemTitle = Utility.checkNullString(intent.getStringExtra("webvideoitemTitle"));
			if (this.activity.parserView != null) {
				this.activity.parserView.setMessage(this.activity.webVideoName + this.activity.navName + this.activity.itemTitle);
				this.activity.parserView.clearContent();
			}
			// Missing id extras default to 0.
			this.activity.webVideoId = intent.getIntExtra("webvideoId", 0);
			this.activity.webVideoItemId = intent.getIntExtra("webvideoitemId", 0);
			this.activity.navId = intent.getIntExtra("navId", 0);
			// playItem is fully populated before it is passed to recordSession and to the
			// WebVideoUrlParserManager constructor.
			this.activity.playItem.title = (this.activity.webVideoName + this.activity.navName + this.activity.itemTitle);
			this.activity.playItem.webVideoTitle = this.activity.webVideoName;
			this.activity.playItem.collectionTitle = this.activity.navName;
			this.activity.playItem.episodeTitle = this.activity.itemTitle;
			this.activity.playItem.videoId = this.activity.webVideoId;
			this.activity.playItem.collectionId = this.activity.navId;
			this.activity.playItem.episode = this.activity.webVideoItemId;
			this.activity.playItem.episodeId = intent.getIntExtra("episodeId", 0);
			this.activity.playItem.statId = intent.getIntExtra("statId", 0);
			// episodeDesc is only overwritten when the extra is present; otherwise the existing
			// value is kept.
			if (intent.hasExtra("webvideoitemdesc")) {
				this.activity.playItem.episodeDesc = intent.getStringExtra("webvideoitemdesc");
			}
			MoliStatHelper.recordSession(this.activity.playItem.getSessionId(), PlayEvent.WillPlay, PlayEventType.Play_WebVideo, this.activity.playItem, null);
			this.activity.parserManager = new WebVideoUrlParserManager(this.activity, this.activity.playItem);
			// Test path: a single UrlParserItem built from the test URL with site testpageurlsite
			// gets one WebVideoSource already marked UrlParsing, and the same item is set on the
			// manager and passed to updateParserResults.
			if (intent.hasExtra("testpageurl")) {
				this.activity.resetParserState();
				final UrlParserItem parserItem = new UrlParserItem(intent.getStringExtra("testpageurl"), "testpageurlsite", true, -1);
				final ArrayList<UrlParserItem> parserList = new ArrayList<UrlParserItem>();
				parserList.add(parserItem);
				final ArrayList<WebVideoSource> sources = new ArrayList<WebVideoSource>();
				final ArrayList<UrlParserItem> resultParserItems = new ArrayList<UrlParserItem>();
				resultParserItems.add(parserItem);
				final WebVideoSource source = new WebVideoSource(parserItem.getParseSource(), parserItem.getSiteName(), "", 0, -1, 0);
				source.setParserStatus(WebVideoSource.WebVideoSourceStatus.UrlParsing);
				sources.add(source);
				parserItem.setWebVideoSourceItems(sources);
				if (this.activity.parserManager != null) {
					this.activity.parserManager.setParserItems(parserList);
				}
				this.activity.updateParserResults(resultParserItems, sources);
			} else if (intent.hasExtra("mediaUrl") && (WebVideoUrlParserActivity.pendingParseTarget != null) && (WebVideoUrlParserActivity.pendingParseTarget instanceof UrlParserItem)) {
				final UrlParserItem parserItem = (UrlParserItem) WebVideoUrlParserActivity.pendingParseTarget;
				final ArrayList<UrlParserItem> resultParserItems = new ArrayList<UrlParserItem>();
				resultParserItems.add(parserItem);
				final ArrayList<UrlParserItem> parserList = new ArrayList<UrlParserItem>();
				parserList.add(parserItem);
				WebVideoUrlParserActivity.pendingParseTarget = null;
				if (this.activity.parserManager != null) {
					this.activity.parserManager.setParserItems(parserList);
				}
				this.activity.updateParserResults(resultParserItems, parserItem.getWebVideoSourceItems());
			} else if (intent.hasExtra("pageUrl") && (WebVideoUrlParserActivity.pendingParseTarget != null) && (WebVideoUrlParserActivity.pendingParseTarget instanceof String)) {
				final String pageUrl = (String) WebVideoUrlParserActivity.pendingParseTarget;
				WebVideoUrlParserActivity.pendingParseTarget = null;
				final UrlParserItem parserItem = new UrlParserItem(this.activity.webVideoName + this.activity.navName + this.activity.itemTitle, pageUrl);
				final ArrayList<UrlParserItem> parserList = new ArrayList<UrlParserItem>();
				parserList.add(parserItem);
				final ArrayList<WebVideoSource> sources = new ArrayList<WebVideoSource>();
				final WebVideoSource source = new WebVideoSource(parserItem.getParseSource(), parserItem.getSiteName(), "", parserItem.getMediaId(), 1, 0);
				source.setParserStatus(WebVideoSource.WebVideoSourceStatus.UrlParsing);
				sources.add(source);
				parserItem.setWebVideoSourceItems(sources);
				if (this.activity.parserManager != null) {
					this.activity.parserManager.setParserItems(parserList);
				}
				final ArrayList<UrlParserItem> resultParserItems = new ArrayList<UrlParserItem>();
				resultParserItems.add(parserItem);
				this.activity.updateParserResults(resultParserItems, sources);
			} else if (this.activity.parserManager != null) {
				this.activity.parserManager.startUrlParserManager();
			}
			// Dev and Beta builds show the current parser plugin version in parser_version when
			// that view and the plugin exist.
			if ((AppConfig.getBuildType() == BuildType.Dev) || (AppConfig.getBuildType() == BuildType.Beta)) {
				final TextView parserVersionView = (TextView) this.activity.findViewById(R.id.parser_version);
				if (parserVersionView != null) {
					final VideoParserPluginManager parserPlugin = PluginFactory.single().getParserPlugin();
					if (parserPlugin != null) {
						parserVersionView.setText(String.format(this.activity.getString(R.string.current_parser_version), String.valueOf(parserPlugin.getCurrentVersion())));
					}
				}
			}
		}
	}
}
