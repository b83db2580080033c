/*
 * A RelativeLayout panel that shows one video's details: area, publish time, type and intro text,
 * actor and director rows, four action buttons and a grid of related entries. onFinishInflate
 * looks up the child views and attaches the list and grid listeners, so it must run before
 * setVideo, updatePlayButtons or updateFavoriteButton, which use those fields without null checks.
 * setVideo fills the text, sizes the intro, requests the related list through WebDataApi with a
 * ListRequestCallback, attaches the one shared click listener to all four buttons and refreshes
 * their labels. focusSearch overrides remote-control navigation between the lists, the buttons,
 * the grid and the activity's left widget.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.adapter.WebVideoInfoRelatedAdapter;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.widget.CustomGridView;
import com.jalronor.android.view.widget.TabHorizontalListView;

import java.util.List;

public class WebVideoInfoView extends RelativeLayout {
	private TabHorizontalListView actorsList = null, directorsList = null;
	private View directorsContainer = null, actorsContainer = null;
	private TextView typeText = null, introText = null, areaText = null, pubTimeText = null;
	public CustomGridView episodeGrid = null;
	private WebVideoInfoButton playButton = null, nextPlayButton = null, lastUpdateButton = null, favoriteButton = null;
	WebVideo video = null;

	public WebVideoInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebVideoInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoInfoView(Context context) {
		super(context);
	}

	/**
	 * Built during construction with this view, and later attached by setVideo to all four action
	 * buttons.
	 */
	private View.OnClickListener buttonClickListener = new InfoActionClickListener(
			this);

	/**
	 * Does nothing when the name is empty or the view does not sit in a WebVideoActivity, because
	 * only that activity can show the star search.
	 */
	static void searchActor(WebVideoInfoView view, String actor) {
		if (Utility.stringIsEmpty(actor))
			return;
		WebVideoActivity topActivity = null;
		Context context = view.getContext();
		if (context != null && context instanceof WebVideoActivity)
			topActivity = (WebVideoActivity) context;
		if (topActivity != null) {
			Utility.LogD("Debug", "searchActor" + actor);
			topActivity.showStarSearch(actor);
		}
	}

	// Appends one extra entry with a fixed icon and title, then shows the list in the grid.
	static void setRelatedItems(WebVideoInfoView view, List list) {
		// A null list leaves the grid unchanged; otherwise the caller's list itself gains the
		// extra entry.
		if (list == null)
			return;
		TopicItem item = new TopicItem();
		// The icon is stored as the decimal text of a drawable resource id, not as an image
		// address.
		item.icon = String.valueOf(R.drawable.moli2_ads);
		item.name = view.getContext().getString(R.string.web_video_left_item_select_other);
		list.add(item);
		if (view.episodeGrid != null)
			view.episodeGrid.setItems(list);
	}

	/**
	 * Computes the label and episode name for the play button, and for the latest-update button,
	 * from the video's info; if the video or its info is null, no button changes.
	 */
	public final void updatePlayButtons() {
		String name = null, name2 = null, source = null, newestSource = null;
		if (video != null && video.getVideoInfo() != null) {
			WebVideoInfo VideoInfo = video.getVideoInfo();
			// Offline videos show only the offline label, and newestSource stays null, so the
			// latest-update button is hidden.
			if (VideoInfo.isVideoOffline()){
				source = VideoInfo.getVideoOfflineLable();
			}
			else {
				WebVideoItem nextPlayItem = VideoInfo.getNextPlayItemCocos2d(true);
				WebVideoCollection nextCollection = nextPlayItem == null ? null : VideoInfo.getNavById(nextPlayItem.collectionId);
				// With no next item the button reads as plain play; a single video reads as the
				// sub label with no name; otherwise it shows the collection title followed by the
				// item title, and reads as last play when a play history exists for the video id.
				if (nextPlayItem == null) {
					source = getContext().getString(R.string.webplayer_playvideo);
				} else {
					if (!VideoInfo.isSingle()) {
						name = Utility.checkNullString(nextPlayItem.title);
						WebPlayHistory phist = WebPlayHistory.getHistory(VideoInfo.id);
						if (nextCollection != null) {
							// Writes the collection's id back into the shared item object, so
							// later readers of nextPlayItem see it.
							nextPlayItem.collectionId = nextCollection.getCollectionId();
							name = Utility.checkNullString(nextCollection.getTitle()) + name;
						}
						source = getContext().getString(phist != null ? R.string.webplayer_lastplay : R.string.webplayer_playvideo);
					} else {
						source = getContext().getString(R.string.webplayer_playvideo_sub);
					}
				}
				// 最新更新按钮
				if (!VideoInfo.isSingle() && VideoInfo.lastUpdateEpisode != null && nextPlayItem != null
						&& (nextPlayItem.collectionId != VideoInfo.lastUpdateEpisode.collectionId || VideoInfo.lastUpdateEpisode.number != nextPlayItem.number)) {
					// Example: next item is collection 1, number 5 and the last update is
					// collection 1, number 8, so this button shows the update label with the last
					// update's collection title followed by its title.
					newestSource = getContext().getString(R.string.webplayer_update);
					nextCollection = VideoInfo.getNavById(VideoInfo.lastUpdateEpisode.collectionId);
					name2 = Utility.checkNullString(VideoInfo.lastUpdateEpisode.title);
					if (nextCollection != null) {
						name2 = Utility.checkNullString(nextCollection.getTitle()) + name2;
					}
				}
				else {
					newestSource = null;
				}
			}
			// playButton must already be set by onFinishInflate.
			playButton.setContent(R.drawable.info_button_play, source, name);
			if (Utility.stringIsEmpty(newestSource)) {
				// An empty or null label hides the second button instead of showing it blank.
				nextPlayButton.setVisibility(View.GONE);
			} else {
				nextPlayButton.setVisibility(View.VISIBLE);
				nextPlayButton.setContent(R.drawable.info_button_play, newestSource, name2);
			}
		}
	}

	public final void focusGridView(View focusView) {
		if (episodeGrid != null)
			episodeGrid.setLeftWidget(focusView);
	}

	/**
	 * The video is stored even when it or its info is null; in that case the method returns early
	 * and the views keep their old content.
	 */
	public final void setVideo(final WebVideo video) {
		this.video = video;
		if (this.video == null || this.video.getVideoInfo() == null)
			return;
		final WebVideoInfo videoinfo = video.getVideoInfo();
		areaText.setText(String.format(getResources().getString(R.string.info_area_format), videoinfo.area));
		pubTimeText.setText(String.format(getResources().getString(R.string.info_pubtime_format), videoinfo.pubTime));
		typeText.setText(String.format(getResources().getString(R.string.video_info_type_format), videoinfo.type));
		introText.setText(videoinfo.intro);

		// A null or empty actor list hides the whole actor row, not just the list.
		if (videoinfo.actors != null && videoinfo.actors.size() > 0) {
			actorsContainer.setVisibility(View.VISIBLE);
			actorsList.setItems(videoinfo.actors);
		} else {
			actorsContainer.setVisibility(View.GONE);
		}
		if (videoinfo.directors != null && videoinfo.directors.size() > 0) {
			directorsContainer.setVisibility(View.VISIBLE);
			directorsList.setItems(videoinfo.directors);
		} else {
			directorsContainer.setVisibility(View.GONE);
		}

		// The intro gets more lines as fewer rows are visible: both rows give 2 lines, one row
		// gives 3, neither gives 4.
		if (actorsContainer.getVisibility() == View.VISIBLE
				&& directorsContainer.getVisibility() == View.VISIBLE)
			introText.setMaxLines(2);
		else if ((actorsContainer.getVisibility() == View.VISIBLE && directorsContainer
				.getVisibility() != View.VISIBLE)
				|| (actorsContainer.getVisibility() != View.VISIBLE && directorsContainer
						.getVisibility() == View.VISIBLE))
			introText.setMaxLines(3);
		else if (actorsContainer.getVisibility() != View.VISIBLE
				&& directorsContainer.getVisibility() != View.VISIBLE)
			introText.setMaxLines(4);

		final int videoid = this.video.id;
		// The related-items request is keyed by the video id, and the callback receives this view
		// and the same id.
		WebDataApi.loadTopicsItemList(
				AppConfig.getMoreVideoUrl(videoid, 6),
				new ListRequestCallback(this, videoid), Integer.valueOf(videoid), true);
		playButton.setOnClickListener(buttonClickListener);
		nextPlayButton.setOnClickListener(buttonClickListener);
		lastUpdateButton.setOnClickListener(buttonClickListener);
		favoriteButton.setOnClickListener(buttonClickListener);

		// The play labels depend on the video just stored, so they are refreshed here after it is
		// set.
		updatePlayButtons();
		if (this.video != null && this.video.getVideoInfo() != null) {
			WebVideoInfo videoInfo = this.video.getVideoInfo();
			lastUpdateButton.setContent(R.drawable.info_button_episodes, getContext().getString(R.string.web_video_left_item_select_episode), null);
			// Single videos have no episodes, so the episode button is hidden for them.
			lastUpdateButton.setVisibility(videoInfo.isSingle() ? View.GONE : View.VISIBLE);
		}
		updateFavoriteButton();
		WebVideoActivity topActivity = null;
		Context context = getContext();
		if (context != null && context instanceof WebVideoActivity)
			topActivity = (WebVideoActivity) context;
		// The play button takes focus only when the star search is not showing, so that view keeps
		// its focus.
		if (topActivity != null && playButton != null && !topActivity.isStarShowing())
			playButton.requestFocus();
	}

	/**
	 * Sets the favorite button's text from video.isFavorited; call it again after that flag
	 * changes, because nothing here watches it.
	 */
	public final void updateFavoriteButton() {
		if (video == null || favoriteButton == null)
			return;
		favoriteButton.setContent(R.drawable.info_button_favorite, getContext().getString(video.isFavorited ? R.string.webplayer_unfavorite
				: R.string.webplayer_favorite), null);
	}

	public final View getPlayButton() {
		return playButton;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor every lookup is skipped, so all child-view fields stay null there.
		if (isInEditMode()) {
			return;
		}
		typeText = (TextView) findViewById(R.id.video_info_type);
		introText = (TextView) findViewById(R.id.video_info_intro);
		areaText = (TextView) findViewById(R.id.video_info_area);
		pubTimeText = (TextView) findViewById(R.id.video_info_publishtime);

		directorsContainer = findViewById(R.id.video_info_directors_container);
		actorsContainer = findViewById(R.id.video_info_actors_container);
		actorsList = (TabHorizontalListView) findViewById(R.id.video_info_actlist);
		// Both lists use 20dp margins and the same item layout.
		actorsList.setItemMargins(
				getResources().getDimensionPixelSize(R.dimen.dp_20),
				getResources().getDimensionPixelSize(R.dimen.dp_20),
				R.layout.web_playlist_sort_item);
		actorsList.setOnItemClickListener(new ActorClickListener(this));
		directorsList = (TabHorizontalListView) findViewById(R.id.video_info_directlist);
		directorsList
				.setItemMargins(
						getResources().getDimensionPixelSize(
								R.dimen.dp_20),
						getResources().getDimensionPixelSize(
								R.dimen.dp_20), R.layout.web_playlist_sort_item);
		directorsList.setOnItemClickListener(new DirectorClickListener(this));

		playButton = (WebVideoInfoButton) findViewById(R.id.webvideo_info_play);
		nextPlayButton = (WebVideoInfoButton) findViewById(R.id.webvideo_info_nextplay);
		lastUpdateButton = (WebVideoInfoButton) findViewById(R.id.webvideo_info_lastupdate);
		favoriteButton = (WebVideoInfoButton) findViewById(R.id.webvideo_info_favorite);

		episodeGrid = (CustomGridView) findViewById(R.id.webvideo_info_related_grid);
		// Pressing up inside the grid moves focus to the play button.
		episodeGrid.setNextFocusUpView(playButton);
		episodeGrid
				.setItemLayout(getResources().getDimensionPixelSize(
						R.dimen.dp_132), getResources()
						.getDimensionPixelSize(R.dimen.dp_246),
						getResources().getDimensionPixelSize(R.dimen.dp_16),
						getResources()
								.getDimensionPixelSize(R.dimen.dp_112),
						getResources().getDimensionPixelSize(
								R.dimen.dp_162));
		episodeGrid.setOnItemClickListener(new TopicClickListener(this));
		episodeGrid.setScrollCallback(new InfoPageChangeListener(this));
		// The adapter is built after setItemLayout, so the cell, row and column counts it
		// receives reflect those sizes.
		episodeGrid.setAdapter(new WebVideoInfoRelatedAdapter(episodeGrid.getViewContext(), episodeGrid.getRowCount(), episodeGrid.getColumnCount()));

	}

	@Override
	public View focusSearch(final View focused, final int direction) {
		// Down from the actor row always lands on the play button.
		if (actorsList != null && actorsList.getFocusedChild() != null
				&& direction == View.FOCUS_DOWN)
			return playButton;
		// Down from the director row jumps to the play button only when the actor row is hidden;
		// otherwise the default search decides.
		if (directorsList != null && directorsList.getFocusedChild() != null
				&& direction == View.FOCUS_DOWN
				&& actorsContainer.getVisibility() != View.VISIBLE)
			return playButton;
		// moving left out of the actor/director lists goes to the activity's left widget
		if (((actorsList != null && actorsList.getFocusedChild() != null)
				|| (directorsList != null && directorsList.getFocusedChild() != null))){
			// Falls through to the later checks when the activity returns no left widget.
			if (direction == View.FOCUS_LEFT){
				if(getContext() != null && getContext() instanceof WebVideoActivity){
					View v = ((WebVideoActivity)getContext()).getLeftWidget();
					if(v != null)
						return v;
				}
			}
		}
		// Down from any visible action button goes to the related grid, but only once the grid has
		// child views.
		if ((playButton != null && playButton.getVisibility() == View.VISIBLE && focused == playButton)
				|| (lastUpdateButton != null && lastUpdateButton.getVisibility() == View.VISIBLE && focused == lastUpdateButton)
				|| (nextPlayButton != null && nextPlayButton.getVisibility() == View.VISIBLE && focused == nextPlayButton)
				|| (favoriteButton != null && favoriteButton.getVisibility() == View.VISIBLE && focused == favoriteButton)) {
			if (episodeGrid != null && episodeGrid.getChildCount() > 0) {
				if (direction == View.FOCUS_DOWN)
					return episodeGrid;
			}
		}

		// Every other case uses the normal RelativeLayout focus search.
		return super.focusSearch(focused, direction);
	}
}
