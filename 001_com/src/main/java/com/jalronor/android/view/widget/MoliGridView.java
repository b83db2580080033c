/*
 * Grid view that keeps its own selected position instead of using GridView's selection. D-pad and
 * swipe gestures that push past the first or last row raise topOverscroll and bottomOverscroll,
 * which are passed to the SizeListener. D-pad up and down also tell the ScrollListener when
 * scrolling stops and which range is visible. setSelection stores the position and, on TV while
 * focused, posts a SelectionNotifier. Detaching cancels that post and drops the listeners. With a
 * LoopingListAdapter, edge rows and click bounds use the real item count.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belnovio.android.util.Utility;
import com.jalronor.android.adapter.LoopingListAdapter;

public class MoliGridView extends GridView implements AbsListView.OnScrollListener {
	/**
	 * Item view currently shown as focused. It is cleared when the grid loses focus.
	 */
	MoliGridItemView focusedItemView = null;
	protected ScrollListener visibleRangeListener;
	protected SizeListener edgeListener;
	/**
	 * Column count from setColumns. While it is zero, dispatchKeyEvent skips edge counting, so the
	 * row division never divides by zero.
	 */
	private int columns;
	/**
	 * Number of key presses, or swipes, made past the bottom or top row. The value is reported to
	 * edgeListener.
	 */
	private int bottomOverscroll = 0;
	private int topOverscroll = 0;
	/**
	 * All the getSelected* overrides read this value, not GridView's own selection.
	 */
	int selectedPosition = INVALID_POSITION;
	AdapterView.OnItemSelectedListener itemSelectedListener = null;
	private int pendingScroll = 0;
	/**
	 * Exclusive end of the visible item range, updated in onScroll.
	 */
	private int visibleEnd;
	private boolean attached = false;
	/**
	 * A single shared task, so cancelPendingSelection can remove whatever copy is queued.
	 */
	private Runnable pendingSelectionTask = new SelectionNotifier(this);
	private OnKeyListener keyListener;
	/**
	 * Y of the last ACTION_DOWN. A value of 0 is treated as "no gesture in progress".
	 */
	private float touchDownY = 0;


	public MoliGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoliGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoliGridView(Context context) {
		super(context);
	}
	
	/**
	 * For a LoopingListAdapter this uses getRealCount, so row math works on the underlying items.
	 * Otherwise it returns GridView's count.
	 */
	private int getDataCount() {
		ListAdapter listAdapter = getAdapter();
		if (listAdapter != null && listAdapter instanceof LoopingListAdapter) {
			return ((LoopingListAdapter) listAdapter).getRealCount();
		} else {
			return super.getCount();
		}
	}

	/**
	 * Maps an adapter position to its child view. Returns null when the position is not on screen.
	 */
	public final View getChildAtPosition(int position) {
		int childPos = position - getFirstVisiblePosition();
		if (childPos < 0 || childPos >= getChildCount()) {
			return null;
		} else {
			return getChildAt(childPos);
		}
	}

	protected final void cancelPendingSelection() {
		removeCallbacks(pendingSelectionTask);
	}

	public final void setVisibleRangeListener(ScrollListener listener) {
		this.visibleRangeListener = listener;
	}

	public final void setEdgeListener(SizeListener listener) {
		this.edgeListener = listener;
	}

	public final void setColumns(int columns) {
		this.columns = columns;
	}

	public final boolean isAttached() {
		return this.attached;
	}

	public final void resetScrollState() {
		pendingScroll = 0;
		visibleEnd = 0;
	}
	
	public final View getFirstChild() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if(action == KeyEvent.ACTION_UP) {
			if(visibleRangeListener != null && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
				visibleRangeListener.onScroll(getFirstVisiblePosition(), getLastVisiblePosition());
			}
		} else if(action == KeyEvent.ACTION_DOWN){
			if(visibleRangeListener != null && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
				visibleRangeListener.onScrollStop();
			}
		}
		// Example with 3 columns and 10 items: the last row is (10-1)/3 = 3, so DOWN with
		// selectedPosition 9 (9/3 = 3) raises bottomOverscroll on each key down. Any other key
		// resets the count. UP on row 0 works the same way for topOverscroll.
		if (columns != 0) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (selectedPosition / columns) == ((getDataCount() - 1) / columns)) {
				if (action == KeyEvent.ACTION_DOWN) {
					bottomOverscroll++;
				}
			} else {
				bottomOverscroll = 0;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (selectedPosition / columns) == 0) {
				if (action == KeyEvent.ACTION_DOWN) {
					topOverscroll++;
				}
			} else {
				topOverscroll = 0;
			}
			// The listener is notified once per key down, so repeated presses at the edge report
			// 1, 2, 3 and so on.
			if (edgeListener != null && action == KeyEvent.ACTION_DOWN) {
				edgeListener.onSizeChanged(topOverscroll, bottomOverscroll);
			}
		}
		// A registered key listener sees the event first. GridView handles it only when that
		// listener returns false.
		return (keyListener != null && keyListener.onKey(this, event.getKeyCode(), event)) ? true : super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public Object getSelectedItem() {
		Object result = null;
		Adapter adapter = getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			// An out-of-range selection, or INVALID_POSITION, yields null here and -1 in
			// getSelectedItemId instead of throwing.
			if (count > 0 && selectedPosition >= 0 && selectedPosition < count) {
				result = adapter.getItem(selectedPosition);
			}
		}
		return result;
	}

	@Override
	public long getSelectedItemId() {
		long result = -1;
		Adapter adapter = getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			if (count > 0 && selectedPosition >= 0 && selectedPosition < count) {
				result = adapter.getItemId(selectedPosition);
			}
		}
		return result;
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public View getSelectedView() {
		View result = null;
		int firstVisiblePosition = getFirstVisiblePosition();
		// The child index is relative to the first visible position, so a selection that is off
		// screen returns null.
		int childPosition = selectedPosition - firstVisiblePosition;
		if (childPosition >= 0 && childPosition < getChildCount()) {
			result = getChildAt(childPosition);
		}
		return result;
	}


	@Override
	public boolean isInTouchMode() {
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.attached = true;
		// Registers itself as the scroll listener on every attach, so onScroll keeps visibleEnd
		// current.
		this.setOnScrollListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Listeners and any queued selection notice are dropped before super detaches the view.
		this.keyListener = null;
		this.itemSelectedListener = null;
		this.cancelPendingSelection();
		this.attached = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// Losing focus clears the item highlight. Gaining focus, or losing it with no highlighted
		// item, reapplies selectedPosition through setSelection.
		if (!gainFocus && focusedItemView != null) {
			focusedItemView.setItemFocused(false);
			focusedItemView = null;
		} else {
			setSelection(selectedPosition);
		}
		// super.onFocusChanged is not called, so the focus listener is invoked directly here.
		if (this.getOnFocusChangeListener() != null) {
			this.getOnFocusChangeListener().onFocusChange(this, gainFocus);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// A click fires only for a position below getDataCount. Other positions fall through
			// to GridView.
			if (selectedPosition >= 0 && getAdapter() != null && selectedPosition < getDataCount()) {
				View v = getSelectedView();
				performItemClick(v, selectedPosition, getSelectedItemId());
				setPressed(false);
				if (v != null) {
					v.setPressed(false);
				}
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleEnd = firstVisibleItem + visibleItemCount;
		if (this.visibleRangeListener != null) {
			ScrollListener listener = this.visibleRangeListener;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (edgeListener != null) {
			int end = this.visibleEnd;
			getDataCount();
		}
		if (this.visibleRangeListener != null) {
			this.visibleRangeListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDownY = event.getY();
		} else if (action == MotionEvent.ACTION_UP) {
			// A swipe is an up event more than 50 px from the down point. Example: down at 400 and
			// up at 320 gives 80 > 50, an upward swipe. That counts as bottom overscroll if the
			// last item is visible with its bottom inside the padding. A downward swipe with the
			// first item's top at or below the top padding counts as top overscroll.
			if (touchDownY != 0 && touchDownY - event.getY() > 50) {
				if (getLastVisiblePosition() == getDataCount() - 1) {
					View child = null;
					if (getChildCount() > 0) {
						child = getChildAt(getChildCount() - 1);
					}
					if (child != null && child.getBottom() <= getHeight() - getPaddingBottom()) {
						bottomOverscroll++;
					}
				}
			} else if (touchDownY != 0 && event.getY() - touchDownY > 50) {
				if (getFirstVisiblePosition() == 0) {
					View child = getFirstChild();
					if (child != null && child.getTop() >= getPaddingTop()) {
						topOverscroll++;
					}
				}
			}
			// The counts are reported once per gesture and then reset, unlike the key path, which
			// keeps adding up.
			touchDownY = 0;
			if(edgeListener != null) {
				edgeListener.onSizeChanged(topOverscroll, bottomOverscroll);
			}
			topOverscroll = 0;
			bottomOverscroll = 0;
		} else if(action != MotionEvent.ACTION_MOVE){
			touchDownY = 0;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void setOnKeyListener(View.OnKeyListener listener) {
		this.keyListener = listener;
	}

	@Override
	public void setSelection(int position) {
		this.cancelPendingSelection();
		// GridView.setSelection is not called. Only the stored position changes.
		this.selectedPosition = position;

	    Utility.LogD("Debug","setSelection pos=" + position);
		// The SelectionNotifier is posted only on TV while focused, after any earlier one has been
		// cancelled.
		if (this.isFocused() && Utility.isTV()) {
			this.post(pendingSelectionTask);
		}
	}

}
