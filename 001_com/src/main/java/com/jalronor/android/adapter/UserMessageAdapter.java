/*
 * Shows a list of UserMessage rows and fades read messages to half opacity. setMessages records
 * the time of each update and passes it to every row's bind. setMessagesHighlighted also records
 * one position that stays fully opaque on TV devices, even when that message is read.
 */
package com.jalronor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.UserMessage;
import com.jalronor.android.model.UserMessage.MessageState;
import com.jalronor.android.view.UserMessageItemView;

import java.util.ArrayList;

public final class UserMessageAdapter extends AbstractItemAdapter {
	private ArrayList messages;
	/**
	 * Milliseconds since the epoch at the last setMessages call; every bound row receives it.
	 */
	private long lastUpdated;
	/**
	 * -1 means no highlight. The value survives later setMessages calls until
	 * setMessagesHighlighted changes it.
	 */
	private int highlightedPosition = -1;
	
	public final ArrayList getMessages() {
		return messages;
	}

	public final void setMessages(ArrayList messages) {
		this.messages = messages;
		this.lastUpdated = System.currentTimeMillis();
		notifyDataSetChanged();
	}

	public final void setMessagesHighlighted(ArrayList messages, int position) {
		this.highlightedPosition = position;
		// The highlight is stored before setMessages so the redraw it triggers already sees the
		// new position.
		setMessages(messages);
	}

	//判断消息是否已读
	public final boolean isRead(int position) {
		UserMessage m = (UserMessage)getItem(position);
		// Out-of-range positions have no message and are treated as unread.
		return m != null && m.getMsgState() == MessageState.READ;
	}

	@Override
	public final int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages != null && position >=0 && position < messages.size() ? messages.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		UserMessageItemView itemView = null;
		if(convertView == null){
			Context ctx = parent.getContext();
			itemView = (UserMessageItemView)LayoutInflater.from(ctx).inflate(R.layout.user_message_item, null);
		}
		else
			itemView = (UserMessageItemView)convertView;
		// Only the last row hides its divider.
		itemView.setDividerVisible(pos != getCount() - 1);
		UserMessage item = (UserMessage)getItem(pos);
		if(item != null){
			itemView.bind(item, lastUpdated);
		}
		// Opacity is reset to full first, so a recycled view that was faded for a read message
		// does not stay faded.
		itemView.setItemAlpha(1.0f);
		
		if (isRead(pos)) {
			itemView.setItemAlpha(0.5f);
		}
		
		// This runs last so it overrides the read fade. For example, a read message at highlighted
		// position 2 shows at 1.0 on TV and at 0.5 elsewhere.
		if(Utility.isTV() && highlightedPosition != -1 && highlightedPosition == pos){
			itemView.setItemAlpha(1.0f);
		}

		return itemView;
	}
}
