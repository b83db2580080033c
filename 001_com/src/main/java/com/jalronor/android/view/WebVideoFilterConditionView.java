/*
 * Builds a row of filter columns, one WebVideoFilterConditionItemView for each FilterCondition.
 * setConditions clears the row and sizes each column. It reads the manager's current choices to
 * decide which row each column starts on, and binds the column. dispatchKeyEvent moves focus
 * between columns with left and right, using selectedIndex as its own cursor. A
 * FilterConditionRefresher is posted shortly after each rebuild.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.FilterCondition;
import com.jalronor.android.model.WebVideoCondition;

import java.util.ArrayList;
import java.util.HashMap;

public class WebVideoFilterConditionView extends RelativeLayout {
	private LinearLayout container;
	WebVideoConditionManager listener;
	private int selectedIndex = 0;

	public WebVideoFilterConditionView(Context context) {
		super(context);
	}

	public WebVideoFilterConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoFilterConditionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setConditions(ArrayList<FilterCondition> conditions, WebVideoConditionManager listener) {
		// Does nothing before inflation finds the container.
		if(this.container == null) return;
		
		container.removeAllViews();
		// Reset before the empty check, so an empty or null list leaves an empty row with the
		// cursor at 0.
		this.selectedIndex = 0;
		if(conditions == null || conditions.size() == 0) return;
		
		this.listener = listener;
		
		int columnSpace = (int)getResources().getDimension(R.dimen.channels_list_padding);
		int lastColumnWidth = (int)getResources().getDimension(R.dimen.web_video_filter_last_condition_list_width);
		int columnWidth = (int)getResources().getDimension(R.dimen.web_video_filter_condition_list_width);
		int columnHeight = (int)getResources().getDimension(R.dimen.web_video_filter_condition_item_height);
		// Null entries are skipped but still counted, so only index size - 1 gets the last-column
		// width and no right margin.
		for(int i = 0, len = conditions.size(); i < len; i++) {
			FilterCondition condition = conditions.get(i);
			if(condition == null) continue;
			
			WebVideoFilterConditionItemView itemView = (WebVideoFilterConditionItemView)LayoutInflater.from(getContext()).inflate(R.layout.web_video_filter_condition_item, null);
			LinearLayout.LayoutParams layoutParams = null;
			
			if(i != conditions.size() - 1) {
				layoutParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
				layoutParams.rightMargin = columnSpace;
			}
			else{
				layoutParams = new LinearLayout.LayoutParams(lastColumnWidth, columnHeight);
			}
			this.container.addView(itemView, layoutParams);
			if(this.listener != null) {
				// Each column starts on row 0 unless the manager already holds a choice for its
				// paramName.
				int selectedIndex = 0;
				HashMap<String, WebVideoCondition> map = this.listener.getConditions();
				if(map != null && map.size() > 0) {
					WebVideoCondition selectedCondition = map.get(condition.paramName);
					if(selectedCondition != null) {
						// The chosen condition's id is used directly as the row index.
						selectedIndex = selectedCondition.id;
					}
					else {
						if(this.listener != null && condition.getConditionItems() != null && condition.getConditionItems().size() > 0) {
							// When the manager has choices but none for this column, the column's
							// first option is removed from the manager. With an empty map nothing
							// is removed.
							this.listener.removeCondition((WebVideoCondition)condition.getConditionItems().get(selectedIndex));
						}
					}
				}

				// Columns are bound only when a listener was given, so without one they are added
				// but left empty.
				itemView.bindConditions(condition, selectedIndex, this.listener);
			}
		}
		
		if(this.container != null) {
			this.container.requestFocus();
		}
		if(this.listener != null && this.container != null) {
			// The refresher runs 10 ms later, after the new columns have been added.
			this.container.postDelayed(new FilterConditionRefresher(this), 10L);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && this.container != null) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				// At the first column the key is still consumed and focus stays put; the right key
				// does the same at the last column.
				if (this.selectedIndex > 0) {
					--this.selectedIndex;
					this.container.getChildAt(this.selectedIndex).requestFocus();
				}

				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (this.selectedIndex < this.container.getChildCount() - 1) {
					++this.selectedIndex;
					this.container.getChildAt(this.selectedIndex).requestFocus();
				}

				return true;
			}
		}

		// Key-up events and other keys go to normal dispatch.
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.container = null;
		this.listener = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!this.isInEditMode()) {
			this.container = (LinearLayout)this.findViewById(R.id.web_video_filter_condition_container);
		}
		
	}
}
