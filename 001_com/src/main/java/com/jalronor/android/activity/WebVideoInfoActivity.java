/*
 * Shows the details of one web video: a backdrop with a reflection, the title, a play button whose
 * label names the episode to play, an episode picker popup and a favorite toggle. onCreate settles
 * which video to show from the "webVideoId" extra and WebVideoContext's shared current video. The
 * notify callback can switch to another video; it resets dataLoaded and posts a refresh to the UI
 * thread. Info, icon and next-episode loading run on background threads through runnables, and the
 * static helpers apply their results to views. onResume skips its first call and afterwards
 * re-reads the shared video and refreshes the episode info.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.util.BitmapUtils;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.WebVideoEpisodeView;
import com.jalronor.android.view.WebVideoRelatedView;
import com.jalronor.android.view.widget.PopupPanel;
import com.jalronor.android.view.widget.PopupPosition;

import java.io.File;

public class WebVideoInfoActivity extends MRBaseActivity implements View.OnClickListener, MRObserver{

	public final int firstRequestCode = 1001;
	public final int secondRequestCode = 1002;
	/**
	 * Set whenever the favorite button adds or removes a favorite; onDestroy turns it into one
	 * "notify_myfavorite_changed" broadcast.
	 */
	private boolean favoriteChanged = false;
	/**
	 * True until the first onResume, so the resume that directly follows onCreate does not re-read
	 * the shared video or refresh episodes.
	 */
	private boolean skipNextResume = true;
	/**
	 * Grid load state of the related view, saved before the episode popup opens; -1 means nothing
	 * is saved, and showLoading uses it once and then resets it.
	 */
	private int savedFocusPosition = -1;
	/**
	 * Cleared by notify when a new video is requested and set by markDataLoaded; while true,
	 * applyVideoInfo drops videoInfo.mInfo.
	 */
	boolean dataLoaded;
	WebVideoRelatedView relatedView;
	WebVideo webVideo;
	Button playButton;
	/**
	 * 0 means no video; onCreate finishes the activity if no positive id can be found.
	 */
	int videoId = 0;
	String pendingLabel = null;
	
	// 绑定按钮事件并在后台加载指定视频的信息
	static void setupVideoViews(WebVideoInfoActivity activity, int videoId)
	{
		MoliStatHelper.recordEvent("ViewVideo", new String[]{"video"}, new String[]{String.valueOf(videoId)});
		activity.loadBackdrop(true);
		if (activity.playButton != null) {
			activity.playButton.setOnClickListener(activity);
			activity.playButton.requestFocus();
			activity.setPlayButtonSelected(true);
		}
		activity.findViewById(R.id.info_episodes).setOnClickListener(activity);
		Button favoriteButton = (Button)activity.findViewById(R.id.info_favorite);
		favoriteButton.setOnClickListener(activity);
		// With no stored favorite the button offers to add, otherwise to delete; onClick later
		// compares this exact text to choose the action.
		favoriteButton.setText(MyFavorite.getFavoriteByWebVideoId(videoId, VideoDataType.WebVideo) == null
				? R.string.WebVideoInfoActivity_favorite : R.string.WebVideoInfoActivity_deleteFavorite);
		activity.updatePlayButton(null);
		if (videoId > 0) {
			activity.showLoadingSafely();
			Utility.runInBackground(new LoadVideoInfoRunnable(activity, videoId));
		}
	}
	
	static void applyPlayItem(WebVideoInfoActivity activity, WebVideoItem videoItem)
	{
		activity.updatePlayButton(videoItem);
	}
	
	/**
	 * With an item, the label is the item title, prefixed by the collection title when the info
	 * has nav. Example: collection "Season 2" and item "Ep 5" give "Season 2Ep 5", with no
	 * separator. Without an item, only a single video gets a label, and with no info the load text
	 * is shown. The tag always receives the item, even null, and onClick reads it back to pick the
	 * episode. Nothing happens without a video or a play button.
	 */
	private void updatePlayButton(WebVideoItem videoItem)
	{
		if (webVideo != null && playButton != null) {
			WebVideoInfo videoInfo = webVideo.getVideoInfo();
			String label = null;
			if (videoItem != null && videoInfo != null) {
				if (!videoInfo.hasNav()) {
					label = videoItem.title;
				} else {
					label = videoInfo.getWebVideoCollection().getTitle() + videoItem.title;
				}
				playButton.setText(String.format(getString(R.string.WebVideoInfoActivity_play), label));
			} else if (videoInfo != null) {
				if (videoInfo.isSingle()) {
					label = videoInfo.title;
					playButton.setText(String.format(getString(R.string.WebVideoInfoActivity_play), label));
				}
			} else {
				playButton.setText(getString(R.string.WebVideoInfoActivity_load));
			}
			playButton.setTag(videoItem);
		}
	}
	
	/**
	 * With loadTemplate the transparent placeholder is shown first with a reflection added. If a
	 * video is set, its title is shown and its icon is used: an existing file is decoded and
	 * reflected here, and a missing file is handed to LoadIconRunnable on a background thread.
	 * Out-of-memory errors are caught and followed by a GC request.
	 */
	private void loadBackdrop(boolean loadTemplate)
	{
		ImageView imageView = (ImageView)findViewById(R.id.info_backdrop);
		if (imageView == null) {
			return;
		}
		if (loadTemplate){
			try {
				BitmapDrawable backdrop = (BitmapDrawable)getResources().getDrawable(R.drawable.transparent_placeholder);
				if (backdrop != null) {
					backdrop.setAntiAlias(true);
					Bitmap bitmap = BitmapUtils.addReflection(backdrop.getBitmap());
					imageView.setImageBitmap(bitmap);
				}
			}catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (webVideo != null) {
			((TextView)findViewById(R.id.webvideo_title)).setText(webVideo.name);
			String iconPath = WebVideo.getIconPath(webVideo.icon);
			// An empty icon path stops here and leaves whatever backdrop is already shown.
			if (Utility.stringIsEmpty(iconPath))
				return;
			File file = new File(iconPath);
			if (file.exists()) {
				try {
					Bitmap newBitmap = BitmapUtils.loadBitmap(iconPath);
					if (newBitmap != null) {
						Bitmap reflection = BitmapUtils.addReflection(newBitmap);
						// The decoded source is recycled as soon as the reflection exists; only
						// the reflection is used after this.
						newBitmap.recycle();
						if (reflection != null) {
							imageView.setImageBitmap(reflection);
							if (imageView.getDrawable() != null
									&& imageView.getDrawable() instanceof BitmapDrawable) {
								((BitmapDrawable) imageView.getDrawable()).setAntiAlias(true);
							}
						}
					}
				}catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				LoadIconRunnable runnable = new LoadIconRunnable(this, iconPath, imageView);
				Utility.runInBackgroundAsync(runnable);
			}
		}
	}
	
	/**
	 * Always returns true.
	 */
	static boolean markDataLoaded(WebVideoInfoActivity activity)
	{
		activity.dataLoaded = true;
		return true;
	}
	
	/**
	 * Three cases: an offline video puts its offline label on play, a single video relabels play
	 * through updatePlayButton(null), and otherwise NextEpisodeLoader runs on a new cached thread
	 * pool with loadNewData passed on. Nothing happens without a video or its info.
	 */
	final void refreshEpisodeInfo(boolean loadNewData){
		if (webVideo != null) {
			WebVideoInfo videoInfo = webVideo.getVideoInfo();
			if (videoInfo != null) {
				//无法播放的情况
				if (videoInfo.isVideoOffline()) {
					if (playButton != null) {
						playButton.setText(videoInfo.getVideoOfflineLable());
					}
				}
				else if (videoInfo.isSingle()){
					updatePlayButton(null);
				}
				else {
					NextEpisodeLoader runnable = new NextEpisodeLoader(this, videoInfo, loadNewData);
					Utility.runInBackgroundOnNewCachedThreadPool(runnable);
				}
			}
		}
	}
	
	static void reloadBackdrop(WebVideoInfoActivity activity)
	{
		activity.loadBackdrop(false);
	}
	
	/**
	 * Fills a missing title from the video name, copies the label and drops mInfo once data is
	 * loaded. The label save and the view update are both scheduled even when videoInfo is null.
	 * An offline video also shows a bottom toast.
	 */
	static void applyVideoInfo(WebVideoInfoActivity activity)
	{
		if (activity.webVideo != null) {
			WebVideoInfo videoInfo = activity.webVideo.getVideoInfo();
			if (videoInfo != null) {
				if (Utility.stringIsEmpty(videoInfo.title)) {
					videoInfo.title = activity.webVideo.name;
				}
				videoInfo.label = activity.webVideo.label;
				if (activity.dataLoaded) {
					videoInfo.mInfo = null;
				}
			}
			Utility.runInBackground(new SaveLabelRunnable(activity, videoInfo));
			Utility.runInUIThread(new UpdateInfoViewsRunnable(activity, videoInfo));
			if (videoInfo != null && videoInfo.isVideoOffline()) {
				activity.showToast(videoInfo.getVideoOfflineMessage(), Gravity.BOTTOM);
			}
		}
	}
	
	static void reloadEpisodeInfo(WebVideoInfoActivity activity)
	{
		activity.refreshEpisodeInfo(true);
	}
	
	/**
	 * Refreshes the related items, passing true only when the saved grid state was 0, then clears
	 * the saved state.
	 */
	public final void showLoading() {
		if (relatedView != null) {
			relatedView.refreshVisibleItems(savedFocusPosition == 0);
		}
		savedFocusPosition = -1;
	}
	
	/**
	 * Does nothing when the state already matches; on TV devices the selection is never changed
	 * here.
	 */
	public final void setPlayButtonSelected(boolean selected){
		if (playButton != null && playButton.isSelected() != selected) {
			if (!Utility.isTV()) {
				playButton.setSelected(selected);
			}
		}
	}

	public final boolean isDataLoaded(){
		return dataLoaded;
	}
	
	@Override
	public void notify(String name, Object sender, Object data) {
		if("notify_webvideoview_click".equals(name) && data != null)
		{
			int videoId = 0;
			if (data instanceof WebVideo) {
				this.webVideo = (WebVideo)data;
				WebVideoContext.shareInstance.setCurrentWebVideo(this.webVideo);
				videoId = this.webVideo.id;
			}
			else if (data instanceof Integer) {
				this.webVideo = null;
				WebVideoContext.shareInstance.setCurrentWebVideo(null);
				videoId = (Integer)data;
			}
			if (videoId > 0) {
				this.videoId = videoId;
				dataLoaded = false;
				RefreshInfoRunnable runnable = new RefreshInfoRunnable(this);
				Utility.runInUIThread(runnable);
			}
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		pendingLabel = null;
		super.onAttachedToWindow();
        if (handler != null) {
        	InitViewsRunnable initViewsRunnable = new InitViewsRunnable(this);
        	handler.post(initViewsRunnable);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.integer.info_play:
			{
			setPlayButtonSelected(true);
			if (webVideo != null) {
				WebVideoInfo videoInfo = webVideo.getVideoInfo();
				if (videoInfo != null && !videoInfo.isVideoOffline()) {
					// Play starts the URL parser. A single video uses its recommended entry. Other
					// videos use the tagged item, or the prepared play item if there is none, plus
					// the collection id and name. If the needed entry is missing, break leaves the
					// switch without starting the activity.
					Intent intent = new Intent(this, WebVideoUrlParserActivity.class);
					intent.putExtra("webvideoId", videoInfo.id);
					intent.putExtra("webvideoName", videoInfo.title);
					Object tag = v.getTag();
					WebVideoItem videoItem = null;
					if (tag != null && tag instanceof WebVideoItem) {
						videoItem = (WebVideoItem)tag;
					}
					if (videoInfo.isSingle()) {
						if (videoInfo.recommond != null) {
							intent.putExtra("webvideoitemId", videoInfo.recommond.number);
							intent.putExtra("navId", videoInfo.recommond.collectionId);
							intent.putExtra("episodeId", videoInfo.recommond.episodeId);
						}
						else {
							break;
						}
					}
					else {
						if (videoItem == null) {
							videoItem = videoInfo.getPreparePlayItem();
						}
						if (videoItem != null) {
							intent.putExtra("webvideoitemTitle", videoItem.title);
							intent.putExtra("webvideoitemId", videoItem.number);
							intent.putExtra("episodeId", videoItem.episodeId);
						}
						else {
							break;
						}
						WebVideoCollection collection = videoInfo.getWebVideoCollection();
						if (collection != null) {
							intent.putExtra("navId", collection.getCollectionId());
							intent.putExtra("navName", collection.getTitle());
						}
					}
					this.startActivity(intent);
				}
			}
			break;
		}
		case R.id.info_episodes:
			{
				setPlayButtonSelected(false);
				if (webVideo == null) {
					break ;
				}
				WebVideoInfo videoInfo = webVideo.getVideoInfo();
				// The episode popup opens only when the info exists, is not empty and is not
				// offline.
				boolean noEps = ((videoInfo == null || videoInfo.isEmpty()) || videoInfo.isVideoOffline());
				if (noEps) {
					break;
				}
				// Pending related-image requests are cancelled and the grid's load state is kept
				// so that showLoading can restore it later.
				if (relatedView != null) {
					relatedView.cancelRequests();
					savedFocusPosition = ImageLoader.getInstance().getViewLoadState(relatedView.getGridView());
				}
				
				WebVideoEpisodeView view = (WebVideoEpisodeView)LayoutInflater.from(this).inflate(R.layout.component_episode_grid, null, false);
				int popupPanelWidth = (int) (this.getResources().getDimension(R.dimen.popup_panel_width));
				PopupPanel panel = new PopupPanel(this, view, popupPanelWidth, PopupPosition.Bottom);
				// Colour 0 is fully transparent, so only the episode grid shows.
				panel.getContainer().setBackgroundColor(0);
				panel.showAtAnchor();
				view.setVideoInfo(videoInfo);
			}
			break;
		case R.id.info_favorite:
		{
			setPlayButtonSelected(false);
			Button button = (Button)v;
			if (webVideo == null) {
				break ;
			}
			// Adding stores a favorite with the current time and saves the video. Removing happens
			// only if a stored favorite exists, and then checkWebVideo is called for the id. Text
			// that matches neither string does nothing.
			if (button.getText().equals(getString(R.string.WebVideoInfoActivity_favorite))) {
				MoliStatHelper.recordEvent("FavVideo", new String[]{"video"}, new String[]{String.valueOf(webVideo.id)});
				long timeStamp = System.currentTimeMillis();
				MyFavorite.insertFavorite(webVideo.id, timeStamp, VideoDataType.WebVideo);
				WebVideo.insert(webVideo);
				button.setText(R.string.WebVideoInfoActivity_deleteFavorite);
				favoriteChanged = true;	
			} else if (button.getText().equals(getString(R.string.WebVideoInfoActivity_deleteFavorite))) {
				MyFavorite myFavorite = MyFavorite.getFavoriteByWebVideoId(webVideo.id, VideoDataType.WebVideo);
				if (myFavorite != null) {
					MyFavorite.deleteFavorite(webVideo.id, VideoDataType.WebVideo);
					WebVideo.checkWebVideo(webVideo.id);
					button.setText(R.string.WebVideoInfoActivity_favorite);
					favoriteChanged = true;					
				}

			}
		}
			break;
		default :
				break;			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resId;
		if (AppStartupHelper.is43Screen()) {
			resId = R.layout.info_webvideo_43;
		} else {
			resId = R.layout.info_webvideo;
		}
		this.setContentView(resId);
		webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
		videoId = 0;
		if (getIntent().hasExtra("webVideoId")) {
		    videoId = getIntent().getIntExtra("webVideoId", 0);
		}
		if (videoId > 0 && webVideo != null && webVideo.id != videoId) {
			webVideo = null;
			WebVideoContext.shareInstance.setCurrentWebVideo(null);
		} else if (videoId <= 0 && webVideo != null) {
			videoId = webVideo.id;
		}
		if(videoId <= 0)
			finish();
	}
	
	@Override
	protected void onDestroy() {
		pendingLabel = null;
		ObserverManager.getInstance().removeObserver(this);
		if (favoriteChanged) {
			ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
		}
		dismissLoading();
		super.onDestroy();
		relatedView = null;
		webVideo = null;
		playButton = null;
	}
	
	@Override
	protected void onPause() {
		pendingLabel = null;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		pendingLabel = null;
		super.onResume();
		
		if (skipNextResume) {
			skipNextResume = false;
		} else {
			webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
			refreshEpisodeInfo(false);
		}
	}

}
