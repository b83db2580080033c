/*
 * Keeps the flip-topic list's row alpha and highlight in step with its focus. On gaining focus it
 * refreshes the indicator, shows the selected row at full alpha and, on TV, broadcasts an opacity
 * restore. On losing focus it refreshes all row alphas and then restyles the selected play-list
 * row. Both branches end by setting focusRequested, which gates the episode-list notice.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.adapter.FlipTopicPlayListAdapter;
import com.jalronor.android.model.PlayList;

final class FlipTopicFocusListener2 implements View.OnFocusChangeListener {
    final FlipTopicListView listView;

    FlipTopicFocusListener2(FlipTopicListView fView) {
        this.listView = fView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    	// Stays null when the selected row is off screen or is not a FlipTopicItemView, and every
    	// later use checks for null.
    	FlipTopicItemView itemView = null;
        if (hasFocus) {
            this.listView.updateIndicator();
            this.listView.focusLost = false;
            
			// selectedPosition is an adapter position, so the first visible position is subtracted to
			// get a child index. An off-screen row gives null, which the instanceof check rejects.
			if (this.listView.listView.getChildAt(this.listView.selectedPosition - this.listView.listView.getFirstVisiblePosition()) instanceof FlipTopicItemView)
				itemView = (FlipTopicItemView)this.listView.listView.getChildAt(this.listView.selectedPosition - this.listView.listView.getFirstVisiblePosition());
            if (itemView != null) {
            	itemView.setItemAlpha(1.0f);
                itemView.resetTextColor();
            }
            if (Utility.isTV()) {
            	ObserverManager.getInstance().notify("notify_fliptopic_listview_restore_all_opacity", null, null);
            }
            // The episode list is requested only before focusRequested is set, and only when the
            // first item is a PlayList with more than one play.
            if ((this.listView.listView.getItemAtPosition(0) instanceof PlayList) && !this.listView.focusRequested) {
				PlayList playList = (PlayList)this.listView.listView.getItemAtPosition(0);
                if (playList != null && playList.getPlayCount() > 1) 
                	ObserverManager.getInstance().notify("notify_fliptopic_show_episode_listview", null, Integer.valueOf(0));
            }
        } else {
        	// refreshItemAlpha runs first, so the styling below overrides whatever it gave the
        	// selected row.
        	this.listView.refreshItemAlpha();
        	// getItemAtPosition takes the adapter position, unlike getChildAt, so no first-visible
        	// offset is subtracted here.
        	if ((this.listView.listView.getItemAtPosition(this.listView.selectedPosition) instanceof PlayList) && (this.listView.getAdapter() instanceof FlipTopicPlayListAdapter)) {
                if (this.listView.getAdapter() != null) {
					FlipTopicPlayListAdapter adapter = (FlipTopicPlayListAdapter)this.listView.getAdapter();
					if (this.listView.listView.getChildAt(this.listView.selectedPosition - this.listView.listView.getFirstVisiblePosition()) instanceof FlipTopicItemView)
						itemView = (FlipTopicItemView)this.listView.listView.getChildAt(this.listView.selectedPosition - this.listView.listView.getFirstVisiblePosition());
                    // The current entry stays fully opaque and highlighted: its position equals
                    // the play list's index and isCurrent holds. Otherwise a watched entry is
                    // dimmed to 0.5, and any other row keeps the alpha that refreshItemAlpha set.
                    if (adapter != null && this.listView.selectedPosition == adapter.getPlayList().getIndex() && adapter.isCurrent(this.listView.selectedPosition) && itemView != null) {
                    	itemView.setItemAlpha(1.0f);
                    	itemView.highlight();
                    } else if (adapter.isWatched(this.listView.selectedPosition) && itemView != null) {
                    	itemView.setItemAlpha(0.5f);
                        itemView.resetTextColor();
                    }
                }
            }
        }
        // Set after either branch, so later focus gains skip the episode-list notice while it
        // stays true.
        this.listView.focusRequested = true;
    }
}
