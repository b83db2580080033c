/*
 * Hosts the player's overlay widgets (angle info, center info, volume/brightness level, scrolling
 * subtitle, info text) and the pause-time download or QR panel. The child views are looked up once
 * the layout is inflated, and every public method is guarded so it does nothing when its child is
 * missing. While attached, it observes play-state, volume and brightness notifications. On pause
 * it builds a query from the current play item and position, then shows a lazily inflated download
 * panel on phones or starts a QR task on TV. startDownload reuses the same query to open the
 * external video app's download page, or else fetches an app item to offer its download.
 */
package com.jalronor.android.view.player;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.util.AttributeSet;

import com.belnovio.android.common.AppType;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.WebVideoPlayItem;

import java.util.HashMap;
import java.util.Map;

public class PlayerInfoView extends RelativeLayout implements MRObserver{
	private AngleInfoView angleInfo = null;
	private CenterInfoView centerInfo = null;
	private PlayerVolumeView volumeView = null;
	private ScrollSubtitleView subtitleView = null;
	private TextView infoText;
	Toast toast = null;
	QRView qrView = null;
	private PlayerDownloadView downloadView = null;
	/**
	 * Cleared by hideQrOrDownload and set back to true by every pause notification; it gates
	 * showing the download panel.
	 */
	boolean showDownload = true;
	/**
	 * Download and QR features act only when this is a PlayerController; other hosts are only
	 * passed on as the center view's listener.
	 */
	PlayerHost2 player;
	public PlayerInfoView(Context context) {
		super(context);
	}

	public PlayerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Shows a level using the given background and progress drawables; it is ignored when the
	 * volume area was not found or the view is detached.
	 */
	private void showLevel(int bg, int level, int value) {
		if (volumeView != null)
			volumeView.showLevel(bg, level, value);
	}

	// Opens the download page of the video app, or offers to install the app first
	static void startDownload(PlayerInfoView view) {
		PlayerController player = null;
		if ((view.player != null) && view.player instanceof PlayerController)
			player = (PlayerController)view.player;
		if (player == null)
			return;
		PlayItem playItem = player.getPlayItem();
		if (playItem == null || playItem.isLive() || Utility.stringIsEmpty(playItem.pageUrl))
			return;
		int seek = player.getPosition();
		boolean useVideoPath = true;
		// When the page URL equals the video path, the direct video URL goes into the query under
		// "url"; otherwise the page goes under "page".
		if (Utility.stringIsEmpty(playItem.pageUrl) || playItem.pageUrl.equals(playItem.videoPath))
			useVideoPath = true;
		else
			useVideoPath = false;
		if (!useVideoPath) {
			// The data plugin can still switch to the video path: request code 10002 with the page
			// URL, and only a Boolean true result counts.
			IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
			if (dataPlugin != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("pageUrl", playItem.pageUrl);
				Object ret = dataPlugin.getData(10002, params);
				if (ret != null && ret instanceof Boolean && (Boolean)ret) {
					useVideoPath = true;
				}
			}
		}

		// Items that are not WebVideoPlayItem send 0 for vid, cid, eid and mid.
		WebVideoPlayItem webVideoPlayItem = playItem instanceof WebVideoPlayItem ? (WebVideoPlayItem)playItem : null;

		String query = null;
		// Example: title "A", position 1200, plain PlayItem gives "title=A&url=<encoded
		// path>&pos=1200&vid=0&cid=0&eid=0&mid=0".
		if (useVideoPath) {
			String formatStr = "title=%s&url=%s&pos=%d&vid=%d&cid=%d&eid=%d&mid=%d";
			query = String.format(formatStr, Utility.encode(playItem.title), Utility.encode(playItem.videoPath)
					, seek, webVideoPlayItem == null ? 0 : webVideoPlayItem.videoId, webVideoPlayItem == null ? 0 : webVideoPlayItem.collectionId
					, webVideoPlayItem == null ? 0 : webVideoPlayItem.episodeId, webVideoPlayItem == null ? 0 : webVideoPlayItem.getCurrentMediaId());
		} else {
			String formatStr = "title=%s&page=%s&pos=%d&vid=%d&cid=%d&eid=%d&mid=%d";
			query = String.format(formatStr, Utility.encode(playItem.title), Utility.encode(playItem.pageUrl)
					, seek, webVideoPlayItem == null ? 0 : webVideoPlayItem.videoId, webVideoPlayItem == null ? 0 : webVideoPlayItem.collectionId
					, webVideoPlayItem == null ? 0 : webVideoPlayItem.episodeId, webVideoPlayItem == null ? 0 : webVideoPlayItem.getCurrentMediaId());
		}

		// The deep link is used only when the app's package is installed with version code at
		// least 65; otherwise the install branch runs.
		if (Utility.isAppInstalled(AppConfig.getPackageName(AppType.MoliVideo))
				&& Utility.getVersionCode(AppConfig.getPackageName(AppType.MoliVideo)) >= 65) {
			CacheCleaner.reportEventLabel(view.getContext(), "CacheClick", "open video app");
			Uri uri = Uri.parse("videoapp://video.example/download?" + query);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			// If no activity handles the scheme, the URI is reported through a toast helper
			// instead of crashing.
			try {
				view.getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				AppStartupHelper.showSchemeToast(uri);
			}
		} else {
			CacheCleaner.reportEventLabel(view.getContext(), "CacheClick", "download video app");
			IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
			if (dataPlugin != null) {
				// Request code 10003 may return a String or a Map; any other type, or an invalid
				// item, leaves nothing to download.
				Object ret = dataPlugin.getData(10003, null);
				if (ret != null) {
					AppItem appItem = null;
					if (ret instanceof String)
						appItem = new AppItem((String)ret);
					else if (ret instanceof Map)
						appItem = new AppItem((Map)ret);
					if (appItem != null && appItem.isValid())
						Utility.runInUIThread(new AppDownloadTask(view, appItem));
				}
			}
		}
	}

	/**
	 * Hides or clears every overlay child but keeps them attached; missing children are skipped.
	 */
	public final void reset() {
		if (angleInfo != null)
			angleInfo.hide();
		if (centerInfo != null)
			centerInfo.dismiss();
		if (subtitleView != null)
			subtitleView.clear();
		if (infoText != null)
			infoText.setText("");
		if (qrView != null)
			qrView.hide();
		if (downloadView != null)
			downloadView.hide();
	}
	
	/**
	 * An empty or null text hides only the angle label, yet the angle view is still refreshed and
	 * shown.
	 */
	public final void setAngleText(String text) {
		if (angleInfo != null) {
			if (!Utility.stringIsEmpty(text)) {
				angleInfo.setAngleText(text);
				angleInfo.setAngleVisible(true);
			} else {
				angleInfo.setAngleVisible(false);
			}
			angleInfo.refresh();
			angleInfo.show();
		}
	}

	public final void setCenterVisible(boolean show) {
		if (centerInfo == null)
			return;
		if (show)
			centerInfo.show();
		else
			centerInfo.dismiss();
	}

	public final void showPlayItem(PlayItem playItem) {
		if (subtitleView != null && playItem != null) {
			subtitleView.setPlayItem(playItem);
		}
		if (centerInfo != null) {
			// Force-dismisses the center view so a new item never starts with the previous center
			// message.
			centerInfo.forceDismiss();
		}
	}
	
	public final void setPlayer(PlayerHost2 player) {
		this.player = player;
		// The center view gets the host as its listener, so set the player after inflation for the
		// link to take effect.
		if (centerInfo != null)
			centerInfo.setListener(player);
	}

	public final void showCenterInfo(String info) {
		if (centerInfo == null)
			return;
		centerInfo.setTitleOnly(info);
	}
	
	public final void setCenterEnabled(boolean enabled) {
		// 菊花  
		if (centerInfo == null)
			return;
		centerInfo.showLoading(enabled);
	}

	public final boolean isCenterShown() {
		// With no center view this reports true, so callers treat it as already shown.
		if (centerInfo == null)
			return true;
		return centerInfo.getVisibility() == View.VISIBLE;
	}

	public final void hideQrOrDownload() {
		// TV uses the QR view and other devices the download panel, matching the branches in
		// notify.
		if (Utility.isTV()) {
			if (qrView != null) qrView.hide();
		} else {
			if (downloadView != null) downloadView.hide();
		}
		showDownload = false;
	}
	
	public final void showCenterMessage(String message) {
		if (centerInfo == null)
			return;
		centerInfo.setInfoText(message);
	}

	public final void setCenterLocked(boolean locked) {
		if (centerInfo == null)
			return;
		centerInfo.showPaused(locked);
	}
	
	public final void setInfoText(String text) {
		if (infoText != null) {
			infoText.setText(text);
		}
	}

	public final void setCenterTitle(String title) {
		if (centerInfo == null)
			return;
		centerInfo.setSubtitle(title);
	}
	
	private boolean ready = true;  
	public final void showDelayedInfo(String info) {
		// The info task is posted, running after the current UI message, and only when there is no
		// host or the host's info is not visible.
		if (player == null || !player.isInfoVisible())
			post(new InfoPostTask(this, info));
	}
	
	@Override
	public void notify(String name, Object object, Object cookie) {
		if (name.equals("notify_playstate_changed")) {
			boolean playing = (Boolean)cookie;
			if (!playing) showDownload = true;
			// On TV a pause with an active player and "qr_enable" on builds a QR URL from the
			// mobile domain plus the same query as startDownload, then hands it to a background
			// task.
			if (Utility.isTV()) {
				PlayerController player = null;
				if ((this.player != null) && this.player instanceof PlayerController)
					player = (PlayerController)this.player;
				if (player != null) {
					if (!playing) {
						if (player.isPlayerActive()) {
							if (AppConfig.getConfigBoolean("qr_enable", true)) {
								PlayItem playItem = player.getPlayItem();
								if (playItem != null && !playItem.isLive() && !Utility.stringIsEmpty(playItem.pageUrl)) {
									int seek = player.getPosition();
									boolean useVideoPath = true;
									if (Utility.stringIsEmpty(playItem.pageUrl) || playItem.pageUrl.equals(playItem.videoPath))
										useVideoPath = true;
									else
										useVideoPath = false;
									if (!useVideoPath) {
										IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
										if (dataPlugin != null) {
											Map<String, Object> params = new HashMap<String, Object>();
											params.put("pageUrl", playItem.pageUrl);
											Object ret = dataPlugin.getData(10002, params);
											if (ret != null && ret instanceof Boolean && (Boolean)ret) {
												useVideoPath = true;
											}
										}
									}
									
									WebVideoPlayItem webVideoPlayItem = playItem instanceof WebVideoPlayItem ? (WebVideoPlayItem)playItem : null;
									
									String qrurl = null;
									if (useVideoPath) {
										String formatStr = "http://%s/qrcode.aspx?title=%s&url=%s&pos=%d&vid=%d&cid=%d&eid=%d&mid=%d";
										qrurl = String.format(formatStr, AppConfig.getMobileDomain(), Utility.encode(playItem.title), Utility.encode(playItem.videoPath)
												, seek, webVideoPlayItem == null ? 0 : webVideoPlayItem.videoId, webVideoPlayItem == null ? 0 : webVideoPlayItem.collectionId
												, webVideoPlayItem == null ? 0 : webVideoPlayItem.episodeId, webVideoPlayItem == null ? 0 : webVideoPlayItem.getCurrentMediaId());
									} else {
										String formatStr = "http://%s/qrcode.aspx?title=%s&page=%s&pos=%d&vid=%d&cid=%d&eid=%d&mid=%d";
										qrurl = String.format(formatStr, AppConfig.getMobileDomain(), Utility.encode(playItem.title), Utility.encode(playItem.pageUrl)
												, seek, webVideoPlayItem == null ? 0 : webVideoPlayItem.videoId, webVideoPlayItem == null ? 0 : webVideoPlayItem.collectionId
												, webVideoPlayItem == null ? 0 : webVideoPlayItem.episodeId, webVideoPlayItem == null ? 0 : webVideoPlayItem.getCurrentMediaId());
									}
									Utility.LogD("Debug", "qr url = " + qrurl);
									Utility.runInBackground(new PlayerOverlayHost(this, qrurl));
								}
							}
						}
					} else if (qrView != null) {
						qrView.hide();
					}
				}
			} else {
				PlayerController player = null;
				if ((this.player != null) && this.player instanceof PlayerController)
					player = (PlayerController)this.player;
				
				if (player != null) {
					if (!playing) {
						if (player.isPlayerActive()) {
							if (AppConfig.getConfigBoolean("qr_enable", true)) {
								PlayItem playItem = player.getPlayItem();
								if (playItem != null && !playItem.isLive() && !Utility.stringIsEmpty(playItem.pageUrl)) {
									// The panel is inflated only on the first qualifying pause and
									// added at index 0, so it draws beneath the other overlays and
									// fills the layout.
									if (downloadView == null) {
										downloadView = (PlayerDownloadView)LayoutInflater.from(getContext()).inflate(R.layout.player_download_view, null);
										android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
										addView((View)downloadView, 0, layoutParams);
										downloadView.setClickListener(new DownloadViewListener(this));
									}
									if (showDownload)
										downloadView.show();
								}
							}
						}
					} else if (downloadView != null) {
						downloadView.hide();
					}
				}
			}
			// Playing dismisses the center view; pausing switches it to the idle state.
			if (playing) {
				if (centerInfo != null) centerInfo.dismiss();
			} else if (centerInfo != null) {
				centerInfo.showTvIdle();
			}
			// This uses the host field, since the local controller variables are scoped to the
			// branches above.
			if (player != null && player instanceof PlayerController) {
				((PlayerController)player).showCenterInfo(false);
			}
		} else if (name.equals("notify_player_volume_changed")) {
			int volume = ((Integer)cookie).intValue();
			showLevel(R.drawable.player_bottom_bg, R.drawable.player_volume_progressbar, volume);
		} else if (name.equals("notify_player_brightness_changed")) {
			int brightness = ((Integer)cookie).intValue();
			showLevel(R.drawable.player_brightness_progressbar, R.drawable.player_brightness_progressbar, brightness);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Registers for the three notification names handled in notify; all are removed together
		// on detach.
		ObserverManager.getInstance().addObserver("notify_playstate_changed", this);
		ObserverManager.getInstance().addObserver("notify_player_volume_changed", this);
		ObserverManager.getInstance().addObserver("notify_player_brightness_changed", this);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregisters first so no notification reaches the nulled children, then cancels any toast
		// and drops all views.
		ObserverManager.getInstance().removeObserver(this);
		angleInfo = null;
		centerInfo = null;
		infoText = null;
		if (volumeView != null) {
			volumeView.clearAnimation();
			volumeView = null;
		}
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		subtitleView = null;
		player = null;
		downloadView = null;
		qrView = null;
		removeAllViews();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skipped in the layout editor, so there every child stays null and the guarded methods do
		// nothing.
		if (!isInEditMode()) {
			angleInfo = (AngleInfoView)findViewById(R.id.playerAngleInfo);
			centerInfo = (CenterInfoView)findViewById(R.id.playerCenterInfo);
			volumeView = (PlayerVolumeView)findViewById(R.id.playerVolumeArea);
			subtitleView = (ScrollSubtitleView)findViewById(R.id.playerScrollSubtitle);
			infoText = (TextView)findViewById(R.id.playerInfo);
		}
	}
}
