/*
 * Runs a page that plays a video play list in an embedded player. The player can be a small
 * overlay window or full screen. A play list id from the intent is loaded through posted
 * runnables, and the async request callbacks route results by request id: 1000 is the play list
 * itself, 0 is a tag search page and 1 is a search result list. Observer notifications registered
 * in onCreate drive list highlighting, history and focus. onKeyDown moves D-pad focus among the
 * buttons, tab rows, overlay and lists using the focus flags below, and onKeyUp unwinds Back one
 * layer at a time. Most UI work is done by small runnable or listener classes that each hold this
 * activity.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.stats.PlayEvent;
import com.belnovio.android.stats.PlayEventType;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.adapter.FlipTopicEpisodeAdapter;
import com.jalronor.android.adapter.FlipTopicPlayListAdapter;
import com.jalronor.android.adapter.FlipTopicTagResultAdapter;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.FlipTopicEpisodeListView;
import com.jalronor.android.view.FlipTopicListView;
import com.jalronor.android.view.FlipTopicOverlayView;
import com.jalronor.android.view.FlipTopicTagResultListView;
import com.jalronor.android.view.WebVideoInfoButton;
import com.jalronor.android.view.player.OverlayPlayerController;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerHost;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.player.PlayerView;
import com.jalronor.android.view.widget.TabHorizontalListView;
import com.jalronor.android.view.widget.TabListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONObject;

// 专题播放页面
public class FlipTopicActivity extends MRBaseActivity implements AsyncRequest,
		MRObserver, PlayerHost {
	/**
	 * Delay in milliseconds for the topic-list focus step in initTopicTabDelayed, so the list has
	 * time to lay out its new rows first.
	 */
	private final int requestDelay = 1000;
	
	// 专题列表
	FlipTopicListView topicList = null;
	// 根布局
	RelativeLayout rootLayout = null;
	// 简介、播放按钮
	WebVideoInfoButton tagInfoButton = null;
	/**
	 * onKeyUp compares this button's title with the R.string.update text to decide whether Back
	 * shows the exit hint or moves focus.
	 */
	WebVideoInfoButton playButton = null;
	// 电影海报、电影的标题、简介、年份、主演
	ImageView coverImage = null, backgroundImage = null;
	TextView titleText = null, descriptionText = null, yearText = null, castText = null;
	// 标签栏、演员栏
	TabHorizontalListView tagTabList = null, authorTabList = null; 
	// 视频遮罩层
	private FlipTopicOverlayView overlayView = null;
	// 剧集列表数据
	WebVideoPlayList playList = null;
	// The playlist last bound to the screen; the favorite button adds or removes it.
	WebVideoPlayList webPlayList = null;
	/**
	 * Gets the focus from the topic list on Left, and hands focus back to the topic list on Left.
	 */
	FlipTopicEpisodeListView episodeList = null;
	/**
	 * When this row has items, Right from the overlay and Back from the topic list go to it
	 * instead of straight to the topic list or play button.
	 */
	TabHorizontalListView sortTabList = null;
	HashMap searchCache = new HashMap();
	ArrayList<String> historyItems = new ArrayList<String>();
	
	// 专题列表适配器
	FlipTopicPlayListAdapter topicAdapter;
	// 剧集列表适配器
	FlipTopicEpisodeAdapter episodeAdapter;
	boolean pendingFocusReset;
	// 是否显示到退出提示
	boolean exitHintShown = false;
	// 顶部栏
	RelativeLayout topBar = null;
	// 演员栏和标签栏的焦点设置
	private boolean topListFocusFlag = false, tagListFocusFlag = false;
	/**
	 * Set when focus reached the topic list by Right from the overlay, so that Left from the topic
	 * list returns to the overlay instead of the play button.
	 */
	private boolean episodeFocusPending = false;
	/**
	 * Once set by a Left from the topic list back to the overlay, a later Right from the overlay
	 * skips the sort row and goes directly to the topic list.
	 */
	private boolean overlayFocusPending=false;
	// 需要刷新数据
	boolean needRefreshOnResume;
	/**
	 * Remembers which button sent focus up to the rows or overlay: true for the play button, false
	 * for the info button. Down and Back use it to return focus to the same button.
	 */
	private boolean overlayFocusOnInfo;
	
	//播放器窗口
	PlayerManager playerSession = null;
	//播放器容器
	ViewGroup playerContainer = null;
	/**
	 * Controller for the small overlay window. It is found in the layout only when the player
	 * container exists.
	 */
	private OverlayPlayerController overlayPlayerController = null;
	/**
	 * Full-screen controller, inflated lazily by the first switch to full screen. Its visibility
	 * is the test for full-screen mode in the key and play-end handling.
	 */
	private PlayerController playerController = null;
	/**
	 * Read from config in onCreate. Missing config defaults to 1, which means enabled.
	 */
	boolean overlayEnabled = true;
	
	//记录播放历史
	ArrayList historyRecords;
	//分页加载
	int currentPage = 1, pageSize = 30, totalPages = 0;
	String tagSearchUrl = "http://test1.tv.example/api/search?type=pltag&key=%s&page=%d&size=%d", keywordSearchUrl = "http://test1.tv.example/api/search?type=plauthor&key=%s&page=%d&size=%d";
	//分类选择器
	TabListView tabList = null;
	FlipTopicTagResultListView tagResultList = null;
	private FlipTopicTagResultAdapter tagResultAdapter = null;
	//内容指示条
	View tagResultPanel = null;
	ArrayList<String> tagResults = null, historyList = null;
	/**
	 * While null, initTopicTabDelayed posts nothing, so no focus change follows a bind.
	 */
	String currentKeyword = null;
	//标题
	TextView tagResultTitle = null;
	
	/**
	 * Posted by the second Back press within the hint window. Each Back press and
	 * resetHideTimerDelayed remove any pending post first.
	 */
	private Runnable hideTopBarRunnable = new FlipTopicFinishRunnable(this);
	/**
	 * Chooses the row that takes focus when the result panel closes: authorTabList when true,
	 * tagTabList when false.
	 */
	boolean topBarExpanded = false;
	/**
	 * Last offset passed to animateTopBar. Comparing against it decides which animation runs, if
	 * any.
	 */
	private int topBarOffset = 0;
	
	//切换Full或Small播放窗口
	final void switchPlayerView(boolean isBig) {
		// Without a session there is no video to resize, and without a container there is nothing
		// to lay out.
		if(playerSession==null || playerContainer==null)
			return;
		if(isBig){ //全屏
			// A hidden container is first made visible by showPlayer, which also creates the
			// session on first use. A second call then does the enlarging.
			if(playerContainer.getVisibility()!=View.VISIBLE){
				showPlayer();
			}else{
				//切回全屏模式
				View v = findViewById(android.R.id.content);
				if (v == null) {
					return;
				}
				// The content view's size is the full-screen target. Before layout it is 0, and
				// the check below returns rather than shrink the player to nothing.
				final int displayWidth= v.getWidth();
				final int displayHeight = v.getHeight();
				if (displayWidth <= 0 || displayHeight <= 0) {
					return;
				}
				playerContainer.setBackgroundColor(getResources().getColor(R.color.player_background));		
				// Inflated and added once, filling the container (-1 is MATCH_PARENT). Later
				// switches only toggle its visibility.
				if(playerController==null){
					playerController = (PlayerController)LayoutInflater.from(this).inflate(R.layout.player_controller, null);
					playerController.setPlayerManager(playerSession);
					playerContainer.addView(playerController, -1,  -1);
				}
				playerController.setVisibility(View.VISIBLE);
				// Only one controller is shown at a time, and the player callback is pointed at
				// that visible one so status updates reach the right controls.
				overlayPlayerController.setVisibility(View.GONE);
				RelativeLayout.LayoutParams rlps  = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
				rlps.setMargins(0, 0, 0, 0);
				rlps.width = displayWidth;
				rlps.height = displayHeight;
				playerContainer.setLayoutParams(rlps);
				overlayPlayerController.updateVideoLayout(displayWidth, displayHeight);
				playerSession.setPlayerCallback(playerController);
			}
		} else {//切换小播放窗口退出全屏
			// A paused session is resumed on leaving full screen, and the full-screen controller
			// is told Playing so its state matches the player.
			if(playerSession!=null && playerSession.paused){
				playerSession.resume();
				playerController.onStatus(PlayerStatus.Playing);
			}
			playerController.setVisibility(View.GONE);
			overlayPlayerController.setVisibility(View.VISIBLE);
			final int displayWidth = getResources().getDimensionPixelSize(R.dimen.flip_topic_overlay_video_width);
			final int displayHeight = getResources().getDimensionPixelSize(R.dimen.flip_topic_overlay_video_height);
			final int marginTop = getResources().getDimensionPixelSize(R.dimen.flip_topic_overlay_height_margin);
			// A fresh LayoutParams drops the zero margins and the full-screen size set before; the
			// small window's size and top margin come from dimension resources.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			rlps.topMargin = marginTop;
			playerContainer.setLayoutParams(rlps);
			overlayPlayerController.updateVideoLayout(displayWidth, displayHeight);
			playerSession.setPlayerCallback(overlayPlayerController);
		}
    }
	
	// Restyles the rows of both lists, so current and watched marks follow the adapters again.
	final void refreshViews() {
		if (topicList != null)
			topicList.refreshItemAlpha();
		if (episodeList != null)
			episodeList.refreshItemAlpha();
	}
	
	//重新获取剧集列表
	final void reloadPlayList() { 
		// Called from onResume and from panel close when needRefreshOnResume is set, and on the
		// playitem_recent notification.
		if(handler==null)
			return;
		handler.post(new ReloadPlayListRunnable(this));
	}
	
	//获取电影合集数据
	final void loadPlayList(int id) {
		// The view event is recorded before the handler check, so it is logged even when no load
		// is posted.
		MoliStatHelper.recordEvent("ViewVodPlayList", new String[]{"playListId"}, new String[]{String.valueOf(id)});
		if(handler==null)
			return;
		handler.post(new TopicLoadRunnable(this, id));	
	}
	
	//展示播放器
	final void showPlayer(){
		if(playerContainer==null)
			return;
		// The overlay background is set only when the container first turns visible, so a running
		// player keeps its current background.
		if(playerContainer.getVisibility()!=View.VISIBLE){
			playerContainer.setBackgroundColor(getResources().getColor(R.color.overlay_background));
		}
		playerContainer.setVisibility(View.VISIBLE);
		// The first call creates the session with the overlay controller as both player core and
		// callback, and records the start item's session. Later calls only swap the play list, so
		// playList must already be set.
		if(playerSession==null){
			PlayItem startItem = playList.getStartItem();
			MoliStatHelper.recordSession(startItem.getSessionId(), PlayEvent.WillPlay, PlayEventType.Play_VodPlayList, startItem, playList);			
			playerSession = new PlayerManager(this, this,(PlayerView)playerContainer.findViewById(R.id.player_view));
			overlayPlayerController.setPlayerCore(playerSession);
			playerSession.setPlayData(playList, overlayPlayerController);			
			playerSession.startPlayer();
		}else{
			playerSession.setPlayList(playList);
		}				
	}

	/**
	 * Before a search for a keyword picked in the selector: the old keyword's results leave the
	 * list and paging starts again at page 1, the page the search URL asks for.
	 */
	final void hideSearchBar() {
		removeTagResultDelayed();
		currentPage = 1;
		// totalPages stays 0 until a page-0 search response sets it from its total.
		totalPages = 0;
	}

	/**
	 * While the results cover the page the embedded player is held. The pause saves its position,
	 * so the play list's history is reloaded when the panel closes or the page comes back.
	 */
	final void hidePlayer() {
		// Nothing to pause when there is no session or it was already destroyed.
		if (playerSession == null || playerSession.isDestroyed())
			return;
		// The argument is true here, while onPause passes false.
		playerSession.setPausedState(true);
		needRefreshOnResume = true;
	}

	/**
	 * On opening the result panel for a tag or author: the results left from its last opening go
	 * (a picked result hides the panel without clearing it) and no further page is pending.
	 */
	final void removeTagResultDelayed() {
		tagResultAdapter.resetLoadingMore();
		tagResultList.setItems(new ArrayList());
	}

	/**
	 * Ends a pending exit hint, so after the panel closes a back press shows the hint again
	 * instead of leaving the page.
	 */
	final void resetHideTimerDelayed() {
		exitHintShown = false;
		if (handler != null)
			handler.removeCallbacks(hideTopBarRunnable);
	}

	/**
	 * After a play list picked from the results is bound, focus goes to the topic list once it is
	 * laid out, and Left from it leads back to the tab row the search came from.
	 */
	final void initTopicTabDelayed() {
		// Without a keyword no search was made, so focus is left where it is.
		if (handler == null || currentKeyword == null)
			return;
		handler.postDelayed(new TopicTabFocusRunnable(this), requestDelay);
	}

	// topBarExpanded marks a search from the tag row (authorTabList), otherwise it came from the
	// author row (tagTabList).
	final void focusTopicList() {
		topListFocusFlag = topBarExpanded;
		tagListFocusFlag = !topBarExpanded;
		episodeFocusPending = false;
		topicList.requestFocus();
	}
	
	//处理返回键监听事件
	private void handleBackPress() {
		if(handler==null)
			return;
		// Removing any pending post first keeps a quick second press from posting the runnable
		// twice.
		handler.removeCallbacks(hideTopBarRunnable);
		// The first press sets the flag, shows the hint and starts a 2100 ms timer on a daemon
		// thread. A second press while the flag is set cancels the hint and posts
		// hideTopBarRunnable.
		if (!exitHintShown) {
			exitHintShown = true;
			showToast(getString(R.string.back_hint), Gravity.BOTTOM);
			new Timer(true).schedule(new FlipTopicTimerTask(this), 2100L);
		} else {
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			handler.post(hideTopBarRunnable);
		}
	}
	
	// 请求返回
	@Override
	public void RequestComplete(Object id, Object object) {
		if(isDestroyed()==true)
			return;
		// The play list is stored at once, before the bind runs on the handler, so showPlayer and
		// recordHistory see the new list.
		if (object != null && (Integer)id == 1000) {
			if (object instanceof WebVideoPlayList) {
				playList = (WebVideoPlayList) object;
				WebVideoPlayList playlist = playList;
				if(handler==null)
					return;
				handler.post(new PlayListBindRunnable(this, playlist));
				return;
			}
		}else if((Integer)id==1 && object!=null && object instanceof String){
			// Parsed on the calling thread and bound on the UI thread. The load-more state is then
			// cleared so the adapter can ask for more.
			ArrayList authorList = WebVideoPlayList.parseWebvideoPlayListFromSearchJson((String)object);
			Utility.runInUIThread(new SearchResultRunnable(this,authorList));
			tagResultAdapter.resetLoadingMore();
			return;
		}else if((Integer)id==0 && object!=null && object instanceof String){
			JSONObject json = com.belnovio.android.util.JsonUtils.parseJsonObject((String)object);
			if(json!=null){
				// Page count is the ceiling of total / pageSize. For pageSize 30: total 61 gives
				// 61 % 30 = 1, so 2 + 1 = 3 pages; total 60 gives 2; a missing total gives 0.
				// Unparsable JSON leaves totalPages unchanged.
				int total = com.belnovio.android.util.JsonUtils.optInt(json, "total", 0);
				totalPages = (total%pageSize==0)? total/pageSize : (total/pageSize+1);
			}			
			ArrayList data = WebVideoPlayList.parseWebvideoPlayListFromSearchJson((String)object);
			Utility.runInUIThread(new TagResultRunnable(this, data));
			return;
		}
		// Any other id, a null result or an unexpected type, including id 1000 with a
		// non-play-list object, is reported as error 2.
		this.RequestError(id, 2, null);
	}

	//请求失败
	@Override
	public void RequestError(Object id, int error, String extra) {
		if(isDestroyed()==true)
			return;
		// A failed id-1 request clears the load-more state, as the success path does.
		if((Integer)id == 1) {
			tagResultAdapter.resetLoadingMore();
        }
		if(handler==null)
			return;
		handler.post(new RequestErrorRunnable(this, error));
	}

	@Override
	public final void onPlayEnd() {
		// The end of playback in full screen drops back to the small window before the session is
		// marked changed and the page is reset.
		if(playerController!=null && playerController.getVisibility()==View.VISIBLE)
			switchPlayerView(false);
		if(playerSession!=null)
			playerSession.markPlaylistChanged();
		if(handler==null)
			return;
		handler.post(new FlipTopicResetRunnable(this));
	}

	//收起/展开顶部菜单栏
	public final void animateTopBar(int offset) {
		// A larger offset plays the expand animation and a smaller non-negative one plays the
		// collapse animation; an equal or negative offset does nothing. The offset is stored
		// before the animation starts, so a repeat call with the same value is ignored. Example:
		// from 0, a call with 120 expands, a second 120 does nothing, and 0 collapses.
		if (offset > this.topBarOffset)
		{
			topBarOffset = offset;
			AnimationSet in = (AnimationSet)AnimationUtils.loadAnimation(this, R.anim.top_bar_in);
			in.setAnimationListener(new TopBarExpandListener(this, offset));
			topBar.startAnimation(in);
		}
		else if (offset >= 0 && offset < topBarOffset)
		{
			topBarOffset = offset;
			AnimationSet out = (AnimationSet)AnimationUtils.loadAnimation(this, R.anim.top_bar_out);
			out.setAnimationListener(new TopBarCollapseListener(this, offset));
			topBar.startAnimation(out);
		}
	}
	
	//记录播放历史
	public final void recordHistory(Object object) {
		// Only a VodPlayListHistory for the current play list is added, and only once per (id,
		// itemId, episodeId) triple, checked by a linear scan. Other objects leave playListHistory
		// null and nothing is added. Nothing is recorded while historyRecords is null.
		if (historyRecords != null && object != null) {
			VodPlayListHistory playListHistory = null; 
			if (object instanceof VodPlayListHistory) {
				playListHistory = (VodPlayListHistory)object;
				if (playList.getId() != playListHistory.id) {
					return;
				}
				Iterator icurrent = historyRecords.iterator();
				while (icurrent.hasNext())
				{
					VodPlayListHistory item = (VodPlayListHistory)icurrent.next();
					if (item.id == playListHistory.id 
						&& item.itemId == playListHistory.itemId
						&& item.episodeId == playListHistory.episodeId) {
							return;
					}
				}
			}
			
			if (playListHistory != null)
			{
				historyRecords.add(playListHistory);				
			}
		}
	}
	
	public final void loadImage(String url, ImageView imageview) {
		if (imageview == null || Utility.stringIsEmpty(url) ) {
			return;
		}
		
		// The URL maps to a cache file path. An existing file is decoded on the calling thread;
		// otherwise a background runnable is handed the URL, path and view. A failed decode leaves
		// the view as it was.
		String cachedFile = com.jalronor.android.CacheManager.getCacheFilePath(url, com.jalronor.android.CacheType.Image);
		if (Utility.stringIsEmpty(cachedFile)) {
			return;
		}
		
		File file = new File(cachedFile);
		if (file.exists()) {
			Bitmap bmp = com.belnovio.android.util.BitmapUtils.loadBitmap(cachedFile);
			if (bmp != null) {
				imageview.setImageBitmap(bmp);
			}
		} else {
			Utility.runInBackgroundAsync(new ImageLoadRunnable(this, url, cachedFile, imageview));
		}
	}

	@Override
	public final boolean isShowing() {
		// Reports false to the player host interface, whatever state the player is in.
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys go first to the session's cache manager, then to the full-screen controller when it
		// is visible; only unconsumed keys reach the normal dispatch.
		if(playerSession!=null && playerSession.getCacheManager()!=null &&  playerSession.getCacheManager().onKeyEvent(event)==true)
			return true;
		if(playerController != null && playerController.getVisibility()==View.VISIBLE && playerController.handleKeyEvent(event)==true)
			return true;
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void notify(String name, Object sender, Object data) {
		// A finishing activity ignores notifications. View work is moved to the UI thread or
		// handler because senders may post from other threads.
		if(isFinishing())
			return;
		if("notify_fliptopic_show_episode_listview".equals(name) && data!=null)
			Utility.runInUIThread(new ShowEpisodeListRunnable(this, data));
		else if("notify_fliptopic_hide_episode_listview".equals(name))
			Utility.runInUIThread(new HideEpisodeListRunnable(this));
		else if("notify_fliptopic_listview_high_light_single".equals(name)){
			if(handler==null)
				return;
			// The highlight and restore steps run 100 ms later.
			handler.postDelayed(new HighlightSingleRunnable(this), 100);
		}			
		else if("notify_fliptopic_listview_restore_all_opacity".equals(name)){
			if(handler==null)
				return;
			handler.postDelayed(new RestoreOpacityRunnable(this), 100);
		}
		else if("notify_fliptopic_playitem_recent".equals(name) && data!=null)
			reloadPlayList();
		else if("notify_fliptopic_playhistory_update".equals(name) && data!=null){
			if(handler==null)
				return;
			handler.post(new PlayHistoryUpdateRunnable(this, data));
		}		
		else if("notify_fliptopic_playwebvideolist_complete".equals(name)){
			if(playButton!=null)
				playButton.requestFocus();
			// The play list index is reset to (0, 0) after the whole list completes.
			if(playList!=null)
				playList.setIndex(0,0);
		} else if("notify_fliptopic_currentplayitem_changed".equals(name)){
			if(handler==null)
				return;
			// A current-item change is only acted on while a session exists.
			if(playerSession!=null && data!=null)
				handler.post(new CurrentItemChangedRunnable(this));
		} else if("notify_fliptopic_readytoplay".equals(name)){
			if(handler==null)
				return;
			handler.post(new ReadyToPlayRunnable(this));
		}
	}
	
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		Intent intent = this.getIntent();
		if(intent.hasExtra("playlistId")){
			// A missing extra reads as 0, and ids of 0 or less are ignored, so nothing loads.
			int playlistId = intent.getIntExtra("playlistId", 0);
			if(playlistId>0)
				loadPlayList(playlistId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With overlay enabled the window goes full screen and keeps the screen on.
		overlayEnabled = com.jalronor.android.config.AppConfig.getConfigInt("config_overlay_enable", 1)==1? true : false;
		if(overlayEnabled){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} 
		setContentView(R.layout.flip_topic_activity);
		// Nine notification names are registered here, and all of them are removed together by
		// removeObserver(this) in onDestroy.
		ObserverManager.getInstance().addObserver("notify_fliptopic_show_episode_listview", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_hide_episode_listview", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_listview_high_light_single", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_listview_restore_all_opacity", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_playitem_recent", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_playhistory_update", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_playwebvideolist_complete", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_currentplayitem_changed", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_readytoplay", this);

		topicList = (FlipTopicListView)findViewById(R.id.main_left_list);
		backgroundImage = (ImageView)findViewById(R.id.image_background);
		
		tagInfoButton = (WebVideoInfoButton) findViewById(R.id.info_btn);
		tagInfoButton.setContent(R.drawable.icon_touch_info, getString(R.string.detail), null);
		playButton = (WebVideoInfoButton) findViewById(R.id.play_btn);
		playButton.setContent(R.drawable.icon_play, getString(R.string.play), null);
		
		coverImage = (ImageView)findViewById(R.id.cover_image);
		titleText = (TextView)findViewById(R.id.textview_title);
		descriptionText = (TextView)findViewById(R.id.textview_description);
		yearText = (TextView)findViewById(R.id.textview_year);
		castText = (TextView)findViewById(R.id.textview_cast);
		rootLayout = (RelativeLayout)findViewById(R.id.flip_topic_rootlayout);
		
		topBar = (RelativeLayout)findViewById(R.id.flip_topic_player_bar);
		sortTabList = (TabHorizontalListView)findViewById(R.id.sort_list);
		sortTabList.setItemMargins(getResources().getDimensionPixelSize(R.dimen.player_bar_filter_item_paddingRight)
				, getResources().getDimensionPixelSize(R.dimen.player_bar_filter_item_paddingRight)
				, R.layout.web_playlist_sort_item);
		episodeList = (FlipTopicEpisodeListView) findViewById(R.id.episode_list);
		overlayView = (FlipTopicOverlayView) findViewById(R.id.flip_topic_overlay_view);
		authorTabList = (TabHorizontalListView)findViewById(R.id.info_list_indicator);
		authorTabList.setItemMargins(getResources().getDimensionPixelSize(R.dimen.flip_topic_indicator_margin)
				, getResources().getDimensionPixelSize(R.dimen.flip_topic_indicator_margin)
				, R.layout.tab_item);
		tagTabList = (TabHorizontalListView)findViewById(R.id.tag_list_indicator);
		tagTabList.setItemMargins(getResources().getDimensionPixelSize(R.dimen.flip_topic_indicator_margin)
				, getResources().getDimensionPixelSize(R.dimen.flip_topic_indicator_margin)
				, R.layout.tab_item);
		
		topicAdapter = new FlipTopicPlayListAdapter();
		topicList.setAdapter(topicAdapter);
		
		episodeAdapter = new FlipTopicEpisodeAdapter();
		episodeList.setAdapter(episodeAdapter);

		// Initial focus is the play button, which the D-pad navigation in onKeyDown starts from.
		playButton.requestFocus();		
		
		playerContainer = (ViewGroup) findViewById(R.id.flip_topic_player_container);		
		//设置分类数据
		tabList = (TabListView)findViewById(R.id.filter_tablist);
		tabList.setArrowViews(findViewById(R.id.arrow_left), findViewById(R.id.arrow_right));
		tabList.initialize(getResources().getDimensionPixelSize(R.dimen.player_bar_filter_item_width));
		
		tagResultList = (FlipTopicTagResultListView) findViewById(R.id.filter_list);		
		tagResultAdapter = new FlipTopicTagResultAdapter(this);
		tagResultList.setAdapter(tagResultAdapter);
		
		tagResultPanel = findViewById(R.id.content_indicator);
		// Setting a click listener, even null, makes the panel clickable, so taps on it are
		// consumed rather than reaching the views behind it.
		tagResultPanel.setOnClickListener(null);
		tagResultTitle = (TextView)findViewById(R.id.indicator_title);

		if(playerContainer!=null)
			overlayPlayerController = (OverlayPlayerController) findViewById(R.id.flip_topic_overlay_controller);
		
		episodeList.setOnKeyListener(new FlipTopicKeyListener(this));
		playerContainer.setOnClickListener(new OverlayClickListener(this));
		playButton.setOnClickListener(new ResumePlayClickListener(this));
		tagInfoButton.setOnClickListener(new VodFavoriteClickListener(this));
		overlayView.setOnClickListener(new PlayButtonClickListener(this));
		topicList.setOnItemClickListener(new EpisodeItemClickListener(this));
		episodeList.setOnItemClickListener(new GridItemClickListener(this));
		// The adapter calls this listener when it wants the next page of results.
		tagResultAdapter.setLoadMoreListener(new FlipTopicLimitListener(this));
		tabList.setOnItemClickListener(new TopicItemClickListener(this));
		tagResultList.setOnItemClickListener(new TopicPlayListClickListener(this));
		authorTabList.setOnItemClickListener(new TopicTagClickListener(this));
		tagTabList.setOnItemClickListener(new TopicAuthorClickListener(this));
	}

	@Override
	protected void onDestroy() {

		// Observers are removed first, so no notification arrives while the player and lists are
		// being released.
		ObserverManager.getInstance().removeObserver(this);
		if(playerSession!=null){
			// The playlist is marked changed before release, as in onPlayEnd.
			playerSession.markPlaylistChanged();
			playerSession.release();
			playerSession = null;
		}
		
		if(topicList!=null){
			topicList.release();
			topicList = null;
		}
		
		if(episodeList!=null){
			episodeList.release();
			episodeList = null;
		}
		
		this.playList = null;
		// Cleared so a stale reload flag cannot trigger a reload during teardown.
		this.needRefreshOnResume = false;
		dismissLoadingDelayed();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode,
			@SuppressWarnings("deprecation") KeyEvent event) {
		switch(keyCode){
		// Search and Menu key-downs are consumed here; onKeyUp handles Menu for the full-screen
		// controller.
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
		{
			// The volume follow-up runs 10 ms later, and the key still goes to the default
			// handling.
			if(handler!=null)
				handler.postDelayed(new VolumeUpRunnable(this), 10);
			return super.onKeyDown(keyCode, event);
		}
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		{
			if(handler!=null)
				handler.postDelayed(new VolumeDownRunnable(this), 10);
			return super.onKeyDown(keyCode, event);
		}
		case KeyEvent.KEYCODE_VOLUME_MUTE:
		{
			if(handler!=null)
				handler.postDelayed(new MuteKeyRunnable(this), 10);
			return super.onKeyDown(keyCode, event);
		}
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		{
			// Play/pause is toggled only in full screen, but the key is consumed in every mode.
			if(playerController != null && playerController.getVisibility() == View.VISIBLE){
				//播放中则暂停，否则播放
				if(playerController.isPlaying()){
					playerController.onItemAction(1001, null);
				}else{
					playerController.onItemAction(1000, null);
				}
			}				
			return true;
		}
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		{
			if(playerController != null && playerController.getVisibility()==View.VISIBLE){
				playerController.onItemAction(1005, true);
			}
			return true;
		}
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		{
			if(playerController != null && playerController.getVisibility() == View.VISIBLE){
				playerController.onItemAction(1004, false);
				playerController.onItemAction(1004, true);
			}
			return true;
		}
		case KeyEvent.KEYCODE_BACK:
		{
			// Back key-down is consumed in full screen so that onKeyUp alone decides what Back
			// does there.
			if(playerController != null && playerController.getVisibility() == View.VISIBLE){
				return true;
			}
			break;
		}
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			break;
		}
		if(playButton.hasFocus()){
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP){ //移动到演员、标签列表或遮罩层
				// Up from the play button reaches the rows or overlay only on TV while the player
				// is visible. The author row is preferred, then the tag row, then the overlay,
				// which is brought to the front to take focus.
				if(playerSession!=null && playerContainer.getVisibility()==View.VISIBLE && Utility.isTV()){
					overlayFocusOnInfo = true;
					if(!authorTabList.isEmpty())
						authorTabList.requestFocus();
					else if(!tagTabList.isEmpty()){
						tagTabList.requestFocus();
					}else{
						overlayView.bringToFront();
						overlayView.requestFocus();
					}
					return true;
				}						
			}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){ //切换至专题视频列表
				// Clearing all three flags makes a later Left from the topic list return to the
				// play button.
				topListFocusFlag = false;
				tagListFocusFlag = false;
				episodeFocusPending = false;
				topicList.requestFocus();
				return true;
			}
		}
		if(tagInfoButton.hasFocus() && keyCode==KeyEvent.KEYCODE_DPAD_UP
				&& playerSession!=null && playerContainer.getVisibility()==View.VISIBLE && Utility.isTV()){ //移动到演员、标签列表或遮罩层
			overlayFocusOnInfo = false;
			if(!authorTabList.isEmpty())
				authorTabList.requestFocus();
			else if(!tagTabList.isEmpty()){
				tagTabList.requestFocus();
			}else{
				overlayView.bringToFront();
				overlayView.requestFocus();
			}
			return true;
		}
		// Up and Left are consumed on the overlay so focus cannot leave it in those directions.
		if(overlayView.hasFocus()){ //遮罩层焦点处理
			if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){ //移动到专题列表
				topListFocusFlag = false;
				tagListFocusFlag = false;
				if(!sortTabList.isEmpty()){
					episodeFocusPending = true;
					if(overlayFocusPending)
						topicList.requestFocus();
					else
						sortTabList.requestFocus();
				}else{
					episodeFocusPending = true;
					topicList.requestFocus();						
				}
				return true;
			}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){ //移动到标签、演员列表或按钮
				if(!tagTabList.isEmpty())
					tagTabList.requestFocus();
				else if(!authorTabList.isEmpty()){
					authorTabList.requestFocus();
				}else if(overlayFocusOnInfo){
					playButton.requestFocus();
				}else{
					tagInfoButton.requestFocus();
				}
				return true;
			}else if(keyCode==KeyEvent.KEYCODE_DPAD_UP || keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
				return true;
			}
		}
		if(sortTabList.hasFocus() && keyCode==KeyEvent.KEYCODE_DPAD_DOWN){ //切换至专题视频列表
			topicList.requestFocus();
			return true;
		}
		// Left from the topic list tries, in order: the tag row if it was entered from there, the
		// author row likewise, the overlay if focus came from it, and otherwise the play button.
		// Example: Right from the overlay sets episodeFocusPending, and the next Left sets
		// overlayFocusPending and refocuses the overlay.
		if(topicList.hasFocus() && keyCode==KeyEvent.KEYCODE_DPAD_LEFT){ //专题列表焦点处理，移动到标签或者演员列表
			if(tagListFocusFlag && !tagTabList.isEmpty()){
				tagTabList.requestFocus();
			}else if(topListFocusFlag && !authorTabList.isEmpty()){
				authorTabList.requestFocus();
			}else if(playerSession!=null && playerContainer.getVisibility()==View.VISIBLE && Utility.isTV()){
				if(episodeFocusPending) {
					overlayFocusPending = true;
					overlayView.requestFocus();
				} else {
					playButton.requestFocus();
				}					
			}else {
				playButton.requestFocus();
			}
			return true;
		}
		if(episodeList.hasFocus() && keyCode==KeyEvent.KEYCODE_DPAD_LEFT){ //挪动到专题表单
			topicList.requestFocus();
			return true;
		}
		if(authorTabList.hasFocus()){ //演员列表焦点处理
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP){ //移动到标签列表或者遮罩层
				if(!tagTabList.isEmpty()){
					tagTabList.requestFocus();
				}else{
					overlayView.bringToFront();
					overlayView.requestFocus();
				}
				return true;
			}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){ //移动至详细/播放
				if(overlayFocusOnInfo){
					playButton.requestFocus();
				}else{
					tagInfoButton.requestFocus();
				}				
				return true;
			}
		}
		if(tagTabList.hasFocus()){ //标签列表焦点处理
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP){ //移动至遮罩层
				if(playerSession!=null && playerContainer.getVisibility()==View.VISIBLE && Utility.isTV()){
					overlayView.bringToFront();
					overlayView.requestFocus();
					return true;
				}
			}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){ //移动至演员列表或详细/播放
				if(!authorTabList.isEmpty()){
					authorTabList.requestFocus();
				}else if(overlayFocusOnInfo){
					playButton.requestFocus();
				}else{
					tagInfoButton.requestFocus();
				}
				return true;
			}												
		}
		// Right enters the results only when they have items; Left is consumed so focus stays in
		// the selector.
		if(tabList.hasFocus()){ //移动分类选择器的焦点处理
			if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
				if(tagResultList.getItemCount()>0)
					tagResultList.requestFocus();
				return true;
			}else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
				return true;
			}						
		}
		if(tagResultList.hasFocus() && keyCode==KeyEvent.KEYCODE_DPAD_LEFT){ //移动列表的焦点处理
			tabList.requestFocus();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key-up unwinds one layer per press: results list to selector (TV), then the result
		// panel, then full screen, then the focus steps shown when the play button has the update
		// title.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(Utility.isTV() && tagResultList.hasFocus()){
				tabList.requestFocus();
				return true;
			}
			if(tagResultPanel.getVisibility()==View.VISIBLE){
				// Closing the panel resumes the shared player, reloads the play list if a pause
				// marked it stale, and empties the adapter for the next opening.
				tagResultPanel.setVisibility(View.GONE);
				if(topBarExpanded)
					authorTabList.requestFocus();
				else
					tagTabList.requestFocus();
				if(PlayerManager.getInstance()!=null)
					PlayerManager.getInstance().resume();
				if(needRefreshOnResume)
					reloadPlayList();
				tagResultAdapter.resetLoadingMore();
				tagResultAdapter.clear();
				dismissLoadingDelayed();
				return true;
			}
			if(playerController != null && playerController.getVisibility()==View.VISIBLE){
				// The full-screen controller gets the first chance at Back; only when it declines
				// does the player shrink.
				if(playerController.handleBack()==false)
					switchPlayerView(false);
				return true;
			}
			// On TV, Back from a button starts or completes the exit hint, while from the other
			// areas it walks focus back toward the buttons. Cases not matched here fall to the
			// default Back handling.
			if(Utility.isTV() && playerSession!=null && playButton.getTitle().equals(this.getString(R.string.update))){
				if(playButton.hasFocus() || tagInfoButton.hasFocus()){
					handleBackPress();
					return true;
				} else if (tagTabList.hasFocus() || authorTabList.hasFocus()) {
					if(overlayFocusOnInfo)
						playButton.requestFocus();
					else
						tagInfoButton.requestFocus();
					return true;
				} else if (topicList.hasFocus()) {
					if(!sortTabList.isEmpty())
						sortTabList.requestFocus();
					else
						playButton.requestFocus();	
					return true;
				}else if(overlayView.hasFocus() || sortTabList.hasFocus()){
					playButton.requestFocus();
					return true;
				}
			}else if(!Utility.isTV() && playerSession!=null && playButton.getTitle().equals(this.getString(R.string.update))){				
				handleBackPress();
				return true;
			}
		} else if(keyCode==KeyEvent.KEYCODE_MENU){
			if(playerController!=null && playerController.getVisibility()==View.VISIBLE){
				playerController.handleMenu();
				return true;
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The paused state is set only for a live session and only when the page is not finishing.
		if (playerSession != null && !playerSession.isDestroyed() && !isFinishing()) {
			playerSession.setPausedState(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up history saved while the player was held, for example by hidePlayer.
		if(this.needRefreshOnResume)
			this.reloadPlayList();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (playerSession != null && playerSession.hasPlayer()) {
			outState.putInt("position", playerSession.getPosition());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A live session restarts its player on start; a NullPointerException from the restart is
		// logged so the lifecycle continues.
		if (playerSession != null && !playerSession.isDestroyed() && playerSession.hasPlayer())
		{
			try {
				playerSession.startPlayer();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining window focus, for example after a dialog, resumes the session.
		if (hasFocus && playerSession != null) {
			playerSession.resume();
		}
	}
}
