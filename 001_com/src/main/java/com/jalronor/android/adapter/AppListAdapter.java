/*
 * Shows a list of AppInfo entries, each row an app icon and name, from a list the caller hands in
 * with setItems. The adapter keeps the caller's list by reference, so changes to that list appear
 * after the next notifyDataSetChanged. getView inflates a row once and caches its child views in
 * an AppViewHolder stored as the view tag. Recycled rows then reuse those cached views.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.AppInfo;

import java.util.ArrayList;

public final class AppListAdapter 
extends AbstractItemAdapter
{
	/**
	 * Raw list of AppInfo objects; null means zero rows.
	 */
	private ArrayList apps = null;

	public final void clear()
	{
		// Only the reference is dropped. The caller's list is left as it is and a redraw is
		// requested.
		this.apps = null;
		this.notifyDataSetChanged();
	}
	
	public final void setItems(ArrayList items)
	{
		this.apps = items;
		this.notifyDataSetChanged();
	}

	public final int getCount() {
		return this.apps==null ? 0 : this.apps.size();
	}

	public final Object getItem(int position) 
	{
		// A null list or an out-of-range position gives null, and getView then leaves the row
		// unfilled.
		return (this.apps==null || position < 0 || position >= this.apps.size()) ? null : this.apps.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		AppViewHolder holder;
		View view = convertView;
		if(view==null) 
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.app_item_normal, null);
			holder = new AppViewHolder(this);
			holder.iconView = (ImageView)view.findViewById(R.id.app_item_icon);
			holder.nameView = (TextView)view.findViewById(R.id.category_item_name);
			holder.divider = view.findViewById(R.id.layout_item_divider);
			view.setTag(holder);
		} 
		else { 
			// Recycled rows carry the holder attached when this adapter first inflated them.
			holder = (AppViewHolder)view.getTag();
		}
		
		AppInfo appInfo = (AppInfo)this.getItem(position);         
		if(appInfo != null)    
		{            
			// The last row hides its divider, so with 4 apps only position 3 hides it.
			if(holder.divider!=null)
				holder.divider.setVisibility(position==this.getCount() - 1 ? View.GONE : View.VISIBLE);
			if(holder.nameView!=null && appInfo.appName!=null)
				holder.nameView.setText(appInfo.appName);
			// A missing icon falls back to the platform's default app icon, so a recycled row does
			// not keep the previous app's image.
			if(holder.iconView!=null && appInfo.appIcon!=null)
				holder.iconView.setImageDrawable(appInfo.appIcon);
			else if(holder.iconView!=null)
				holder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
		}          
		return view;
	}
}
