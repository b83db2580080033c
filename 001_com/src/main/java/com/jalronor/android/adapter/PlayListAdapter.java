/*
 * Renders a PlayList, using a LiveChannelItemView layout for LiveChannel items and a plain title
 * row for other PlayItems, and marks the play list's current position. Lists with 11 or more
 * entries are shown as 200 repeated copies so they can scroll in a loop. getItem and getView
 * reduce any row position modulo the real count, and getLoopPosition maps a real index into the
 * middle of that repeated range.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.player.LiveChannelItemView;
import com.jalronor.android.view.widget.MRRelativeLayout;

public final class PlayListAdapter extends AbstractItemAdapter {
	private PlayList playList;
	
	public PlayListAdapter(PlayList list){
		playList = list;
	}
	
	/**
	 * For a 12-item list, index 3 becomes 3 + 12 * 100 = 1203, which lands in copy 100 of 200 and
	 * leaves room to scroll both ways. Shorter lists return pos unchanged.
	 */
	public final int getLoopPosition(int pos){
		boolean isLoop = getPlayCount() >= 11;
		return isLoop ? (pos + getPlayCount() * 100) : pos;
	}
	
	public final void release(){
		playList = null;
		notifyDataSetChanged();
	}
	
	public final void setPlayList(PlayList list){
		playList = list;
		notifyDataSetChanged();
	}
	public final int getPlayCount(){
		return playList == null ? 0 : playList.getPlayCount();
	}
	
	@Override
	public final int getCount() {
		// long lists are repeated so that they can be scrolled in a loop
		int ret = getPlayCount();
		// For example, 12 entries yield 2400 rows, while 10 entries stay at 10.
		if(ret >= 11)
			ret *= 200;
		return ret;
	}

	@Override
	public final Object getItem(int pos) {
		// The zero-count check avoids a modulo by zero; an empty play list is asked for pos
		// unchanged.
		return playList == null ? null : playList.get(getPlayCount() > 0 ? pos % getPlayCount() : pos);
	}

	@Override
	public final long getItemId(int pos) {
		return 0;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		if(playList == null || getPlayCount() == 0)
			return null;
		// The position is reduced here so the selection test below compares against the play
		// list's own index, not the repeated row position.
		int i = pos % getPlayCount();
		PlayItem item = (PlayItem)getItem(i);
		boolean isLiveChannel = item instanceof LiveChannel;
		if(isLiveChannel){
			if(convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_channel_item, null);
			
			LiveChannelItemView ev = (LiveChannelItemView)convertView;
			ev.bindChannel((LiveChannel) item);
			boolean selected = i == playList.getCurrentPos();
			// Only the currently playing channel row is disabled. Setting the value on every bind
			// re-enables recycled views that were disabled before.
			ev.setEnabled(!selected);
			ev.setItemEnabled(!selected);
		}else{
			if(convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_item, null);
			
			ImageView iv = (ImageView)convertView.findViewById(R.id.play_selected_image);
			TextView tv = (TextView)convertView.findViewById(R.id.play_item_title);
			
			boolean selected = i == playList.getCurrentPos();
			
			// The null checks tolerate a layout that lacks either child view.
			if(iv != null)
				iv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
			if(tv != null)
				tv.setText(item.getTitle());
			
			((MRRelativeLayout)convertView).setItemSelected(selected);
		}
		
		return convertView;
	}

}
