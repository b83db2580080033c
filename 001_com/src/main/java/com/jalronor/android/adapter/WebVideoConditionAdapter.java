/*
 * Renders WebVideoCondition items as WebVideoConditionView rows, disabling the row at the selected
 * index and enabling every other row. Positions with no item fall back to the parent adapter's
 * view.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.WebVideoConditionView;

public final class WebVideoConditionAdapter extends ItemListAdapter {

	public WebVideoConditionAdapter(int selectedIndex){

		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * Although declared after the constructor, this initialiser runs before the constructor body,
	 * so the constructor's value is the one kept.
	 */
	private int selectedIndex = -1;
	public final boolean isNotSelected(int index){
		return selectedIndex != index;
	}
	
	public final void setSelectedIndex(int selectedIndex){
		// Out-of-range values are ignored, and an unchanged index skips the redraw.
		if (selectedIndex < 0 || selectedIndex > getCount()) return;
		if (this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}
		
	}
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		WebVideoCondition item = (WebVideoCondition)getItem(pos);
		
		if (item == null) {
			return super.getView(pos, convertView, parent);
		}
		
		WebVideoConditionView cv = null;
		if(convertView == null){
			convertView = LinearLayout.inflate(parent.getContext(), R.layout.web_video_filter_item, null);
			cv = (WebVideoConditionView) convertView;
		}else {
			cv = (WebVideoConditionView)convertView;
		}
		
		cv.bindCondition(item);
		// With selectedIndex 2, only position 2 is disabled. Setting this on every bind re-enables
		// recycled rows.
		cv.setEnabled(selectedIndex != pos);
		
		
		return convertView;
	}
}
