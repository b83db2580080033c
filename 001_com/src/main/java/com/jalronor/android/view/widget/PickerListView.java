/*
 * List view for a picker. setHeaderFooterHeight adds a non-selectable spacer row of height
 * itemHeight at each end. D-pad up and down move a pending position over the selectable rows and
 * smoothly scroll it to itemHeight from the top. Presses within 200 ms continue from
 * pendingPosition. Each press removes the previously posted PickerScrollRunnable and posts a new
 * one. setSelection and setSelectionFromTop record selectedPosition and, in touch mode, mark only
 * the selected FunctionItemBaseView as selected.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.jalronor.android.R;
import com.jalronor.android.adapter.SelectableAdapter;
import com.jalronor.android.view.FunctionItemBaseView;

public class PickerListView extends ListView {
	private int selectedPosition = -1;
	private Runnable resetPendingTask = new PickerScrollRunnable(this);
	int pendingPosition = 0;
	int itemHeight;
	boolean selectionPending = false;
	
	/**
	 * The header occupies row 0, so the adapter is asked about position - 1. A wrapped
	 * header/footer adapter is unwrapped first. Adapters that are not a SelectableAdapter allow
	 * every row.
	 */
	private boolean isSelectable(final int position) {
		ListAdapter adapter = this.getAdapter();
		if (adapter == null) {
			return false;
		} else {
			if (adapter instanceof WrapperListAdapter) {
				adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
			}
			return (adapter instanceof SelectableAdapter) ? ((SelectableAdapter) adapter).canSelect(position - 1) : true;
		}
	}


	public PickerListView(Context context) {
		super(context);
	}

	public PickerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Clears the pending flag and always returns false.
	 */
	static boolean finishSelection(PickerListView view) {
		view.selectionPending = false;
		return false;
	}
	
	/**
	 * The argument sets both spacer heights and itemHeight, the top offset used when scrolling.
	 * Both spacers are added as non-selectable header and footer rows.
	 */
	public final void setHeaderFooterHeight(final int width) {
		this.itemHeight = width;
		this.setSmoothScrollbarEnabled(true);
		View header = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);
		View headerSpace = header.findViewById(R.id.listview_footer_space);
		headerSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));
		View footer = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);
		View footerSpace = footer.findViewById(R.id.listview_footer_space);
		footerSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));
		
		this.addHeaderView(header, null, false);
		this.addFooterView(footer, null, false);
	}
	
	@Override
	public View getSelectedView() {
		View result = null;
		if (isInTouchMode()) {
			int itemCount = getCount();
			int selectedPosition = this.selectedPosition;
			int firstVisiblePosition = getFirstVisiblePosition();
			if (itemCount > 0 && selectedPosition >= 0) {
				int childPosition = selectedPosition - firstVisiblePosition;
				if (childPosition >= 0 && childPosition < getChildCount()) {
					result = getChildAt(childPosition);
				}
			}
		} else {
			result = super.getSelectedView();
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no press pending, the search starts after the current selection but never below 1,
		// the header. During a pending burst it continues from pendingPosition. The search stops
		// at getCount() - 2, the last row before the footer. Example: 7 rows (header, 5 items,
		// footer) with selection 2 tries rows 3, 4 and 5.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			int next;
			if (selectionPending) {
				removeCallbacks(resetPendingTask);
				next = pendingPosition + 1;
			} else {
				pendingPosition = -1;
				next = Math.max(getSelectedItemPosition() + 1, 1);
			}
			selectionPending = false;
			while (next <= getCount() - 2) {
				if (isSelectable(next)) {
					pendingPosition = next;
					break;
				}
				next += 1;
			}
			// pendingPosition stays -1 only when no press was pending and no row was found; the
			// key is then consumed without scrolling. In a burst with no further selectable row,
			// the previous pendingPosition is scrolled to again.
			if (pendingPosition < 0) {
				return true;
			} else {
				// Restarts the 200 ms window in which the next press continues from
				// pendingPosition.
				selectionPending = true;
				postDelayed(resetPendingTask, 200);
			}
			
			// Before HONEYCOMB, smoothScrollToPositionFromTop is not used, so the scroll there has
			// no itemHeight offset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.smoothScrollToPositionFromTop(pendingPosition, itemHeight, 100);
			} else {
				this.smoothScrollToPosition(pendingPosition);
			}
			
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			int next;
			if (selectionPending) {
				removeCallbacks(resetPendingTask);
				next = pendingPosition - 1;
			} else {
				pendingPosition = -1;
				next = getSelectedItemPosition() - 1;
			}
			selectionPending = false;
			while (next > 0) {
				if (isSelectable(next)) {
					pendingPosition = next;
					break;
				}
				next -= 1;
			}

			if (pendingPosition < 0) {
				return true;
			} else {
				selectionPending = true;
				postDelayed(resetPendingTask, 200);
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.smoothScrollToPositionFromTop(pendingPosition, itemHeight, 100);
			} else {
				this.smoothScrollToPosition(pendingPosition);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Moves to the first selectable row at or after position, no further than getCount() - 2. If
	 * there is none, the selection is unchanged.
	 */
	@Override
	public void setSelection(int position) {
		int data = getCount();
		while (position <= data - 2) {
			if (isSelectable(position)) {
				this.setSelectionFromTop(position, itemHeight);
				break;
			}
			position += 1;
		}
	}

	@Override
	public void setSelectionFromTop(final int position, final int y) {
		super.setSelectionFromTop(position, y);
		// Stored after super, so the touch-mode path of getSelectedView finds the new row.
		this.selectedPosition = position;
		if (isInTouchMode()) {
			// Every visible row is cleared before the selected one is set, so only one row shows
			// as selected.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != null && child instanceof FunctionItemBaseView) {
					((FunctionItemBaseView) child).setItemSelected(false);
				}
			}
			View selected = getSelectedView();
			if (selected != null && selected instanceof FunctionItemBaseView) {
				((FunctionItemBaseView) selected).setItemSelected(true);
			}
		}
	}
}
