/*
 * Shows a list of user messages backed by a UserMessageAdapter and keeps the inherited item count
 * in step with it. addMessage appends to the adapter's current list, or to a new list if there is
 * none. On TV it pushes the list back with the focused row highlighted; elsewhere it goes through
 * setMessages. Both paths end in updateIndicator. onFinishInflate adds a footer and attaches the
 * focus, selection and click listeners.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.UserMessageAdapter;
import com.jalronor.android.model.UserMessage;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;

public class UserMessageListView extends MRListView {
	int firstLoad = 0;
	boolean firstLoad2 = true;
	public UserMessageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public UserMessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMessageListView(Context context) {
		super(context);
	}
	
	public final void addMessage(UserMessage message) {
		// A null message is ignored, so the adapter is never refreshed for it.
		if(message == null) return;
		
		ArrayList<UserMessage> messages = null;
		if(adapter != null && adapter instanceof UserMessageAdapter) {
			messages = ((UserMessageAdapter)adapter).getMessages();
		}
		
		if(messages == null) {
			messages = new ArrayList<UserMessage>();
		}
		// The message goes at the end of whatever list getMessages returned, before the adapter is
		// handed that list.
		messages.add(message);
		
		if(Utility.isTV()) {
			// -1 means no row is highlighted; the inherited selectedPosition is used only while
			// the inner list has focus.
			int selectedPosition = -1;
			if(listView.hasFocus()) {
				selectedPosition = this.selectedPosition;
			}
			
			if(adapter != null && adapter instanceof UserMessageAdapter) {
				((UserMessageAdapter)adapter).setMessagesHighlighted(messages, selectedPosition);
			}
			
			// The TV path does not call setMessages, so it refreshes the count itself.
			this.updateIndicator();
		}
		else {
			this.setMessages(messages);
		}
	}
	
	public final void setMessages(ArrayList<UserMessage> messages) {
		if(adapter != null && adapter instanceof UserMessageAdapter) {
			((UserMessageAdapter)adapter).setMessages(messages);
		}
		
		this.updateIndicator();
	}
	
	@Override
	protected final void updateIndicator() {
		// Copies the count from getItemCount into the inherited itemCount field, which is this
		// override's only effect.
		this.itemCount = getItemCount();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		if(!this.isInEditMode()) {
			// Footer height comes from a dimension resource in pixels, so the last row can scroll
			// clear of the bottom edge.
			int offsetFooter = getContext().getResources().getDimensionPixelSize(R.dimen.listview_header_footer_height);
			this.addFooter(offsetFooter, null);
			
			listView.setOnFocusChangeListener(new UserMessageFocusListener(this));
			this.setOnItemSelectedListener(new UserMessageSelectionListener(this));
			this.setOnItemClickListener(new UserMessageClickListener(this));
			// The indicator stays hidden, although updateIndicator still keeps itemCount current.
			this.setIndicatorVisible(false);
		}
	}
}
