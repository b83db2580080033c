/*
 * Runs one media player at a time for a play item or playlist and keeps its playback, history and
 * QoS reporting in step with that item. playItem chooses the item, closes the old player and
 * records stats. It then fetches live sources, parses web sources, or goes through
 * onCurrentPlayItemReady and playPlayItem to createPlayer. Player events come in through the
 * OnPlayerEventListener callbacks and "notify_playevent" notifications. They are filtered by media
 * handle and routed to the message handler, the PlayerControl, the performance tracker or the QoS
 * log. Recovery runs resetPlayItem, then resetPlayItemInternal, then createPlayer. closePlayer is
 * the one teardown path: it saves progress and sends the session logs.
 */
package com.jalronor.android.view.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.belnovio.android.model.LockHashMap;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.player.BasePlayer;
import com.belnovio.android.player.NativePlayer;
import com.belnovio.android.player.OnPlayerEventListener;
import com.belnovio.android.player.PlaySource2;
import com.belnovio.android.player.PlayerConst;
import com.belnovio.android.player.PlayerPerformance;
import com.belnovio.android.player.PlayerQosLog;
import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.player.SystemPlayer;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IUIPluginCallback;
import com.belnovio.android.plugin.P2PPlayerPluginManager;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.stats.PlayEvent;
import com.belnovio.android.stats.PlayEventType;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.LogLevel;
import com.jalronor.android.LogModule;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.ad.AdController;
import com.jalronor.android.library.MediaInfoStore;
import com.jalronor.android.library.VideoLibrary;
import com.jalronor.android.model.CIBNLiveChannel;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.LiveChannelSource;
import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayItem.PlayItemResetType;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayList.PlayListStyle;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager;
import com.jalronor.android.view.widget.DialogBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each construction replaces the static instance, so callers reach the live manager through
 * getInstance; release clears it again.
 */
public class PlayerManager implements OnPlayerEventListener, MRObserver {
	public static final String TAG = PlayerManager.class.getSimpleName();
	private static PlayerManager instance = null;
	/**
	 * Set only by createPlayer and set to null by closePlayer, so a null player means nothing is
	 * open; most getters then return a fixed default.
	 */
	BasePlayer player = null;
	/**
	 * Created for each player in createPlayer and stopped and dropped at the end of closePlayer.
	 */
	PlayerPerformance performance = null;
	/**
	 * Created right after each player, filled with play info, and cleared at the end of
	 * closePlayer once the QoS string and query string have been read from it.
	 */
	PlayerQosLog qosLog = null;
	PlayerControl playerCallback;
	/**
	 * Index handed to each new performance tracker and then incremented, so the first player
	 * created gets index 1, the second 2, and so on.
	 */
	private int playCount = 1;
	/**
	 * Taken just before a player is created; onPlayerPlay subtracts it to measure how long startup
	 * took.
	 */
	private long startTime;
	int retryCount = 0;
	/**
	 * Set by setBackgroundPlay, cleared by restorePlayer, and passed to each player created
	 * afterwards.
	 */
	private boolean backgroundPlay;
	private Anchor3JNILib anchor;
	/**
	 * Cleared before each new player and set once media opens or by markSourceChanged; resume only
	 * restarts a player after this is true.
	 */
	boolean sourceChanged = false;
	private boolean playError = false;
	/**
	 * Set by onMediaEnd; the next syncPlayItemProgress writes -1 into the item's position once and
	 * clears the flag, so a finished item is saved as "start over".
	 */
	private boolean resumeFromStart = false;
	/**
	 * User pause state: set by setPausedState(true) and cleared by startPlayback and before each
	 * new player; while it is true, reconnect and switchPlaySource do nothing.
	 */
	public boolean paused;
	/**
	 * True between onPlayerPlay and onPlayerClose; isPlayerAvailable needs it, so control calls
	 * are ignored while media is still opening.
	 */
	private boolean playing = false;
	PlayListProvider playList = null;
	PlayItem currentItem = null;
	/**
	 * The source the current player was created from; cleared when that player is closed, unlike
	 * currentItem, which outlives players.
	 */
	private PlaySource currentSource = null;
	/**
	 * The item handed in through setPlayData or setPlayList; startPlayer falls back to it, and
	 * hasPlayList only tests it.
	 */
	private PlayItem startItem = null;
	/**
	 * Site of the last web source used; null means no preference.
	 */
	String siteName = null;
	/**
	 * Definition level of the last web source used; -1 means no preference. Together with
	 * siteName, it lets the next item pick a source of the same site and definition.
	 */
	int vdLevel = -1;
	/**
	 * Holds the site name last given to setPendingUrl; setDefinition and the automatic source
	 * switches reuse it.
	 */
	String pendingUrl = null;
	/**
	 * Ordinal of the last VideoDefinition chosen through setDefinition, or -1 until one is chosen.
	 */
	int definitionOrdinal = -1;
	Context context = null;
	private Handler handler = null;
	
	/**
	 * Set in playItem to twice the number of sources the new item has.
	 */
	int sourceCount = 0;
	/**
	 * Reset to 5 on each source switch and decode conversion.
	 */
	private int switchCount = 5;
	/**
	 * A play error event whose second argument equals this value, or 1, only ends the QoS stats
	 * instead of being reported as an error.
	 */
	private int ignoredErrorCode = -1004;
	/**
	 * Set by event 508 on a native player and consumed by the next event 507, which then
	 * reconnects non-live items.
	 */
	private boolean reconnectFlag = false;
	/**
	 * Items whose parse has already started ahead of time, mapped to true; playItem skips parsing
	 * such an item and then clears the map.
	 */
	LockHashMap parsedItems = new LockHashMap();
	private boolean destroyed = false;
	private boolean isPlaying = false;
	/**
	 * Set by markPlaylistChanged and passed as forceStop by setPlayList, so the next playlist
	 * restarts even the same item; playItem resets it.
	 */
	private boolean playlistChanged = false;
	private ProgressMonitor progressMonitor = null;
	PlayerHost settings = null;
	PlayerView playerView = null;
	/**
	 * While it exists and is not closed, it takes over play events, pause, resume and start.
	 */
	AdPlayerManager popupController = null;
	/**
	 * Asked for an ad when playback starts, reset when the player closes, released by release.
	 */
	private AdController playLogger = null;
	
	/**
	 * A previous manager is released first, so only one manager keeps observers and a player. If
	 * the host is showing, context must be an Activity, because it is cast for brightness. The
	 * handler is created last.
	 */
	public PlayerManager(Context cxt, PlayerHost host, PlayerView playview)
	{
		if(PlayerManager.instance != null)
		{
			PlayerManager.instance.release();
			PlayerManager.instance = null;
		}
		PlayerManager.instance = this;
		context = cxt;
		settings = host;
		playerView = playview;
		progressMonitor = new ProgressMonitor(this);
		playLogger = new AdController(context);
		ObserverManager.getInstance().addObserver("notify_playevent", this);
		ObserverManager.getInstance().addObserver("notify_livechannellist_changed", this);
		ObserverManager.getInstance().addObserver("notify_episodelist_changed", this);
		ObserverManager.getInstance().addObserver("notify_onabouttoplaynext_parser", this);
		ObserverManager.getInstance().addObserver("notify_pup_parseurl", this);
		ObserverManager.getInstance().addObserver("notify_player_brightness_changed", this);
		if(settings != null && settings.isShowing())
			BrightnessManager.getInstance().applyBrightness((Activity) context);
		handler = new PlayerMessageHandler(this);
	}
	
	/**
	 * Marks the QoS session with end type 1. Used when media fails to open before any source
	 * change, and for ignored play errors.
	 */
	private void resetStats()
	{
		if(qosLog != null)
			qosLog.setEndType(1);
	}
	
	/**
	 * Builds the play-info JSON for the QoS log. It returns null when there is no current item or
	 * no QoS log. It has a live branch, a web-playlist branch, a single-web-video branch and a
	 * generic branch, each with its own "mid" object. Any exception is swallowed and the partly
	 * built root is returned.
	 */
	private Object buildPlayLogObject()
	{
		
		if(currentItem == null || qosLog == null)
			return null;
		JSONObject root = null;
		try
		{
			root = new JSONObject();
			root.put("sessionId", currentItem.sessionId);
			root.put("model", Build.MODEL);
			// Decode type 0 is reported as HW; every other value is reported as SW.
			if(currentItem.getDecodeType() == 0)
				root.put("decodetype", "HW");
			else
				root.put("decodetype", "SW");
			if(currentItem instanceof LiveChannel)
			{
				LiveChannel channel = (LiveChannel) currentItem;
				root.put("sourcetype", "live");
				JSONObject mid = new JSONObject();
				mid.put("cid", channel.channelId);
				if(channel.getCurrentSource() != null && channel.getCurrentSource().url != null)
					mid.put("url", channel.getCurrentSource().url);
				else
					mid.put("url", "");
				
				// The current source of a live channel is cast to LiveChannelSource to read its
				// source id; a missing source or id gives an empty "sid".
				if(channel.getCurrentSource() != null && 
						((LiveChannelSource) channel.getCurrentSource()).sourceId != null)
					mid.put("sid", ((LiveChannelSource) channel.getCurrentSource()).sourceId);
				else
					mid.put("sid", "");
				mid.put("region", AppConfig.getEncodedIpInfo());
				root.put("mid", mid);
			}
			else if(this.isWebVideoList())
			{
				root.put("sourcetype", "vodpl");
				JSONObject mid = new JSONObject();
				String pageURL = currentItem.getCurrenSourcePageUrl();
				mid.put("PageUrl", pageURL != null ? pageURL : "");
				if(currentItem.videoPath != null)
					mid.put("url", currentItem.videoPath);
				else
					mid.put("url", "");
				// The playlist branch takes "plid" from the playlist and "sid" from the selected
				// sub-list, or 0 when there is none.
				WebVideoPlayList wvpl = (WebVideoPlayList) playList;
				PlayList pl = wvpl.getPlayList(wvpl.getIndex());
				PlaySource source = currentItem.getCurrentSource();
				WebVideoSource wvs = null;
				if(source != null && source instanceof WebVideoSource)
					wvs = (WebVideoSource) source;
				mid.put("plid", wvpl.getId() + "");
				mid.put("sid", (pl == null ? 0 : pl.getId()) + "");
				mid.put("vd", (wvs == null ? 0 : wvs.getVd()) + "");
				mid.put("site", (wvs == null ? "" : Utility.checkNullString(wvs.getSiteName())));
				mid.put("region", AppConfig.getEncodedIpInfo());
				root.put("mid", mid);
			}
			else if(currentItem instanceof WebVideoPlayItem)
			{
				WebVideoPlayItem pl = (WebVideoPlayItem) currentItem;
				root.put("sourcetype", "vod");
				JSONObject mid = new JSONObject();
				String pageURL = pl.getCurrenSourcePageUrl();
				mid.put("PageUrl", pageURL != null ? pageURL : "");
				if(pl.videoPath != null)
					mid.put("url", pl.videoPath);
				else
					mid.put("url", "");
				// This branch reads the current source without a null check. A null source throws
				// here, and the catch returns root without the "mid" object.
				mid.put("sid", ((WebVideoSource) pl.getCurrentSource()).getId() + "");
				mid.put("vd", ((WebVideoSource) pl.getCurrentSource()).getVd() + "");
				mid.put("site", ((WebVideoSource) pl.getCurrentSource()).getSiteName());
				mid.put("region", AppConfig.getEncodedIpInfo());
				root.put("mid", mid);
			}
			else
			{
				root.put("sourcetype", "web");
				JSONObject mid = new JSONObject();
				String pageURL = currentItem.getCurrenSourcePageUrl();
				mid.put("PageUrl", pageURL != null ? pageURL : "");
				if(currentItem.videoPath != null)
					mid.put("url", currentItem.videoPath);
				else
					mid.put("url", "");
				
				// In the generic branch, a source that is not a WebVideoSource gives sid 0, vd 0
				// and an empty site.
				PlaySource source = currentItem.getCurrentSource();
				WebVideoSource wvs = null;
				if(source != null && source instanceof WebVideoSource)
					wvs = (WebVideoSource) source;
				mid.put("sid", (wvs == null ? 0 : wvs.getId())+ "");
				mid.put("vd", (wvs == null ? 0 : wvs.getVd()) + "");
				mid.put("site", (wvs == null ? "" : Utility.checkNullString(wvs.getSiteName())));
				mid.put("region", AppConfig.getEncodedIpInfo());
				root.put("mid", mid);
			}
		}
		catch (Exception e)
		{
		}
		// Also reached after a swallowed exception, so callers may get a JSON object without some
		// keys.
		return root;
	}

	/**
	 * Joins the QoS log's built JSON with its optional "QoS" and "LiveParser" parts. It returns ""
	 * when there is no log, the build gives null, or anything throws; closePlayer sends nothing
	 * for "".
	 */
	private String getQosString()
	{
		String logString = "";
		if(qosLog != null)
		{
			try
			{
				JSONObject buildJson = (JSONObject) qosLog.buildLog();
				if(buildJson != null)
				{
					JSONObject qosJson = (JSONObject) qosLog.getQosJson();
					if(qosJson != null)
						buildJson.put("QoS", qosJson);
					Object liveParserJson = qosLog.getLiveParserJson();
					if(liveParserJson != null)
						buildJson.put("LiveParser", liveParserJson);
					logString = buildJson.toString();
				}
			}
			catch (Exception e)
			{
				
			}
		}
		return logString;
	}
	
	/**
	 * Calls playerCallback without a null check, so a control must be attached before this runs.
	 */
	final void setPlayError()
	{
		playError = true;
		playerCallback.onStatus(PlayerStatus.PlayError);
	}
	
	/**
	 * Copies the control's position and the player's duration into the item only when they are
	 * positive, so a zero reading never overwrites a saved value. Example: position 0 and duration
	 * 3600000 keeps the old position and stores 3600000. After a media end, the position is then
	 * forced to -1 once.
	 */
	private void syncPlayItemProgress()
	{
		if(player != null && playerCallback != null && currentItem != null)
		{
			int curpos = playerCallback.getPosition();
			int duration = player.GetDuration();
			if(curpos > 0)
				currentItem.position = curpos;
			if(duration > 0)
				currentItem.duration = duration;
			if(resumeFromStart)
			{
				if(currentItem != null)
					currentItem.position = -1;
				resumeFromStart = false;
			}
		}
	}
	
	/**
	 * Carries the live channel id from the item now playing to the playlist's current item.
	 * Because forceStop is false, nothing is restarted when that item is already the one playing.
	 */
	final boolean playCurrentItem()
	{
		PlayItem currentPlayItem = playList != null ? playList.getCurrentItem() : null;
		if(currentPlayItem != null && currentItem != null && currentPlayItem instanceof LiveChannel && 
				currentItem instanceof LiveChannel)
			((LiveChannel) currentPlayItem).cid = ((LiveChannel) currentItem).cid;
		if(currentPlayItem == null)
			return false;
		playItem(currentPlayItem, false, true);
		return true;
	}
	
	/**
	 * Starts a player for currentItem only when it has a non-empty videoPath and a context exists;
	 * otherwise it returns false. Before creating the player, it records the begin-play event,
	 * stores media info for local files and remembers the source's site and definition for later
	 * items.
	 */
	final boolean playPlayItem()
	{
		if(context == null)
			return false;
		Utility.LogD("Trace", "PlayerManager playPlayItem");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager playPlayItem");
		if(currentItem != null && !Utility.stringIsEmpty(currentItem.videoPath))
		{
			MoliStatHelper.recordSession(currentItem.getSessionId(), PlayEvent.BeginPlay, 
					currentItem.isLive() ? PlayEventType.Play_Switch_Live : PlayEventType.Play_Switch_NoParse, currentItem, this.playList);
			if(currentItem.isLocal())
				MediaInfoStore.saveMediaInfo(currentItem.videoPath, currentItem.subTitle, currentItem.getDecodeType());
			PlaySource source = currentItem.getCurrentSource();
			if(source != null && source instanceof WebVideoSource)
			{
				siteName = ((WebVideoSource) source).getSiteName();
				vdLevel = source.vd;
			}
			else
			{
				siteName = null;
				vdLevel = -1;
			}
			paused = false;
			sourceChanged = false;
			createPlayer(context, currentItem.getCurrentSource(), currentItem.getSubTitleFullPath(), currentItem.getPostion(), paused, currentItem.isSoftDecode(), this, backgroundPlay, 
					getDecodeFlag(), currentItem.isDownloading(), AppConfig.getTempPath());
			CacheCleaner.reportEventLabel(context, "Play", !currentItem.isSoftDecode() ? "Play_HW" : "Play_SW");
			anchor = Anchor3JNILib.getInstance();
			return true;
		}
		return false;
	}
	
	/**
	 * Runs once per item: it returns at once if a player already exists. It works out the subtitle
	 * before starting playback. An item with a subtitle set plays at once. A URL item asks the
	 * playlist for subtitles. A local file uses stored media info or scans for subtitle files.
	 * With two or more choices, a dialog opens and its listeners continue the start; with one or
	 * none, playback starts directly.
	 */
	final void onCurrentPlayItemReady()
	{
		Utility.LogD("Trace", "PlayerManager onCurrentPlayItemReady");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onCurrentPlayItemReady");
		if(currentItem == null || Utility.stringIsEmpty(currentItem.videoPath) || player != null)
			return;
		if(playerCallback != null)
		{
			playerCallback.onStatus(PlayerStatus.PlayItemReady);
			String title = currentItem.getTitle();
			if(!(currentItem instanceof LiveChannel))
			{
				PlaySource playSource = currentItem.getCurrentSource();
				if(playSource != null)
				{
					String suffix = playSource.getPlaySouceSiteVdTitle();
					title += suffix;
				}
			}
			playerCallback.onStatusText(PlayerStatus.Opening, title);
		}
		String[] players = null;
		FileItem subItem = null;
		if(!Utility.stringIsEmpty(currentItem.subTitle))
		{
			playPlayItem();
			return;
		}
		else if(currentItem.isURL())
		{
			// The video path is decoded before the playlist is asked for matching subtitles.
			players = playList == null ? null : playList.getSubTitles(Utility.decode(currentItem.videoPath));
		}
		else if(currentItem.isLocal())
		{
			// Stored media info marks the subtitle as ready, so the scan and the dialog are
			// skipped and the stored subtitle is applied in the last branch.
			subItem = MediaInfoStore.getMediaInfo(currentItem.videoPath);
			if(subItem == null)
				players = Utility.getSubTitles(currentItem.videoPath, context.getString(R.string.no_subtitle));
			else
				currentItem.isSubTitleReady = true;
		}
		if(players != null && players.length > 0 && !currentItem.isSubTitleReady)
		{
			retryCount = 0;
			// Only two or more entries need a choice; a single entry goes straight to playback.
			if(players.length >= 2)
			{
				DialogBuilder lastParserDialog = new DialogBuilder(context)
					.setMessageResId(R.string.subtitle_select_title)
					.setItems(players, new SelectionDialogListener(this))
					.setDefaultButton(R.string.ok, new SubtitleSelectListener(this, players));
				Utility.showDialog(lastParserDialog.show(new ClearSubtitleClickListener(this)));
			}
			else
			{
				playPlayItem();
			}
		}
		else
		{
			if(subItem != null)
			{
				currentItem.subTitle = subItem.subtitle;
				currentItem.isSubTitleReady = true;
			}
			playPlayItem();
		}
	}
	
	/**
	 * Gives 0 for a local file that the video library counts as music and 1 for everything else;
	 * the value is passed to the player as its flags.
	 */
	private int getDecodeFlag()
	{
		return currentItem != null && currentItem.isLocal() && VideoLibrary.isMusicFile(currentItem.videoPath) ? 0 : 1;
	}
	
	/**
	 * Reads the play time stored on the current source's experience record, or 0 when there is no
	 * item or source.
	 */
	private static long getExperienceTime(PlayItem playItem)
	{
		return playItem == null || playItem.getCurrentSource() == null 
				? 0 : playItem.getCurrentSource().mExperence.getPlayTime();
	}
	
	public static PlayerManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Closes any open player first, so a call that then stops on a missing context, item or source
	 * leaves no player. Hardware decoding falls back to software once the system player's retry
	 * limit is reached. It sets up a new performance tracker, a new player and a new QoS log, in
	 * that order.
	 */
	private void createPlayer(Context context, PlaySource2 source, String subtitle, int pos,
			boolean paused, boolean isSoftDecode, OnPlayerEventListener listener,
			boolean backgroundPlay, int flags, boolean isDownload, String tempPath)
	{
		Utility.LogD("Trace", "PlayerManager createPlayer");
		closePlayer(false);
		if(context == null || currentItem == null || source == null)
			return;
		if(!isSoftDecode && SystemPlayer.isRetryLimitReached())
		{
			currentItem.setDecodeType(1);
			isSoftDecode = true;
		}
		boolean live = currentItem instanceof LiveChannel;
		// Live channels report their real source count to the tracker; every other item counts as
		// one source.
		int sourceCount = 1;
		if(currentItem instanceof LiveChannel)
			sourceCount = ((LiveChannel) currentItem).getSourceSize();
		startTime = System.currentTimeMillis();
		performance = new PlayerPerformance();
		if(performance != null)
		{
			performance.setPlayIndex(playCount);
			int parseTimeout = AppConfig.getConfigInt("config_parser_timeout", 15);
			int checkInterval = AppConfig.getConfigInt("config_loading_timeout", 10);
			int bufferingTimeout = AppConfig.getConfigInt("config_buffering_timeout", 15);
			int vodBufferingRatio = AppConfig.getConfigInt("config_vod_buffering_ratio", 4);
			int zeroKbPlayingRatio = AppConfig.getConfigInt("config_zerokb_playing_ratio", 20);
			// Config values are in seconds and are stored in milliseconds. With the defaults, a
			// live item gets 15000 ms parse, 10000 ms loading and 15000 ms buffering timeouts.
			performance.setParseTimeout((long) (parseTimeout * 1000));
			performance.setLoadingTimeout((long) (checkInterval * 1000));
			performance.setBufferingTimeout((long) (bufferingTimeout * 1000));
			// VOD items scale the timeouts. With the defaults, buffering becomes 4×15×1000 = 60000
			// ms, zero-kb becomes 20×15×1000 = 300000 ms and loading becomes 4×10×1000 = 40000 ms.
			if(!live)
			{
				performance.setBufferingTimeout((long) (vodBufferingRatio * bufferingTimeout * 1000));
				performance.setZeroKbTimeout(zeroKbPlayingRatio * bufferingTimeout * 1000);
				performance.setLoadingTimeout((long) (vodBufferingRatio * checkInterval * 1000));
			}
			performance.init();
			if(currentItem instanceof WebVideoPlayItem)
			{
				PlaySource source2 = currentItem.getCurrentSource();
				if(source2 != null)
				{
					int vd = source2.vd;
					int bitrate;
					// Definition levels 6 and 4 read the 1080p key, 5 and 3 the 720p key and 2 the
					// 480p key. Level 1 and every other level read the 320p key, with 40 as its
					// default.
					if(vd == 6 || vd == 4)
						bitrate = AppConfig.getConfigInt("config_1080p_bitrate", 600);
					else if(vd == 5 || vd == 3)
						bitrate = AppConfig.getConfigInt("config_720p_bitrate", 200);
					else if(vd == 2)
						bitrate = AppConfig.getConfigInt("config_480p_bitrate", 100);
					else if(vd == 1)
						bitrate = AppConfig.getConfigInt("config_320p_bitrate", 40);
					else
						bitrate = AppConfig.getConfigInt("config_320p_bitrate", 40);
					performance.applyBitrate(bitrate);
				}
			}
		}
		if(performance != null)
		{
			performance.setSourceSize(sourceCount);
			performance.setLive(live);
			performance.start();
		}
		playCount++;
		// Recorded before the player exists, so getCurrentSource2 can report it even while the
		// player is opening.
		currentSource = currentItem.getCurrentSource();
		PlaybackTracker.onPlayerCreated(this);
		// The listener passed in receives all player callbacks; every caller passes this manager.
		player = BasePlayer.Create(context, source, subtitle, pos, paused, isSoftDecode, 
				listener, backgroundPlay, flags, isDownload, tempPath, live, null);
		if(performance != null)
			performance.setPlayer(player);
		// The QoS log must exist before buildPlayLogObject runs, because that method returns null
		// without one.
		qosLog = new PlayerQosLog();
		if(qosLog != null && currentItem != null && currentItem.getCurrentSource() != null)
		{
			qosLog.setExperience(currentItem.getCurrentSource().mExperence);
			Object powerJson = buildPlayLogObject();
			qosLog.setPlayInfo(powerJson);
		}
		if(playerCallback != null)
			playerCallback.onStatus(PlayerStatus.PlayerCreated);
		Utility.LogD("Trace", "PlayerManager createPlayer completed");
	}

	/**
	 * Parses the item's parse sources; results go to PlaySourceParseCallback for this manager and
	 * item.
	 */
	private void parseUrls(ParsePlayItem playItem)
	{
		WebVideoUrlParserManager parserManager = new WebVideoUrlParserManager(new PlaySourceParseCallback(this, playItem), playItem);
		parserManager.setParserItems(playItem.getIParseSources());
		parserManager.parserUrlItems();
	}
	
	/**
	 * Clears the item's sources first, so the parse callbacks build a fresh source list for it.
	 */
	private void parseWebVideo(WebVideoPlayItem videoPlayItem)
	{
		if(videoPlayItem != null)
		{
			if(Utility.DEBUG)
				ObserverManager.getInstance().notify("notify_playerlog", null, "parserWebVideoPlayItem title=" + videoPlayItem.title);
			videoPlayItem.clearSources();
			WebVideoUrlParserManager parserManager = new WebVideoUrlParserManager(videoPlayItem);
			parserManager.setManagerCallback(new WebPlayItemParseCallback(this, parserManager, videoPlayItem));
			parserManager.startUrlParserManager();
		}
	}
	
	/**
	 * Called by the parse callbacks for each parsed source. It stores the parse result and titles
	 * the source with its site name plus the definition label taken from the resource array at
	 * VideoDefinition.merge of the parsed resolution ordinal. When a source matches, the ready
	 * step is posted to the UI thread only if the item is still current; an item parsed ahead of
	 * time just keeps its URL.
	 */
	static void addWebVideoSource(PlayerManager manager, WebVideoPlayItem videoPlayItem, WebVideoSource source, IParseResult result)
	{
		if(videoPlayItem != null && source != null && result != null)
		{
			source.setData(result);
			source.title = source.getSiteName() + manager.context.getResources().getStringArray(R.array.definition)[VideoDefinition.merge(source.getParseResolution().ordinal())];
			videoPlayItem.addSource(source);
			Utility.LogD("urlParserLog", "handleParserSuccessHandle source.url = " + source.url + "source.title" + source.title);
			if(Utility.DEBUG)
				ObserverManager.getInstance().notify("notify_playerlog", null, "urlParserhandleParserSuccessHandle source.url=" + source.url + " source.title=" + source.title);
			// the first parsed source matching the last used site and definition becomes the play url
			if(Utility.stringIsEmpty(videoPlayItem.videoPath) && source.isSameSourceType(manager.siteName, manager.vdLevel))
			{
				videoPlayItem.setSourceUrl(source.url, source.getParseResolution().ordinal());
				if(manager.currentItem == videoPlayItem)
					Utility.runInUIThread(new PlayItemReadyTask(manager, videoPlayItem));
			}
		}
	}
	
	/**
	 * Closes with the save flag set: the session end is recorded and history is written on the
	 * calling thread.
	 */
	public static void closePlayerAndSave(PlayerManager manager)
	{
		manager.closePlayer(true);
	}
	
	/**
	 * Always asks the playlist for the next item in sequence. onMediaEnd passes true for
	 * ignoreLimit; the look-ahead parse passes false.
	 */
	private PlayItem getNextItem(boolean ignoreLimit)
	{
		PlayListStyle pls = PlayListStyle.Sequence;
		return playList == null ? null : playList.getNext(pls, ignoreLimit);
	}
	
	/**
	 * The single teardown path. With the flag set, it records the session end and saves history on
	 * the calling thread; without it, the saves run on new threads. It then closes the player,
	 * attaches the P2P log, and sends the QoS log and the play-log request. The whole body runs in
	 * a try that swallows any exception, which also stops the remaining steps.
	 */
	private void closePlayer(boolean backgroundPlayFlag)
	{
		try
		{
			if(currentItem != null && backgroundPlayFlag && player != null)
			{
				MoliStatHelper.recordSession(currentItem.getSessionId(), PlayEvent.EndPlay, 
						currentItem.isLive() ? PlayEventType.Play_Switch_Live : PlayEventType.Play_Switch_NoParse, currentItem, this.playList);
				currentItem.resetSessionId();
			}
			if(player != null && playerCallback != null && currentItem != null)
			{
				syncPlayItemProgress();
				// With no duration and no position there is no progress to save, but a web video
				// with an id still has its position sent, though only when the save flag is set.
				if(currentItem.duration <= 0 && currentItem.position <= 0)
				{
					if(backgroundPlayFlag && currentItem instanceof WebVideoPlayItem 
							&& ((WebVideoPlayItem) currentItem).videoId > 0)
					{
						WebVideoPlayItem videoPlayItem = (WebVideoPlayItem) currentItem;
						int playlistPosition = playList == null ? 0 : playList.getCurrentPos();
						new Thread(new WebVideoPositionNotifier(this, videoPlayItem, playlistPosition)).start();
					}
				}
				else if(currentItem != null && isWebVideoList() && playList != null)
				{
					WebVideoPlayList playList = (WebVideoPlayList)this.playList;
					PlayList playItem = playList.getPlayList(playList.getIndex());
					if(backgroundPlayFlag)
					{
						if(currentItem instanceof WebVideoPlayItem)
						{
							WebVideoPlayItem vPlayItem = (WebVideoPlayItem) currentItem;
							if(playItem != null)
								VodPlayListHistory.insertHistory(playList.getId(), playItem
										.getId(), vPlayItem.episodeId, currentItem.position,
										currentItem.duration);
						}
						else
						{
							if(playItem != null)
							{
								VodPlayListHistory.insertHistory(playList.getId(), playItem
										.getId(), 0, currentItem.position,
										currentItem.duration);
							}
						}
						VodPlayListHistory history = new VodPlayListHistory();
						history.id = playList.getId();
						if(playItem != null)
							history.itemId = playItem.getId();
						if(currentItem instanceof WebVideoPlayItem)
							history.episodeId = ((WebVideoPlayItem) currentItem).getEpisodeId();
						else
							history.episodeId = 0;
						ObserverManager.getInstance().notify("notify_fliptopic_playitem_recent", null, history);
					}
					else
					{
						new Thread(new PlaylistHistoryTask(this, playItem, playList)).start();
					}
				}
				else if(currentItem != null && currentItem instanceof WebVideoPlayItem 
						&& ((WebVideoPlayItem) currentItem).videoId > 0)
				{
					WebVideoPlayItem videoPlayItem = (WebVideoPlayItem) currentItem;
					int playlistPosition = playList == null ? 0 : playList.getCurrentPos();
					if(backgroundPlayFlag)
					{
						WebPlayHistory.insertHistory(videoPlayItem.videoId, videoPlayItem.videoPath, 
								videoPlayItem.position, videoPlayItem.duration, 
								videoPlayItem.collectionId, videoPlayItem.episode, videoPlayItem.episodeId, videoPlayItem.episodeTitle, videoPlayItem.episodeDesc);
						new Thread(new WebVideoPositionNotifier(this, videoPlayItem, playlistPosition)).start();
					}
					else
					{
						new Thread(new WebHistoryInsertTask(this, videoPlayItem)).start();
					}
				}
				else if(currentItem != null && currentItem.position != 0 && (currentItem.isLocal() || currentItem.isDownloading()))
				{
					String videoPath = currentItem.videoPath;
					int position = currentItem.position;
					int duration = currentItem.duration;
					int downloadId = currentItem.downloadId;
					new Thread(new SavePositionTask(this, downloadId, position, duration, videoPath)).start();
				}
			}
			// The tracker is detached before the player closes, so it no longer reads the closing
			// player.
			if(performance != null)
				performance.setPlayer(null);
			if(player != null)
			{
				player.Close();
				PlaybackTracker.onPlayerClosed(this);
				currentSource = null;
			}
			player = null;
			// The P2P log must be attached before getQosString below, because that string is built
			// from the QoS log.
			P2PPlayerPluginManager p2pManager = PluginFactory.single().getP2PPlugin();
			if(p2pManager != null && currentItem != null && currentItem.videoPath != null && p2pManager.isP2P(currentItem.videoPath))
			{
				JSONObject p2pJson = p2pManager.getP2PLog();
				if(p2pJson != null && qosLog != null)
				{
					qosLog.setP2PLog(p2pJson);
					Utility.LogD("p2plog", p2pJson.toString());
				}
			}
			String qosLogString = getQosString();
			if(qosLogString != null && qosLogString.length() > 0)
			{
				MoliLogHelper.logMessage(qosLogString, LogLevel.warning_level, LogModule.qos);
			}
			// Builds the play-log query. Example for a hardware-decoded live item:
			// "sessionId=...&dec=HW&st=live&cid=...&sid=...&rg=...&cid_up=...". The QoS log's
			// query string and the app arguments follow, each after '&'.
			StringBuilder builder = new StringBuilder();
			if(currentItem != null && qosLog != null)
			{
				builder.append("sessionId=");
				builder.append(currentItem.sessionId);
				builder.append("&dec=");
				if(currentItem.getDecodeType() == 0)
					builder.append("HW");
				else
					builder.append("SW");
				if(currentItem instanceof LiveChannel)
				{
					LiveChannel channel = (LiveChannel) currentItem;
					builder.append("&st=live");
					builder.append("&cid=");
					if(channel.channelId != null && channel.channelId.length() > 0)
						builder.append(channel.channelId);
					
					if(channel.getCurrentSource() != null && 
							((LiveChannelSource) channel.getCurrentSource()).sourceId != null)
					{
						builder.append("&sid=");
						builder.append(((LiveChannelSource) channel.getCurrentSource()).sourceId);
					}
					else
						builder.append("&sid=");
					builder.append("&rg=");
					String ipInfo = AppConfig.getEncodedIpInfo();
					if(ipInfo != null && ipInfo.length() > 0)
						builder.append(Uri.encode(ipInfo));
					// The channel's up time from the channel manager is appended as "cid_up".
					long upTime = LiveChannelManager.getInstance().getLiveChannelUpTime(channel.channelId);
					builder.append("&cid_up=");
					builder.append(upTime);
				}
				else if(isWebVideoList())
				{
					WebVideoPlayList playList = (WebVideoPlayList)this.playList;
					builder.append("&st=vodpl");
					PlayList playItem = playList.getPlayList(playList.getIndex());
					PlaySource source = currentItem.getCurrentSource();
					WebVideoSource wvs = null;
					if(source != null && source instanceof WebVideoSource)
						wvs = (WebVideoSource) source;
					int id = playList.getId();
					int sid = playItem == null ? 0 : playItem.getId();
					builder.append("&plid=" + id);
					builder.append("&sid=" + sid);
					builder.append("&vd=");
					builder.append(wvs == null ? 0 : wvs.getVd());
					int pos = currentItem.position;
					builder.append("&position=");
					builder.append(pos);
					int duration = currentItem.duration;
					builder.append("&duration=");
					builder.append(duration);
					builder.append("&site=");
					builder.append(wvs == null ? "" : Uri.encode(wvs.getSiteName()));
					builder.append("&rg=");
					String ipInfo = Uri.encode(AppConfig.getEncodedIpInfo());
					builder.append(ipInfo);
				}
				else if(currentItem instanceof WebVideoPlayItem)
				{
					WebVideoPlayItem wpl = (WebVideoPlayItem) currentItem;
					WebVideoSource wvs = (WebVideoSource) wpl.getCurrentSource();
					int id = wpl.getWebVideoId();
					int eid = wpl.getEpisodeId();
					builder.append("&st=vod");
					builder.append("&vid=" + id);
					builder.append("&eid=" + eid);
					builder.append("&sid=");
					builder.append(wvs == null ? 0 : wvs.getId());
					builder.append("&vd=");
					builder.append(wvs == null ? 0 : wvs.getVd());
					int pos = wpl.position;
					builder.append("&position=");
					builder.append(pos);
					int duration = wpl.duration;
					builder.append("&duration=");
					builder.append(duration);
					builder.append("&site=");
					builder.append(wvs == null ? "" : Uri.encode(wvs.getSiteName()));
					builder.append("&rg=");
					String ipInfo = Uri.encode(AppConfig.getEncodedIpInfo());
					builder.append(ipInfo);
				}
				else
				{
					PlaySource source = currentItem.getCurrentSource();
					WebVideoSource wvs = null;
					if(source != null && source instanceof WebVideoSource)
						wvs = (WebVideoSource) source;
					builder.append("&st=web");
					// Items outside the three typed branches always send sid 0.
					int sid = 0;
					builder.append("&sid=" + sid);
					builder.append("&vd=");
					builder.append(wvs == null ? 0 : wvs.getVd());
					int pos = currentItem.position;
					builder.append("&position=");
					builder.append(pos);
					int duration = currentItem.duration;
					builder.append("&duration=");
					builder.append(duration);
					builder.append("&site=");
					builder.append(wvs == null ? "" : Uri.encode(wvs.getSiteName()));
					builder.append("&rg=");
					String ipInfo = Uri.encode(AppConfig.getEncodedIpInfo());
					builder.append(ipInfo);
				}
				
				String qosString = qosLog.getQueryString();
				if(qosString != null && qosString.length() > 0)
				{
					builder.append("&");
					builder.append(qosString);
				}
				String arguments = AppConfig.getArguments();
				if(arguments != null && arguments.length() > 0)
				{
					builder.append("&");
					builder.append(arguments);
				}
			}
			String playLogUrl = null;
			String builderString = builder.length() > 0 ? builder.toString() : null;
			String logUrl = AppConfig.getConfig("config_play_log_url");
			if(builderString != null && builderString.length() > 0 && logUrl != null && logUrl.length() > 0)
			{
				
				// A '?' after the first character means the config URL already has a query, so '&'
				// joins the parameters; otherwise '?' is added. A log URL with no query therefore
				// becomes the URL, then '?', then the parameters.
				if(logUrl.indexOf("?") > 0)
				{
					logUrl += "&";
					playLogUrl = logUrl + builderString;
				}
				else
				{
					logUrl += "?";
					playLogUrl = logUrl + builderString;
				}
				HashMap<String, String> sourceHeader = new HashMap<String, String>();
				// Headers name the page or source URL and the URL actually played. For live
				// channels, the live parser's "parsedURL" replaces the source URL. If that key is
				// missing, the JSONException is printed and the source URL stays.
				if(qosLog != null && currentItem != null)
				{
					if(currentItem instanceof LiveChannel)
					{
						LiveChannel channel = (LiveChannel) currentItem;
						String playingUrl = "";
						if(channel.getCurrentSource() != null && channel.getCurrentSource().url != null)
							playingUrl = channel.getCurrentSource().url;
						JSONObject parserJson = (JSONObject) qosLog.getLiveParserJson();
						if(parserJson != null)
						{
							try
							{
								playingUrl = (String) parserJson.get("parsedURL");
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							if(playingUrl == null)
								playingUrl = "error://unknown";
						}
						if(channel.getCurrentSource() != null && channel.getCurrentSource().url != null)
							sourceHeader.put("M-Source-Url", channel.getCurrentSource().url);
						sourceHeader.put("M-Playing-Url", playingUrl);
					}
					else if(currentItem instanceof WebVideoPlayItem)
					{
						WebVideoPlayItem wpl = (WebVideoPlayItem) currentItem;
						String sourceUrl = wpl.getCurrenSourcePageUrl();
						if(sourceUrl != null)
							sourceHeader.put("M-Source-Url", sourceUrl);
						if(wpl.videoPath != null)
							sourceHeader.put("M-Playing-Url", wpl.videoPath);
					}
					else
					{
						if(currentItem.videoPath != null)
							sourceHeader.put("M-Playing-Url", currentItem.videoPath);
					}
				}
				// Sent asynchronously, so closing does not wait for the log request.
				HttpRequest.asyncGetWithHeader(playLogUrl, sourceHeader);
			}
			// Cleared only after every reader of the QoS log above has run.
			if(qosLog != null)
			{
				qosLog.clear();
				qosLog = null;
			}
			if(performance != null)
			{
				performance.stop();
				performance = null;
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Drops the reference to the popup player and returns null, for callers that assign the
	 * result.
	 */
	static AdPlayerManager resetPopupState(PlayerManager manager)
	{
		manager.popupController = null;
		return null;
	}
	
	/**
	 * Searches for a source that has played before. It probes up to six indices from sourceIndex,
	 * stepping -1 when the target is below the current index and +1 otherwise, and wraps past
	 * either end once. The first source whose experience play time is above 10 is kept. Each probe
	 * sets the item's source index, so on failure the item stays at the last index probed. Example
	 * with 8 sources, current 2, target 3: it probes 3, 4, 5, 6, 7, then 0.
	 */
	private boolean trySourceIndex(int sourceIndex)
	{
		if(currentItem == null || currentItem.getSourceSize() < 2)
			return false;
		int incre = (sourceIndex < currentItem.sourceIndex ? -1 : 1);
		int newSourceIndex = -1;
		long longestTime = 10;
		boolean found = false;
		for(int i = 0; i < 6; i++)
		{
			newSourceIndex = sourceIndex + i * incre;
			if(newSourceIndex < 0)
				newSourceIndex = currentItem.getSourceSize() + newSourceIndex;
			else if(newSourceIndex >= currentItem.getSourceSize())
				newSourceIndex -= currentItem.getSourceSize();
			currentItem.setSourceIndex(newSourceIndex);
			if(getExperienceTime(currentItem) > 10)
			{
				longestTime = getExperienceTime(currentItem);
				found = true;
				break;
			}
		}
		if(!found)
			newSourceIndex = -1;
		if(newSourceIndex == -1 || longestTime <= 0)
			return false;
		currentItem.setSourceIndex(newSourceIndex);
		return true;
	}
	
	/**
	 * Called when an item turns out to have nothing to play. It records a quit event: no source
	 * for live items, parse failed for the rest. Then it shows PlayItemInvalid.
	 */
	static void startPlaybackFallback(PlayerManager manager)
	{
		Utility.LogD("Trace", "PlayerManager onCurrentPlayItemInvalid");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onCurrentPlayItemInvalid");
		if(manager.currentItem != null)
		{
			if(manager.currentItem.isLive())
				MoliStatHelper.recordSession(manager.currentItem.getSessionId(), PlayEvent.Quit_WillPlay_Live_NoSource, 
						PlayEventType.Play_Switch_Live, manager.currentItem, null);
			else
				MoliStatHelper.recordSession(manager.currentItem.getSessionId(), PlayEvent.Quit_Parse_Failed, 
						PlayEventType.Play_Switch_Parse, manager.currentItem, null);
		}
		if(manager.playerCallback != null)
			manager.playerCallback.onStatus(PlayerStatus.PlayItemInvalid);
	}
	
	/**
	 * Lets callbacks mark that media has opened, so resume may restart the player; it always
	 * returns true.
	 */
	static boolean markSourceChanged(PlayerManager manager)
	{
		manager.sourceChanged = true;
		return true;
	}
	
	/**
	 * Logs a play failure with code 256 and a key set chosen by item type: live channel, web
	 * video, or a plain title and URL.
	 */
	static void reportPlayFailure(PlayerManager manager)
	{
		if(manager.currentItem != null)
		{
			if(manager.currentItem instanceof LiveChannel)
			{
				LiveChannel channel = (LiveChannel) manager.currentItem;
				MoliLogHelper.logKeyValues(new Object[]{"channelId", "title", "sourceId", "videoUrl", "code", "sessionId"}, 
						new Object[]{channel.channelId, channel.title, channel.getCurrentSourceId(), channel.videoPath, 
						Integer.valueOf(256), manager.currentItem.getSessionId()}, LogLevel.error_level, LogModule.play);
			}
			else if(manager.currentItem instanceof WebVideoPlayItem)
			{
				WebVideoPlayItem wpl = (WebVideoPlayItem) manager.currentItem;
				MoliLogHelper.logKeyValues(new Object[]{"vid", "title", "season", "episode", "pageUrl", "videoUrl", "code", "sessionId"}, 
						new Object[]{Integer.valueOf(wpl.videoId), wpl.title, Integer.valueOf(wpl.collectionId), 
						Integer.valueOf(wpl.episode), wpl.getCurrenSourcePageUrl(), wpl.videoPath, 
						Integer.valueOf(256), manager.currentItem.sessionId}, LogLevel.error_level, LogModule.play);
			}
			else
			{
				MoliLogHelper.logKeyValues(new Object[]{"title", "videoUrl", "code", "sessionId"}, 
						new Object[]{manager.currentItem.title, manager.currentItem.videoPath, Integer.valueOf(256), manager.currentItem.sessionId}, 
						LogLevel.error_level, LogModule.play);
			}
		}
	}
	
	/**
	 * Video geometry reads 0 width, 0 height and an aspect ratio of 1.0 when no player exists.
	 */
	public final int getVideoWidth()
	{
		return player != null ? player._videoWidth : 0;
	}
	
	public final int getVideoHeight()
	{
		return player != null ? player._videoHeight : 0;
	}
	
	public final double getVideoSar()
	{
		return player != null ? player._videoSAR : 1.0;
	}
	
	public final boolean isMusicPlaying()
	{
		return player != null && isPlayerAvailable() ? player.isMusic() : false;
	}
	
	/**
	 * True only while a player exists, has reported play, and an item is current. The track, rate,
	 * seek-mode and frame-step setters check it, so they are ignored while media is still opening.
	 */
	public final boolean isPlayerAvailable()
	{
		return currentItem != null && playing && player != null;
	}
	
	/**
	 * Software decoding is identified by the player being a NativePlayer.
	 */
	public final boolean isSoftDecodePlayer()
	{
		return player != null && player instanceof NativePlayer;
	}
	
	public final boolean isWebVideoList()
	{
		return playList != null && playList instanceof WebVideoPlayList;
	}
	
	public final boolean isBackgroundPlay()
	{
		return backgroundPlay;
	}
	
	/**
	 * The track getters return null or 0 when no player exists.
	 */
	public final byte[] getAudioTracks()
	{
		return player == null ? null : player.GetAudioTracks();
	}
	
	public final int getAudioTrack()
	{
		return player == null ? 0 : player.GetAudioTrack();
	}
	
	public final byte[] getSubtitleTracks()
	{
		return player == null ? null : player.GetSubtitleTracks();
	}
	
	public final int getSubtitleTrack()
	{
		return player == null ? 0 : player.GetSubtitleTrack();
	}
	
	public final float getRate()
	{
		return player == null ? 1.0f : player.GetRate();
	}
	
	public final void setRate(float rate)
	{
		if(player != null && isPlayerAvailable())
			player.SetRate(rate);
	}
	
	/**
	 * Changes only the stored position, which the next player created for this item starts from;
	 * the running player is not moved.
	 */
	public final void setPosition(int pos)
	{
		if(currentItem != null)
			currentItem.position = pos;
	}
	
	/**
	 * Messages are dropped after release, because the handler is then null.
	 */
	public final void sendMessage(Message arg0)
	{
		if(handler != null)
			handler.sendMessage(arg0);
	}
	
	/**
	 * Only web video and parse items can change definition, and a null definition is ignored. The
	 * new ordinal is applied with the site from setPendingUrl. It is kept in definitionOrdinal for
	 * later automatic switches, and then the player is rebuilt through a SwitchSource reset.
	 */
	public final void setDefinition(VideoDefinition vd)
	{
		if(currentItem == null || !(currentItem instanceof WebVideoPlayItem) && !(currentItem instanceof ParsePlayItem))
			return;
		if(vd == null)
			return;
		if(currentItem instanceof WebVideoPlayItem)
		{
			WebVideoPlayItem playItem = (WebVideoPlayItem) currentItem;
			playItem.setSourceUrlWithSiteNameAndVd(pendingUrl, vd.ordinal(), true, false, false);
		}
		else
		{
			ParsePlayItem playItem = (ParsePlayItem) currentItem;
			playItem.setSourceUrlWithSiteNameAndVd(pendingUrl, vd.ordinal(), true, false, false);
		}
		definitionOrdinal = vd.ordinal();
		resetPlayItem(PlayItemResetType.SwitchSource, null);
	}
	
	public final void playItem(PlayItem playItem, boolean forceStop, boolean notifyStartPage)
	{
		// Proceeds when forceStop is set, when nothing is current, or when the item differs. Two
		// LiveChannel objects whose channelId strings are equal count as the same item and
		// are not restarted.
		if(playItem != null && (forceStop || currentItem == null ||
				(currentItem != playItem && (!(playItem instanceof LiveChannel)
				|| !(currentItem instanceof LiveChannel) || !TextUtils.equals(((LiveChannel) currentItem).channelId, ((LiveChannel) playItem).channelId)))))
		{
			// A forced restart applies only to this call; setPlayList sets the flag again through
			// markPlaylistChanged.
			playlistChanged = false;
			// Start requests clear the look-ahead markers. onMediaEnd passes false, so an item it
			// moves to that was parsed ahead is not parsed again.
			if(notifyStartPage)
				parsedItems.clear();
			if(currentItem != null && currentItem instanceof LiveChannel && 
					!Utility.stringIsEmpty(currentItem.videoPath))
			{
				P2PPlayerPluginManager p2pManager = PluginFactory.single().getP2PPlugin();
				if(p2pManager != null && p2pManager.isP2P(currentItem.videoPath) 
						&& currentItem.videoPath.startsWith("pa://"))
					p2pManager.stopP2PPlayer();
			}
			// The end of the old session is recorded only when a player was open for it; the
			// session id is then renewed.
			if(currentItem != null && currentItem != playItem && player != null)
			{
				MoliStatHelper.recordSession(currentItem.getSessionId(), PlayEvent.EndPlay, 
						currentItem.isLive() ? PlayEventType.Play_Switch_Live : PlayEventType.Play_Switch_NoParse, currentItem, this.playList);
				currentItem.resetSessionId();
			}
			if(currentItem != null)
			{
				ObserverManager.getInstance().notify("notify_player_playlistpos_changed", null, null);
				// Closed without the save flag, so history for the old item is saved on background
				// threads.
				closePlayer(false);
			}
			if(playerCallback != null && playItem != null)
			{
				playerCallback.setProgressState(0);
				PlayerStatus status = PlayerStatus.Opening;
				// Parser items other than live channels show Parsing; all other items show
				// Opening.
				if(!(playItem instanceof LiveChannel) && playItem.isForParser())
					status = PlayerStatus.Parsing;
				playerCallback.onStatus((status));
			}
			if(playItem != null && isWebVideoList() && playList != null)
			{
				WebVideoPlayList wvpl = (WebVideoPlayList) playList;
				PlayList pl = wvpl.getPlayList(wvpl.getIndex());
				new Thread(new PlaylistHistorySaveTask(this, pl, wvpl, playItem)).start();
				MoliStatHelper.recordEvent("PlayVideo", new String[]{"video"}, new String[]{String.valueOf(wvpl.getId())});
			}
			else if(playItem != null && playItem instanceof LiveChannel)
			{
				LiveChannel channel = (LiveChannel) playItem;
				// A live channel played without a playlist gets the channel manager's playlist, so
				// next and previous work.
				if(playList == null)
					playList = LiveChannelManager.getInstance().getPlayList(channel);
				new Thread(new SaveLastChannelTask(this, channel)).start();
				MoliStatHelper.recordEvent("PlayLive", new String[]{"channel"}, new String[]{String.valueOf(channel.channelId)});
			}
			else if(playItem != null && playItem instanceof WebVideoPlayItem
							&& ((WebVideoPlayItem) playItem).videoId > 0)
			{
				WebVideoPlayItem webPlayItem = (WebVideoPlayItem) playItem;
				new Thread(new WebVideoHistoryTask(this, webPlayItem)).start();
				MoliStatHelper.recordEvent("PlayVideo", new String[]{"video"}, new String[]{String.valueOf(webPlayItem.videoId)});
			}
			else if(playItem != null && playItem instanceof WebVideoPlayItem)
			{
				MoliStatHelper.recordEvent("PlayVideo", new String[]{"video"}, new String[]{String.valueOf(((WebVideoPlayItem) playItem).statId)});
			}
			else
			{
				MoliStatHelper.recordEvent("PlayVideo", new String[]{"video"}, new String[]{String.valueOf(0)});
			}
			anchor = Anchor3JNILib.getInstance();
			if(playItem == null)
				return;
			// A URL item with no network only shows a prompt. The old player is already closed,
			// but currentItem is not yet switched.
			if(!Utility.checkNetwork() && playItem.isURL())
			{
				AppStartupHelper.showNoNetworkPrompt();
				return;
			}
			// The old web source's site and definition are kept, so the new item can prefer the
			// same kind of source.
			if(currentItem != null)
			{
				CacheCleaner.reportEventLabel(context, "Play", "Play_Next");
				PlaySource oldSource = currentItem.getCurrentSource();
				if(oldSource != null && oldSource instanceof WebVideoSource)
				{
					siteName = ((WebVideoSource) oldSource).getSiteName();
					vdLevel = oldSource.vd;
				}
			}
			currentItem = playItem;
			PlaybackTracker.reset();
			sourceCount = currentItem.getSourceSize() * 2;
			if(playerCallback != null)
				playerCallback.setPlayItem(currentItem);
			Utility.LogD("Debug", "playItemType: " + currentItem.playItemType.name() + "_" + currentItem.playItemSubType.name());
			CacheCleaner.reportEventLabel(context, "PlaySourceType", currentItem.playItemType.name() + "_" + currentItem.playItemSubType.name());
			// Custom channels and CIBNLiveChannel items have their sources cleared and continue to
			// the ready step. Other live channels fetch sources asynchronously, and
			// LiveChannelSourcesCallback continues the start.
			if(currentItem instanceof LiveChannel)
			{
				LiveChannel liveItem = (LiveChannel) currentItem;
				if(liveItem.isCustomChannel() || currentItem instanceof CIBNLiveChannel)
				{
					liveItem.setSources(null);
				}
				else
				{
					liveItem.resetSourceKey();
					LiveChannelManager.getInstance().getLiveChannelSource(
							new LiveChannelSourcesCallback(this,  ((LiveChannel) currentItem).channelId,
									((LiveChannel) currentItem).sourceKey));
					return;
				}
			}
			else if(currentItem.isForParser())
			{
				if(playerCallback != null && currentItem != null && !(currentItem instanceof LiveChannel))
				{
					playerCallback.onStatusText(PlayerStatus.Parsing, currentItem.getTitle());
				}
				if(currentItem instanceof WebVideoPlayItem)
				{
					WebVideoPlayItem webVideoPlayItem = (WebVideoPlayItem) currentItem;
					// Parsing starts unless the map already holds true for this item; the map is
					// cleared either way.
					if(parsedItems.containsKey(webVideoPlayItem) ? !((Boolean)parsedItems.get(webVideoPlayItem)) : true)
					{
						parseWebVideo(webVideoPlayItem);
					}
					parsedItems.clear();
				}
				else if(currentItem instanceof ParsePlayItem)
				{
					ParsePlayItem parsePlayItem = (ParsePlayItem) currentItem;
					if(parsedItems.containsKey(parsePlayItem) ? !((Boolean)parsedItems.get(parsePlayItem)) : true)
					{
						// A parse item with no parse sources posts a reload task on the UI thread
						// instead of parsing.
						if(parsePlayItem.getIParseSources().size() == 0)
						{
							Utility.runInUIThread(new PlayerReloadTask(this));
							return;
						}
						parseUrls(parsePlayItem);
					}
					parsedItems.clear();
				}
				return;
			}
			else
			{
				parsedItems.clear();
				if(currentItem instanceof WebVideoPlayItem)
				{
					WebVideoPlayItem webVideoPlayItem = (WebVideoPlayItem) currentItem;
					// A web item that already has a player is left alone. Otherwise, a remembered
					// site with a definition level above 0 selects the matching source.
					if(player != null)
						return;
					if(!Utility.stringIsEmpty(siteName) && vdLevel > 0)
						webVideoPlayItem.setSourceUrlWithSiteNameAndVd(siteName, vdLevel, false, false, false);
				}
			}
			onCurrentPlayItemReady();
		}
	}
	
	/**
	 * Passes playlistChanged as forceStop, so after markPlaylistChanged even the same current item
	 * is restarted.
	 */
	public final void setPlayList(PlayListProvider playListParser)
	{
		if(playListParser != null)
		{
			playList = playListParser;
			startItem = playList.getCurrentItem();
			playItem(playList.getCurrentItem(), playlistChanged, true);
		}
	}
	
	/**
	 * Hands the current item to the new control. When playback is under way, it replays the Ready
	 * state and layout to the new control; otherwise it copies the old control's prepared state as
	 * the fullscreen setting.
	 */
	public final void setPlayerCallback(PlayerControl playerControl)
	{
		PlayerControl tempPlayerCallback = playerCallback;
		playerCallback = playerControl;
		if(progressMonitor != null)
			progressMonitor.setPlayerControl(playerCallback);
		if(playerCallback != null)
		{
			playerCallback.setPlayItem(currentItem);
			if(isPlayerAvailable())
			{
				playerCallback.setProgressState(1);
				playerCallback.onStatusText(PlayerStatus.Ready, "");
				playerCallback.onStatus(PlayerStatus.Ready);
				playerCallback.updateVideoLayout();
			}
			else if(tempPlayerCallback != null)
			{
				playerCallback.setFullscreen(tempPlayerCallback.isPlayerPrepared());
			}
		}
	}
	
	/**
	 * Accepts a PlayItem or a PlayListProvider; any other type only swaps the control. The popup
	 * ad player is created only in debug builds, for a live start item in category 51, when none
	 * exists yet.
	 */
	public final void setPlayData(Object playData, PlayerControl playerControl)
	{
		playerCallback = playerControl;
		if(progressMonitor != null)
			progressMonitor.setPlayerControl(playerCallback);
		if(playData != null)
		{
			if(playData instanceof PlayItem)
				startItem = (PlayItem) playData;
			else if(playData instanceof PlayListProvider)
			{
				PlayListProvider playListParser = (PlayListProvider) playData;
				startItem = playListParser.getStartItem();
				playList = playListParser;
			}
			if(playerCallback != null && startItem != null)
				playerCallback.setPlayItem(startItem);
		}
		if(startItem != null && startItem instanceof LiveChannel && popupController == null 
				&& ((LiveChannel) startItem).isInCateogry(51) && Utility.DEBUG)
		{
			if(playerCallback != null)
				playerCallback.setFullscreen(false);
			popupController = new AdPlayerManager(context, playerView, new PlaybackCompleteHandler(this));
		}
	}
	
	/**
	 * The opening check returns for every item that is not a WebVideoPlayItem. For web items, the
	 * given site name is applied with the last chosen definition and kept as pendingUrl, and then
	 * the player is rebuilt through a SwitchSource reset.
	 */
	public final void setPendingUrl(String siteName)
	{
		if(currentItem == null || currentItem instanceof WebVideoPlayItem == false)
			return;
		if(currentItem instanceof WebVideoPlayItem)
		{
			WebVideoPlayItem playItem = (WebVideoPlayItem) currentItem;
			playItem.setSourceUrlWithSiteNameAndVd(siteName, definitionOrdinal, false, true, false);
		}
		else
		{
			ParsePlayItem playItem = (ParsePlayItem) currentItem;
			playItem.setSourceUrlWithSiteNameAndVd(siteName, definitionOrdinal, false, true, false);
		}
		pendingUrl = siteName;
		resetPlayItem(PlayItemResetType.SwitchSource, null);
	}
	
	/**
	 * A successful open with a player starts playback. A failed open before any source change ends
	 * the QoS stats. A failed open after a change keeps the flag set.
	 */
	public final void onMediaOpen(boolean opened)
	{
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onMediaOpen: " + opened);
		if(player != null && opened)
		{
			sourceChanged = true;
			startPlayback();
		}
		else if(!sourceChanged)
		{
			resetStats();
		}
		else
		{
			sourceChanged = true;
		}
	}
	
	public final void seekPreview(boolean finished, int pos)
	{
		if(player != null && isPlayerAvailable())
			player.SeekPreview(finished, pos);
	}
	
	/**
	 * With restartPlayer set, it plays the playlist's current item. Otherwise it only moves the
	 * playlist cursor (1 = next, 2 = previous) and shows that item on the control without playing
	 * it. It always returns true, and that branch expects a non-null playlist.
	 */
	public final boolean skipItem(int what, boolean restartPlayer)
	{
		if(restartPlayer)
			playCurrentItem();
		else
		{
			PlayItem tempPlayItem = null;
			if(what == 1)
				tempPlayItem = playList.getNext();
			else if(what == 2)
				tempPlayItem = playList.getPreview();
			if(playerCallback != null && tempPlayItem != null)
				playerCallback.setPlayItem(tempPlayItem);
		}
		return true;
	}
	
	/**
	 * Maps the reset type to a QoS value: SwitchSource 1, SwitchSourceToNext 2, ReconnectSource 3,
	 * RetrySource 4, SwitchSourceAuto and SwitchSourceWithIndex 5, anything else 0. It returns
	 * false without touching the player when no switch is possible. Otherwise it shows a status,
	 * closes the player and rebuilds it, possibly after an async source fetch for live channels.
	 */
	public final boolean resetPlayItem(PlayItemResetType type, Object data)
	{
		int value = 5;
		if(type == PlayItemResetType.SwitchSource)
			value = 1;
		else if(type == PlayItemResetType.SwitchSourceToNext)
			value = 2;
		else if(type == PlayItemResetType.ReconnectSource)
			value = 3;
		else if(type == PlayItemResetType.RetrySource)
			value = 4;
		else if(type == PlayItemResetType.SwitchSourceAuto 
				|| type == PlayItemResetType.SwitchSourceWithIndex)
			value = 5;
		else
			value = 0;
		if(qosLog != null)
			qosLog.setResetType(value);
		// Refused when there is no item, when an automatic or next-source switch finds no valid
		// source, or when an automatic switch on a non-web item would land on its current source
		// index. Example: SwitchSourceAuto on a live item whose best index among 6 equals its
		// current index returns false.
		if(currentItem == null || type != PlayItemResetType.SwitchSource && 
				type != PlayItemResetType.SwitchSourceWithIndex && 
				(type == PlayItemResetType.SwitchSourceAuto 
				|| type == PlayItemResetType.SwitchSourceToNext) &&
				(!currentItem.hasValidSource() || 
				(type == PlayItemResetType.SwitchSourceAuto && !(currentItem instanceof WebVideoPlayItem) 
					&& currentItem.getBestSourceIndex(6) == currentItem.sourceIndex)))
			return false;
		Utility.LogD("Trace", "PlayerManager resetPlayItem " + type.name());
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager resetPlayItem " + type.name());
		if(playerCallback != null && type != PlayItemResetType.ReconnectSource)
		{
			// Source switches show SwitchingSource, retry and next-source show Opening, other
			// types show SwitchingDecode, and a reconnect shows nothing here.
			PlayerStatus status = type == PlayItemResetType.SwitchSourceWithIndex
						|| type == PlayItemResetType.SwitchSourceAuto
						|| type == PlayItemResetType.SwitchSource ? PlayerStatus.SwitchingSource : (type == PlayItemResetType.RetrySource
							|| type == PlayItemResetType.SwitchSourceToNext ? PlayerStatus.Opening : PlayerStatus.SwitchingDecode);
			if(type == PlayItemResetType.SwitchSourceWithIndex
					|| type == PlayItemResetType.SwitchSourceAuto
					|| type == PlayItemResetType.SwitchSource)
				playerCallback.setProgressState(0);
			playerCallback.onStatus(status);
		}
		closePlayer(false);
		// Live channels without cached sources fetch them first; LiveSourceCallback later runs the
		// rebuild with the same type and data.
		if(currentItem != null && currentItem instanceof LiveChannel 
				&& !((LiveChannel) currentItem).isCustomChannel() 
				&& !(currentItem instanceof CIBNLiveChannel) && !LiveChannelManager.getInstance().hasCacheSource(((LiveChannel) currentItem).channelId))
		{
			LiveChannelManager.getInstance().getLiveChannelSource(
					new LiveSourceCallback(this, ((LiveChannel) currentItem).channelId, 
							((LiveChannel) currentItem).sourceKey, type, data));
			return true;
		}
		else
			resetPlayItemInternal(type, data);
		return true;
	}
	
	/**
	 * Rebuilds the player with another decode type only when a player is open and the type
	 * differs. Downloading items cannot switch and report HWNotSupport instead. Playback resumes
	 * at the item's stored position.
	 */
	public final void convertDecodingPlayer(int decodingType)
	{
		Utility.LogD("Trace", "PlayerManager conversionDecodingPlayer");
		if(currentItem != null && !Utility.stringIsEmpty(currentItem.videoPath))
		{
			if(player != null && currentItem.getDecodeType() != decodingType)
			{
				if(currentItem.isDownloading())
				{
					if(playerCallback != null)
						playerCallback.onStatus(PlayerStatus.HWNotSupport);
				}
				else
				{
					closePlayer(false);
					if(playerCallback != null)
						playerCallback.onStatus(PlayerStatus.SwitchingDecode);
					switchCount = 5;
					currentItem.setDecodeType(decodingType);
					createPlayer(context, currentItem.getCurrentSource(), currentItem.getSubTitleFullPath(), 
							currentItem.position, paused, currentItem.isSoftDecode(), this, backgroundPlay, 
							getDecodeFlag(), currentItem.isDownloading(), AppConfig.getTempPath());
					CacheCleaner.reportEventLabel(context, "Play", !currentItem.isSoftDecode() ? "Play_HW" : "Play_SW");
					if(currentItem.isLocal())
						MediaInfoStore.saveMediaInfo(currentItem.videoPath, currentItem.subTitle, currentItem.getDecodeType());
				}
			}
		}
		else
		{
			Utility.LogE(TAG, "no playitem input, player activity should not start");
		}
	}
	
	public final void sendToCallback(Message message)
	{
		if(playerCallback != null)
			playerCallback.postMessage(message);
	}
	
	/**
	 * Runs only when an item is current and no player is open, so callers close the player first.
	 * It adjusts the item's source, definition or position for the reset type, then creates a new
	 * player. An item without a video path gets no player.
	 */
	public final void resetPlayItemInternal(PlayItemResetType type, Object data)
	{
		if(currentItem != null && player == null)
		{
			if(type == PlayItemResetType.SwitchSource 
					|| type == PlayItemResetType.SwitchSourceWithIndex)
			{
				if(currentItem instanceof WebVideoPlayItem)
				{
					PlaySource oldSource = currentItem.getCurrentSource();
					if(oldSource != null && oldSource instanceof WebVideoSource)
					{
						siteName = ((WebVideoSource) oldSource).getSiteName();
						vdLevel = oldSource.vd;
						currentItem.currentVd = vdLevel;
					}
					else
					{
						siteName = null;
						vdLevel = -1;
					}
				}
			}
			if(type == PlayItemResetType.SwitchSource)
			{
				switchCount = 5;
			}
			else if(type == PlayItemResetType.SwitchSourceWithIndex)
			{
				// SwitchSourceWithIndex needs data to be an Integer; null data fails when it is
				// unboxed.
				int sourceIndex = ((Integer) data).intValue();
				trySourceIndex(sourceIndex);
				switchCount = 5;
			}
			else if(type == PlayItemResetType.SwitchSourceToNext)
			{
				if(!(currentItem instanceof WebVideoPlayItem))
				{
					// The next index wraps to 0 past the end. If no source with enough play time
					// is found, it returns with no player created.
					int sourceIndex = currentItem.sourceIndex + 1;
					if(sourceIndex >= currentItem.getSourceSize() || sourceIndex < 0)
						sourceIndex = 0;
					if(!trySourceIndex(sourceIndex))
						return;
				}
				else
				{
					WebVideoPlayItem playItem = (WebVideoPlayItem) currentItem;
					playItem.setSourceUrlWithSiteNameAndVd(pendingUrl, definitionOrdinal, false, false, true);
				}
				switchCount = 5;
			}
			else if(type == PlayItemResetType.SwitchSourceAuto)
			{
				if(!(currentItem instanceof WebVideoPlayItem))
				{
					int sourceIndex = currentItem.getBestSourceIndex(6);
					currentItem.setSourceIndex(sourceIndex);
				}
				else
				{
					WebVideoPlayItem playItem = (WebVideoPlayItem) currentItem;
					playItem.setSourceUrlWithSiteNameAndVd(pendingUrl, definitionOrdinal, false, false, true);
				}
				// An automatic switch also resets the item's decode type to -1.
				currentItem.setDecodeType(-1);
				switchCount = 5;
			}
			else if(type == PlayItemResetType.Subtitle)
			{
				
			}
			else if(type == PlayItemResetType.ReconnectSource)
			{
			}
			else if(type == PlayItemResetType.RetrySource)
			{
				// Retries skip ahead 10 seconds from the stored position, for example from 125000
				// to 135000 ms.
				currentItem.position = currentItem.position + 10000; // pos + 10s
			}
			if(currentItem == null || Utility.stringIsEmpty(currentItem.videoPath))
			{
				switchCount = 5;
				return;
			}
			paused = false;
			sourceChanged = false;
			createPlayer(context, currentItem.getCurrentSource(), currentItem.getSubTitleFullPath(), 
					currentItem.position, paused, currentItem.isSoftDecode(), this,
					backgroundPlay, getDecodeFlag(), currentItem.isDownloading(), AppConfig.getTempPath());
			anchor = Anchor3JNILib.getInstance();
		}
	}
	
	/**
	 * Pauses the popup player too. Only a true flag marks a user pause, which blocks automatic
	 * reconnects and switches. Progress is synced into the item.
	 */
	public final void setPausedState(boolean statusFlag)
	{
		if(popupController != null && !popupController.isClosed())
			popupController.pause();
		if(player != null)
		{
			isPlaying = false;
			player.Pause();
			if(performance != null)
				performance.setPaused(true);
			if(statusFlag)
				paused = true;
			syncPlayItemProgress();
			PlaybackTracker.onPlayerPaused(this);
		}
	}
	
	public final boolean hasPlayList()
	{
		return startItem != null;
	}
	
	public final boolean isSupportMethod(String method)
	{
		return player != null ? player.IsSupportMethod(method) : false;
	}

	public final AdController getCacheManager()
	{
		return playLogger;
	}
	
	/**
	 * Seeking is skipped for items of the Live subtype. After the seek, the item's progress is
	 * re-read and both trackers are told about it.
	 */
	public final void seek(int position)
	{
		if(player != null && currentItem != null && currentItem.playItemSubType != PlayItem.PlayItemSubType.Live)
		{
			if(Utility.DEBUG)
				ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager seek pos=" + String.valueOf(position));
			player.Seek(position);
			syncPlayItemProgress();
			if(qosLog != null)
				qosLog.onSeek(position);
			if(performance != null)
				performance.onSeek();
		}
	}
	
	public final void setSeekMode(boolean seekMode)
	{
		if(player != null && isPlayerAvailable())
			player.setSeekMode(seekMode);
	}
	
	/**
	 * The player is closed first, while the context and item are still set for logging. Then it
	 * stops a live P2P stream, releases the helpers, unregisters all observers, drops pending
	 * handler messages and clears every reference, including the static instance. Afterwards
	 * playPlayItem returns false, because the context is null.
	 */
	public final void release()
	{
		closePlayer(false);
		if(currentItem != null && currentItem.videoPath != null && currentItem instanceof LiveChannel)
		{
			P2PPlayerPluginManager p2pManager = PluginFactory.single().getP2PPlugin();
			if(p2pManager != null && p2pManager.isP2P(currentItem.videoPath))
				p2pManager.stopP2PPlayer();
		}
		if(popupController != null)
		{
			popupController.release();
			popupController = null;
		}
		if(playLogger != null)
		{
			playLogger.release();
			playLogger = null;
		}
		ObserverManager.getInstance().removeObserver(this);
		if(progressMonitor != null)
		{
			progressMonitor.release();
			progressMonitor = null;
		}
		
		if(handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		parsedItems.clear();
		playerCallback = null;
		context = null;
		playList = null;
		currentItem = null;
		currentSource = null;
		startItem = null;
		settings = null;
		playerView = null;
		PlayerManager.instance = null;
		destroyed = true;
	}

	/**
	 * Ignored while paused. For what == 0, the reconnect is counted in QoS only for single-source
	 * items. A system player on a live channel reconnects in place; everything else is rebuilt
	 * through a ReconnectSource reset.
	 */
	public final void reconnect(int what)
	{
		if(currentItem != null && !paused)
		{
			if(playerCallback != null)
				playerCallback.onStatus(PlayerStatus.Reconnect);
			if(what == 0)
			{
				if(currentItem.getSourceSize() == 1 && qosLog != null)
					qosLog.onReconnect();
			}
			else
			{
				if(qosLog != null)
					qosLog.onReconnect();
			}
			if(player instanceof SystemPlayer && currentItem instanceof LiveChannel)
				player.newReconnectLiveSource();
			else
				resetPlayItem(PlayItemResetType.ReconnectSource, null);
		}
	}
	
	/**
	 * Ignored while paused. Argument 4 moves to the next source. Argument 2 on a web video that
	 * has not retried yet adds one retry and reconnects; every other case switches automatically.
	 * Example: the first timeout, with retryCount 0, reconnects; the next, with retryCount 1,
	 * calls SwitchSourceAuto.
	 */
	public final void switchPlaySource(int arg)
	{
		if(paused)
			return;
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "swicthPlaySource arg=" + String.valueOf(arg));
		if(arg == 4)
			resetPlayItem(PlayItemResetType.SwitchSourceToNext, null);
		else
		{
			// This reads the current source's experience without checking the source for null.
			boolean webVideoWithTimeOut = arg == 2 
					&& currentItem != null && currentItem instanceof WebVideoPlayItem
					&& currentItem.getCurrentSource().mExperence != null
					&& currentItem.getCurrentSource().mExperence.retryCount <= 0;
			if(webVideoWithTimeOut == true)
			{
				if(currentItem.getCurrentSource().mExperence != null)
					currentItem.getCurrentSource().mExperence.addRetry();
				if(currentItem != null)
				{
					if(playerCallback != null)
						playerCallback.onStatus(PlayerStatus.Reconnect);
					if(qosLog != null)
						qosLog.onReconnect();
					
					if(currentItem != null && currentItem instanceof WebVideoPlayItem)
					{
						resetPlayItem(PlayItemResetType.ReconnectSource, null);
					}
					else
					{
						if(qosLog != null)
							qosLog.onReconnect();
						playItem(currentItem, true, true);
					}
				}
			}
			else
			{
				resetPlayItem(PlayItemResetType.SwitchSourceAuto, null);
			}
		}
	}
	
	public final boolean isDestroyed()
	{
		return destroyed;
	}
	
	public final boolean isPlayingFlag()
	{
		return isPlaying;
	}
	
	/**
	 * 1 means next and 2 means previous; any other value, or no playlist, returns false. A live
	 * channel id carries over to the neighbouring channel before it plays.
	 */
	public final boolean playNeighbour(int what)
	{
		PlayItem tempPlayItem = null;
		if(playList != null)
		{
			if(what == 1)
				tempPlayItem = playList.getNext();
			else if(what == 2)
				tempPlayItem = playList.getPreview();
			if(currentItem != null && tempPlayItem != null && currentItem instanceof LiveChannel && 
					tempPlayItem instanceof LiveChannel)
				((LiveChannel) tempPlayItem).cid = ((LiveChannel) currentItem).cid;
		}
		if(tempPlayItem == null)
			return false;
		playItem(tempPlayItem, false, true);
		return true;
	}

	/**
	 * The popup player takes precedence. Otherwise, a player is resumed only after media has
	 * opened. When paused, it polls the player state 11 times, 100 ms apart, on the calling
	 * thread, waiting for state 2; it then pauses the player and reports Paused. Two view
	 * refreshes are posted, 500 ms and 2000 ms later.
	 */
	public final void resume()
	{
		if(popupController != null && !popupController.isClosed())
		{
			popupController.startPlayback();
		}
		else if(player != null && sourceChanged)
		{
			if(!paused)
				startPlayback();
			if(paused)
			{
				int counter = 10;
				while(counter >= 0 && player.GetPlayerState() != 2)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					counter--;
				}
				if(player.GetPlayerState() == 2)
				{
					isPlaying = false;
					if(playerCallback != null)
						playerCallback.onStatus(PlayerStatus.Paused);
					player.Pause();
				}
			}
			Utility.postInUIThread(new PlayerViewRefresher(this), 500);
			Utility.postInUIThread(new PlayerViewRefreshTask(this), 2000);
		}
	}
	
	/**
	 * Moves the playlist to pos and updates the shared web video's current episode before playing.
	 * It returns false when there is no playlist or no item at pos.
	 */
	public final boolean playEpisode(int pos)
	{
		if(playList == null)
			return false;
		PlayItem playItem = playList.getItem(pos);
		if(playItem == null)
			return false;
		playList.setCurrentPos(pos);
		if(playItem instanceof WebVideoPlayItem)
		{
			WebVideo video = WebVideoContext.shareInstance.getCurrentWebVideo();
			if(video != null && video.getVideoInfo() != null)
				video.getVideoInfo().setCurrentItem(((WebVideoPlayItem) playItem).episode);
		}
		playItem(playItem, false, true);
		return true;
	}

	public final void setSubtitleTrack(int index)
	{
		if(player != null && isPlayerAvailable())
			player.SetSubtitleTrack(index);
	}
	
	/**
	 * Returns true when playback continues or is handled here, and false when there is nothing to
	 * move on to. An offline URL item returns true and does nothing. An early stop retries or
	 * switches sources; otherwise the next item in sequence plays.
	 */
	public final boolean onMediaEnd()
	{
		if(currentItem != null && currentItem.isURL() && !Utility.checkNetwork())
			return true;
		if(qosLog != null)
			qosLog.setEndType(0);
		if(performance != null)
			performance.stop();
		if(currentItem != null && !currentItem.isLive())
		{
			boolean retry = progressMonitor == null ? false : progressMonitor.isSeeking();
			syncPlayItemProgress();
			if(Utility.DEBUG)
				ObserverManager.getInstance().notify("notify_playerlog", null, String.format("onMediaEnd pos=%d, dur=%d", currentItem.position, currentItem.duration));
			// playback stopped well before the end: retry or switch source instead of moving on
			if(currentItem.position < currentItem.duration * 14 / 15 && currentItem.duration - currentItem.position > 300000 && !retry)
			{
				PlaySource playSource = currentItem.getCurrentSource();
				boolean hasLongExperience = false;
				if(playSource != null && playSource.mExperence != null)
				{
					playSource.mExperence.onPlayEnd();
					// A source that had played for more than 10 is retried 10 seconds further on;
					// otherwise the next valid source is tried.
					hasLongExperience = playSource.mExperence.getPlayTime() > 10;
				}
				if(hasLongExperience)
				{
					resetPlayItem(PlayItemResetType.RetrySource, null);
					return true;
				}
				if(currentItem.hasValidSource())
				{
					resetPlayItem(PlayItemResetType.SwitchSourceToNext, null);
					return true;
				}
			}
		}
		// When playItem closes the finished player, syncPlayItemProgress turns this flag into
		// position -1 on the finished item before its history is saved.
		resumeFromStart = true;
		if(playerCallback != null)
			playerCallback.setProgressState(- 1);
		PlayItem nextItem = getNextItem(true);
		if(nextItem != null)
		{
			if(nextItem instanceof WebVideoPlayItem)
			{
				WebVideoPlayItem nextVideoPlayItem = (WebVideoPlayItem) nextItem;
				// The next web episode resumes from its saved history position and duration when
				// there is one.
				WebPlayHistory wph = WebPlayHistory.getHistory(nextVideoPlayItem.videoId, nextVideoPlayItem.collectionId, nextVideoPlayItem.episode);
				if(wph != null)
				{
					nextItem.position = wph.position;
					nextItem.duration = wph.duration;
				}
				WebVideo vpi = WebVideoContext.shareInstance.getCurrentWebVideo();
				if(vpi != null && vpi.getVideoInfo() != null)
					vpi.getVideoInfo().setCurrentItem(nextVideoPlayItem.episode);
			}
			// Plays without clearing the look-ahead markers, so an episode parsed during the last
			// 30 seconds is not parsed again.
			playItem(nextItem, false, false);
		}
		else if(currentItem == null || !(currentItem instanceof LiveChannel))
			return false;
		return true;
	}
	
	/**
	 * Needs both a control and a player. A system player drops its display; the flag also applies
	 * to players created later.
	 */
	public final void setBackgroundPlay()
	{
		if(playerCallback == null || player == null)
			return;
		backgroundPlay = true;
		if(player instanceof SystemPlayer)
			((SystemPlayer) player).clearDisplay();
	}
	
	public final void setAudioStereo(int audioStereo)
	{
		if(player != null)
			player.SetAudioStereo(audioStereo);
	}
	
	/**
	 * On SDK levels below 14, a system player for a non-music item is rebuilt at the stored
	 * position. A software-decoded item that gets no player reports a play error.
	 */
	public final void restorePlayer()
	{
		backgroundPlay = false;
		if(playerCallback != null && this.player != null)
		{
			if(currentItem != null && !currentItem.isMusic() && Build.VERSION.SDK_INT < 14 
					&& player != null && player instanceof SystemPlayer)
			{
				closePlayer(false);
				sourceChanged = false;
				createPlayer(context, currentItem.getCurrentSource(), currentItem.getSubTitleFullPath(),
						currentItem.position, paused, currentItem.isSoftDecode(), this, backgroundPlay, 
						getDecodeFlag(), currentItem.isDownloading(), AppConfig.getTempPath());
				if(player == null && currentItem.isSoftDecode())
					setPlayError();
			}
		}
	}
	
	public final void setAudioTrack(int index)
	{
		if(player != null && isPlayerAvailable())
			player.SetAudioTrack(index);
	}
	
	/**
	 * Needs a start item and a control. When the current item has a video path, an SDK below 14
	 * system player is rebuilt, a missing player is created, or a non-paused player is resumed.
	 * Otherwise the current item, or else the start item, goes through playItem.
	 */
	public final void startPlayer()
	{
		if(popupController != null && !popupController.isClosed())
		{
			popupController.startPlayback();
			return;
		}
		Utility.LogD("Trace", "PlayerManager startPlayer");
		if(startItem == null || playerCallback == null)
		{
			Utility.LogE(TAG, "no playitem input, player activity should not start");
			return;
		}
		if(currentItem != null && !Utility.stringIsEmpty(currentItem.videoPath))
		{
			anchor = Anchor3JNILib.getInstance();
			if(player != null && player instanceof SystemPlayer && Build.VERSION.SDK_INT < 14)
			{
				closePlayer(false);
			}
			if(player == null)
			{
				sourceChanged = false;
				createPlayer(context, currentItem.getCurrentSource(), currentItem.getSubTitleFullPath(), 
						currentItem.position, paused, currentItem.isSoftDecode(), this, backgroundPlay, 
						getDecodeFlag(), currentItem.isDownloading(), AppConfig.getTempPath());
				CacheCleaner.reportEventLabel(context, "Play", !currentItem.isSoftDecode() ? "Play_HW" : "Play_SW");
			}
			else if(!paused)
			{
				startPlayback();
			}
			if(player == null && currentItem.isSoftDecode())
				setPlayError();
		}
		else if(currentItem != null)
		{
			playItem(currentItem, false, true);
		}
		else if(startItem != null)
		{
			playItem(startItem, false, true);
		}
	}
	
	/**
	 * Only an item on decode type 0 is moved to software decoding and rebuilt at its position. For
	 * any other type the player is closed and none is created here. Local files have the decode
	 * type stored either way.
	 */
	public final void restartSwPlayer()
	{
		Utility.LogD("Trace", "PlayerManager restartSWPlayer");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager restartSWPlayer");
		if(currentItem == null || Utility.stringIsEmpty(currentItem.videoPath))
		{
			Utility.LogE(TAG, "no playitem input, player activity should not start");
			return;
		}
		closePlayer(false);
		if(playerCallback != null)
			playerCallback.onStatus(PlayerStatus.SwitchingDecode);
		if(currentItem.getDecodeType() == 0)
		{
			sourceChanged = false;
			currentItem.setDecodeType(1);
			createPlayer(context, currentItem.getCurrentSource(), currentItem.getSubTitleFullPath(), 
					currentItem.getPostion(), paused, currentItem.isSoftDecode(), 
					this, backgroundPlay, getDecodeFlag(), currentItem.isDownloading(), 
					AppConfig.getTempPath());
			CacheCleaner.reportEventLabel(context, "Play", "Play_SW");
		}
		if(currentItem.isLocal())
			MediaInfoStore.saveMediaInfo(currentItem.videoPath, currentItem.subTitle, currentItem.getDecodeType());
	}
	
	/**
	 * Closes with the save flag set, so the next setPlayList restarts its current item even when
	 * it is the same object.
	 */
	public final void markPlaylistChanged()
	{
		closePlayer(true);
		playlistChanged = true;
	}

	/**
	 * Attaches the player to itself before Play, clears the pause state and resumes the
	 * performance clock.
	 */
	public final void startPlayback()
	{
		if(player != null)
		{
			isPlaying = true;
			player.setPlayer(player);
			player.Play();
			if(performance != null)
				performance.setPaused(false);
			paused = false;
			PlaybackTracker.onPlayerResumed(this);
		}
	}
	
	/**
	 * Handles the six notification names registered in the constructor. Play events go to the
	 * popup player while it is open; otherwise they are filtered by media handle and routed by
	 * event code.
	 */
	@Override
	public void notify(String name, Object thisObject, Object senderData)
	{
		if(name.equals("notify_playevent"))
		{
			if(popupController != null && !popupController.isClosed())
			{
				popupController.handleMessage(senderData);
				return;
			}
			if(senderData != null && senderData instanceof Message)
			{
				Message msg = (Message) senderData;
				// events of another media handle are only accepted when they belong to the same file
				boolean isc = false;
				// When the player has no media handle (0), an event for another handle is still
				// accepted if the native library reports the same file name as the player. It is
				// also accepted when the native call fails with UnsatisfiedLinkError.
				if(msg.obj != null && player != null && msg.obj instanceof Integer && player.getMediaHandle() == 0 && anchor != null)
				{
					int handle = ((Integer) msg.obj).intValue();
					byte[] bytes = null;
					try
					{
						bytes = handle == 0 ? null : anchor.GetFilename(handle);
					}
					catch(Throwable ex)
					{
						if(ex instanceof UnsatisfiedLinkError)
							isc = true;
					}
					String logFilename = bytes != null ? Utility.bytesToString(bytes) : null;
					String realFilename = player.getRealFilename();
					if(logFilename != null && realFilename != null && realFilename.equals(logFilename))
						isc = true;
				}
				// Events that carry an Integer handle different from the player's handle are
				// dropped; events without an Integer object always pass.
				if(msg.obj != null && msg.obj instanceof Integer && 
						((Integer) msg.obj).equals(player == null ? 0 : player.getMediaHandle()) == false && !isc)
				{
					return;
				}
				if(Utility.DEBUG)
					ObserverManager.getInstance().notify("notify_playerlog", null, "notify_playevent arg1="
					+ PlayerConst.getPlayerEventString(msg.arg1) + " arg2=" + String.valueOf(msg.arg2));
				// Code 306 goes to the message handler; 308, 311, 316 and 300 go to the control.
				// 308 also passes arg2 to both trackers' media-opened calls, and 300 marks the
				// start of playing in QoS.
				if(msg.arg1 == 306)
				{
					sendMessage(msg);
				}
				else if(msg.arg1 == 308 || 
						msg.arg1 == 311 || 
						msg.arg1 == 316 || 
						msg.arg1 == 300)
				{
					if(playerCallback != null)
						playerCallback.postMessage(msg);
					if(msg.arg1 == 308)
					{
						if(this.performance != null)
							this.performance.onMediaOpened(msg.arg2);
						if(qosLog != null)
							qosLog.onMediaOpened(msg.arg2);
					}
					if(msg.arg1 == 300)
					{
						if(qosLog != null)
							qosLog.onBeginPlaying();
					}
				}
				else if(msg.arg1 == 509)
				{
					if(this.performance != null)
						this.performance.onParseFailed();
				}
				else if(msg.arg1 == 315)
				{
					// For code 315, arg2 is passed to the player as its preloading handle before
					// both trackers record a finished seek.
					int seekTime = msg.arg2;
					if(player != null)
						player.SetPreloadingHandle(seekTime);
					if(this.performance != null)
					{
						this.performance.onSeekSucceed();
						this.performance.onSeekFinished();
					}
					if(qosLog != null)
						qosLog.onSeekSucceed();
				}
				else if(msg.arg1 == 317)
				{
					if(this.performance != null)
						this.performance.onMediaEos();
					if(qosLog != null)
						qosLog.onMediaEos();
					if(playerCallback != null)
						playerCallback.postMessage(msg);
				}
				else if(msg.arg1 == 503)
				{
					// Code 503 reads the current item without a null check. An arg2 of 2 also
					// makes the player fetch its media info.
					this.sendMessage(msg);
					int errorCode = msg.arg2;
					if(msg.arg2 == 2)
						player.getMInfo();
					MoliLogHelper.logKeyValues(new String[]{"videoUrl", "title", "pos", "code"}, new String[]{this.currentItem.videoPath, this.currentItem.title, String.valueOf(this.currentItem.position), String.valueOf(errorCode)}, 
							LogLevel.warning_level, LogModule.play);
				}				
				else if(msg.arg1 == 504)
				{
					this.sendMessage(msg);
				}
				else if(msg.arg1 == 305)
				{
					// Code 305 reports a player error unless arg2 is 1 or the ignored code, which
					// only end the QoS stats.
					if(msg.arg2 != 1 && msg.arg2 != ignoredErrorCode)
						onPlayerError(msg.arg2);
					else
						resetStats();
				}
				else if(msg.arg1 == 304)
				{
					// live channels turn this event into a recovered or an error message
					if(this.currentItem != null && this.currentItem instanceof LiveChannel)
					{
						// Example: arg2 3 becomes code 504 with arg2 0, and arg2 0 becomes code
						// 503 with arg2 4. Non-live items pass the event on unchanged.
						if(msg.arg2 > 0)
						{
							msg.arg1 = 504;
							msg.arg2 = 0;
						}
						else
						{
							msg.arg1 = 503;
							msg.arg2 = 4;
						}
						this.sendMessage(msg);
					}
					else
					{
						this.sendMessage(msg);
					}
				}
				else if(msg.arg1 == 506)
				{
					this.sendMessage(msg);
				}
				else if(msg.arg1 == 310)
				{
					if(playerCallback != null)
						playerCallback.postMessage(msg);
				}
				else if(msg.arg1 == 507)
				{
					// Codes 508 and 507 form a pair on native players: 508 arms the flag, and 507
					// reconnects a non-live item if it was armed, then clears it.
					if(player != null && player instanceof NativePlayer)
					{
						if(reconnectFlag && currentItem != null && !(currentItem instanceof LiveChannel))
							player.newReconnectLiveSource();
						reconnectFlag = false;
					}
				}
				else if(msg.arg1 == 508)
				{
					if(player != null && player instanceof NativePlayer)
						reconnectFlag = true;
				}
				else
				{
					// Unlisted codes go to the handler; code 301 also closes the QoS session with
					// end type 0 and stops the tracker.
					this.sendMessage(msg);
					if(msg.arg1 == 301)
					{
						if(qosLog != null)
							qosLog.setEndType(0);
						if(performance != null)
							performance.stop();
					}
				}
			}
		}
		else if(name.equals("notify_livechannellist_changed"))
		{
			// The live channel refresh runs in the background, off the notifying thread.
			Utility.runInBackgroundAsync(new LiveChannelRefresher(this));
		}
		else if(name.equals("notify_episodelist_changed"))
		{
			if(currentItem == null || senderData == null || playList == null)
				return;
			// Needs a current item, sender data and a playlist; EpisodePlaylistBuilder rebuilds
			// the list in the background.
			Utility.runInBackgroundAsync(new EpisodePlaylistBuilder(this, senderData, thisObject));
		}
		else if(name.equals("notify_onabouttoplaynext_parser"))
		{
			// Parses the next web or parse item ahead of time, once per item, when the playing one
			// is within 30 seconds of its end. Example: duration 2700000 and position 2680000
			// leave 20000 ms, so the next item is parsed. The item is marked true before parsing
			// starts, so repeated notifications skip it.
			if(this.currentItem == null || 
					!(this.currentItem instanceof WebVideoPlayItem) && !(this.currentItem instanceof ParsePlayItem))
				return;
			if(paused || player == null)
				return;
			int duration = getDuration();
			if(duration <= 0)
				return;
			int position = playerCallback == null ? 0 : playerCallback.getPosition();
			if(position <= 0)
				return;
			int timeRemain = Math.abs(duration - position);
			if(timeRemain <= 0 || timeRemain > 30000)
				return;
			PlayItem nextItem = getNextItem(false);
			if(nextItem == null || !nextItem.isForParser() || parsedItems.containsKey(nextItem))
				return;
			parsedItems.put(nextItem, true);
			if(nextItem instanceof WebVideoPlayItem)
			{
				WebVideoPlayItem videoPlayItem = (WebVideoPlayItem) nextItem;
				this.parseWebVideo(videoPlayItem);
			}
			else
			{
				ParsePlayItem playItem = (ParsePlayItem) nextItem;
				this.parseUrls(playItem);
			}
		}
		else if(name.equals("notify_pup_parseurl"))
		{
			// thisObject must be an IUIPluginCallback and senderData a String URL. A temporary
			// parse item is parsed, and BestUrlParseCallback reports the result.
			IUIPluginCallback callback = (IUIPluginCallback) thisObject;
			String url = (String) senderData;
			ParsePlayItem playItem = new ParsePlayItem("Demo", url);
			WebVideoUrlParserManager urlParsermanager = new WebVideoUrlParserManager(new BestUrlParseCallback(this, callback), playItem);
			urlParsermanager.setParserItems(playItem.getIParseSources());
			urlParsermanager.parserUrlItems();
		}
		else if(name.equals("notify_player_brightness_changed"))
		{
			if(settings != null && settings.isShowing())
			{
				Window window = ((Activity) context).getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				// Levels map to tenths of full brightness, with 0 raised to 0.1: 0 gives 0.01, 5
				// gives 0.5, 10 gives 1.0.
				int brightness = (Integer) thisObject;
				float screenBrightness = (float) (brightness == 0 ? 0.1 : brightness) / 10;
				params.screenBrightness = screenBrightness;
				window.setAttributes(params);
			}
		}
	}

	public final void stepFrame()
	{
		if(player != null && isPlayerAvailable())
			player.Step(false);
	}

	/**
	 * Hands the surface to the view, then tells the handler with arg1 10 and arg2 1 for a surface
	 * or 0 for none.
	 */
	@Override
	public void onCreateSurfaceView(SurfaceView sv)
	{
		Utility.LogD("Trace", "PlayerManager onCreateSurfaceView");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onCreateSurfaceView");
		if(playerView != null)
			playerView.setSurfaceView(sv);
		if(handler != null)
		{
			Message msg = Message.obtain();
			msg.arg1 = 10;
			if(sv == null)
				msg.arg2 = 0;
			else
				msg.arg2 = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Clears both play flags, shows Closed, and stops the performance tracker and the progress
	 * monitor, so isPlayerAvailable is false until the next play.
	 */
	@Override
	public void onPlayerClose()
	{
		Utility.LogD("Trace", "PlayerManager onPlayerClose");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onPlayerClose");
		playing = false;
		isPlaying = false;
		if(playerCallback != null)
		{
			playerCallback.onStatusText(PlayerStatus.Closed, "");
			playerCallback.onStatus(PlayerStatus.Closed);
		}
		if(performance != null)
			performance.stop();
		if(progressMonitor != null)
			progressMonitor.stop();
		if(playerView != null)
			playerView.onPlayerClosed();
		if(playLogger != null)
			playLogger.reset();
	}

	/**
	 * Error handling is moved onto the UI thread through PlayerErrorHandler with the same code.
	 */
	@Override
	public void onPlayerError(int errorCode)
	{
		Utility.LogD("Trace", "PlayerManager onPlayerError");
		Utility.runInUIThread(new PlayerErrorHandler(this, errorCode));
	}

	@Override
	public void onPlayerPause()
	{
		Utility.LogD("Trace", "PlayerManager onPlayerPause");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onPlayerPause");
		if(playerCallback != null)
			playerCallback.onStatus(PlayerStatus.Paused);
	}

	/**
	 * Marks playback as started, shows Ready, starts progress monitoring and requests an ad. It
	 * then reports the startup time since createPlayer by item type.
	 */
	@Override
	public void onPlayerPlay(BasePlayer player, String url)
	{
		Utility.LogD("Trace", "PlayerManager onPlayerPlay");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onPlayerPlay");
		playing = true;
		isPlaying = true;
		if(playerCallback != null)
		{
			playerCallback.setProgressState(1);
			playerCallback.onStatusText(PlayerStatus.Ready, "");
			playerCallback.onStatus(PlayerStatus.Ready);
		}
		if(progressMonitor != null)
			progressMonitor.start();
		if(playerView != null && currentItem != null)
			playerView.onPlayerStarted(this, currentItem.isMusic());
		if(this.playLogger != null)
			this.playLogger.requestAd(this);
		if(currentItem != null)
		{
			// Example: a player created 23500 ms before this call gives usedTime 23500. That is
			// within one day, so the duration stats are sent, and it is above 20000, so a warning
			// log with the item's ids is written as well.
			long usedTime = System.currentTimeMillis() - startTime;
			HashMap<String, String> statPlayVideo = new HashMap<String, String>();
			HashMap<String, String> statStartIntervalTime = new HashMap<String, String>();
			if(currentItem instanceof LiveChannel)
			{
				statStartIntervalTime.put("type", "live");
				statPlayVideo.put("type", "live");
				statPlayVideo.put("channel", String.valueOf(((LiveChannel) currentItem).channelId));
				statPlayVideo.put("source", String.valueOf(((LiveChannel) currentItem).getCurrentSourceId()));
			}
			else if(currentItem instanceof WebVideoPlayItem)
			{
				statStartIntervalTime.put("type", "vod");
				statPlayVideo.put("type", "vod");
				statPlayVideo.put("video", String.valueOf(((WebVideoPlayItem) currentItem).videoId));
				PlaySource source = ((WebVideoPlayItem) currentItem).getCurrentSource();
				if(source instanceof WebVideoSource)
					statPlayVideo.put("site", ((WebVideoSource) source).getSiteName());
			}
			else
			{
				statStartIntervalTime.put("type", "other");
				statPlayVideo.put("type", "other");
			}
			statStartIntervalTime.put("__ct__", String.valueOf(usedTime));
			if(AppStartupHelper.isWithinOneDay(usedTime))
			{
				CacheCleaner.reportEventWithParams(context, "StartPlay_Duration", statStartIntervalTime);
				MoliStatHelper.recordEventDuration("StartPlay", statPlayVideo, usedTime);
			}
			if(usedTime > 20000)
			{
				if(currentItem instanceof LiveChannel)
					MoliLogHelper.logMessage(String.format("StartPlay channelId=%s,sourceId=%s,videoUrl=%s,duration=%d", ((LiveChannel) currentItem).channelId, ((LiveChannel) currentItem).getCurrentSourceId(), currentItem.videoPath, usedTime), LogLevel.warning_level, LogModule.common);
				else if(currentItem instanceof WebVideoPlayItem)
					MoliLogHelper.logMessage(String.format("StartPlay videoId=%d,season=%d,episonde=%d,pageUrl=%s,videoUrl=%s,duration=%d", ((WebVideoPlayItem) currentItem).videoId, ((WebVideoPlayItem) currentItem).collectionId, ((WebVideoPlayItem) currentItem).episode, ((WebVideoPlayItem) currentItem).getCurrenSourcePageUrl(), currentItem.videoPath, usedTime), LogLevel.warning_level, LogModule.common);
				else
					MoliLogHelper.logMessage(String.format("StartPlay videoUrl=%s,duration=%d", currentItem.videoPath, usedTime), LogLevel.warning_level, LogModule.common);
			}
		}
	}

	@Override
	public void onSetVideoAspect(BasePlayer player)
	{
		Utility.LogD("Trace", "PlayerManager onSetVideoAspect");
		if(Utility.DEBUG)
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onSetVideoAspect");
		if(playerCallback != null)
			playerCallback.updateVideoLayout();
	}

	/**
	 * True after a media end that moved on to no other source, until the item's progress is next
	 * saved (the finished item then keeps position -1).
	 */
	public final boolean isCompleted()
	{
		return resumeFromStart;
	}
	
	public final boolean isBuffering()
	{
		return player != null ? player.hasBufferingEvent() : false;
	}
	
	public final boolean hasPlayer()
	{
		return player != null;
	}
	
	public final int getPosition()
	{
		return player == null ? 0 : player.GetPos();
	}
	
	public final int getDuration()
	{
		return player == null ? 0 : player.GetDuration();
	}
	
	/**
	 * Returns the progress monitor's position, or 0 after release.
	 */
	public final int getHandlerState()
	{
		return progressMonitor != null ? progressMonitor.getPosition() : 0;
	}

	public final PlayListProvider getPlayList2()
	{
		return playList;
	}
	
	public final PlayItem getCurrentItem()
	{
		return currentItem;
	}
	
	/**
	 * The source the current player was created from, not the item's current source; it is null
	 * when no player is open.
	 */
	public final PlaySource getCurrentSource2()
	{
		return currentSource;
	}
	
	/**
	 * -1 means no player; other values come from the player.
	 */
	public final int getPlayerState()
	{
		return player == null ? -1 : player.GetPlayerState();
	}
	
	public final PlayerControl getPlayerCallback()
	{
		return playerCallback;
	}
	
	public final SurfaceView getVideoSurface()
	{
		return player != null ? player._videosurface : null;
	}
}
