/*
 * Drives a one-row list holding a single add-to-favorites or remove-from-favorites action for the
 * channel set through setSelectedItem. getItem ignores the position and asks LiveChannelManager
 * whether that channel is favorited, returning the matching string resource id. getView turns that
 * id into the row's label. Setting a channel triggers a redraw, so the label follows the new
 * channel.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

public final class FavoriteAdapter 
extends SelectableAdapter 
{
	private LiveChannel channel = null;

	@Override
	public final Object getSelectedItem() {
		return this.channel;
	}
	
	@Override
	public final void setSelectedItem(Object item) {
		this.channel = (LiveChannel)item;
		this.notifyDataSetChanged();
	}
	
	public final LiveChannel getChannel() {
		return this.channel;
	}
	
	@Override
	public final boolean canSelect(int position) {
		return true;
	}
	
	public final int getCount() {
		// There is always one row, even with no channel; that row then shows an empty label.
		return 1;
	}
	
	public final Object getItem(int position)
	{
		// Returns 0 with no channel, the remove label when the channel id is already a favorite,
		// and the add label otherwise. The value is read fresh on each call, so a redraw after
		// toggling flips the label.
		return this.channel==null ? Integer.valueOf(0) : LiveChannelManager.getInstance().isFavorited(this.channel.channelId) ? R.string.channel_remove_favorite : R.string.channel_add_favorite;
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		FavoriteViewHolder holder;
		if(view==null) 
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.layout_favorite_item, null);
			holder = new FavoriteViewHolder(this);
			holder.labelText = (TextView)view.findViewById(R.id.category_item_name);
			view.setTag(holder);
		} 
		else {
			holder = (FavoriteViewHolder)view.getTag();
		}
		if(parent.isInTouchMode() && view instanceof FunctionItemBaseView) {
			FunctionItemBaseView ciev = (FunctionItemBaseView)view;
			ciev.setItemSelected(position==this.selectedPosition);
		}
		
		if(holder.labelText != null) {
			int labelRes = (Integer)this.getItem(position);
			// 0 marks the no-channel case and becomes an empty string instead of a resource
			// lookup.
			holder.labelText.setText(labelRes == 0 ? "" : parent.getContext().getString(labelRes));
			holder.labelText.setEnabled(this.editable);
		}
		if(view != null && view instanceof MRCustomStateRelativelayout) {
			((MRCustomStateRelativelayout)view).setCheckable(this.checkable);
		}
		
		return view;
	}
}
