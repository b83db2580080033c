/*
 * Home screen scene for the app. It builds its tiles from index.json in an index cache directory,
 * refilling that cache from a new copy, then a backup copy, then zip assets bundled with the app.
 * It also runs a small live-video overlay, reacts to observer notifications and connectivity
 * broadcasts, and turns key events into tile actions. Work is spread across the GL thread
 * (runOnGLThread), the main handler and background threads. The tiles, tabs and init flags are
 * shared between these threads, and the init paths are serialized through lock. While the scene is
 * suspended, most updates are not applied; instead a flag such as pendingRefresh, userInfoPending,
 * needsRefresh or a changed-tile flag is set for later.
 */
package com.jalronor.android.scene;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.webkit.CookieManager;

import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.ImageType;
import com.belnovio.android.common.BuildType;
import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.net.util.Reachability.NetworkStatus;
import com.belnovio.android.plugin.IP2PPlayerReadyCallback;
import com.belnovio.android.plugin.P2PPlayerPluginManager;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.IndexResourceUtils;
import com.jalronor.android.LibManager;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.RefreshThread;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.ad.AdCache;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.AppState;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IndexScene extends Scene implements IP2PPlayerReadyCallback, MRObserver {
	/**
	 * Tiles keyed by their non-zero id; loadIndex fills it, and it is replaced as a whole, never
	 * edited in place.
	 */
	SparseArray tiles;
	/**
	 * Tab entries from the "newtabs" array; handleKeyEvent looks them up by index when the key
	 * type is 15.
	 */
	ArrayList tabs;
	/**
	 * Guards initIndexData and initViews so that each runs its body once per reset, even when
	 * called from different threads.
	 */
	Object lock;
	boolean needsRefresh;
	/**
	 * Source index that was passed to StopLiveOverlay; it is reset to 0 whenever the overlay
	 * starts or stops.
	 */
	int liveSourceIndex;
	boolean viewsInitialized;
	boolean liveFlag;
	boolean indexInitialized;
	String lastLiveTitle;
	long startTime;
	long playStartTime;
	boolean myFavoriteChanged;
	boolean webVideoChanged;
	TransferData transferData2;
	boolean hasTransfer;
	boolean pendingRefresh;
	boolean userInfoPending;
	private BroadcastReceiver connectivityReceiver;
	private boolean firstResume;
	final Runnable updateRunnable;
	boolean viewInitializing;
	int retryCount;
	boolean liveStarted;
	/**
	 * The value -1 means no live channel has been played yet (see playLiveChannel).
	 */
	int lastChannelSourceIndex;
	int lastLiveIndex;
	/**
	 * Bounds how many times prepareIndexData re-posts itself while a scene change is in progress;
	 * each re-post uses one.
	 */
	private int retryBudget;
	boolean indexFlagReady;

	/**
	 * Keeps the launch bundle only when it decodes to a valid TransferData; postStartupTask then
	 * reloads toward it instead of showing the live tile.
	 */
	public IndexScene(Cocos2dRootActivity rootActivity, Bundle bundle) {
		super(rootActivity, "", 0, null, false);
		this.needsRefresh = false;
		this.liveSourceIndex = 0;
		this.liveFlag = false;
		this.playStartTime = 0;
		this.myFavoriteChanged = false;
		this.webVideoChanged = false;
		this.transferData2 = null;
		this.hasTransfer = false;
		this.pendingRefresh = false;
		this.userInfoPending = false;
		this.firstResume = true;
		this.updateRunnable = new ResumeTask(this);
		this.viewsInitialized = false;
		this.viewInitializing = false;
		this.retryCount = 0;
		this.liveStarted = false;
		this.lastChannelSourceIndex = -1;
		this.lastLiveIndex = -1;
		this.indexInitialized = false;
		this.retryBudget = 10;
		this.indexFlagReady = false;
		this.lock = new Object();
		if (bundle != null) {
			TransferData transferData = new TransferData(bundle);
			if (transferData.isValid()) {
				this.hasTransfer = true;
				this.transferData2 = transferData;
			}
		}
	}

	/**
	 * Both branches use postAtFrontOfQueue, so the chosen task runs ahead of messages already
	 * queued on the main handler; the live tile is posted only when config_innerlive is 2 and no
	 * transfer arrived.
	 */
	static void postStartupTask(IndexScene indexScene) {
		if (indexScene.rootActivity != null && indexScene.rootActivity.MainHandler != null) {
			if (indexScene.transferData2 != null) {
				indexScene.rootActivity.MainHandler.postAtFrontOfQueue(new ReloadSceneTask(indexScene));
			} else if (AppConfig.getConfigInt("config_innerlive", 0) == 2 && !indexScene.hasTransfer) {
				indexScene.rootActivity.MainHandler.postAtFrontOfQueue(new ShowLiveTileTask(indexScene));
			}
		}
	}

	/**
	 * Scans the tiles in order and returns the id of the first tile whose transfer value equals
	 * obj. A return of 0 means no match, because loadIndex never stores a tile with id 0.
	 */
	final int findTileIndex(Object obj) {
		if (this.tiles != null && this.tiles.size() > 0) {
			int size = this.tiles.size();
			for (int i = 0; i < size; i++) {
				TaggedTransferData taggedTransferData = (TaggedTransferData) this.tiles.valueAt(i);
				if (taggedTransferData != null && taggedTransferData.transferData != null && taggedTransferData.transferData.value.equals(obj)) {
					return taggedTransferData.id;
				}
			}
		}
		return 0;
	}

	/**
	 * While suspended, the GL update is dropped and only the changed flag for the tile is set
	 * through markTileFlag, so the tile can be refreshed once the scene is active again.
	 */
	static void postTileVideoUpdate(IndexScene indexScene, int i, int i2, WebVideo webVideo, int i3) {
		if (indexScene.rootActivity != null && !indexScene.suspended) {
			indexScene.rootActivity.runOnGLThread(new UpdateTileTask(indexScene, i2, webVideo, i, i3));
		} else {
			indexScene.markTileFlag(i2);
		}
	}

	/**
	 * Empty or null text is never posted to the GL thread.
	 */
	static void postTileText(IndexScene indexScene, int i, int i2, String str) {
		if (!Utility.stringIsEmpty(str) && indexScene.rootActivity != null) {
			indexScene.rootActivity.runOnGLThread(new SetLabelTextTask(indexScene, i, i2, str));
		}
	}

	static void playLiveChannel(IndexScene indexScene, LiveChannel liveChannel) {
		// only the first source index is remembered; the same source again is ignored
		if (indexScene.lastChannelSourceIndex < 0) {
			indexScene.lastChannelSourceIndex = liveChannel.sourceIndex;
		} else if (indexScene.lastChannelSourceIndex == liveChannel.sourceIndex) {
			return;
		}
		// The title is set before playback starts. P2P paths are handed to the plugin, which calls
		// back into P2PPlayerReadyCallback or P2PPlayerReadyCallbackWithHttpHeader; any other path
		// is played directly with an empty header.
		if (liveChannel != null && liveChannel.getSourceSize() != 0) {
			String title = liveChannel.title;
			indexScene.rootActivity.runOnGLThread(new SetLiveOverlayTitleTask(indexScene, title));
			String videoPath = liveChannel.videoPath;
			P2PPlayerPluginManager p2PPlugin = PluginFactory.single().getP2PPlugin();
			if (p2PPlugin != null && p2PPlugin.isP2P(videoPath)) {
				p2PPlugin.setPreparedCallback(indexScene);
				p2PPlugin.prepareP2PPlayer();
			} else {
				indexScene.playLiveOverlay(videoPath, "");
			}
		}
	}

	/**
	 * str is the video path and str2 holds extra header lines. Nothing is played while suspended
	 * or when LibManager reports it is using the fallback library.
	 */
	private void playLiveOverlay(String str, String str2) {
		int PlayLiveOverlayWithHeader = 0;
		try {
			if (!(this.suspended || this.rootActivity == null)) {
				if (str != null && str.length() > 0 && !LibManager.isUsingFallback()) {
					// The header-aware call is tried first; if it throws, the plain
					// PlayLiveOverlay is used and the header is dropped.
					try {
						PlayLiveOverlayWithHeader = this.rootActivity.PlayLiveOverlayWithHeader(str, Utility.checkNullString(str2));
					} catch (Throwable th) {
						PlayLiveOverlayWithHeader = this.rootActivity.PlayLiveOverlay(str);
					}
					this.liveSourceIndex = 0;
					Utility.LogD("my", "PlayLiveOverlay");
					// A negative result counts as a failure: the first channel of id -96 moves to
					// its next source and playback is retried on a new thread through
					// retryLivePlayback.
					if (PlayLiveOverlayWithHeader < 0 && !this.suspended && this.rootActivity != null) {
						LiveChannelManager.getInstance().getFirstChannel(-96).nextSource();
						this.liveStarted = false;
						retryLivePlayback();
					}
				}
			}
		} catch (Throwable th2) {
		}
	}

	/**
	 * While suspended, the level itself is not stored; only pendingRefresh is set, so whatever
	 * handles that flag has to query the network state again.
	 */
	private void notifyNetworkLevel(int i) {
		if (this.rootActivity != null) {
			if (this.suspended) {
				this.pendingRefresh = true;
			} else {
				this.rootActivity.runOnGLThread(new UpdateNetSignalTask(this, i));
			}
		}
	}

	/**
	 * z set to true means a fresh download should be promoted first: the tmp copy is renamed to
	 * the new path, then the new copy, the backup copy or the bundled zips fill the cache, in that
	 * order of preference.
	 */
	static void initIndexData(IndexScene indexScene, boolean z) {
		synchronized (indexScene.lock) {
			// indexInitialized is cleared again only by prepareIndexData, so repeated calls
			// between resets do nothing.
			if (!indexScene.indexInitialized && indexScene.rootActivity != null) {
				Utility.LogD("my", "initIndexData duration = " + (System.currentTimeMillis() - indexScene.startTime));
				indexScene.indexInitialized = true;
				AppStartupHelper.setAppState(AppState.IndexScene_InitData_Start);
				if (z) {
					Utility.RenameFile(AppConfig.getIndexTmpPath(), AppConfig.getIndexNewPath());
					if (!replaceIndexFiles() && !replaceIndexFilesFromAlt()) {
						extractDefaultIndexRes();
					}
				}
				// Missing images listed in images.json cause the backup copy to overwrite the
				// cache, even after a new copy was installed above.
				if (!isIndexImagesReady()) {
					replaceIndexFilesFromAlt();
				}
				indexScene.tiles = indexScene.loadIndex();
				// fall back to the backup copy, then to the bundled defaults
				if (indexScene.tiles.size() <= 0) {
					if (replaceIndexFilesFromAlt()) {
						indexScene.tiles = indexScene.loadIndex();
					}
					if (indexScene.tiles.size() <= 0) {
						extractDefaultIndexRes();
						indexScene.tiles = indexScene.loadIndex();
					}
				}
				AppStartupHelper.setAppState(AppState.IndexScene_InitData_End);
				if (indexScene.rootActivity != null) {
					// The rootActivity check is repeated because the file work above can run long
					// enough for the activity to go away.
					Utility.runInBackground(new RefreshDataTask(indexScene));
				}
			}
		}
	}

	/**
	 * With z true, the stop runs on a new thread through StopLiveOverlayTask. With z false, it
	 * runs on the caller's thread and resets the source index and started flag right away.
	 */
	private void toggleLiveOverlay(boolean z) {
		if (z) {
			new Thread(new StopLiveOverlayTask(this)).start();
		} else if (this.rootActivity != null) {
			if (!LibManager.isUsingFallback()) {
				this.rootActivity.StopLiveOverlay(this.liveSourceIndex);
			}
			this.liveSourceIndex = 0;
			this.liveStarted = false;
			Utility.LogD("my", "StopLiveOverlay");
		}
	}

	/**
	 * Only the tiles whose values are -98 and -99 have flags here; any other tile id changes
	 * nothing.
	 */
	final void markTileFlag(int i) {
		if (i == findTileIndex(Integer.valueOf(-98))) {
			this.myFavoriteChanged = true;
		} else if (i == findTileIndex(Integer.valueOf(-99))) {
			this.webVideoChanged = true;
		}
	}

	/**
	 * Overlay size depends on the long side of the screen. For example, 1920 is above 1280 and
	 * gives 384x216 with 30, while 1280 gives 256x144 with 20; both sizes are 16:9.
	 */
	static void postOverlaySize(IndexScene indexScene) {
		int screenWidth = AppStartupHelper.getScreenLongSide();
		int i = 256;
		int i2 = 144;
		int i3 = 20;
		if (screenWidth > 1280) {
			i = 384;
			i2 = 216;
			i3 = 30;
		}
		if (indexScene.rootActivity != null) {
			indexScene.rootActivity.runOnGLThread(new InitLiveOverlayTask(indexScene, i, i2, i3));
		}
	}

	static void refreshOnGLThread(IndexScene indexScene) {
		if (!indexScene.suspended && indexScene.rootActivity != null) {
			indexScene.rootActivity.runOnGLThread(new ShowLiveOverlayTask(indexScene));
		}
	}

	/**
	 * Collects the ids of tiles to hide for particular market channels. equals(3) and equals(48)
	 * match only Integer values, so a String value "3" is not hidden.
	 */
	static void postMarketTiles(IndexScene indexScene) {
		ArrayList arrayList = new ArrayList();
		if ("Market_Alibaba".equalsIgnoreCase(AppConfig.getMarketChannel())) {
			if (indexScene.tiles != null) {
				int i = 0;
				try {
					for (; i < indexScene.tiles.size(); i++) {
						int keyAt = indexScene.tiles.keyAt(i);
						TaggedTransferData taggedTransferData = (TaggedTransferData) indexScene.tiles.get(keyAt);
						if (taggedTransferData.transferData != null && taggedTransferData.transferData.type == TileDataType.App.ordinal() && taggedTransferData.transferData.value != null
								&& taggedTransferData.transferData.value.equals(3)) {
							arrayList.add(Integer.valueOf(keyAt));
							// For Alibaba, only the first App tile with value 3 is hidden.
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		} else if (("Market_Konka".equalsIgnoreCase(AppConfig.getMarketChannel())
				|| "Market_Changhong".equalsIgnoreCase(AppConfig.getMarketChannel())) && indexScene.tiles != null) {
			int i = 0;
			try {
				for (; i < indexScene.tiles.size(); i++) {
					int keyAt = indexScene.tiles.keyAt(i);
					TaggedTransferData taggedTransferData = (TaggedTransferData) indexScene.tiles.get(keyAt);
					if (taggedTransferData.transferData != null && taggedTransferData.transferData.type == TileDataType.App.ordinal() && taggedTransferData.transferData.value != null
							&& taggedTransferData.transferData.value.equals(3)) {
						// For Konka and Changhong, every matching App tile with value 3 and every
						// Topic tile with value 48 is collected.
						arrayList.add(Integer.valueOf(keyAt));
					} else if (taggedTransferData.transferData != null && taggedTransferData.transferData.type == TileDataType.Topic.ordinal()
							&& taggedTransferData.transferData.value.equals(48)) {
						arrayList.add(Integer.valueOf(keyAt));
					}
				}
			} catch (Exception e) {
			}
		}
		if (!arrayList.isEmpty() && indexScene.rootActivity != null) {
			indexScene.rootActivity.runOnGLThread(new HideTilesTask(indexScene, arrayList));
		}
	}

	/**
	 * The retry runs on a new thread through LoadDefaultChannelTask and is skipped while
	 * suspended.
	 */
	final void retryLivePlayback() {
		if (!this.suspended && this.rootActivity != null) {
			new Thread(new LoadDefaultChannelTask(this)).start();
		}
	}

	/**
	 * Fires 1000 ms later, and only when a title is known and the scene is active.
	 */
	final void scheduleTitleRefresh() {
		if (!Utility.stringIsEmpty(this.lastLiveTitle) && this.rootActivity != null && this.rootActivity.MainHandler != null && !this.suspended) {
			this.rootActivity.MainHandler.postDelayed(new StartOverlayTimerTask(this), 1000);
		}
	}

	static void startWorkerThread(IndexScene indexScene) {
		new Thread(new HideLiveOverlayTask(indexScene)).start();
	}

	/**
	 * Parses index.json from the cache. Entries with id 0 are dropped, and a later entry with the
	 * same id replaces an earlier one through SparseArray.put.
	 */
	final SparseArray loadIndex() {
		SparseArray sparseArray = new SparseArray();
		ArrayList arrayList = new ArrayList();
		Object parseJSONObject = Utility.parseJSONObject(Utility.readFile(Utility.combinePath(AppConfig.getIndexCachePath(), "index.json")));
		if (parseJSONObject != null && (parseJSONObject instanceof JSONObject)) {
			try {
				if (((JSONObject) parseJSONObject).has("items")) {
					JSONArray jSONArray = ((JSONObject) parseJSONObject).getJSONArray("items");
					for (int i = 0; i < jSONArray.length(); i++) {
						TaggedTransferData taggedTransferData = new TaggedTransferData(this, jSONArray.getJSONObject(i));
						if (taggedTransferData.id != 0) {
							sparseArray.put(taggedTransferData.id, taggedTransferData);
						}
					}
				}
				if (((JSONObject) parseJSONObject).has("newtabs")) {
					JSONArray jSONArray2 = ((JSONObject) parseJSONObject).getJSONArray("newtabs");
					for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
						IndexVersionInfo indexVersionInfo = new IndexVersionInfo(this, jSONArray2.getJSONObject(i2));
						// Tab entries are kept only when both tag and version are positive.
						if (indexVersionInfo.tag > 0 && indexVersionInfo.version > 0) {
							arrayList.add(indexVersionInfo);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// tabs is replaced only when at least one tile loaded, so a failed or empty load keeps the
		// previous tabs.
		if (sparseArray.size() > 0) {
			this.tabs = arrayList;
		}
		return sparseArray;
	}

	final void refreshIndexInBackground() {
		Utility.runInBackground(new ScheduleLoadTask(this));
	}

	/**
	 * Maps the status to the level passed on: Ethernet 1, WWAN 2, None 3, Unknown 4, and for WiFi
	 * the current signal level from Reachability. Any other status sends nothing.
	 */
	final void onNetworkStatusChanged() {
		Reachability.NetworkStatus networkStatus = Reachability.getNetworkStatus();
		if (networkStatus == Reachability.NetworkStatus.Ethernet) {
			notifyNetworkLevel(1);
		} else if (networkStatus == Reachability.NetworkStatus.None) {
			notifyNetworkLevel(3);
		} else if (networkStatus == Reachability.NetworkStatus.WWAN) {
			notifyNetworkLevel(2);
		} else if (networkStatus == Reachability.NetworkStatus.WiFi) {
			notifyNetworkLevel(Reachability.getWifiSignalLevel(this.rootActivity));
		} else if (networkStatus == Reachability.NetworkStatus.Unknown) {
			notifyNetworkLevel(4);
		}
	}

	final void checkUserInfo() {
		// Runs only for builds that are not Official and when the scene manager version is at
		// least 201507310; while suspended, the request is deferred by setting userInfoPending.
		if (this.rootActivity != null && AppConfig.getBuildType() != BuildType.Official && SceneManager.shared.getVersion() >= 201507310) {
			if (this.suspended) {
				this.userInfoPending = true;
				return;
			}
			this.userInfoPending = false;
			this.rootActivity.runOnGLThread(new LoadUserDataTask(this));
		}
	}

	/**
	 * Nothing is reloaded unless a new copy existed to install. When it did, needsRefresh is set
	 * before the background reload is scheduled.
	 */
	final void onIndexDataChanged() {
		Utility.LogD("my", "NOTIFY_INDEXDATA_CHANGED needUpdate");
		Utility.RenameFile(AppConfig.getIndexTmpPath(), AppConfig.getIndexNewPath());
		if (replaceIndexFiles()) {
			if (!isIndexImagesReady()) {
				replaceIndexFilesFromAlt();
			}
			this.needsRefresh = true;
			refreshIndexInBackground();
		}
	}

	public final void setLiveSourceIndex(int i) {
		this.liveSourceIndex = i;
	}

	public final void initViews(boolean z) {
		synchronized (this.lock) {
			if (!this.viewsInitialized) {
				if (this.rootActivity != null && !this.rootActivity.isFinishing() && !this.rootActivity.isDestoryed()) {
					// A suspended scene leaves viewsInitialized false and sets needsRefresh, so a
					// later call can still initialize the views.
					if (this.suspended) {
						this.needsRefresh = true;
					} else {
						Utility.LogD("my", "initViews duration = " + (System.currentTimeMillis() - this.startTime));
						this.viewsInitialized = true;
						this.viewInitializing = true;
						// The value 100 in lastLiveIndex is reset to -1 before loading.
						if (this.lastLiveIndex == 100) {
							this.lastLiveIndex = -1;
						}
						// When z is false, the overlay is stopped synchronously before the views
						// are rebuilt.
						if (!z) {
							toggleLiveOverlay(false);
						}
						AppStartupHelper.setAppState(AppState.IndexScene_InitView_Start);
						IndexResourceUtils.syncIndexImages();
						// firstResume is cleared in onStart, so this wait happens only if
						// initViews runs before onStart.
						if (this.firstResume) {
							// keep the startup image on screen for its full duration
							ImageResource cachedAd = AdCache.peekCachedAd(ImageType.Startup);
							if (cachedAd != null && cachedAd.duration > 0) {
								// For example, with a duration of 3000 and an ad shown 1000 ms
								// ago, the thread sleeps 2000 ms while holding lock, so
								// initIndexData blocks until the sleep ends.
								long currentTimeMillis = System.currentTimeMillis() - cachedAd.timestamp;
								if (cachedAd != null && currentTimeMillis < cachedAd.duration) {
									try {
										Utility.LogD("my", "sleep: " + String.valueOf(((long) cachedAd.duration) - currentTimeMillis));
										Thread.sleep(((long) cachedAd.duration) - currentTimeMillis);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
						// The activity is checked again because it may have finished during the
						// sleep.
						if (!(this.rootActivity == null || this.rootActivity.isFinishing() || this.rootActivity.isDestoryed())) {
							this.rootActivity.runOnGLThread(new LoadSceneTask(this, z));
						}
					}
				}
			}
		}
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		// startTime is the origin for the duration logs in initIndexData and initViews.
		this.playStartTime = System.currentTimeMillis();
		this.startTime = this.playStartTime;
		ObserverManager.getInstance().addObserver("notify_lastlivechannel_changed", this);
		ObserverManager.getInstance().addObserver("notify_indexdata_changed", this);
		ObserverManager.getInstance().addObserver("notify_myfavorite_changed", this);
		ObserverManager.getInstance().addObserver("notify_webvideoplayposition_changed", this);
		ObserverManager.getInstance().addObserver("notify_webvideoplayhistory_changed", this);
		ObserverManager.getInstance().addObserver("notify_networkstatus_changed", this);
		ObserverManager.getInstance().addObserver("notify_wifisignal_changed", this);
		ObserverManager.getInstance().addObserver("notify_userinfo_changed", this);
		if (this.rootActivity != null) {
			// The receiver is created once and reused; registration errors are ignored, and
			// onDestroy undoes both the receiver and the observers.
			if (this.connectivityReceiver == null) {
				this.connectivityReceiver = new NetworkStatusReceiver(this);
			}
			IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
			try {
				this.rootActivity.registerReceiver(this.connectivityReceiver, intentFilter);
			} catch (Exception e) {
			}
		}
		Utility.runInBackground(new InvokeScreenMethodTask(this));
	}

	@Override
	public final void onStart() {
		super.onStart();
		// On the first start only, the startup ad is reported closed and a new one is requested.
		if (this.firstResume) {
			this.firstResume = false;
			AdCache.reportAdClosed(ImageType.Startup);
			AdCache.requestAd(ImageType.Startup);
		}
		if (this.rootActivity != null && this.rootActivity.MainHandler != null) {
			// Plain post, so IndexInitTask runs after messages already queued on the main handler.
			this.rootActivity.MainHandler.post(new IndexInitTask(this));
		}
	}

	@Override
	public final void onSuspend() {
		if (this.rootActivity != null && this.rootActivity.MainHandler != null) {
			// The pending 300 ms task from onResume is cancelled, so it cannot run after the scene
			// has been suspended.
			this.rootActivity.MainHandler.removeCallbacks(this.updateRunnable);
		}
		super.onSuspend();
		// Stops the overlay on a new thread, so the suspend path does not wait on it.
		toggleLiveOverlay(true);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (this.rootActivity != null && this.rootActivity.MainHandler != null) {
			// Removing before posting means several resumes within 300 ms lead to a single run of
			// updateRunnable.
			this.rootActivity.MainHandler.removeCallbacks(this.updateRunnable);
			this.rootActivity.MainHandler.postDelayed(this.updateRunnable, 300);
		}
	}

	@Override
	public final void onDestroy() {
		ObserverManager.getInstance().removeObserver(this);
		if (this.connectivityReceiver != null && this.rootActivity != null) {
			try {
				// Errors are ignored, for example when registration had failed in onEnter.
				this.rootActivity.unregisterReceiver(this.connectivityReceiver);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	public final void prepareIndexData() {
		int i = 0;
		try {
			// While a scene change is in progress, newer cocos2d libraries re-post the tick task
			// every 100 ms. Once retryBudget reaches 0 (10 re-posts from the start) or for older
			// libraries, the thread sleeps 200 ms and continues.
			if (!SceneManager.shared.hasSceneType() && this.rootActivity != null && this.rootActivity.MainHandler != null) {
				Utility.LogD("my", "getIndexData SceneChanging");
				if (LibManager.getLibVersion("cocos2d") < 201412230 || this.retryBudget <= 0) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					this.retryBudget--;
					this.rootActivity.MainHandler.postDelayed(new OverlayScreenTickTask(this), 100);
					return;
				}
			}
			// Clearing the flag lets the next initIndexData call load the index again.
			this.indexInitialized = false;
			if (Utility.isFileExists(AppConfig.getIndexTmpPath())) {
				Utility.RenameFile(AppConfig.getIndexTmpPath(), AppConfig.getIndexNewPath());
				i = 1;
			}
			// i is 1 when a tmp copy was renamed. With no tmp copy and an initial state of
			// InitView_Start, the new copy is deleted and only SceneSetTrueTask runs.
			if (i == 0 && AppStartupHelper.initialState == AppState.IndexScene_InitView_Start) {
				Utility.deleteFile(new File(AppConfig.getIndexNewPath()));
				Utility.runInBackgroundAsync(new SceneSetTrueTask(this));
				return;
			}
			if (Utility.isFileExists(AppConfig.getIndexNewPath())) {
				replaceIndexFiles();
			}
			Utility.runInBackgroundAsync(new SceneSetFalseTask(this));
			if (RefreshThread.instance != null) {
				// Without a RefreshThread instance, no refresh of the index data is requested
				// here.
				RefreshThread.instance.refreshIndexData(new IndexDataCallback(this));
			}
		} catch (Exception e2) {
		}
	}

	@Override
	public final void notify(String str, Object obj, Object obj2) {
		// All notifications are ignored once rootActivity is null.
		if (this.rootActivity != null) {
			if (str.equals("notify_lastlivechannel_changed")) {
				// A String payload becomes the "last saved" title from resources; otherwise the
				// title comes from the tile with id 30001, if it exists.
				if (obj2 == null || !(obj2 instanceof String)) {
					TaggedTransferData taggedTransferData;
					if (this.tiles != null) {
						taggedTransferData = (TaggedTransferData) this.tiles.get(30001);
						if (taggedTransferData != null && taggedTransferData.transferData != null) {
							this.lastLiveTitle = taggedTransferData.transferData.title;
						}
					}
				} else {
					this.lastLiveTitle = String.format(this.rootActivity.getString(R.string.live_lastsaved), new Object[]{(String) obj2});
				}
				scheduleTitleRefresh();
			} else if (str.equals("notify_indexdata_changed")) {
				// Index changes that arrive before views are ready are retried through
				// NotifyDataChangedTask after 8000 ms.
				if (!this.viewsInitialized || this.viewInitializing) {
					Utility.LogD("my", "NOTIFY_INDEXDATA_CHANGED viewIniting");
					Utility.postInUIThread(new NotifyDataChangedTask(this), 8000);
				} else {
					onIndexDataChanged();
				}
			} else if (str.equals("notify_myfavorite_changed")) {
				// The flag is set even while suspended; the refresh is posted 300 ms later only
				// when the scene is active.
				this.myFavoriteChanged = true;
				if (!(this.suspended || this.rootActivity == null || this.rootActivity.MainHandler == null)) {
					this.rootActivity.MainHandler.postDelayed(new RefreshRecordTask(this), 300);
				}
			} else if (str.equals("notify_webvideoplayposition_changed") || str.equals("notify_webvideoplayhistory_changed")) {
				this.webVideoChanged = true;
			} else if (str.equals("notify_networkstatus_changed")) {
				onNetworkStatusChanged();
			} else if (str.equals("notify_wifisignal_changed")) {
				notifyNetworkLevel(Reachability.getWifiSignalLevel(this.rootActivity));
			} else if (str.equals("notify_userinfo_changed")) {
				checkUserInfo();
			}
		}
	}

	/**
	 * Picks the layout zip by screen shape (4:3, large, or the 720 default), copies it and the
	 * common index_res.zip out of assets, unzips both into the cache in that order, then deletes
	 * the copies.
	 */
	static void extractDefaultIndexRes() {
		String indexCachePath = AppConfig.getIndexCachePath();
		String str = AppStartupHelper.is43Screen() ? "index_res_mipad.zip" : AppStartupHelper.isLargeScreen() ? "index_res_1080.zip" : "index_res_720.zip";
		String combinePath = Utility.combinePath(AppConfig.getAppDataPath(), "default_" + str);
		String combinePath2 = Utility.combinePath(AppConfig.getAppDataPath(), "default_index_res.zip");
		Utility.copyAssets(str, combinePath, false);
		Utility.unZipFile(combinePath, indexCachePath);
		Utility.copyAssets("index_res.zip", combinePath2, false);
		Utility.unZipFile(combinePath2, indexCachePath);
		Utility.deleteFile(new File(combinePath));
		Utility.deleteFile(new File(combinePath2));
	}

	/**
	 * Returns true whenever the new copy exists; the result of copyFile is not checked.
	 */
	static boolean replaceIndexFiles() {
		boolean z = false;
		if (Utility.isFileExists(AppConfig.getIndexNewPath())) {
			String indexCachePath = AppConfig.getIndexCachePath();
			File file = new File(indexCachePath);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				// clear the cache but keep the shared background and startup images
				for (File file2 : file.listFiles()) {
					if (file2.isFile() && !file2.getName().equalsIgnoreCase("start.jpg") && !file2.getName().equalsIgnoreCase("bg.jpg") && !file2.getName().equalsIgnoreCase("bg.png") && !file2.getName().equalsIgnoreCase("tab_focused.png") && !file2.getName().equalsIgnoreCase("tab_default.png") && !file2.getName().equalsIgnoreCase("loading.png") && !file2.getName().equalsIgnoreCase("bg_prompt.png") && !file2.getName().equalsIgnoreCase("bg_videolist.png") && !file2.getName().equalsIgnoreCase("bg_videoinfo.jpg")) {
						file2.delete();
					}
				}
			}
			Utility.copyFile(AppConfig.getIndexNewPath(), AppConfig.getIndexCachePath());
			z = true;
		}
		return z;
	}

	/**
	 * Same procedure as replaceIndexFiles, but the source is the backup path.
	 */
	static boolean replaceIndexFilesFromAlt() {
		boolean z = false;
		if (Utility.isFileExists(AppConfig.getIndexBakPath())) {
			String indexCachePath = AppConfig.getIndexCachePath();
			File file = new File(indexCachePath);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				for (File file2 : file.listFiles()) {
					if (file2.isFile() && !file2.getName().equalsIgnoreCase("start.jpg") && !file2.getName().equalsIgnoreCase("bg.jpg") && !file2.getName().equalsIgnoreCase("bg.png") && !file2.getName().equalsIgnoreCase("tab_focused.png") && !file2.getName().equalsIgnoreCase("tab_default.png") && !file2.getName().equalsIgnoreCase("loading.png") && !file2.getName().equalsIgnoreCase("bg_prompt.png") && !file2.getName().equalsIgnoreCase("bg_videolist.png") && !file2.getName().equalsIgnoreCase("bg_videoinfo.jpg")) {
						file2.delete();
					}
				}
			}
			Utility.copyFile(AppConfig.getIndexBakPath(), AppConfig.getIndexCachePath());
			z = true;
		}
		return z;
	}

	/**
	 * Returns true when images.json is absent or is not a JSON array. Returns false when a listed
	 * file is missing or parsing throws. Only the file name of each entry is checked:
	 * "img/a/t1.png" checks t1.png in the cache.
	 */
	static boolean isIndexImagesReady() {
		String combinePath = Utility.combinePath(AppConfig.getIndexCachePath(), "images.json");
		boolean isFileExists;
		if (Utility.isFileExists(combinePath)) {
			isFileExists = false;
			try {
				Object parseJSONObject = Utility.parseJSONObject(Utility.readFile(combinePath));
				if (parseJSONObject != null && (parseJSONObject instanceof JSONArray)) {
					for (int i = 0; i < ((JSONArray) parseJSONObject).length(); i++) {
						String string = ((JSONArray) parseJSONObject).getString(i);
						if (!Utility.isFileExists(Utility.combinePath(AppConfig.getIndexCachePath(), new File(string).getName()))) {
							return false;
						}
					}
				}
				isFileExists = true;
			} catch (Exception e) {
			}
		} else {
			isFileExists = true;
		}
		return isFileExists;
	}

	@Override
	public final void P2PPlayerReadyCallbackWithHttpHeader(String str, Map map) {
		String str2 = "";
		if (str != null && (str.toLowerCase().startsWith("http://") || str.toLowerCase().startsWith("rtmp://"))) {
			String cookie;
			try {
				cookie = CookieManager.getInstance().getCookie(str);
			} catch (Exception e) {
				cookie = null;
			}
			if (cookie != null && cookie.length() > 0) {
				str2 = "Cookie: " + cookie + "\r\n";
			}
		}
		if (map != null && map.size() > 0) {
			String str3 = "";
			// Each entry is appended as "Key: Value\r\n". For example, cookie a=1 with a
			// User-Agent X entry gives "Cookie: a=1\r\nUser-Agent: X\r\n".
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				str3 = str3 + String.format("%s: %s\r\n", new Object[]{(String) entry.getKey(), (String) entry.getValue()});
			}
			str2 = str2 + str3;
		}
		playLiveOverlay(str, str2);
	}

	@Override
	public final void P2PPlayerReadyCallback(String str) {
		playLiveOverlay(str, "");
	}

	@Override
	public final void loadImage(long j, int i, int i2, int i3, int i4, int i5, String str) {
		if (!isDestroyed()) {
			if (!this.keyCodes.contains(i)) {
				this.keyCodes.add(Integer.valueOf(i));
			}
			switch (i3) {
				case 17:
					Utility.runInBackgroundAsync(new LoadImageTask(this, j, str, i4, i, i2, i3, i5));
					return;
				default:
					super.loadImage(j, i, i2, i3, i4, i5, str);
					return;
			}
		}
	}

	@Override
	public final boolean handleKeyUp(int i, int i2) {
		return super.handleKeyUp(i, i2);
	}

	@Override
	public final boolean handleKeyEvent(int i, int i2, int i3) {
		boolean z = false;
		if (this.rootActivity == null) {
			return z;
		}
		// Type 1 is a tile action on tile id i2. It returns false when isCopyUiResNeeded() is
		// false; otherwise it logs "type_value" (for example "3_48") and routes the tile's
		// transfer.
		if (i == 1) {
			if (!AppStartupHelper.isCopyUiResNeeded()) {
				return z;
			}
			if (!(this.tiles == null || this.suspended)) {
				TaggedTransferData taggedTransferData = (TaggedTransferData) this.tiles.get(i2);
				if (!(taggedTransferData == null || taggedTransferData.transferData == null)) {
					MoliStatHelper.recordTypedEvent("TileClicked", String.format("%d_%d", new Object[]{Integer.valueOf(taggedTransferData.transferData.type), Integer.valueOf(Utility.parseInt(taggedTransferData.transferData.value))}));
					TransferRouter.handleTransfer(this.rootActivity, taggedTransferData.transferData);
				}
			}
			return true;
		}
		// Type 2 always routes to the live target with value -96 unless suspended, and consumes
		// the key.
		if (i == 2) {
			if (!this.suspended) {
				TransferRouter.handleTransfer(this.rootActivity, new TransferData(TileDataType.Live.ordinal(), Integer.valueOf(-96)));
			}
			return true;
		}
		// Type 15 saves the tab whose index equals i2 asynchronously, yet the event still falls
		// through to the base handler.
		if (i == 15 && this.tabs != null && this.tabs.size() > 0) {
			IndexVersionInfo indexVersionInfo = null;
			Iterator iterator = this.tabs.iterator();
			while (iterator.hasNext()) {
				IndexVersionInfo indexVersionInfo2 = (IndexVersionInfo) iterator.next();
				if (indexVersionInfo2.index == i2) {
					indexVersionInfo = indexVersionInfo2;
					break;
				}
			}
			if (indexVersionInfo != null) {
				Utility.runInBackgroundAsync(new SaveTabIndexTask(this, indexVersionInfo));
			}
		}
		return super.handleKeyEvent(i, i2, i3);
	}
}
