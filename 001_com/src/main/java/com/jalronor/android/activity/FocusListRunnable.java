/*
 * Fills the search-star view's tabs from a list with a selected index, then gives that view focus.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class FocusListRunnable implements Runnable{
	final WebVideoActivity activity;
	final ArrayList list;
	final int index;

	FocusListRunnable(WebVideoActivity webvideoactivity, ArrayList arraylist, int i){
		super();
		activity = webvideoactivity;
		list = arraylist;
		index = i;
	}

	@Override
	public final void run(){
		// The field is null once RemoveViewAnimationListener has removed the view, so a late run
		// does nothing.
		if(activity.searchStarView != null) {
			activity.searchStarView.setTabItems(list, index);
			activity.searchStarView.requestFocus();
			return;
		}
	}
}
