/*
 * Routes a tapped tile, topic item or market app to its destination: a scene pushed on the shared
 * scene stack, a separate Android activity, or the video player. handleTransfer switches on the
 * TileDataType whose ordinal equals data.type. When the caller is a Cocos2dRootActivity it usually
 * pushes scenes through SceneManager; otherwise it starts activities. createScene builds the same
 * scenes without pushing them, and handleTopicItem turns topic items into TransferData and sends
 * them back through handleTransfer. Playback either hands a new playlist to a live PlayerManager
 * or posts "notify_playactivity_begin" through ObserverManager. PlayerLauncher.rootPending is
 * always set before that hand-off.
 */
package com.jalronor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.stats.PlayEvent;
import com.belnovio.android.stats.PlayEventType;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.QueryParser;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.AccountBindAcitvity;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.FlipTopicActivity;
import com.jalronor.android.activity.LocalAppActivity;
import com.jalronor.android.activity.LocalRecordVideoListActivity;
import com.jalronor.android.activity.NetworkTestActivity;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.activity.SearchActivity;
import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.activity.StarInfoActivity;
import com.jalronor.android.activity.TopicContentListActivity;
import com.jalronor.android.activity.TopicListActivity;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.activity.WebVideoListActivity;
import com.jalronor.android.activity.WebVideoUrlParserActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.Topic;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.scene.Scene;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.android.scene.SearchScene;
import com.jalronor.android.scene.StarInfoScene;
import com.jalronor.android.scene.TopicContentScene;
import com.jalronor.android.scene.PlaylistScene;
import com.jalronor.android.scene.VodPlaylistScene;
import com.jalronor.android.scene.WebVideoListScene;
import com.jalronor.android.scene.WebVideoListScene2;
import com.jalronor.android.scene.WebVideoScene;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.DialogBuilder;
import com.jalronor.android.view.widget.EllipsizingTextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TransferRouter {
	/**
	 * Reset to null on every openMarketApp call for an app that has a package name, before the
	 * installed check and before any prompt is built.
	 */
	static Thread pendingThread;
	/**
	 * The install prompt most recently shown by openMarketApp. It is dismissed and cleared at the
	 * start of the next package-based call, so a new prompt replaces the old one instead of
	 * stacking over it.
	 */
	static DialogBuilder marketDialog;

	/**
	 * Logs the click first. With no package name, the app is launched only when intentData is set.
	 * With a package name, an installed app is launched; otherwise a download prompt is shown, but
	 * only when a download URL exists. An "Open" event is reported only on the paths that actually
	 * call startApp.
	 */
	public static void openMarketApp(Context context, AppItem app)
	{
		CacheCleaner.reportEventLabel(context, "MarketApp_Click", app.title);
		if (Utility.stringIsEmpty(app.packageName))
		{
			if (app.intentData != null)
			{
				CacheCleaner.reportEventLabel(context, "MarketApp_Open", app.title);
				app.startApp(context);
			}
		}
		else
		{
			// The old prompt must be closed before branching, so that an app installed since the
			// last prompt opens without a stale dialog left on screen.
			pendingThread = null;
			if (marketDialog != null)
			{
				marketDialog.dismiss();
				marketDialog = null;
			}
			if (Utility.isAppInstalled(app.packageName))
			{
				CacheCleaner.reportEventLabel(context, "MarketApp_Open", app.title);
				app.startApp(context);
			}
			else
			{
				// An uninstalled app with no download URL ends here silently, with no prompt and
				// no open event.
				if (!Utility.stringIsEmpty(app.downloadUrl))
				{
					// install prompt: layout, then the download and cancel buttons
					marketDialog = new DialogBuilder(context, R.layout.dialog_market_app)
							.setAltButton(R.integer.DialogButton1, R.string.market_download, new AppDownloadClickListener(context, app))
							.setAltButton(R.integer.DialogButton2, R.string.cancel, new AppInstallCancelListener(context));
					// Each view lookup is null-checked so a layout without icon, title or info
					// still shows. The icon is loaded through runInBackground and is only started
					// when an image URL exists.
					ImageView iconView = (ImageView)marketDialog.getContentView().findViewById(R.id.icon);
					if (iconView != null && !Utility.stringIsEmpty(app.imageUrl))
						Utility.runInBackground(new AppIconLoadTask(iconView, app));
					TextView title = (TextView)marketDialog.getContentView().findViewById(R.id.title);
					if (title != null)
						title.setText(app.title);
					EllipsizingTextView info = (EllipsizingTextView)marketDialog.getContentView().findViewById(R.id.info);
					if (info != null)
					{
						info.setText(app.info);
						// Caps the description at seven lines inside the prompt's text view.
						info.setMaxLines(7);
					}
		    		// The dialog returned by show(...) is passed to Utility.showDialog.
		    		// AppInstallCancelListenerB is given as a listener separate from the cancel
		    		// button's listener.
		    		Utility.showDialog(marketDialog.show(new AppInstallCancelListenerB(context), false));
				}
			}
		}
	}
	
	
	/**
	 * Does nothing for a null context or null data. The click log is sent before the type is
	 * validated, so an out-of-range type is still logged and then dropped. Example: with 20 tile
	 * types, data.type 20 or -1 returns right after logging. Types with no case, or values that
	 * match no branch inside a case, fall through and do nothing.
	 */
	public static void handleTransfer(Context context, TransferData data) {
		if (context == null || data == null)
			return;
		
		MoliLogHelper.sendLog(data.log_click);
		if (data.type < 0 || data.type >= TileData.TileDataType.values().length)
			return;
		
		// Non-null only inside the scene-based root activity. Most cases below use it to choose
		// between pushing a scene and launching a standalone activity.
		Cocos2dRootActivity activity = (context instanceof Cocos2dRootActivity ? (Cocos2dRootActivity)context : null);
		TileData.TileDataType type = TileData.TileDataType.values()[data.type];
		switch(type)
		{
		case User:
		{
			boolean appStarted = false;
			// -99 and -98 open the same list scene or activity. They differ only in the default
			// title: -99 uses recent_title and -98 uses favorite_title when data.title is empty.
			// Any other User value except -84 is ignored.
			int value = Utility.parseInt(data.value);
			if (value == -98 || value == -99)
			{
				if (activity != null)
				{
					if (Utility.stringIsEmpty(data.title))
						data.title = (value == -99 ? context.getString(R.string.recent_title) :  context.getString(R.string.favorite_title));
					// The scene title falls back to "", and the numeric value is passed again as
					// the third argument.
					SceneManager.shared.pushSceneOnUiThread(new WebVideoListScene(activity, value, data.isRoot), data.title == null ? "" : data.title, value);
				}
				else
				{
					Intent intent = new Intent(context, LocalRecordVideoListActivity.class);
					intent.putExtra("categoryId", value);
					intent.putExtra("categoryTitle", data.title == null ? "" : data.title);
					
					context.startActivity(intent);
				}
			}
			else if (value == -84)
			{
				// Tries a plugin-supplied app first. appStarted becomes true only when the plugin
				// returns a String or Map that builds a valid AppItem. In every other case,
				// including no plugin, a null result or an invalid item, LocalAppActivity opens
				// instead.
				IDataPlugin plugin = PluginFactory.single().getDataPlugin();
				if (plugin != null) {
					// app info provided by the data plugin
					Object result = plugin.getData(10001, null);
					if (result != null) {
						AppItem app = null;
						if (result instanceof String) {
							app = new AppItem((String)result);
						} else if (result instanceof Map) {
							app = new AppItem((Map<String, Object>)result);
						}
						
						if (app != null && app.isValid()) {
							Utility.runInUIThread(new AppInstallTask(context, app));
							appStarted = true;
						}
					}
				}
				
				if (!appStarted) {
					context.startActivity(new Intent(context, LocalAppActivity.class));
				}
			}
		}
			break;
		case Setting:
		{
			// Setting values map to fixed targets: -95 network test, -94 and -87 SettingActivity
			// at tab index 0 and 1, and -86 account binding. Any other value does nothing.
			int value = Utility.parseInt(data.value);
			if (value == -95) {
				Intent intent = new Intent(context, NetworkTestActivity.class);
				context.startActivity(intent);
			} else if (value == -94) {
				Intent intent = new Intent(context, SettingActivity.class);
				intent.putExtra("title", data.title == null ? "" : data.title);
				intent.putExtra("index", 0);
				context.startActivity(intent);
			} else if (value == -87) {
				Intent intent = new Intent(context, SettingActivity.class);
				intent.putExtra("title", data.title == null ? "" : data.title);
				intent.putExtra("index", 1);
				context.startActivity(intent);
			} else if (value == -86) {
				// Account binding needs a real network; without one, only the no-network prompt
				// appears.
				if (!Utility.checkRealNetwork()) {
					AppStartupHelper.showNoNetworkPrompt();
				}
				else {
					Intent intent = new Intent(context, AccountBindAcitvity.class);
					context.startActivity(intent);
				}
			}
		}
			break;
		case WebVideoInfo:
		{
			// 关闭播放页面
			if (PlayerActivity.getInstance() != null && !PlayerActivity.getInstance().isFinishing()) {
				PlayerActivity.getInstance().stopPlayback();
				PlayerActivity.getInstance().finish();
			}
			
			// data.value is either a WebVideo object or something parseInt can read as an id. The
			// shared current video is cleared in the second case, so a stale object never stands
			// in for the new id.
			BuildType buildType = AppConfig.getBuildType();
			int webVideoId;
			if (data.value != null && data.value instanceof WebVideo) {
				WebVideoContext.shareInstance.setCurrentWebVideo((WebVideo)data.value);
				webVideoId = ((WebVideo)data.value).id;
			} else {
				WebVideoContext.shareInstance.setCurrentWebVideo(null);
				webVideoId = Utility.parseInt(data.value);
			}
			if (SceneManager.shared.getTopActiveScene() instanceof SearchScene) // 如果是从搜索页来的
				WebVideoContext.shareInstance.setVideoIdFromSearch(webVideoId);
			
			// Scenes are used only in the Official build inside the root activity. A WebVideoScene
			// already on top is reused by giving it the new id instead of pushing a duplicate.
			if (activity != null && buildType == BuildType.Official) {
				Scene scene = SceneManager.shared.getTopActiveScene();
				if (scene != null && scene instanceof WebVideoScene) {
					((WebVideoScene)scene).setPendingUpdate(data.isRoot);
					((WebVideoScene)scene).setWebVideoId(webVideoId);
				} else {
					scene = new WebVideoScene(activity, webVideoId, data.arg, data.isRoot);
					SceneManager.shared.pushSceneOnUiThread(scene, null, 0);
				}
			} else {
				Intent intent = new Intent(context, WebVideoActivity.class);
				// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
				// non-Activity context such as an application or service.
				if (!(context instanceof Activity))
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				intent.putExtra("webVideoId", webVideoId);
				// isRoot travels as an int extra set to 1 only when true. Receivers must treat a
				// missing extra as false.
				if (data.isRoot)
					intent.putExtra("isRoot", 1);
				if (!Utility.stringIsEmpty(data.arg))
					intent.putExtra("arg", data.arg);
				
				context.startActivity(intent);
			}
		}
			break;
		case MediaUrl:
		{
			// The numeric value selects a source URL from AppConfig. The load is asynchronous, and
			// its result goes to WebVideoParseCallback, which keeps the context and the original
			// data.
			WebDataApi.loadMediaUrl(AppConfig.getSingleSourceUrl(Utility.parseInt(data.value)), new WebVideoParseCallback(context, data), 0);
		}
			break;
		case PageUrl:
		{
			// The parse target is passed through the static pendingParseTarget rather than an
			// extra. It is assigned before startActivity so the new activity can read it when it
			// starts.
			Intent intent = new Intent(context, WebVideoUrlParserActivity.class);
			intent.putExtra("pageUrl", 1);
			intent.putExtra("webvideoName", data.title == null ? "" : data.title);
			WebVideoUrlParserActivity.pendingParseTarget = data.value;
			context.startActivity(intent);
		}
			break;
		case WebVideo:
		{
			// nav is extracted only for positive categories whose arg contains "nav=". For
			// example, arg "nav=drama&x=1" yields nav "drama". Any parse exception is swallowed
			// and leaves nav null.
			int categoryId = Utility.parseInt(data.value);
			String nav = null;
			if (categoryId > 0 && !Utility.stringIsEmpty(data.arg) && data.arg.contains("nav=")) {
				try {
					Map<String, String> args = QueryParser.parseQuery(data.arg, "UTF-8");
					if (args.containsKey("nav")) {
						nav = args.get("nav");
					}
				} catch (Exception e) { }
			}
			
			// -93 opens search. searchType stays -1 unless the data carries a "searchType" value.
			if (categoryId == -93) {
				if (activity != null) {
					int searchType = -1;
					Object v = data.getValue("searchType");
					if (v != null)
						searchType = Utility.parseInt(v);
					SceneManager.shared.pushSceneOnUiThread(new SearchScene(activity, data.isRoot, searchType), data.title == null ? "" : data.title, 0);
				} else {
					Intent intent = new Intent(context, SearchActivity.class);
					context.startActivity(intent);
				}
			} else {
				if (activity != null) {
					// nav is also the scene's title, so it may be null here.
					SceneManager.shared.pushSceneOnUiThread(new WebVideoListScene2(activity, categoryId, nav, data.arg, data.isRoot), nav, 0);
				} else {
					Intent intent;
					// Positive ids are web categories; zero and negative ids go to the local
					// record list.
					if (categoryId > 0)
						intent = new Intent(context, WebVideoListActivity.class);
					else
						intent = new Intent(context, LocalRecordVideoListActivity.class);
					intent.putExtra("categoryId", categoryId);
					intent.putExtra("categoryTitle", data.title == null ? "" : data.title);
					
					context.startActivity(intent);
				}
			}
		}
			break;
		case Episode:
		{
			// An episode can be given in four forms, tried in order: a WebVideoEpisode object,
			// "cid" plus "eid" values, an arg query string, or only a video id that is resolved
			// over the network.
			if (data.value != null && data.value instanceof WebVideoEpisode) {
				PlayerLauncher.rootPending = data.isRoot;
				playEpisode(context, (WebVideoEpisode)data.value);
			} else {
				int videoId = Utility.parseInt(data.value);
				// Both cid and eid must be present. The title values are cast straight to String,
				// so they must be Strings when present.
				if (data.getValue("cid") != null && data.getValue("eid") != null)
				{
					PlayerLauncher.rootPending = data.isRoot;
					
					int collectionId = Utility.parseInt(data.getValue("cid"));
					int episodeId = Utility.parseInt(data.getValue("eid"));
					int number = Utility.parseInt(data.getValue("number"));
					String videoTitle = data.title == null ? "" : data.title;
					String collectionTitle = (data.getValue("collectiontitle") == null ? "" : (String)data.getValue("collectiontitle"));
					String episodeTitle = (data.getValue("episodetitle") == null ? "" : (String)data.getValue("episodetitle"));
					WebVideoEpisode episode = new WebVideoEpisode(videoId, collectionId, episodeId, number, videoTitle, collectionTitle, episodeTitle, null);
					playEpisode(context, episode);
				} else if (!Utility.stringIsEmpty(data.arg)) {
					Map<String, String> args = null;
					try {
						args = QueryParser.parseQuery(data.arg, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (args != null) {
						// In this form the root flag comes from the query's isRoot=1, not from
						// data.isRoot. Example: "isRoot=1&s=3&e=7" gives rootPending true,
						// collection id 3, episode number 7 and episode id 0.
						boolean parsePageUrl = (Utility.parseInt(args.get("isRoot")) == 1);
						PlayerLauncher.rootPending = parsePageUrl;
						
						int step = Utility.parseInt(args.get("s"));
						int number = Utility.parseInt(args.get("e"));
						String videoTitle = data.title == null ? "" : data.title;
						WebVideoEpisode episode = new WebVideoEpisode(videoId, step, 0, number, videoTitle, null, null, null);
						playEpisode(context, episode);
					}
				} else {
					// With no episode details at all, the episode is fetched by video id and
					// WebVideoItemCallback continues with the same data and context.
					String url = AppConfig.getVideoItemUrl(videoId);
					WebDataApi.loadWebVideoEpisode(url, new WebVideoItemCallback(data, context), 0);
				}
			}
		}
			break;			
		case LiveUrl:
		{
			// Only String values are accepted. A running live player that is not in web-video-list
			// mode and is already showing a LiveChannel gets a one-item playlist in place.
			// Otherwise the player is asked to start through the notification.
			String mediaUrl = null;
			if (data.value instanceof String)
				mediaUrl = (String)data.value;
			if (!Utility.stringIsEmpty(mediaUrl))
			{
				PlayerLauncher.rootPending = data.isRoot;
				LiveChannel item = new LiveChannel();
				// The ad-hoc channel has an empty id, so it is identified only by its URL and
				// title.
				item.channelId = "";
				item.title = data.title;
				item.videoPath = mediaUrl;
				if (PlayerManager.getInstance() != null && !PlayerManager.getInstance().isDestroyed() && !PlayerManager.getInstance().isWebVideoList() && PlayerManager.getInstance().getCurrentItem() instanceof LiveChannel)
				{
					PlayList playList = new PlayList();
					playList.add(item);
					playList.setCurrentPos(0);
					PlayerManager.getInstance().setPlayList(playList);
				}
				else
					ObserverManager.getInstance().notify("notify_playactivity_begin", null, item);
			}
		}
			break;
		case VideoUrl:
		{
			String mediaUrl = null;
			if (data.value instanceof String)
				mediaUrl = (String)data.value;
			if (!Utility.stringIsEmpty(mediaUrl))
			{
				PlayerLauncher.rootPending = data.isRoot;
				// Wraps the URL as the sole source of a PlayItem and selects source 0. Unlike
				// LiveUrl, this case never reuses a running player.
				PlayItem item = new PlayItem();
				item.title = data.title;
				PlaySource playSource = new PlaySource();
				playSource.title = data.title;
				playSource.url = mediaUrl;
				item.addSource(playSource);
				item.setSourceIndex(0);
				ObserverManager.getInstance().notify("notify_playactivity_begin", null, item);
			}
		}
			break;
		case Live:
		{
			// The group's first channel is played. A channel whose cid is -91 but is not in
			// category -91 has its category reset before its playlist is built.
			int groupId = Utility.parseInt(data.value);
			LiveChannel channel = LiveChannelManager.getInstance().getFirstChannel(groupId);
			if (channel != null && channel.cid == -91 && !channel.isInCateogry(-91))
				channel.resetCategory();
			// A random UUID stands in as the session id when no channel exists, so the WillPlay
			// event and the follow-up no-channel event share one id.
			String sessionId = (channel == null ? UUID.randomUUID().toString() : channel.getSessionId());
			MoliStatHelper.recordSession(sessionId, PlayEvent.WillPlay, PlayEventType.Play_Live, channel, null);
			if (channel != null)
			{
				PlayerLauncher.rootPending = data.isRoot;
				
				// A living player outside web-video-list mode switches playlist in place;
				// otherwise the group id travels with the begin notification.
				if (PlayerManager.getInstance() != null && !PlayerManager.getInstance().isDestroyed() && !PlayerManager.getInstance().isWebVideoList())
					PlayerManager.getInstance().setPlayList(LiveChannelManager.getInstance().getPlayList(channel));
				else
					ObserverManager.getInstance().notify("notify_playactivity_begin", groupId, LiveChannelManager.getInstance().getPlayList(channel));
			}
			else
				MoliStatHelper.recordSession(sessionId, PlayEvent.Quit_WillPlay_Live_NoChannel, PlayEventType.Play_Live, channel, null);
		}
			break;
		case LiveChannel:
		{
			// Looks up the channel by String.valueOf(data.value). The flow matches Live, except
			// that the raw value, not a group id, is sent with the notification.
			LiveChannel channel = LiveChannelManager.getInstance().getLiveChannel(String.valueOf(data.value));	
			String sessionId = (channel == null ? UUID.randomUUID().toString() : channel.getSessionId());
			MoliStatHelper.recordSession(sessionId, PlayEvent.WillPlay, PlayEventType.Play_Live, channel, null);
			if (channel != null)
			{
				PlayerLauncher.rootPending = data.isRoot;
				
				if (PlayerManager.getInstance() != null && !PlayerManager.getInstance().isDestroyed() && !PlayerManager.getInstance().isWebVideoList())
					PlayerManager.getInstance().setPlayList(LiveChannelManager.getInstance().getPlayList(channel));
				else
					ObserverManager.getInstance().notify("notify_playactivity_begin", data.value, LiveChannelManager.getInstance().getPlayList(channel));
			}
			else
				MoliStatHelper.recordSession(sessionId, PlayEvent.Quit_WillPlay_Live_NoChannel, PlayEventType.Play_Live, channel, null);				
		}
			break;
		case Activity:
		{
			// Target, extras and intent data come from the arg query first. The data's own values
			// are consulted only when the query names no activity. Any Throwable, such as an
			// unknown class name or an unstartable activity, is printed and nothing opens.
			Intent intent = null;
			try
			{
				String activityName = null;
				String extras = null;
				String intentData = null;
				String intentDataType = null;
				Map<String, String> args = null;
				try {
					args = QueryParser.parseQuery(data.arg, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (args != null) {
					activityName = args.get("activity");
					extras = args.get("extras");
					intentData = args.get("intentdata");
					intentDataType = args.get("intentdatatype");
				}
				if (Utility.stringIsEmpty(activityName))
				{
					if (data.getValue("activity") != null)
						activityName = String.valueOf(data.getValue("activity"));
					if (data.getValue("extras") != null)
						extras = String.valueOf(data.getValue("extras"));
					if (data.getValue("intentdata") != null)
						intentData = String.valueOf(data.getValue("intentdata"));
					if (data.getValue("intentdatatype") != null)
						intentDataType = String.valueOf(data.getValue("intentdatatype"));
				}
				if (!Utility.stringIsEmpty(activityName))
				{
					intent = new Intent(context, Class.forName(activityName));
					if (!Utility.stringIsEmpty(extras))
					{
						Bundle extraBundle = AppItem.parseBundle(extras);
						if (extraBundle != null && !extraBundle.isEmpty())
							intent.putExtras(extraBundle);
					}
					Uri u = null;
					if (!Utility.stringIsEmpty(intentData))
						u = Uri.parse(intentData);
					// An empty type becomes null so setDataAndType gets no MIME type. A type
					// without a data URI is never applied.
					if (Utility.stringIsEmpty(intentDataType))
						intentDataType = null;
					if (u != null)
						intent.setDataAndType(u, intentDataType);
				}
				if (intent != null)
					context.startActivity(intent);
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
			break;
		case App:
		{
			// All install-or-open logic for this case runs in AppInstallBackgroundTask on the UI
			// thread.
			final AppItem app = new AppItem(data);
			Utility.runInUIThread(new AppInstallBackgroundTask(context, app));
		}
		break;		
		case Star:
		{
			int starId = Utility.parseInt(data.value);
			if (activity != null)
				SceneManager.shared.pushSceneOnUiThread(new StarInfoScene(activity, starId, data.arg, data.isRoot), null, 0);
			else
			{
				Intent intent = new Intent(context, StarInfoActivity.class);
				intent.putExtra("starId", starId);
				context.startActivity(intent);
			}
		}
			break;
		case Topic:
		{
			// -89 and -83 are routed to playlist screens. Other ids may turn out to be VOD
			// playlists. Example: topicId 42 with no playlistId, and the plugin answers
			// Boolean.TRUE: playlistId becomes 42 and FlipTopicActivity opens, even inside the
			// root activity.
			int topicId = Utility.parseInt(data.value);
			if (topicId != -89 && topicId != -83)
			{
				int topicType = Utility.parseInt(data.getValue("topicType"));
				int playlistId = Utility.parseInt(data.getValue("playlistId"));
				// The plugin is only asked when no positive playlist id was supplied and the topic
				// id itself is positive.
				if (playlistId <= 0 && topicId > 0)
				{
					IDataPlugin plugin = PluginFactory.single().getDataPlugin();
					if (plugin != null) {
						Map<String, Object> args = new HashMap<String, Object>();
						args.put("id", topicId);
						// asks whether the topic is a VOD playlist
						Object result = plugin.getData(10006, args);
						if (result != null && result instanceof Boolean && (boolean)(Boolean)result) {
							playlistId = topicId;
							topicType = Topic.TopicType.VodPlayList.ordinal();
						}
					}
				}
				if (playlistId > 0 && topicType == Topic.TopicType.VodPlayList.ordinal())
				{
					Intent intent = new Intent(context, FlipTopicActivity.class);
					intent.putExtra("playlistId", playlistId);
					if (data.isRoot)
						intent.putExtra("isRoot", 1);
					context.startActivity(intent);
				}
				else
				{
					if (activity != null)
						SceneManager.shared.pushSceneOnUiThread(new TopicContentScene(activity, topicId, data.arg, data.isRoot), null, 0);
					else
					{
						Intent intent = new Intent(context, TopicContentListActivity.class);
						intent.putExtra("topic", topicId);
						intent.putExtra("topictype", topicType);
						if (!Utility.stringIsEmpty(data.arg))
							intent.putExtra("arg", data.arg);
						context.startActivity(intent);
					}
				}
			}
			else 
			{
				if (activity != null)
					SceneManager.shared.pushSceneOnUiThread(new PlaylistScene(activity, topicId, data.arg, data.isRoot), null, 0);
				else
				{
					Intent intent = new Intent(context, TopicListActivity.class);
					intent.putExtra("categoryId", topicId);
					intent.putExtra("categoryTitle", data.title == null ? "" : data.title);
					
					context.startActivity(intent);
				}
			}
		}
			break;
		case VodPlayList:
		{
			// Handled only inside the root activity; any other context ignores this type.
			int topicId = Utility.parseInt(data.value);
			if (activity != null)
				SceneManager.shared.pushSceneOnUiThread(new VodPlaylistScene(activity, topicId, data.arg, data.isRoot), null, 0);
		}
			break;
		}
	}
	
	
	/**
	 * Returns true whenever item, data and context are all non-null, even if no branch matched;
	 * otherwise it returns false. Each branch needs both the matching type ordinal and the
	 * matching runtime class of data. Most branches rewrap the data as TransferData and reuse
	 * handleTransfer.
	 */
	public static boolean handleTopicItem(Context context, TopicItem topicitem) {
    	if (topicitem != null && topicitem.data != null && context != null) {
    		MoliLogHelper.sendLog(topicitem.log_click);
    		if (topicitem.topicItemType == TopicItem.TopicItemType.TOPICPLAYITEM.ordinal() && topicitem.data instanceof ParsePlayItem) {
    			ParsePlayItem playItem = (ParsePlayItem)topicitem.data;
    			MoliStatHelper.recordSession(playItem.getSessionId(), PlayEvent.WillPlay, PlayEventType.Play_Other, playItem, null);
                ObserverManager.getInstance().notify("notify_playactivity_begin", null, playItem);
    		} else if (topicitem.topicItemType == TopicItem.TopicItemType.TOPICWEBVIDEOITEM.ordinal() && topicitem.data instanceof WebVideoEpisode) {
    			WebVideoEpisode episode = (WebVideoEpisode) topicitem.data;

    			TransferData data = new TransferData(TileData.TileDataType.Episode.ordinal(), episode);
    			TransferRouter.handleTransfer(context, data);
    		} else if (topicitem.topicItemType == TopicItem.TopicItemType.TOPICWEBVIDEO.ordinal() && topicitem.data instanceof Integer) {
    			TransferData data = new TransferData(TileData.TileDataType.WebVideoInfo.ordinal(), topicitem.data);
    			TransferRouter.handleTransfer(context, data);
    		} else if (topicitem.topicItemType == TopicItem.TopicItemType.TOPICSTAR.ordinal() && topicitem.data instanceof Integer) {
    			TransferData data = new TransferData(TileData.TileDataType.Star.ordinal(), topicitem.data);
    			TransferRouter.handleTransfer(context, data);
    		} else if (topicitem.topicItemType == TopicItem.TopicItemType.TOPICLIVECHANNEL.ordinal() && topicitem.data instanceof String) {
    			// Unlike handleTransfer's LiveChannel case, this always goes through the
    			// notification, passes the item's id, and leaves PlayerLauncher.rootPending
    			// untouched.
    			LiveChannel channel = LiveChannelManager.getInstance().getLiveChannel(String.valueOf(topicitem.data));	
    			String sessionId = (channel == null ? UUID.randomUUID().toString() : channel.getSessionId());
    			MoliStatHelper.recordSession(sessionId, PlayEvent.WillPlay, PlayEventType.Play_Live, channel, null);
    			if (channel != null) {
    				ObserverManager.getInstance().notify("notify_playactivity_begin", topicitem.id, LiveChannelManager.getInstance().getPlayList(channel));
    			} else {
    				MoliStatHelper.recordSession(sessionId, PlayEvent.Quit_WillPlay_Live_NoChannel, PlayEventType.Play_Live, channel, null);				
    			}
    		} else if (topicitem.topicItemType == TopicItem.TopicItemType.TOPIC.ordinal() && topicitem.data instanceof Integer) {
    			TransferData data = new TransferData(TileData.TileDataType.Topic.ordinal(), topicitem.data);
    			TransferRouter.handleTransfer(context, data);
    		} else if (topicitem.topicItemType == TopicItem.TopicItemType.MARKET.ordinal() && topicitem.data instanceof AppItem) {
    			final AppItem app = (AppItem) topicitem.data;
    			CacheCleaner.reportEventLabel(context, "MarketApp_Click", app.title);
    			// The package info is resolved here and handed to AppOpenOrDownloadTask on the UI
    			// thread. No market dialog from this class is involved.
    			final PackageInfo packageInfo = Utility.getPackageInfo(context, app.packageName);
    			Utility.runInUIThread(new AppOpenOrDownloadTask(packageInfo, context, app));
    		} else if (topicitem.topicItemType == TopicItem.TopicItemType.TRANSFERDATA.ordinal() && topicitem.data instanceof TransferData) {
    			TransferRouter.handleTransfer(context, (TransferData)topicitem.data);
    		}
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Builds, without pushing, the scene that handleTransfer would push for the same data. It
     * returns null for bad input, for types or values without a scene, or when the context is not
     * a Cocos2dRootActivity. WebVideoInfo still updates the shared WebVideoContext even when it
     * returns null.
     */
    public static Scene createScene(Context context, TransferData data) {
        if (context == null || data == null)
            return null;
        
        if (data.type < 0 || data.type >= TileData.TileDataType.values().length)
            return null;
        
        Scene scene = null;
        Cocos2dRootActivity activity = (context instanceof Cocos2dRootActivity ? (Cocos2dRootActivity)context : null);
        switch (TileData.TileDataType.values()[data.type]) {
        case WebVideo:
        {
            int categoryId = Utility.parseInt(data.value);
            if (categoryId == -93) {
                if (activity != null) {
                    int searchType = -1;
                    Object v = data.getValue("searchType");
                    if (v != null)
                        searchType = Utility.parseInt(v);
                    scene = new SearchScene(activity, data.isRoot, searchType);
                }
            } else {
                // This constructor takes no nav, unlike the one handleTransfer uses.
                if (activity != null)
                    scene = new WebVideoListScene2(activity, categoryId, data.arg, data.isRoot);
            }
        }
            break;
        case WebVideoInfo:
        {
            BuildType type = AppConfig.getBuildType();
            int webVideoId = 0;
            if (data.value != null && data.value instanceof WebVideo) {
                WebVideoContext.shareInstance.setCurrentWebVideo((WebVideo)data.value);
                webVideoId = ((WebVideo)data.value).id;
            } else {
                WebVideoContext.shareInstance.setCurrentWebVideo(null);
                webVideoId = Utility.parseInt(data.value);
            }
            if (SceneManager.shared.getTopActiveScene() instanceof SearchScene) // 如果是从搜索页来的
                WebVideoContext.shareInstance.setVideoIdFromSearch(webVideoId);
            
            // Unlike handleTransfer, the scene is allowed in Dev and Beta builds or whenever the
            // "newvideoinfo" config is true, which is its default.
            boolean newVideoInfo = AppConfig.getConfigBoolean("newvideoinfo", true);
            if (activity != null && (type == BuildType.Dev || type == BuildType.Beta || newVideoInfo))
                scene = new WebVideoScene(activity, webVideoId, data.arg, data.isRoot);
        }
            break;
        case Topic:
        {
            int topicId = Utility.parseInt(data.value);
            if (topicId != -89 && topicId != -83)
            {
                if (activity != null) {
                    // An explicit "topicType" wins. The plugin is consulted only when that value
                    // is absent and the id is positive. playlistId is not checked here.
                    int topicType = 0;
                    if (data.getValue("topicType") != null) {
                        topicType = Utility.parseInt(data.getValue("topicType"));
                    } else {
                        if (topicId > 0) {
                            IDataPlugin plugin = PluginFactory.single().getDataPlugin();
                            if (plugin != null) {
                                Map<String, Object> args = new HashMap<String, Object>();
                                args.put("id", topicId);
                                // asks whether the topic is a VOD playlist
                                Object result = plugin.getData(10006, args);
                                if (result != null && result instanceof Boolean && (boolean)(Boolean)result) {
                                    topicType = Topic.TopicType.VodPlayList.ordinal();
                                }
                            }
                        }
                    }
                    // VOD playlist topics yield null because they open as an activity, not a
                    // scene.
                    if (topicType != Topic.TopicType.VodPlayList.ordinal()) {
                        scene = new TopicContentScene(activity, topicId, data.arg, data.isRoot);
                    }
                }
            }
            else 
            {
                if (activity != null)
                    scene = new PlaylistScene(activity, topicId, data.arg, data.isRoot);
            }
        }
            break;
        case User:
        {
            int value = Utility.parseInt(data.value);
            if (value == -98 || value == -99)
            {
                if (activity != null)
                    scene = new WebVideoListScene(activity, value, data.isRoot);
            }
        }
            break;
        case Star:
        {
            int starId = Utility.parseInt(data.value);
            if (activity != null)
                scene = new StarInfoScene(activity, starId, data.arg, data.isRoot);
        }
            break;
        case VodPlayList:
        {
            int topicId = Utility.parseInt(data.value);
            if (activity != null)
                scene = new VodPlaylistScene(activity, topicId, data.arg, data.isRoot);
        }
            break;
        default:
        {
        }
        
        }
        
        return scene;
    }
    
	/**
	 * Without a usable player (none, destroyed, or in web-video-list mode), the parser activity
	 * opens, receiving only positive ids and non-null strings as extras. Otherwise PlayerActivity
	 * is brought forward and told what to play.
	 */
	static void playEpisode(Context context, WebVideoEpisode episode) {
		if (PlayerManager.getInstance() == null || PlayerManager.getInstance().isDestroyed() || PlayerManager.getInstance().isWebVideoList()) {
			Intent intent = new Intent(context, WebVideoUrlParserActivity.class);
			if (episode.number > 0)
				intent.putExtra("webvideoitemId", episode.number);
			if (episode.videoId > 0)
				intent.putExtra("webvideoId", episode.videoId);
			if (episode.episodeTitle != null)
				intent.putExtra("webvideoitemTitle", episode.episodeTitle);
			if (episode.videoTitle != null)
				intent.putExtra("webvideoName", episode.videoTitle);
			if (episode.collectionId > 0)
				intent.putExtra("navId", episode.collectionId);
			if (episode.collectionTitle != null)
				intent.putExtra("navName", episode.collectionTitle);
			if (episode.episodeId > 0)
				intent.putExtra("episodeId", episode.episodeId);
			if (episode.episodeDesc != null)
				intent.putExtra("webvideoitemdesc", episode.episodeDesc);
			
			// context非activity需要将new flag加进去才行
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, PlayerActivity.class);
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			
			WebVideo currentWebVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
			PlayItem playItem = PlayerManager.getInstance().getCurrentItem();
			// Same video already loaded as a WebVideoPlayItem: the player jumps to the episode's
			// position in its playlist. A position of -1 means the episode is not in it, and
			// playback stays unchanged.
			if (currentWebVideo != null && currentWebVideo.id == episode.videoId 
					&& PlayerManager.getInstance().getPlayList2() != null
					&& playItem != null && playItem instanceof WebVideoPlayItem) {
				PlayList playList = (PlayList)PlayerManager.getInstance().getPlayList2();
				int pos = playList.getPosByEid(episode.episodeId);
				if (pos != -1) {
					PlayerManager.getInstance().playEpisode(pos);
				}
			} else {
				WebVideoPlayItem item = new WebVideoPlayItem();
				// The title is the three parts passed through checkNullString and joined with no
				// separator.
				item.title = Utility.checkNullString(episode.videoTitle) + Utility.checkNullString(episode.collectionTitle) + Utility.checkNullString(episode.episodeTitle);
				item.videoId = episode.videoId;
				item.collectionId = episode.collectionId;
				item.episodeId = episode.episodeId;
				item.episode = episode.number;
				PlayList playList = new PlayList();
				// A fresh one-item playlist replaces whatever the player held.
				playList.add(0, item);
				PlayerManager.getInstance().setPlayList(playList);
			}
		}
	}
}
