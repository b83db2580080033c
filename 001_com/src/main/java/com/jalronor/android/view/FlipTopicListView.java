/*
 * Topic list built on MRListView that feeds a playlist and a topic list to a
 * FlipTopicPlayListAdapter and styles the visible FlipTopicItemView rows. refreshItemAlpha marks
 * the current topic and fades watched ones. setItemsDimmed fades the whole list on TV, animated on
 * API 11 and up through update listeners that receive the child count. collapse and expand slide
 * the list left by two thirds of its left edge and back, and isCollapsed keeps the two calls
 * paired.
 */
package com.jalronor.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.FlipTopicPlayListAdapter;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;

/**
 * Topic list; the adapter is expected to be a FlipTopicPlayListAdapter.
 */
public class FlipTopicListView extends MRListView {

	public FlipTopicListView(Context context) {
		super(context);
	}

	public FlipTopicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlipTopicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isAnimating = false;
	public boolean focusRequested;
	boolean focusLost;
	/**
	 * Set by a dim pass so that undimming runs only after a dim.
	 */
	private boolean dimmed = false;
	/**
	 * Makes collapse and expand idempotent, so repeating either call does nothing.
	 */
	private boolean isCollapsed;
	public int pendingIndex = 0;
	public boolean locked = false;

	/**
	 * Only a FlipTopicPlayListAdapter is released and dropped.
	 */
	public final void release() {
		if(adapter != null && adapter instanceof FlipTopicPlayListAdapter) {
			((FlipTopicPlayListAdapter) adapter).release();
			adapter = null;
		}
	}
	
	public final void setPlayList(WebVideoPlayList playList, ArrayList topicList) {
		if(adapter != null && adapter instanceof FlipTopicPlayListAdapter) {
			((FlipTopicPlayListAdapter) adapter).bind(playList, topicList);
		}
		// itemCount is refreshed even when the adapter is of another type.
		updateIndicator();
	}
	
	public final void setItemsDimmed(boolean dimmed) {
		// Dimming applies only on TV; elsewhere the call has no effect.
		if(Utility.isTV()) {
			// The child count is captured once and handed to the animation listeners.
			int i = listView.getChildCount();
			if(dimmed) {
				if(Build.VERSION.SDK_INT >= 11) {
					// Fades from 1.0 to 0.5 over 150 ms; FlipTopicFocusAlphaUpdater decides the
					// alpha applied to each row.
					android.animation.ValueAnimator va = android.animation.ValueAnimator.ofFloat(1.0F, 0.5F);
					va.setDuration(150L);
					va.addUpdateListener(new FlipTopicFocusAlphaUpdater(this, i));
					va.start();
				} else {
					int j = 0;
					while(j < i)  {
						// The selected item's child index is selectedPosition minus the first
						// visible position; for example, 7 minus 5 gives child 2, which stays at
						// full alpha.
						if(j == selectedPosition - listView.getFirstVisiblePosition()) {
							if(listView.getChildAt(j) instanceof FlipTopicItemView) {
								((FlipTopicItemView)listView.getChildAt(j)).setItemAlpha(1.0F);
							}
						} else if(!(listView.getItemAtPosition(listView.getFirstVisiblePosition() + j) instanceof PlayList) || 
								!(getAdapter() instanceof FlipTopicPlayListAdapter) || getAdapter() == null || 
								!((FlipTopicPlayListAdapter)getAdapter()).isWatched(listView.getFirstVisiblePosition() + j)) {
							// Reached for non-selected rows whose item is not a watched PlayList
							// of a FlipTopicPlayListAdapter; watched rows keep their current
							// alpha.
							if(listView.getChildAt(j) instanceof FlipTopicItemView)
								((FlipTopicItemView)listView.getChildAt(j)).setItemAlpha(0.5F);
						}
						j++;
					}
				}
				this.dimmed = true;
			} else if(this.dimmed) {
				if(Build.VERSION.SDK_INT >= 11) {
					// Fades from 0.5 back to 1.0 over 150 ms through FlipTopicRestoreAlphaUpdater,
					// and clears the flag right away rather than when the animation ends.
					android.animation.ValueAnimator va = android.animation.ValueAnimator.ofFloat(0.5F, 1.0F);
					va.setDuration(150L);
					va.addUpdateListener(new FlipTopicRestoreAlphaUpdater(this, i));
					va.start();
					this.dimmed = false;
				} else {
					int k = 0;
					while(k < i) {
						if(listView.getChildAt(k) instanceof FlipTopicItemView) {
							FlipTopicItemView tmp = (FlipTopicItemView)listView.getChildAt(k);
							if(Build.VERSION.SDK_INT >= 11) {
								if(tmp.getAlpha() == 1.0F || listView.getItemAtPosition(listView.getFirstVisiblePosition() + k) instanceof PlayList && 
										getAdapter() instanceof FlipTopicPlayListAdapter && getAdapter() != null && 
										((FlipTopicPlayListAdapter)getAdapter()).isWatched(listView.getFirstVisiblePosition() + k)) {
									k++;
									continue;
								}
								tmp.setItemAlpha(1.0F);
							} else {
								// Below API 11, watched PlayList rows are skipped. For the other
								// rows, clearAnimation clears the row's three children, which
								// drops the fillAfter alpha from setItemAlpha and returns them to
								// full opacity.
								if(listView.getItemAtPosition(listView.getFirstVisiblePosition() + k) instanceof PlayList && 
										getAdapter() instanceof FlipTopicPlayListAdapter && getAdapter() != null && 
										((FlipTopicPlayListAdapter)getAdapter()).isWatched(listView.getFirstVisiblePosition() + k)) {
									k++;
									continue;
								}
								tmp.clearAnimation();
							}
						}
						// only cleared for children that were not skipped above
						this.dimmed = false;
						k++;
					}
				}
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(isInEditMode())
			return;
		// The footer is one topic item tall and carries the key listener; animating starts true
		// here, unlike the episode list.
		addFooter(getContext().getResources().getDimensionPixelSize(R.dimen.flip_topic_item_height), new FlipTopicListKeyListener(this));
		this.animating = true;
		setOnItemSelectedListener(new FlipTopicListSelectListener(this));
		listView.setOnFocusChangeListener(new FlipTopicFocusListener2(this));
		// Starts with the first row selected.
		listView.setSelection(0);
		setIndicatorVisible(false);
	}

	@Override
	protected final void updateIndicator() {
		itemCount = getItemCount();
	}

	public final void refreshItemAlpha() {
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (listView.getChildAt(i) instanceof FlipTopicItemView) {
				// Rows are restyled only while an adapter is set, and text colors are reset before
				// the current and watched states are applied.
				if (getAdapter() != null) {
					FlipTopicItemView item = (FlipTopicItemView) listView
							.getChildAt(i);
					item.resetTextColor();
					FlipTopicPlayListAdapter adapter = null;
					if (getAdapter() != null
							&& getAdapter() instanceof FlipTopicPlayListAdapter) {
						adapter = (FlipTopicPlayListAdapter) getAdapter();
					}
					// The adapter position is the first visible position plus the child index. The
					// current topic gets full alpha and highlight colors, on TV only while the
					// list lacks focus. Other rows get half alpha when watched and full alpha
					// otherwise.
					if (adapter != null
							&& adapter.isCurrent(listView
									.getFirstVisiblePosition() + i)) {
						item.setItemAlpha(1.0F);
						if (Utility.isTV()) {
							if (!hasFocus())
								item.highlight();
						} else
							item.highlight();
					} else if (item != null) {
						if (adapter != null)
							if (adapter.isWatched(listView
									.getFirstVisiblePosition() + i))
								item.setItemAlpha(0.5F);
							else
								item.setItemAlpha(1.0F);
					}
				}
			}
		}
	}

	public final int getSelectedIndex() {
		return selectedPosition;
	}

	public final void collapse() {
		if (!isCollapsed) {
			// Below API 14 the list moves by margins: a left of 300 becomes leftMargin 100 and
			// rightMargin grows by 200, keeping the width. From API 14 on, it slides by a
			// translationX of minus two thirds of left over 500 ms.
			if (Build.VERSION.SDK_INT < 14) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
				layoutParams.leftMargin = getLeft() / 3;
				layoutParams.rightMargin = layoutParams.rightMargin
						+ (getLeft() * 2) / 3;
				setLayoutParams(layoutParams);
			} else {
				animate().translationX(-2 * getLeft() / 3).setDuration(500)
						.start();
			}
			isCollapsed = true;
		}
	}

	public final void expand() {
		if (isCollapsed) {
			// Below API 14 the margin change is undone: leftMargin 100 becomes 300 and rightMargin
			// shrinks by 200. From API 14 on, the X position is tripled instead.
			if (Build.VERSION.SDK_INT < 14) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
				int leftMargin = layoutParams.leftMargin;
				layoutParams.leftMargin = leftMargin * 3;
				layoutParams.rightMargin = layoutParams.rightMargin
						- 2 * leftMargin;
				setLayoutParams(layoutParams);
			} else {
				setX(getX() * 3);
			}
			isCollapsed = false;
		}
	}
}
