/*
 * Lists topics in a refreshing grid, filtered by conditions chosen from tabs. Request 1001 returns
 * a NavCondition, which goes to ConditionFilterTask, and request 1002 returns a TopicList, whose
 * totalCount and topics go to TopicListResultTask. Both display paths also receive null on errors.
 * loadTopics clears the adapter when pageIndex is 1 and runs ConditionQueryTask on a background
 * thread pool. onStateChanged asks for more while the adapter holds fewer items than totalCount,
 * using the WebVideoCondition stored as the grid's tag.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.TopicAdapter;
import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.Topic;
import com.jalronor.android.model.TopicList;
import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.WebVideoListTopToolView;
import com.jalronor.android.view.widget.MRRefreshGridView;
import com.jalronor.android.view.widget.MRTabContainerView;
import com.jalronor.android.view.widget.StateChangeListener;

import java.util.ArrayList;

public class TopicListActivity extends MRBaseActivity implements AsyncRequest, StateChangeListener
{
	WebVideoListTopToolView toolView;
	MRRefreshGridView gridView;
	TopicAdapter adapter;
	MRTabContainerView tabContainer;
	/**
	 * Request codes checked in RequestComplete and RequestError.
	 */
	private final int navRequestId = 1001;
	private final int topicRequestId = 1002;
	/**
	 * Starts at 1; resetPageIndex puts it back to 1, and loadTopics clears the adapter only while
	 * it is 1.
	 */
	int pageIndex = 1;
	/**
	 * Taken from the last TopicList. While it is 0, onStateChanged never loads more and
	 * showLoading returns false.
	 */
	private int totalCount;
	private int savedPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.topic_list_layout);
		toolView = (WebVideoListTopToolView) findViewById(R.id.layout_top_tool);
		gridView = (MRRefreshGridView) findViewById(R.id.gridView);
		tabContainer = (MRTabContainerView) findViewById(R.id.layout_tabs);
	}
	
	static void reloadTopics(TopicListActivity activity, WebVideoCondition condition)
	{
		activity.loadTopics(condition, true);
	}
	
	static void showEmptySetView(TopicListActivity activity, boolean show)
	{
		activity.findViewById(R.integer.emptyMessage).setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	static int resetPageIndex(TopicListActivity activity)
	{
		activity.pageIndex = 1;
		// Returns the new value, 1, so a caller can use it in an expression.
		return 1;
	}

	@Override
	public void RequestComplete(Object requestCode, Object result)
	{
		if (isDestroyed())
    		return;
        
        if(result != null)
        {
        	if (navRequestId == (Integer) requestCode)
        	{
        		NavCondition conditions = (NavCondition) result;
        		showNavConditions(conditions);
        	}
        	else if (topicRequestId == (Integer) requestCode)
        	{
				ArrayList<Topic> videos = null;
				// A result that is not a TopicList leaves videos null, so the display task gets
				// null just as on the error path.
				if (result != null && result instanceof TopicList)
				{
					TopicList webVideoSet = (TopicList) result;
					totalCount = webVideoSet.totalCount;
					videos = webVideoSet.tpoics;
				}
				showTopics(videos);
        	}
        }
        else
        {
            // A null result is handled as an error with code 0.
            RequestError(requestCode, 0, null);
        }
	}
	
	@Override
	public void RequestError(Object requestCode, int errorCode, String errorString)
	{
		if (isDestroyed())
    		return;
		AppStartupHelper.handleBackKey(errorCode);
		// Each request code's display path receives null, so the same UI task handles both success
		// and failure.
		if (navRequestId == (Integer) requestCode)
		{
			showNavConditions(null);
		}
		else if (topicRequestId == (Integer) requestCode)
		{
			showTopics(null);
		}
	}
	
	@Override
	public final void onStateChanged(boolean loadMore, boolean error)
	{
		// Example: totalCount 40 and 20 items loaded with no error loads the next batch for the
		// grid's condition and returns; at 40 items it falls through and only resets the load
		// trigger.
		if(!error && totalCount > 0 && gridView != null && gridView.getTag() != null && gridView.getTag() instanceof WebVideoCondition)
		{
			if(adapter != null && totalCount > adapter.getCount())
			{
	    		loadTopics((WebVideoCondition) gridView.getTag(), loadMore);
	    		return;
			}
		}
		// On error a toast is shown, images for the visible range are refreshed, and
		// TopicListRefreshTask runs 3 seconds later.
		if(error) {
			showToast(getString(R.string.play_next_error), Gravity.BOTTOM);
			if(gridView != null) {
				adapter.onScroll(gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition());
				gridView.postDelayed(new TopicListRefreshTask(this), 3000);
			}
		}
		else {
	    	if(gridView != null) {
	    		adapter.onScroll(gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition());
	    		gridView.resetLoadTrigger();
	    	}
	    	
		}
		
	}
	
	@Override
	public final boolean showLoading()
	{
		// True only when totalCount is positive and the adapter holds exactly that many items;
		// false before any count is known.
		if(totalCount > 0 && adapter != null && adapter.getCount() == totalCount)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (handler != null) {
			handler.post(new TopicListInitTask(this));
		}
	}
	
	private void showNavConditions(NavCondition conditions) {
		Utility.runInUIThread(new ConditionFilterTask(this, conditions));
	}
	
	private void loadTopics(WebVideoCondition condition, boolean loadMore)
	{
		if (condition == null)
			return;
		// The first page clears the adapter's items and pauses image loading.
		if (adapter != null && pageIndex == 1)
		{
			adapter.setItems(null);
			TopicAdapter.pauseImageLoading();
		}
        // The loading indicator appears only when loadMore is true; reloadTopics always passes
        // true.
        if (loadMore)
        {
            showLoadingSafely();
        }
        if (toolView != null)
        	toolView.setSubtitle(condition.name);
        // The query runs on a cached thread pool, so this method returns before any results exist.
        Utility.runInBackgroundOnNewCachedThreadPool(new ConditionQueryTask(this, condition));
	}
	
	private void showTopics(ArrayList<Topic> topics) {
		Utility.runInUIThread(new TopicListResultTask(this, topics));
	}

	@Override
	public void onBackPressed() {
		// The first back press moves focus into the visible tab container when focus is elsewhere;
		// only a later back press leaves the activity.
		if (this.tabContainer != null && this.tabContainer.getVisibility() == View.VISIBLE && this.tabContainer.findFocus() == null) {
			this.tabContainer.requestFocus();
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onPause()
    {
        super.onPause();
        if (adapter != null && adapter.getCount() > 0) {
        	ImageLoader.getInstance().lock();
        	// The image loader is locked and its state saved only when the grid has items.
        	savedPosition = ImageLoader.getInstance().getViewLoadState(gridView);
        }
    }
	
	@Override
    protected void onResume()
    {
        super.onResume();
        if (adapter != null && adapter.getCount() > 0 && gridView != null)
        {
            // Only the grid's visible range is refreshed, with 7 and a flag that is true only when
            // the saved state was 0.
            AppStartupHelper.refreshAdapterLayout(adapter, gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition(), 7, savedPosition == 0);
        }
        savedPosition  = -1;
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (adapter != null)
		{
			adapter.release();
			adapter = null;
		}
		// The adapter is released and view references dropped after super.onDestroy.
		gridView = null;
		toolView = null;
		tabContainer = null;
	}
}
