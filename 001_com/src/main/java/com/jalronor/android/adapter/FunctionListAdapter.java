/*
 * Shows a list of FunctionItemData rows, each with a title and an optional current-value label,
 * and reports which rows can be selected. The "selected item" of the SelectableAdapter base is the
 * whole row list, so setSelectedItem replaces the data and refreshes. The base's editable flag
 * combines with each row's own enabled flag to decide widget state, while text colours follow the
 * row flag alone.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

import java.util.ArrayList;

public final class FunctionListAdapter extends SelectableAdapter {
	/**
	 * Each entry is cast to FunctionItemData by canSelect, getView and isEnabled.
	 */
	private ArrayList items;
	
	@Override
	public Object getSelectedItem()
	{
		return items;
	}
	

	@Override
	public void setSelectedItem(Object item)
	{
		this.items = (ArrayList)item;
		this.notifyDataSetChanged();
	}
	
	@Override
	public boolean canSelect(int position)
	{
		Object obj = getItem(position);
		if (obj == null) return false;
		return editable && ((FunctionItemData)obj).enabled;
	}	
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items != null && position >= 0 && position < items.size() ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
     
		FunctionViewHolder holder = null;
		View v = null;
		if (convertView == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.function_item_view, null);
			
			holder = new FunctionViewHolder(this);
			holder.titleView   = (TextView) v.findViewById(R.id.function_item_title);
			holder.countView   = (TextView) v.findViewById(R.id.function_item_current);	
			holder.container   = v.findViewById(R.id.function_item_content);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (FunctionViewHolder) v.getTag();
		}
		
		// In touch mode the selection highlight is set here from selectedPosition, for views that
		// support it.
		if (parent.isInTouchMode() && v instanceof FunctionItemBaseView)
		{
           ((FunctionItemBaseView)v).setItemSelected(position == selectedPosition);                
        }
		
		FunctionItemData data = (FunctionItemData) getItem(position);
		if (data != null) {
			// Widgets are enabled only when both flags hold. An enabled row in a non-editable
			// adapter therefore shows disabled widgets but keeps the enabled text colour.
			boolean enabled = editable && data.enabled;
			if (holder.container != null)
			   holder.container.setEnabled(enabled);
			if (data != null) {
				if (holder.titleView != null && holder.countView != null) {
					
					holder.titleView.setEnabled(enabled);
					holder.titleView.setText(data.title);
					if (data.enabled)
						holder.titleView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.function_item_enable_text_color));
					else
						holder.titleView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.function_item_disable_text_color));
					holder.countView.setEnabled(enabled);
					// The value label shows the data's current name only when it has at least one
					// option; with zero options the label is hidden completely.
					if (data.getCount() > 0) {
						holder.countView.setText(data.getCurrentName());
						holder.countView.setVisibility(View.VISIBLE);
						if (data.enabled) 
							holder.countView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.function_item_value_text_color));
						else
							holder.countView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.function_item_disable_text_color));
					} else {
						holder.countView.setVisibility(View.GONE);
					}
				}
			}
			
			if (v!=null && v instanceof MRCustomStateRelativelayout)
				((MRCustomStateRelativelayout) v).setCheckable(checkable);
		}
		
		return v;
	}
	
	@Override
	public boolean isEnabled(int position) {
		Object obj = getItem(position);
		if (obj == null)
			return false;
		return ((FunctionItemData) obj).enabled;
	}
}
