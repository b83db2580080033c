/*
 * List of tag search results on MRListView. setItems replaces and appendItems extends the data of
 * a FlipTopicTagResultAdapter, and both refresh itemCount afterwards. onFinishInflate adds a
 * one-row footer with a key listener, installs the focus listener and selects the first row.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalronor.android.R;
import com.jalronor.android.adapter.FlipTopicTagResultAdapter;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;

public class FlipTopicTagResultListView extends MRListView {
	
	public FlipTopicTagResultListView(Context context) {
		super(context);
	}
	
	public FlipTopicTagResultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FlipTopicTagResultListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(isInEditMode())
			return;
		addFooter(getContext().getResources().getDimensionPixelSize(R.dimen.flip_topic_tag_result_item_height), new FlipTopicTagResultKeyListener(this));
		listView.setOnFocusChangeListener(new FlipTopicTagResultFocusListener(this));
		listView.setSelection(0);
		setIndicatorVisible(false);
	}
	
	public final void setItems(ArrayList playList) {
		if(adapter != null && adapter instanceof FlipTopicTagResultAdapter)
			((FlipTopicTagResultAdapter)adapter).setData(playList);
		updateIndicator();
	}
	
	public final void appendItems(ArrayList playList) {
		if(adapter != null && adapter instanceof FlipTopicTagResultAdapter)
			((FlipTopicTagResultAdapter)adapter).appendData(playList);
		updateIndicator();
	}

	@Override
	protected final void updateIndicator() {
		// Only records the item count; no indicator is drawn, in line with
		// setIndicatorVisible(false).
		itemCount = getItemCount();
	}
}
