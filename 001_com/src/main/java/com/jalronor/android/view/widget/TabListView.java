/*
 * Tab list built on MRListView. setItems creates a TabListAdapter on first use, loads the items
 * and selects the initial position. It also posts a TabListSelectRunnable for that position with a
 * 100 ms delay. initialize sets the item layout, a footer, single choice mode, and focus and
 * scroll listeners. Click and selection listeners are wrapped in TabList listener classes. The
 * left and right arrow views show whether more tabs lie off screen.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.util.ArrayList;

public class TabListView extends MRListView {
	View leftArrow = null;
	View rightArrow = null;
	int pendingPosition = 0;
	View emptyView = null;
	private int initialPosition;
	int layoutResId;

	public TabListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabListView(Context context) {
		super(context);
	}

	static MRCustomStateTextView findItemTextView(View item) {
		return findTextView(item);
	}

	/**
	 * Uses the text view's custom state, not View selection. Items without such a text view are
	 * ignored.
	 */
	static void setItemSelected(View item, boolean state) {
		MRCustomStateTextView textView = findTextView(item);
		if (textView != null) {
			textView.setCustomState(state);
		}
	}

	// Shows the arrows only when more items lie beyond the visible range
	static void updateArrows(TabListView view) {
		if (view.leftArrow != null && view.rightArrow != null) {
			if (view.listView.getFirstVisiblePosition() > 0) {
				view.leftArrow.setVisibility(View.VISIBLE);
			} else {
				view.leftArrow.setVisibility(View.INVISIBLE);
			}
			// Example with 10 tabs and positions 3 to 7 visible: the left arrow shows (3 > 0) and
			// the right arrow shows (7 < 9).
			if (view.listView.getCount() > 0 && view.listView.getLastVisiblePosition() < view.listView.getCount() - 1) {
				view.rightArrow.setVisibility(View.VISIBLE);
			} else {
				view.rightArrow.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * The item may itself be the text view. Otherwise it is looked up by tab_item_text.
	 */
	private static MRCustomStateTextView findTextView(View item) {
		if (item == null) {
			return null;
		} else if (item instanceof MRCustomStateTextView) {
			return (MRCustomStateTextView) item;
		} else {
			return (MRCustomStateTextView) item.findViewById(R.id.tab_item_text);
		}
	}
	
	public final void setArrowViews(View leftArrow, View rightArrow) {
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// The caller's listener is wrapped, so passing null still installs a wrapper.
		super.setOnItemClickListener(new TabListItemClickListener(this, listener));
	}

	@Override
	public final void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
		super.setOnItemSelectedListener(new TabListItemSelectedListener(this, listener));
	}

	public final void setItems(ArrayList items, int initialPosition) {
		if (adapter == null) {
			setAdapter(new TabListAdapter(this, (byte) 0));
		}
		// pendingPosition is set before the items load so that it holds the initial position.
		pendingPosition = initialPosition;
		((TabListAdapter) adapter).setItems(items);
		updateIndicator();
		selectPosition(initialPosition);
		Utility.postInUIThread(new TabListSelectRunnable(this, initialPosition), 100);
	}

	public final void initialize(int initialPosition) {
		layoutResId = R.layout.tab_item;
		this.initialPosition = initialPosition;
		addFooter(this.initialPosition, null);
		listView.setOnFocusChangeListener(new TabListFocusListener(this));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.setOnScrollListener(new TabListScrollListener(this));
		// Ensures the wrapping selection listener is installed even when no listener was set.
		if (onItemSelectedListener == null) {
			setOnItemSelectedListener(null);
		}
	}

	public final void clickPosition(int position) {
		if (listView != null && listView.getCount() != 0) {
			// The child index is relative to the first visible row, so a position that is off
			// screen passes a null child.
			int visiblePositon = position - listView.getFirstVisiblePosition();
			listView.performItemClick(listView.getChildAt(visiblePositon), position, listView.getItemIdAtPosition(position));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
