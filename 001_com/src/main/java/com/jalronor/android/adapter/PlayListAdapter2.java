/*
 * Shows the channels of a PlayList as selectable rows and repeats them to form a looping list once
 * there are 11 or more. getCount multiplies such a list by 200, and getVirtualPosition starts in
 * the 100th copy so the user can scroll far either way. getItem and getView map any virtual
 * position back with a modulo. Each row is a LiveChannelItemView bound to its channel and marked
 * current, editable and checkable from adapter state.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.player.LiveChannelItemView;

public final class PlayListAdapter2 
extends SelectableAdapter 
{
	private PlayList playList = null;

	@Override
	public final Object getSelectedItem() {
		return this.playList;
	}
	@Override
	public final void setSelectedItem(Object item) {
		this.playList = (PlayList)item;
		this.notifyDataSetChanged();
	}
	
	public final PlayList getPlayList() {
		return this.playList;
	}
	
	@Override
	public final boolean canSelect(int position) {
		return true;
	}
	
	public final int getPlayCount() {
		return this.playList==null ? 0 : this.playList.getPlayCount();
	}
	
	// Lists of 11 or more channels repeat, so start in the middle of the repeated range
	public final int getVirtualPosition()
	{
		int position = (this.playList==null ? 0 : this.playList.getCurrentPos());
		if(position < 0) 
			position = 0;
		// With 12 channels and current position 3 this gives 1203, and 1203 % 12 maps back to 3; a
		// negative current position is treated as 0.
		return this.getPlayCount() < 11 ? position : this.getPlayCount() * 100 + position;
	}
			
	public final int getCount() 
	{
		int count = this.getPlayCount(); 
		// 12 channels give 2400 rows, while fewer than 11 are shown once each.
		return count < 11 ? count : count * 200;
	}
			
	public final Object getItem(int position)
	{
		PlayItem item = null;
		
		if(this.getPlayCount() != 0) 
		{
			// Maps any virtual position into the real range.
			position = position % this.getPlayCount();
			item = (this.playList==null ? null : this.playList.get(position));
		}
		return item;
	}
	
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		if(view==null) 
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.layout_live_channel_item, null);
		}
		if(parent.isInTouchMode() && view instanceof FunctionItemBaseView) {
			FunctionItemBaseView ciev = (FunctionItemBaseView)view;
			ciev.setItemSelected(position==this.selectedPosition);
		}
		
		// With no list or no channels, the inflated row is returned unbound.
		if(this.playList==null || this.getPlayCount()==0) 
			return view;
		
		position = position % this.getPlayCount();
		LiveChannel channel = (LiveChannel)this.getItem(position);
		if(channel != null)
		{
			// This cast needs the inflated or recycled row to be a LiveChannelItemView; otherwise
			// it throws ClassCastException.
			LiveChannelItemView civ = (LiveChannelItemView)view;
			civ.bindChannel(channel);
			// Current is compared on the real position, so every copy of the playing channel is
			// marked.
			civ.setCurrent(position == this.playList.getCurrentPos());
			civ.setEditable(this.editable);
			civ.setCheckable(this.checkable);
		}
		return view;
	}
}
