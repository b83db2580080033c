/*
 * Episode list built on MRListView that hands a playlist and its playing index to a
 * FlipTopicEpisodeAdapter. It then restyles the visible FlipTopicEpisodeItemView rows to mark the
 * current and watched episodes. setPlayList binds the data and refreshes itemCount, and
 * refreshItemAlpha reads the adapter back for each visible row. Showing and hiding run the
 * episode_in and episode_out animations, while hide removes the view at once with no animation.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.FlipTopicEpisodeAdapter;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;

public class FlipTopicEpisodeListView extends MRListView {

	public FlipTopicEpisodeListView(Context context) {
		super(context);
	}

	public FlipTopicEpisodeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlipTopicEpisodeListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Index passed to the last setPlayList call, returned unchanged by getPlayPosition.
	 */
	private int playPosition;
	public boolean focusRequested;

	public int scrollOffset = 0;
	public int pendingIndex = 0;

	/**
	 * Only a FlipTopicEpisodeAdapter is released and dropped; an adapter of any other type stays
	 * attached.
	 */
	public final void release() {
		if(adapter != null && adapter instanceof FlipTopicEpisodeAdapter) {
			((FlipTopicEpisodeAdapter) adapter).release();
			adapter = null;
		}
	}

	@Override
	public final void selectPosition(int scrollPosition) {
		super.selectPosition(scrollPosition);
		// Each explicit selection resets the scroll offset to zero.
		scrollOffset = 0;
	}

	public final void setPlayList(WebVideoPlayList playList, int index, ArrayList topicList) {
		playPosition = index;
		if(adapter != null && adapter instanceof FlipTopicEpisodeAdapter) {
			((FlipTopicEpisodeAdapter) adapter).bind(playList, index, topicList);
		}
		// itemCount is refreshed even when no matching adapter took the new data.
		updateIndicator();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(isInEditMode())
			return;
		// Adds a footer one item tall with no key listener, unlike the topic and tag result lists.
		addFooter(getContext().getResources().getDimensionPixelSize(
				R.dimen.flip_topic_item_height),
				null);
		this.animating = false;
		listView.setOnFocusChangeListener(new EpisodeListFocusListener(this));
		setOnItemSelectedListener(new EpisodeListSelectListener(this));
		setIndicatorVisible(false);
	}

	public final void setVisibleAnimated(boolean visible, boolean enableAnimation) {
		if (visible) {
			if (getVisibility() != View.VISIBLE)
				setVisibility(View.VISIBLE);
			AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(
					Utility.getContext(), R.anim.episode_in);
			// With animation off, the same set runs with zero duration, so it completes
			// immediately.
			if(enableAnimation == false)
				as.setDuration(0);
			clearAnimation();
			startAnimation(as);
		} else {
			// Hiding animates only from the visible state, and EpisodeListAnimListener is attached
			// only on this path.
			if (getVisibility() == View.VISIBLE) {
				AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(
						Utility.getContext(), R.anim.episode_out);
				as.setAnimationListener(new EpisodeListAnimListener(this));
				if(enableAnimation == false)
					as.setDuration(0);
				clearAnimation();
				startAnimation(as);
			}
		}
	}

	@Override
	protected final void updateIndicator() {
		itemCount = getItemCount();
	}

	public final void refreshItemAlpha() {
		// A child's adapter position is the first visible position plus its index, so with first
		// visible 10, child 2 maps to item 12.
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (listView.getChildAt(i) instanceof FlipTopicEpisodeItemView) {
				FlipTopicEpisodeItemView item = (FlipTopicEpisodeItemView) listView
						.getChildAt(i);
				item.applyNormalColors();
				item.setContentAlpha(1.0F);
				FlipTopicEpisodeAdapter adapter = null;
				if (getAdapter() != null
						&& getAdapter() instanceof FlipTopicEpisodeAdapter) {
					adapter = (FlipTopicEpisodeAdapter) getAdapter();
				}
				// The current item gets full alpha, and focused colors on TV only while the list
				// lacks focus, elsewhere always. Other items drop to half alpha when watched. With
				// no FlipTopicEpisodeAdapter, every row keeps normal colors and full alpha.
				if (adapter != null
						&& adapter.isCurrent(listView
								.getFirstVisiblePosition() + i)) {
					item.setContentAlpha(1.0F);
					if (Utility.isTV()) {
						if (!hasFocus())
							item.applyFocusedColors();
					} else
						item.applyFocusedColors();
				} else {
					if (adapter != null)
						if (adapter.isWatched(listView
								.getFirstVisiblePosition() + i))
							item.setContentAlpha(0.5F);
						else
							item.setContentAlpha(1.0F);
				}
			}
		}
	}

	public final int getPlayPosition() {
		return playPosition;
	}

	public final int getSelectedIndex() {
		return selectedPosition;
	}

	public final void hide() {
		clearAnimation();
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			// The margin is moved left by half the width on the existing params object, without
			// setLayoutParams, so it applies at the next layout pass.
			layoutParams.leftMargin = getLeft() - getWidth() / 2;
		}
	}
}
