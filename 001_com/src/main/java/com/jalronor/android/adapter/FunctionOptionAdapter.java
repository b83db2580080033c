/*
 * Lists the options of one FunctionItemData. Each row shows a display name, an optional secondary
 * value, and bold text for the option whose position equals data.index. setSelectedItem swaps the
 * FunctionItemData and refreshes, and getOptionValue returns the value of the option at a
 * position. Enabled and checkable state come from the SelectableAdapter base.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItem;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;
import com.jalronor.android.view.widget.MRTextView;

public final class FunctionOptionAdapter extends SelectableAdapter {
   private FunctionItemData  data = null;

	@Override
	public Object getSelectedItem()
	{
		return data;
	}
	
	public FunctionItemData getData()
	{
	   return data;	
	}
	
	@Override
	public void setSelectedItem(Object item)
	{
		this.data = (FunctionItemData)item;
		this.notifyDataSetChanged();
	}
	
	@Override
	public boolean canSelect(int position)
	{
		return true;
	}
	
	/**
	 * Returns null when no data is bound or there is no option at that position.
	 */
	public Object getOptionValue(int position) { 
		FunctionItem item =  data == null ? null : data.getItem(position);
		return item != null ? item.value : null;
	}	
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.getCount();
	}

	@Override
	public Object getItem(int position) {
		FunctionItem item =  data == null ? null : data.getItem(position);
		return item != null && !Utility.stringIsEmpty(item.name1) ? item.name1 : 
			     (item != null && !Utility.stringIsEmpty(item.name) ? item.name : "");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
     
		FunctionOptionViewHolder holder = null;
		View v = null;
		if (convertView == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.function_option_item_view, null);
			
			holder = new FunctionOptionViewHolder(this);
			holder.titleView   = (MRTextView)v.findViewById(R.id.function_item_title);
			holder.valueView   = (TextView)v.findViewById(R.id.function_item_current);	
			holder.container  = v.findViewById(R.id.function_item_content);		
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (FunctionOptionViewHolder) v.getTag();
		}
		
		if (parent.isInTouchMode() && v instanceof FunctionItemBaseView)
		{
           ((FunctionItemBaseView)v).setItemSelected(position == selectedPosition);                
        }
			
		String title = (String)getItem(position);
		FunctionItem item =  data == null ? null : data.getItem(position);
		// The secondary text comes from name2. When name2 is empty, the value label is hidden in
		// the next step.
		String value = item != null && !Utility.stringIsEmpty(item.name2) ? item.name2 : "";
		
		if (holder.titleView != null) {
			holder.titleView.setText(title != null ? title : "");
			holder.titleView.setEnabled(editable);
			// Only the row at data.index is drawn bold. This line reads data directly, so a view
			// is expected only while data is bound.
			holder.titleView.setFakeBold(position != data.index ? false : true);
		}
		
		if (holder.valueView != null) {
			if (Utility.stringIsEmpty(value)) {
				holder.valueView.setVisibility(View.GONE);
			} else {
				holder.valueView.setVisibility(View.VISIBLE);
				holder.valueView.setText(value);
			}
			holder.valueView.setEnabled(editable);
		}		
		
		if (holder.container != null)
			holder.container.setEnabled(editable);
			
		if (v!=null && v instanceof MRCustomStateRelativelayout)
			((MRCustomStateRelativelayout) v).setCheckable(checkable);
		
		return v;
	}	
}
