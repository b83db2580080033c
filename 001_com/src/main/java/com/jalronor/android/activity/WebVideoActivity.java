/*
 * Runs the detail screen for one web video, with a left widget that switches between an info
 * panel, an episode grid and a related-videos grid. Video details, episodes and related items are
 * loaded by runnables started with Utility.runInBackground, and their lists are handed back to the
 * UI thread through postVideoList and postEpisodeList. The current id (webVideoId) and loaded
 * video (webVideo) are mirrored in WebVideoContext.shareInstance, and are reset together whenever
 * another id arrives through switchWebVideo or onNewIntent. requestViewFlag drives a two-press
 * confirmation for moving between panels, and a play-position observer makes onResume reload
 * history.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.view.SearchStarView;
import com.jalronor.android.view.WebVideoInfoView;
import com.jalronor.android.view.WebVideoLeftWidget;
import com.jalronor.android.view.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebVideoActivity extends MRBaseActivity implements MRObserver {
	/**
	 * Id of the video on screen, 0 when none; showVideoInfo and loadRelatedData compare incoming
	 * ids against it so results for a video that is no longer shown are dropped.
	 */
	int webVideoId = 0;
	/**
	 * Cleared to null every time the id changes, so details of the previous video are never shown
	 * against the new id.
	 */
	WebVideo webVideo;
	CustomGridView relatedGridView = null;
	CustomGridView episodeGridView = null;
	WebVideoLeftWidget leftWidget = null;
	WebVideoInfoView infoView = null;
	TextView titleView = null;
	TextView labelView = null;
	/**
	 * Set by notify while the activity may be in the background; onResume consumes and clears it.
	 */
	private boolean playPositionChanged = false;
	SearchStarView searchStarView;
	/**
	 * Records the view that had focus just before the star search overlay is added.
	 */
	View savedFocusView = null;
	/**
	 * True once showVideoInfo has filled the views; loadWebVideo resets it, and onBackPressed uses
	 * it to decide whether the TV focus handling applies.
	 */
	boolean infoLoaded = false;
	/**
	 * Both pending indexes are reset to -1 by every loadWebVideo call.
	 */
	int pendingCollectionIndex = -1;
	int pendingEpisodeIndex = -1;
	/**
	 * 0 means idle, 1 means a next-view request is armed, -1 means a previous-view request is
	 * armed, and 99 means a switch just happened; 99 matches no branch, so requests are ignored
	 * until the delayed runnable runs.
	 */
	int requestViewFlag = 0;
	/**
	 * A single instance is used for both postDelayed and removeCallbacks, which is what lets a
	 * second press cancel the pending 3000 ms timeout.
	 */
	private Runnable requestViewRunnable = new DelayedUpdateRunnable(this);

	void showVideoInfo(WebVideoInfo info) {
		// Ignores info whose id differs from the current one. For example, if the user switched
		// from video 5 to 7 while 5 was still loading, info with id 5 is dropped.
		if (info != null && info.id == webVideoId && webVideo != null && webVideo.id == webVideoId) {
			episodeGridView.setVisibility(View.GONE);
			relatedGridView.setVisibility(View.GONE);
			// Cancels any running animation so the info panel shows immediately in its final
			// place.
			infoView.clearAnimation();
			infoView.setVisibility(View.VISIBLE);
			if (titleView != null) {
				titleView.setText(info.title);
			}
			if (labelView != null) {
				labelView.setText(info.label);
			}
			// Videos without an icon fall back to an image URL derived from their id.
			if (Utility.stringIsEmpty(webVideo.icon)) {
				webVideo.icon = AppConfig.getImageUrl(webVideo.id);
			}
			leftWidget.loadIcon(webVideo.icon);
			leftWidget.reset();
			// Only multi-collection videos pass their collections to the left widget; a null
			// collection list leaves the widget as reset() left it.
			if (!info.isSingle()) {
				ArrayList<String> collectionTitles = new ArrayList<String>();
				ArrayList webVideoCollections = info.getWebVideoCollections();
				if (webVideoCollections != null) {
					for (int i = 0; i < webVideoCollections.size(); i++) {
						collectionTitles.add(((WebVideoCollection) webVideoCollections.get(i)).getTitle());
					}
					leftWidget.setCollections(webVideoCollections);
				}
			}
			WebVideo currentWebVideo = webVideo;
			infoView.setVisibility(View.VISIBLE);
			if (infoView != null && currentWebVideo != null) {
				infoView.setVideo(currentWebVideo);
			}
			// From here on onBackPressed on TV treats the screen as loaded.
			infoLoaded = true;
		}
	}

	void postVideoList(List list) {
		// Grid views may only be touched on the UI thread, so the list is handed over through a
		// runnable rather than applied here.
		Utility.runInUIThread(new ShowListTask(this, list));
	}

	void postEpisodeList(List dataList, ArrayList itemList, WebPlayHistory history, WebVideoItem item) {
		Utility.runInUIThread(new ShowListRunnable(this, itemList, history, item, dataList));
	}

	void loadRelatedData(int videoId) {
		Utility.LogD("CustomGridView", "getRelatedData");
		// The visibility and loading checks make repeated calls while the related grid is already
		// open or a load is running do nothing.
		if (videoId > 0 && videoId == webVideoId && relatedGridView.getVisibility() != View.VISIBLE && !isLoadingShowing()) {
			episodeGridView.setVisibility(View.GONE);
			relatedGridView.setVisibility(View.VISIBLE);
			relatedGridView.requestFocus();
			// Clears the old items and shows the loading state before the background load starts,
			// so stale related items never flash.
			relatedGridView.setData(null);
			relatedGridView.setLoading(true);
			showLoadingSafely();
			Utility.runInBackground(new LoadRelatedRunnable(this, videoId));
		}
	}

	void loadEpisodeList(int collectionIndex) {
		Utility.LogD("CustomGridView", "getEpisodeList");
		// Requires a current collection as well as a collection list, even though the index below
		// selects from the list.
		if (webVideo != null && webVideo.getVideoInfo() != null && webVideo.getVideoInfo().getWebVideoCollection() != null) {
			WebVideoInfo webVideoInfo = webVideo.getVideoInfo();
			// Out-of-range indexes are skipped silently; with 3 collections, index 2 loads and
			// index 3 does nothing.
			if (collectionIndex >= 0 && collectionIndex < webVideoInfo.getWebVideoCollections().size()) {
				WebVideoCollection collection = (WebVideoCollection) webVideoInfo.getWebVideoCollections().get(collectionIndex);
				if (collection != null) {
					showLoadingSafely();
					relatedGridView.setVisibility(View.GONE);
					episodeGridView.setVisibility(View.VISIBLE);
					episodeGridView.requestFocus();
					episodeGridView.setData(null);
					episodeGridView.setLoading(true);
					Utility.runInBackground(new LoadEpisodesTask(this, webVideoInfo, collection));
				}
			}
		}
	}

	final void loadWebVideo(final int webVideoId) {
		// Ids of 0 or less are ignored. Otherwise the reset flags and the loading indicator are
		// set before the background request, so views see the not-loaded state first.
		if (webVideoId > 0) {
			MoliStatHelper.recordEvent("ViewVideo", new String[] { "video" }, new String[] { String.valueOf(webVideoId) });
			infoLoaded = false;
			pendingCollectionIndex = -1;
			pendingEpisodeIndex = -1;
			showLoadingSafely();
			Utility.runInBackground(new LoadWebVideoInfoRunnable(this, webVideoId));
		}
	}

	public final int getWebVideoId() {
		return webVideoId;
	}

	public final void scrollToCollectionById(int collectionId) {
		// Single videos have no collection navigation, so nothing is selected for them.
		if (webVideo == null || webVideo.getVideoInfo() == null || webVideo.getVideoInfo().isSingle())
			return;
		int collectionIndex = webVideo.getVideoInfo().getNavIndexById(collectionId);
		// An unknown id (negative index) falls back to the first collection.
		if (collectionIndex < 0)
			collectionIndex = 0;
		leftWidget.selectCollectionItem(collectionIndex);
	}

	public final void playEpisode(int episodeNumber) {
		if (webVideo == null || webVideo.getVideoInfo() == null)
			return;
		WebVideoInfo webVideoInfo = webVideo.getVideoInfo();
		if (webVideoInfo.isVideoOffline()) {
			showToast(webVideoInfo.getVideoOfflineMessage(), Gravity.BOTTOM);
			return;
		}
		WebVideoItem currentWebVideoItem = null;
		WebVideoCollection collection = null;
		// -1 plays the item chosen by getNextPlayItemCocos2d, -2 plays the last updated episode,
		// and any other value looks up an episode by number; the collection comes from the item's
		// collectionId except in the -2 case.
		if (episodeNumber == -1) {
			currentWebVideoItem = webVideoInfo.getNextPlayItemCocos2d(false);
			if (currentWebVideoItem != null)
				collection = webVideoInfo.getNavById(currentWebVideoItem.collectionId);
		} else if (episodeNumber == -2) {
			if (webVideoInfo.lastUpdateEpisode != null) {
				currentWebVideoItem = webVideoInfo.lastUpdateEpisode;
				collection = webVideoInfo.getLastEpisodeWebVideoCollection();
			}
		} else {
			currentWebVideoItem = webVideoInfo.getItemByNumber(episodeNumber);
			if (currentWebVideoItem != null)
				collection = webVideoInfo.getNavById(currentWebVideoItem.collectionId);
		}
		// The current item is set even when it is null, so a failed lookup also clears the
		// previous selection.
		webVideoInfo.setCurrentItem(currentWebVideoItem);
		if (currentWebVideoItem != null) {
			if (webVideoInfo.isSingle())
				currentWebVideoItem.title = "";
			WebVideoEpisode webVideoEpisode = new WebVideoEpisode(currentWebVideoItem, webVideoInfo.title, null);
			webVideoEpisode.videoId = webVideoInfo.id;
			if (collection != null) {
				webVideoEpisode.collectionId = collection.getCollectionId();
				String collectionTitle = collection.getTitle();
				// The collection title is attached only for multi-collection videos and only when
				// it is non-empty.
				if (!webVideoInfo.isSingle() && !Utility.stringIsEmpty(collectionTitle))
					webVideoEpisode.collectionTitle = collectionTitle;
			}
			// Hands the episode to the router as an Episode tile, which performs the actual
			// playback transfer.
			TransferRouter.handleTransfer(this, new TransferData(TileData.TileDataType.Episode.ordinal(), webVideoEpisode));
		}
	}

	public final void switchWebVideo(int newWebVideoId, boolean recordEvent) {
		// Ids of 0 or less, and the id already shown, are ignored.
		if (newWebVideoId > 0 && newWebVideoId != webVideoId) {
			if (recordEvent) {
				IDataPlugin plugin = PluginFactory.single().getDataPlugin();
				if (plugin != null) {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("id", webVideoId);
					// Queries the data plugin with key 10009 and the old id; only a Boolean true
					// records the related-view event, formatted as "old_new", for example "12_34".
					Object result = plugin.getData(10009, param);
					if (result != null && result instanceof Boolean) {
						if ((Boolean) result)
							MoliStatHelper.recordTypedEvent("ViewVideoRelated", String.format("%d_%d", webVideoId, newWebVideoId));
					}
				}
			}
			// Both the local and the shared current video are cleared before loading, so nothing
			// reads the old video under the new id.
			webVideo = null;
			WebVideoContext.shareInstance.setCurrentWebVideo(null);
			webVideoId = newWebVideoId;
			loadWebVideo(webVideoId);
		}
	}

	public final void showStarSearch(String actorName) {
		// Only one star overlay exists at a time; while it is showing, further requests are
		// ignored.
		if (searchStarView != null)
			return;
		if (Utility.stringIsEmpty(actorName))
			return;
		WebVideoInfo webVideoInfo = webVideo == null ? null : webVideo.getVideoInfo();
		if (webVideoInfo == null)
			return;
		// Builds a de-duplicated list with directors first, then actors. With directors [A] and
		// actors [B, A] the list is [A, B], and for actor B the index is 1.
		ArrayList<String> starNameList = new ArrayList<String>();
		if (webVideoInfo.directors != null) {
			for (String s : webVideoInfo.directors) {
				if (!starNameList.contains(s))
					starNameList.add(s);
			}
		}
		if (webVideoInfo.actors != null) {
			for (String s : webVideoInfo.actors) {
				if (!starNameList.contains(s))
					starNameList.add(s);
			}
		}
		int index = starNameList.indexOf(actorName);
		// Names that are in neither list do nothing.
		if (index < 0)
			return;
		FrameLayout rootView = (FrameLayout) this.findViewById(android.R.id.content);
		if (rootView != null) {
			savedFocusView = getCurrentFocus();
			searchStarView = (SearchStarView) LayoutInflater.from(this).inflate(R.layout.search_star, null);
			// Focusing the list is delayed 50 ms, which gives the overlay added just below time to
			// be attached and laid out.
			handler.postDelayed(new FocusListRunnable(this, starNameList, index), 50);
			rootView.addView(searchStarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Slides in from one own width to the right, to its place, over 100 ms.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(100);
			searchStarView.startAnimation(animation);
		}
	}

	public final void setFavorite(boolean newFavorite) {
		boolean changed = false;
		// webVideo must be non-null here. Calls that ask for the state the video already has do
		// nothing.
		if (newFavorite != webVideo.isFavorited) {
			if (!webVideo.isFavorited) {
				changed = true;
				MoliStatHelper.recordEvent("FavVideo", new String[] { "video" }, new String[] { String.valueOf(webVideo.id) });
				// Adding stores the video record itself along with a favorite entry stamped with
				// the current time.
				WebVideo.insert(webVideo);
				MyFavorite.insertFavorite(webVideo.id, System.currentTimeMillis(), VideoDataType.WebVideo);
				webVideo.isFavorited = true;
			} else {
				MyFavorite favorite = MyFavorite.getFavoriteByWebVideoId(webVideo.id, VideoDataType.WebVideo);
				// Removal happens only when a favorite row is found; otherwise the flag stays
				// true, the button is still refreshed and no notification is sent.
				if (favorite != null) {
					changed = true;
					MyFavorite.deleteFavorite(webVideo.id, VideoDataType.WebVideo);
					WebVideo.checkWebVideo(webVideo.id);
					webVideo.isFavorited = false;
				}
			}
			infoView.updateFavoriteButton();
			if (changed) {
				ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
			}
		}
	}

	public final WebVideoInfoView getInfoView() {
		return infoView;
	}

	public final void focusDefaultLeftItem() {
		leftWidget.performItemAction(R.string.web_video_left_item_select_other);
	}

	public final void focusLeftItem(int itemId) {
		leftWidget.performItemAction(itemId);
	}

	public final void onMenuItemClick(int itemId) {
		// The play ids play the next item (-1); the nextplay and latest ids play the last updated
		// episode (-2).
		if (itemId == R.id.webvideo_info_play || itemId == R.integer.WebVideoInfoPlayBtn) {
			playEpisode(-1);
		} else if (itemId == R.id.webvideo_info_nextplay || itemId == R.integer.WebVideoInfoLatestBtn) {
			playEpisode(-2);
		} else if (itemId == R.id.webvideo_info_lastupdate) {
			// Opens episode selection in the left widget instead of playing.
			leftWidget.performItemAction(R.string.web_video_left_item_select_episode);
		} else if (itemId == R.id.webvideo_info_favorite) {
			// Dereferences webVideo, so this must not run before a video is loaded.
			setFavorite(!webVideo.isFavorited);
		}
	}

	public final boolean isStarShowing() {
		return searchStarView != null;
	}

	// The first request only shows a hint; a second request before the runnable resets the flag switches the view.
	public final void requestNextView() {
		if (handler != null && webVideo != null && webVideo.getVideoInfo() != null) {
			if (isLoadingShowing())
				return;
			if (leftWidget == null || leftWidget.isPendingClick())
				return;
			if (requestViewFlag == 0) {
				// Nothing is armed when the related grid is already visible.
				if (relatedGridView.getVisibility() != View.VISIBLE) {
					Utility.LogD("CustomGridView", "requestNextView mRequestViewFlag=" + requestViewFlag);
					requestViewFlag = 1;
					handler.postDelayed(requestViewRunnable, 3000);
					showToast(getString(Utility.isTV() ? R.string.text_grid_to_list_tv : R.string.text_grid_to_list, leftWidget.getNextTitle()),
							Gravity.BOTTOM);
				}
			} else if (requestViewFlag == 1) {
				// The second press within the 3000 ms window cancels the reset, then holds the
				// flag at 99 for 1000 ms so further presses are ignored during the switch.
				handler.removeCallbacks(requestViewRunnable);
				requestViewFlag = 99;
				handler.postDelayed(requestViewRunnable, 1000);
				Utility.LogD("CustomGridView", "requestNextView mRequestViewFlag=" + requestViewFlag);
				WebVideoInfo webVideoInfo = webVideo.getVideoInfo();
				if (infoView.getVisibility() == View.VISIBLE) {
					// From the info panel the next view is the episode grid, or the related list
					// for single videos.
					leftWidget.performItemAction(webVideoInfo.isSingle() ? R.string.web_video_left_item_select_other : R.string.web_video_left_item_select_episode);
				} else if (episodeGridView.getVisibility() == View.VISIBLE) {
					int collectionIndex = -1;
					WebVideoCollection collection = webVideoInfo.getWebVideoCollection();
					if (collection != null) {
						int currentIndex = webVideoInfo.getNavIndexById(collection.getCollectionId());
						if (webVideoInfo.getWebVideoCollection(currentIndex + 1) != null)
							collectionIndex = currentIndex + 1;
					}
					// Moves on to the following collection when one exists; otherwise it falls
					// through to the related list. Because the check is > 0, a computed index of 0
					// also falls through to the related list.
					if (collectionIndex > 0) {
						leftWidget.selectCollectionItem(collectionIndex);
					} else {
						leftWidget.performItemAction(R.string.web_video_left_item_select_other);
					}
				}
			}
		}
	}

	// Same two-step confirmation as requestNextView, in the opposite direction.
	public final void requestPreviousView() {
		if (handler != null) {
			if (isLoadingShowing())
				return;
			if (leftWidget == null || leftWidget.isPendingClick())
				return;
			if (requestViewFlag == 0) {
				// Nothing is armed when the info panel is already visible.
				if (infoView.getVisibility() != View.VISIBLE) {
					requestViewFlag = -1;
					handler.postDelayed(requestViewRunnable, 3000);
					showToast(getString(Utility.isTV() ? R.string.text_grid_to_list_tv : R.string.text_grid_to_list, leftWidget.getPreviousTitle()),
							Gravity.BOTTOM);
				}
			} else if (requestViewFlag == -1) {
				handler.removeCallbacks(requestViewRunnable);
				requestViewFlag = 99;
				handler.postDelayed(requestViewRunnable, 1000);
				WebVideoInfo webVideoInfo = webVideo.getVideoInfo();
				if (relatedGridView.getVisibility() == View.VISIBLE) {
					// From the related grid, multi-collection videos go back to their last
					// collection; single videos fall through to the info item.
					if (!webVideoInfo.isSingle()) {
						leftWidget.selectCollectionItem(webVideoInfo.getNavCount() - 1);
						return;
					}
				} else if (episodeGridView.getVisibility() == View.VISIBLE) {
					int collectionIndex = -1;
					WebVideoCollection collection = webVideoInfo.getWebVideoCollection();
					if (collection != null) {
						int currentIndex = webVideoInfo.getNavIndexById(collection.getCollectionId());
						if (webVideoInfo.getWebVideoCollection(currentIndex - 1) != null)
							collectionIndex = currentIndex - 1;
					}
					// Goes back to the previous collection when one exists; from the first
					// collection it falls through to the info item.
					if (collectionIndex >= 0) {
						leftWidget.selectCollectionItem(collectionIndex);
						return;
					}
				} else {
					// When no panel is visible, no action is taken.
					return;
				}
				leftWidget.performItemAction(R.string.web_video_left_item_info);
			}
		}
	}

	@Override
	public void notify(String action, Object object, Object tag) {
		// Only reacts when the shared current video is the one shown; the history reload is
		// deferred to onResume.
		if ("notify_webvideoplayposition_changed".equals(action)) {
			WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
			if (webVideo != null && webVideo.id == webVideoId) {
				playPositionChanged = true;
			}
		}
	}

	public final View getLeftWidget() {
		return leftWidget;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler != null) {
			// Posted rather than run inline, so the work runs after the window attach has
			// completed.
			handler.post(new RetryWebVideoRunnable(this));
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press slides the star overlay out to the right and consumes the event.
		if (searchStarView != null) {
			if (searchStarView != null) {
				searchStarView.clearAnimation();
				TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(100);
				// fillAfter keeps the overlay off-screen after the animation ends, until the
				// listener removes it.
				animation.setFillAfter(true);
				animation.setAnimationListener(new RemoveViewAnimationListener(this));
				searchStarView.startAnimation(animation);
			}
			return;
		}
		// On TV, when a grid is showing after info has loaded, back first focuses the left widget
		// and then selects its first item; only after that does back leave the screen.
		if (Utility.isTV() && infoView.getVisibility() != View.VISIBLE && infoLoaded) {
			if (!leftWidget.hasFocus())
				leftWidget.requestFocus();
			else
				leftWidget.selectFirstItem();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webvideo);

		webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
		webVideoId = 0;
		if (getIntent().hasExtra("webVideoId"))
			webVideoId = getIntent().getIntExtra("webVideoId", 0);
		// An intent id takes priority. A shared video with a different id is dropped, and without
		// an intent id the shared video's id is used; for example, intent 0 with shared video 8
		// gives 8.
		if (webVideoId > 0 && webVideo != null && webVideo.id != webVideoId) {
			webVideo = null;
			WebVideoContext.shareInstance.setCurrentWebVideo(null);
		} else if (webVideoId <= 0 && webVideo != null) {
			webVideoId = webVideo.id;
		}
		// If no id can be resolved, the screen closes.
		if (webVideoId <= 0) {
			this.finish();
			return;
		}
		titleView = (TextView) findViewById(R.id.title);
		labelView = (TextView) findViewById(R.id.label);
		leftWidget = (WebVideoLeftWidget) findViewById(R.id.left_widget);
		leftWidget.setItemClickListener(new TabToggleListener(this));
		infoView = (WebVideoInfoView) findViewById(R.id.webvideo_info);
		infoView.focusGridView(leftWidget);
		// The info panel stays hidden until showVideoInfo fills it.
		infoView.setVisibility(View.GONE);
		episodeGridView = (CustomGridView) findViewById(R.id.episode_select);
		episodeGridView.setLeftWidget(leftWidget);
		episodeGridView.setItemLayout(getResources().getDimensionPixelSize(R.dimen.grid_item_width_history), getResources()
				.getDimensionPixelSize(R.dimen.grid_item_height_episode_select), getResources().getDimensionPixelSize(R.dimen.grid_item_gap_zhui),
				getResources().getDimensionPixelSize(R.dimen.grid_vertical_padding), getResources().getDimensionPixelSize(R.dimen.zoomMax_episode_select));
		episodeGridView.setOnItemClickListener(new WebVideoItemClickListener(this));
		episodeGridView.setScrollCallback(new ScrollCallbackListener(this));
		relatedGridView = (CustomGridView) findViewById(R.id.video_related);
		relatedGridView.setLeftWidget(leftWidget);
		relatedGridView.setItemLayout(getResources().getDimensionPixelSize(R.dimen.grid_item_width_location_record), getResources()
				.getDimensionPixelSize(R.dimen.grid_item_height_topic), getResources().getDimensionPixelSize(R.dimen.grid_item_gap_topic),
				getResources().getDimensionPixelSize(R.dimen.grid_vertical_padding_topic), getResources().getDimensionPixelSize(R.dimen.zoomMax_topic));
		relatedGridView.setOnItemClickListener(new TopicItemClickListener2(this));
		relatedGridView.setScrollCallback(new ScrollCallbackListenerAlt(this));
		// Registered here and removed in onDestroy, so notify only runs while the activity exists.
		ObserverManager.getInstance().addObserver("notify_webvideoplayposition_changed", this);

	}

	@Override
	protected void onDestroy() {
		ObserverManager.getInstance().removeObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Applies the same reset as switchWebVideo, but the reload is posted to the handler
		// instead of being run inline.
		if (intent.hasExtra("webVideoId")) {
			int newWebVideoId = intent.getIntExtra("webVideoId", 0);
			if (newWebVideoId > 0 && newWebVideoId != webVideoId) {
				webVideo = null;
				WebVideoContext.shareInstance.setCurrentWebVideo(null);
				webVideoId = newWebVideoId;
				if (handler != null) {
					handler.post(new ReloadWebVideoRunnable(this));
				}
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		if (webVideo != null) {
			// Restores this screen's video as the shared current video each time the screen
			// resumes.
			WebVideoContext.shareInstance.setCurrentWebVideo(webVideo);
		}
		if (playPositionChanged) {
			// The flag is cleared before the background history load starts, so one play-position
			// change triggers exactly one reload.
			playPositionChanged = false;
			Utility.runInBackground(new LoadHistoryRunnable(this));
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
