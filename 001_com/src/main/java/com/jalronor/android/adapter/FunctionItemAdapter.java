/*
 * Holds a list of FunctionItemData rows and renders each one into a FunctionItemView, wiring every
 * view to one shared ItemActionListener. Callers supply the list with setItems, patch a single row
 * in place with updateItem (matched by tag), and drop both the list and the listener with clear.
 * Each of these changes calls notifyDataSetChanged so the list redraws.
 */
package com.jalronor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemView;
import com.jalronor.android.view.ItemActionListener;

import java.util.ArrayList;
import java.util.Iterator;

//Function listview adapter
public final class FunctionItemAdapter extends AbstractItemAdapter {
	/**
	 * The list passed to setItems is stored as is, so later changes the caller makes to it show up
	 * at the next redraw.
	 */
	private ArrayList items = null;
	private ItemActionListener actionListener = null;
	
	public FunctionItemAdapter(){
		
	}
	
	public FunctionItemAdapter(ItemActionListener listener){
		actionListener = listener;
	}
	
	public final void clear(){
		items = null;
		actionListener = null;
		notifyDataSetChanged();
	}
	
	public final void updateItem(FunctionItemData data){
		if(items == null)
			return;
		Iterator it = items.iterator();
		while(it.hasNext()){
			FunctionItemData fd = (FunctionItemData)it.next();
			// Tags are compared with ==, and the loop stops at the first match, so rows that share
			// that tag further down are left unchanged.
			if(fd.tag == data.tag){
				// When the caller passes the very object already in the list, there is nothing to
				// copy, but the redraw below still runs.
				if(fd != data){
					fd.title = data.title;
					fd.desc = data.desc;
					fd.index = data.index;
					fd.setItems(data.getItems());
					fd.enabled = data.enabled;
				}
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public final void setItems(ArrayList list){
		items = list;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items != null && position >=0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		FunctionItemView itemView = null;
		if(convertView == null){
			Context ctx = parent.getContext();
			itemView = (FunctionItemView)LayoutInflater.from(ctx).inflate(R.layout.function_item, null);
		}
		else
			itemView = (FunctionItemView)convertView;
		// Only the last row hides its divider; with 4 items, position 3 is the one without it.
		itemView.setDividerVisible(pos != getCount() - 1);
		FunctionItemData data = (FunctionItemData)getItem(pos);
		if(data != null){
			itemView.bind(data);
		}
		// The listener is set on every bind, so after clear the recycled views receive a null
		// listener.
		itemView.setActionListener(actionListener);
		return itemView;
	}
}
