/*
 * Carries the play history gathered by LoadHistoryRunnable and, on the UI thread, hands it to the
 * episode grid's existing EpisodeListAdapter with the last flag set to true.
 */
package com.jalronor.android.activity;

import com.jalronor.android.adapter.EpisodeListAdapter;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;

import java.util.ArrayList;

final class ApplyHistoryRunnable implements Runnable{
	final LoadHistoryRunnable task;
	final ArrayList historyList;
	final WebPlayHistory history;
	final WebVideoItem item;

	ApplyHistoryRunnable(LoadHistoryRunnable loadhistoryrunnable, ArrayList arraylist, WebPlayHistory webplayhistory, WebVideoItem webvideoitem){
		super();
		task = loadhistoryrunnable;
		historyList = arraylist;
		history = webplayhistory;
		item = webvideoitem;
	}

	@Override
	public final void run(){
		// If the grid has no adapter yet, the data is dropped. ShowListRunnable creates the
		// adapter and supplies its own history when the list is first shown.
		if(task.activity.episodeGridView != null && task.activity.episodeGridView.getAdapter() != null)
		{
			((EpisodeListAdapter)task.activity.episodeGridView.getAdapter()).setData(historyList, history, item, true);
			return;
		}
	}
}
