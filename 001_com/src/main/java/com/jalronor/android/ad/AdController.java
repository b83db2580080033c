/*
 * Shows server-chosen banner ad groups over the player while a video plays. requestAd sends one
 * request per item and AdRequestCallback fills adList; player progress arrives through notify, is
 * queued on the UI thread, and checkAdAtPosition picks a group, after which showAds builds the
 * banner and steps through its images on the autoAdvance timer. Key events either run the group's
 * click action or dismiss it, and dismissAd sends the viewing-time log. reset clears the request
 * so the next item can ask again; release disables the controller for good.
 */
package com.jalronor.android.ad;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.belnovio.android.ads.AdResource;
import com.belnovio.android.ads.AdSlot;
import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.ImageType;
import com.belnovio.android.ads.TaobaoDataAction;
import com.belnovio.android.ads.TaobaoImageAction;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.player.PlayerManager;

public final class AdController implements MRObserver {

	/**
	 * Ad groups by playback position; set only by AdRequestCallback and null until a reply
	 * arrives.
	 */
	AdPositionIndex adList;
	int currentIndex = -1;
	Context context = null;
	FrameLayout container = null;
	boolean disabled = false;
	boolean requested = false;
	/**
	 * Passed as the request tag; AdRequestCallback compares its tag with this object, so once it
	 * is replaced, replies to the older request are dropped.
	 */
	Long requestTime = (long) 0;
	/**
	 * Time of the last key press; checkAdAtPosition starts no new group within 10 s of it.
	 */
	long lastKeyTime = 0;
	AdBannerView adView;
	AdOverlayView overlayAd;
	AdSlot currentAds;
	/**
	 * With lastAdTime, lets the same group come back only after 15 s.
	 */
	AdSlot lastAds = null;
	long lastAdTime = 0;
	private Runnable autoAdvance = new AdImpressionTask(this);
	Runnable nextAdTask = new AdReloadTask(this);
	
	public AdController(Context context) {
		this.context = context;
		// Without an Activity context or content view, release() disables the controller and it
		// never observes progress.
		if (this.context instanceof Activity)
			container = (FrameLayout) ((Activity) this.context).findViewById(android.R.id.content);
		if (container == null)
			release();
		else {
			ObserverManager.getInstance().addObserver("notify_player_progress_changed", this);
		}
	}

	/**
	 * The pending autoAdvance is cancelled first and posted again for the shown image's duration
	 * only when its local file exists.
	 */
	private void showAdAt(int index) {
		Utility.getMainHandler().removeCallbacks(autoAdvance);
		if (currentAds == null || currentAds.resources.size() == 0 || context == null)
			return;
		currentIndex = index;
		if (currentIndex < 0)
			currentIndex = 0;
		// Index wraps into range: with 3 resources, index 5 becomes 2, and a negative index
		// becomes 0.
		if (currentIndex >= currentAds.resources.size())
			currentIndex %= currentAds.resources.size();
		
		AdResource adItem = (AdResource) currentAds.resources.get(currentIndex);
		if (adItem instanceof ImageResource) {
			ImageResource ad = (ImageResource)adItem;
			if (Utility.isFileExists(ad.localPath)) {
				Utility.LogD("MoliAdLog", "show: " + currentAds.adId + " index: " + index);
				if (adView != null) {
					adView.setImageUrl(ad.localPath);
				}
				Utility.getMainHandler().postDelayed(autoAdvance, ad.duration);
			}
		}
	}

	// Picks the ad group for the playback position; skips it shortly after a key press or a recent repeat.
	void checkAdAtPosition(int position) {
		if (!disabled && adList != null && requested) {
			AdSlot ads = adList.findGroupNear(position);
			// Example: the same group last shown 12 s ago is skipped, and any group is skipped if
			// a key was pressed 8 s ago.
			if (ads != null && ads != currentAds && (ads != lastAds || System.currentTimeMillis() - lastAdTime > 15000L)
					&& System.currentTimeMillis() - lastKeyTime > 10000L) {
				// Ends the previous group first so its duration log goes out before currentAds
				// changes.
				dismissAd();
				currentAds = ads;
				lastAds = currentAds;
				lastAdTime = System.currentTimeMillis();
				Utility.LogD("MoliAdLog", "getAd: " + currentAds.adId);
				Utility.runInBackgroundAsync(new AdRefreshTask(this));
			}
		}
	}

	void showAds() {
		// Runs only when no banner is up, so repeated calls do not stack views.
		if (adView == null && currentAds != null && currentAds.resources.size() != 0 && context != null && container != null) {
			Utility.LogD("MoliAdLog", "show: " + currentAds.adId);
			adView = new AdBannerView(this, context);
			adView.show(container, currentAds);
			// A positive startTime is what makes dismissAd send the duration log.
			currentAds.startTime = System.currentTimeMillis();
			adView.setClickListener(new AdClickListener(this));
			// nextAdTask fires after getTotalDuration() ms, while autoAdvance steps through single
			// images.
			Utility.getMainHandler().postDelayed(nextAdTask, currentAds.getTotalDuration());
			showAdAt(0);
		}
	}

	AdResource getCurrentAdItem() {
		return currentIndex >= 0 && currentAds != null && currentIndex < currentAds.resources.size()
				? (AdResource) currentAds.resources.get(currentIndex) : null;
	}

	void showNextAd() {
		if (currentAds != null) {
			Utility.LogD("MoliAdLog", "showNext: " + currentAds.adId);
			showAdAt(currentIndex + 1);
		}
	}

	public final void reset() {
		if (disabled)
			return;
		// Disabled controllers are left alone; otherwise requestAd may run again for the next
		// item.
		dismissAd();
		requestTime = (long) 0;
		adList = null;
		requested = false;
		lastAds = null;
		lastAdTime = 0;
	}

	public final void requestAd(PlayerManager player) {
		if (disabled || requested)
			return;
		// Set before the item check, so an item without ad parameters still blocks further
		// requests until reset.
		requested = true;
		requestTime = System.currentTimeMillis();
		PlayItem item = player.getCurrentItem();
		if (item == null)
			return;
		String params = "";
		if (item instanceof LiveChannel) {
			LiveChannel channel = (LiveChannel) item;
			params = String.format("st=live&cid=%s", channel.channelId);
		} else if (item instanceof WebVideoPlayItem && ((WebVideoPlayItem) item).videoId > 0) {
			params = String.format("st=vod&vid=%d&eid=%d", 
					((WebVideoPlayItem) item).videoId, 
					((WebVideoPlayItem) item).episodeId);
		} else if (player.isWebVideoList()) {
			WebVideoPlayList list = (WebVideoPlayList) player.getPlayList2();
			PlayList playlist = list.getPlayList(list.getIndex());
			// The item id falls back to 0 when the current sub-list is null.
			params = String.format("st=vodpl&plid=%d&itemid=%d", 
					list.getId(),
					playlist == null ? 0 : playlist.getId());
		}
		if (Utility.stringIsEmpty(params))
			return; // do not request
		String url = String.format("http://%s/getad.aspx?p=%s&%s&%s&%s", AppConfig.getAdDomain(), ImageType.PPos.name().toLowerCase(), params, AppConfig.getArguments(), AppConfig.getIpInfoParams());
		Utility.LogD("MoliAdLog", "request " + url);
		WebDataApi.loadString(url, new AdRequestCallback(this), requestTime);
	}

	public final boolean onKeyEvent(KeyEvent event) {
		if (disabled)
			return false;
		// Every key press counts, even keys this method does not consume.
		lastKeyTime = System.currentTimeMillis();
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (adView != null && adView.isShown() && currentAds != null && currentAds.clickAction != null) {
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				// Only ACTION_UP acts, but both down and up are consumed so the player does not
				// see them.
				if (action == KeyEvent.ACTION_UP) {
					Utility.getMainHandler().removeCallbacks(nextAdTask);
					Utility.getMainHandler().removeCallbacks(autoAdvance);
					adView.hide();
					adView = null;
					// These two action types get an overlay view before executing; other actions
					// execute directly.
					if (currentAds.clickAction instanceof TaobaoImageAction || currentAds.clickAction instanceof TaobaoDataAction) {
						if (overlayAd == null) {
							overlayAd = new AdOverlayView(this, context, currentAds.clickAction);
							overlayAd.show(container);
							currentAds.clickAction.execute();
						}
					} else
						currentAds.clickAction.execute();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (action == KeyEvent.ACTION_UP)
					this.dismissAd();
				return true;
			}
		} else if (overlayAd != null && overlayAd.isShown()) {
			// While the overlay is shown every key is consumed; only Back on release closes it.
			if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
				this.dismissAd();
			}
			return true;
		}
		return false;
	}

	public final void dismissAd() {
		Utility.getMainHandler().removeCallbacks(nextAdTask);
		Utility.getMainHandler().removeCallbacks(autoAdvance);
		if (adView != null) {
			adView.hide();
			adView = null;
		}
		if (overlayAd != null) {
			overlayAd.remove();
			overlayAd = null;
		}
		if (currentAds != null) {
			Utility.LogD("MoliAdLog", "onAdCompleted: " + currentAds.adId);
			// A group whose startTime is not positive sends no log; showAds is what sets it.
			if (currentAds.startTime > 0) {
				currentAds.endTime = System.currentTimeMillis();
				MoliLogHelper.sendLog(Utility.appendUrlQuery(currentAds.log, "duration=" + String.valueOf(currentAds.endTime - currentAds.startTime)));
			}
			currentAds = null;
		}
	}

	public final void release() {
		ObserverManager.getInstance().removeObserver(this);
		dismissAd();
		adList = null;
		context = null;
		container = null;
		// After this, reset, requestAd, onKeyEvent and checkAdAtPosition return at once.
		disabled = true;
	}

	@Override
	public final void notify(String key, Object sender, Object params) {
		if (!"notify_player_progress_changed".equals(key) || params == null || !(params instanceof Integer))
			return;
		int position = (Integer) params;
		// Posting with delay 0 queues the check on the UI thread instead of running it in notify's
		// caller.
		Utility.postInUIThread(new AdCountdownTask(this, position), 0);
	}
}
