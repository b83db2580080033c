/*
 * Presents a picker list of options with a title, an empty hint, a focus bar and an arrow, and
 * reports key and touch choices to an OptListListener. setup must run before the picker is used.
 * It stores the listener, mode and reversed flag and sets centerOffset, the height of the spacer
 * rows placed before and after the items so that a row can sit in the centre. Because of the
 * leading spacer, list positions are one higher than selectedIndex and adapter positions.
 * Selection changes are debounced through selectTask, and touch scrolls snap to the centred row
 * when they stop.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.adapter.SelectableAdapter;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;
import com.jalronor.android.view.widget.PickerListView;
import com.mimevan.android.R;

public class OptListView extends MRCustomStateRelativelayout implements View.OnFocusChangeListener, View.OnKeyListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private TextView titleView;
	private TextView emptyHint;
	private ImageView arrowView;
	private View focusBar;
	private SelectableAdapter adapter;
	private PickerListView pickerList;
	OptListListener listener;
	private OptListType mode;
	private boolean reversed = false;
	private int selectedIndex = 0;
	private View hintContainer;
	private View pickerContainer;
	private int centerOffset;
	private int itemHeight;
	private boolean autoHint = true;
	
	private final Runnable selectTask = new OptListEventTask(this);
	
	public OptListView(Context context) {
		super(context);
	}
	
	public OptListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OptListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final ImageView getArrowView() {
		return arrowView;
	}
	
	public final void setSelectedIndex(int index) {
		if (pickerList != null) {
			// The stored index and the adapter's index are floored at 0, while the list itself is
			// moved to index + 1, past the spacer row.
			selectedIndex = index;
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
			pickerList.setSelection(index + 1);
			if (adapter != null) {
				adapter.setSelectedPosition(selectedIndex);
			}
		}
	}
	
	public final void setAdapter(SelectableAdapter adapter) {
		this.adapter = adapter;
		if (pickerList != null) {
			pickerList.setAdapter(adapter);
		}
	}
	
	public final void setup(OptListListener listener, OptListType mode, boolean reversed, int itemCount) {
		this.mode = mode;
		this.listener = listener;
		this.reversed = reversed;
		int totalHeight = getContext().getResources().getDimensionPixelSize(R.dimen.optlist_height);
		// A positive itemCount is used as a pixel height for the list, its container and the
		// centring below; zero or less keeps the optlist_height dimension.
		if (itemCount > 0) {
			if (pickerList != null) {
				ViewGroup.LayoutParams params = pickerList.getLayoutParams();
				if (params != null) {
					params.height = itemCount;
					pickerList.setLayoutParams(params);
				}
			}
			if (pickerContainer != null) {
				ViewGroup.LayoutParams params = pickerContainer.getLayoutParams();
				if (params != null) {
					params.height = itemCount;
					pickerContainer.setLayoutParams(params);
				}
			}
			totalHeight = itemCount;
		}
		itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.optlist_item_height);
		// Worked example: a total of 300 and an item height of 60 give centerOffset 120, so the
		// first item at list position 1 spans 120 to 180, centred in the 300-pixel list.
		centerOffset = (totalHeight - itemHeight) / 2;
		if (pickerList != null) {
			pickerList.setHeaderFooterHeight(centerOffset);
		}
	}
	
	public final void setData(Object data) {
		if (adapter != null) {
			adapter.setSelectedItem(data);
			// The empty hint follows the adapter's emptiness only until disableAutoHint is called.
			if (emptyHint != null && autoHint) {
				if (adapter.isEmpty()) {
					emptyHint.setVisibility(View.VISIBLE);
				} else {
					emptyHint.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public final void setTitle(String title) {
		if (titleView != null && title != null) {
			titleView.setText(title);
			if (hintContainer != null) {
				hintContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public final void setFocusState(boolean focused) {
		if (adapter != null) {
			adapter.setCheckable(focused);
		}
		super.setFocusState(focused);
		if (arrowView != null && listener != null) {
			// The arrow shows only when the listener's onOptionSelected returns true and the state
			// is focused; with no listener or no arrow, nothing changes.
			arrowView.setVisibility(listener.onOptionSelected(adapter, selectedIndex) && isStateFocused() ? VISIBLE : INVISIBLE);
		}
	}
	
	public final void disableAutoHint() {
		autoHint = false;
	}
	
	public final OptListType getMode() {
		return mode;
	}
	
	public final SelectableAdapter getAdapter() {
		return adapter;
	}
	
	public final Object getSelectedValue() {
		if (adapter == null) {
			return null;
		}
		return adapter.getSelectedItem();
	}
	
	public final int getSelectedPosition() {
		if (isInTouchMode()) {
			return selectedIndex;
		} else {
			// In key mode the picker position is read and one is subtracted for the spacer row, so
			// list position 3 yields 2.
			return pickerList == null ? 0 : pickerList.getSelectedItemPosition() - 1;
		}
	}
	
	public final Object getSelectedItem() {
		if (isInTouchMode()) {
			return adapter == null ? null : adapter.getItem(selectedIndex);
		} else {
			return pickerList == null ? null : pickerList.getSelectedItem();
		}
	}
	
	public final int getLayoutWidth() {
		ViewGroup.LayoutParams params = getLayoutParams();
		return params == null ? 0 : params.width;
	}
	
	public final int getItemOffset() {
		return getContext().getResources().getDimensionPixelOffset(R.dimen.optlist_arrow_offset);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			pickerList = (PickerListView)findViewById(R.id.list_picker);
			pickerList.setOnFocusChangeListener(this);
			pickerList.setOnItemSelectedListener(this);
			pickerList.setOnKeyListener(this);
			pickerList.setOnItemClickListener(this);
			pickerList.setOnScrollListener(this);
			
			titleView = (TextView)findViewById(R.id.list_view_title);
			focusBar = findViewById(R.id.list_focus_bar);
			arrowView = (ImageView)findViewById(R.id.list_arrow_left);
			emptyHint = (TextView)findViewById(R.id.list_empty_hint);
			hintContainer = findViewById(R.id.list_view_title_container);
			pickerContainer = findViewById(R.id.list_picker_container);
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (adapter != null) {
			// Focus on the picker, not on this layout, drives adapter editability and the focus
			// bar.
			adapter.setEditable(hasFocus);
		}
		if (focusBar != null) {
			focusBar.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (pickerList == null || listener == null) {
			return;
		}
		// onDismiss runs before the selection moves, and in touch mode the click is also handed to
		// onItemSelected directly.
		listener.onDismiss(this);
		pickerList.setSelection(position);
		if (isInTouchMode()) {
			onItemSelected(parent, view, position, id);
		}
		// Only these three modes post OptListStartTask, 10 ms later; other modes stop after the
		// selection.
		if (mode == OptListType.LiveChannel
				|| mode == OptListType.LiveChannelOpts
				|| mode == OptListType.SettingOpts) {
			postDelayed(new OptListStartTask(this), 10);
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// list positions are shifted by one for the leading spacer row
		if (selectedIndex != position - 1) {
			selectedIndex = position - 1;
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
			if (adapter != null) {
				adapter.setSelectedPosition(selectedIndex);
			}
			// The pending task is removed first, so a burst of moves fires it only once: 300 ms
			// after the last key move, or 10 ms after a touch choice.
			removeCallbacks(selectTask);
			postDelayed(selectTask, isInTouchMode() ? 10 : 300);
		}
		if (arrowView != null && listener != null) {
			arrowView.setVisibility(listener.onOptionSelected(adapter, selectedIndex) && isStateFocused() ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Left, right, enter and centre are consumed on both down and up, so the picker never sees
		// them; any other key goes on to the list.
		boolean consumed = keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
		if (!consumed) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP && listener != null) {
			// Without reversed, left refreshes and right closes; reversed swaps the two. Enter or
			// centre opens. Only ACTION_UP with a listener acts, and refresh first cancels a
			// pending selectTask.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !reversed
					|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && reversed) {
				removeCallbacks(selectTask);
				listener.onRefresh(this);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && reversed
					|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !reversed) {
				listener.onClose(this);
			} else {
				listener.onOpen(this);
			}
		}
		return consumed;
	}
	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || !isInTouchMode()) {
			return;
		}
		// Snapping runs only when a touch scroll goes idle, and it needs at least one visible
		// child.
		if (view == null || view.getChildCount() == 0 || pickerList == null) {
			return;
		}
		// snap to the row nearest the centre once a touch scroll has stopped
		int selectedIndex = 1;
		int index = view.getFirstVisiblePosition();
		int top = view.getChildAt(0).getTop();
		int offset = 0;
		if (index == 0) {
			offset = 0;
		} else {
			// offset becomes how far the content has scrolled. Example: centerOffset 120,
			// itemHeight 60 and first visible position 3 with top -25 give 120 + 2*60 + 25 = 265;
			// 265 / 60 is 4 with remainder 25, which is below 30, so the position is 1 + 4 = 5.
			offset = centerOffset + (index - 1) * itemHeight;
		}
		offset -= top;
		if (offset > 0) {
			selectedIndex += offset / itemHeight;
			if (offset % itemHeight >= itemHeight / 2) {
				selectedIndex ++;
			}
		}
		// The value is clamped to 1 through count - 2, so neither the leading nor the trailing
		// spacer row is chosen.
		if (selectedIndex <= 0) {
			selectedIndex = 1;
		} else if (selectedIndex >= pickerList.getCount() - 1) {
			selectedIndex = pickerList.getCount() - 2;
		}
		if (listener != null) {
			pickerList.setSelection(selectedIndex);
			if (isInTouchMode()) {
				onItemSelected(null, null, selectedIndex, 0);
			}
		}
	}
}
