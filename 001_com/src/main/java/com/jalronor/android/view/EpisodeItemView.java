/*
 * Grid cell for one episode: setItem fills the title and description from a WebVideoItem, and
 * updateHistoryState sets a played badge and a progress ring from play history. Child views are
 * looked up once in onFinishInflate, and every setter checks them for null. As a result, in edit
 * mode, or when the layout lacks a child, the calls do nothing for that child.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.widget.MoliGridItemView;

public class EpisodeItemView extends MoliGridItemView {
	private ImageView coverView;
	private ImageView badgeView;
	private TextView titleView;
	private TextView descView;
	private RoundProgressBar progressBar;
	private WebVideoItem item;

	public EpisodeItemView(Context context) {
		super(context);
	}

	public EpisodeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EpisodeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The cover image is never set in this class; callers load it into the view returned here.
	 */
	public final ImageView getCoverView() {
		return coverView;
	}

	public final void updateHistoryState(WebPlayHistory playHistory, boolean isAllPlayed, boolean hasPlayed) {
		if (badgeView != null) {
			// All-played takes precedence over played, and with neither flag the badge is removed
			// from layout (GONE).
			if (isAllPlayed) {
				badgeView.setImageResource(R.drawable.episode_badge_all_played);
				badgeView.setVisibility(View.VISIBLE);
			}
			else if (hasPlayed) {
				badgeView.setImageResource(R.drawable.episode_badge_played);
				badgeView.setVisibility(View.VISIBLE);
			}
			else {
				badgeView.setVisibility(View.GONE);
			}
		}
		if (progressBar != null) {
			if (playHistory != null) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgressVisible(true);
				progressBar.setProgress(playHistory.getPlayPercent());
			}
			else {
				progressBar.setProgressVisible(false);
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	public final void setItem(WebVideoItem item) {
		// Binding the same instance again is ignored, even if its fields have changed since, and
		// null keeps the current item and its text.
		if (item != null && this.item != item) {
			this.item = item;

			if (titleView != null) {
				titleView.setText(Utility.checkNullString(this.item.title));
			}
			if (descView != null) {
				// An empty description hides the line so the title stands alone.
				if (Utility.stringIsEmpty(this.item.desc)) {
					descView.setVisibility(View.GONE);
				}
				else {
					descView.setText(this.item.desc);
					descView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public final WebVideoItem getItem() {
		return this.item;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode())
			return;
		this.coverView = (ImageView) this.findViewById(R.id.imageview_episode_cover);
		this.badgeView = (ImageView) this.findViewById(R.id.imageview_episode_badge);
		this.titleView = (TextView) this.findViewById(R.integer.EpisodeTitleTextView);
		this.descView = (TextView) this.findViewById(R.integer.EpisodeDescTextView);
		this.progressBar = (RoundProgressBar) this.findViewById(R.id.roundProgressBar_episode);
	}
}
