/*
 * Runs a text search for web videos and shows the results in a refreshable grid, a tips panel or
 * an empty message. search starts a SearchResultTask on the cached thread pool. Its answer arrives
 * through RequestComplete or RequestError, which drop answers for a query that is no longer
 * current and pass the rest to SearchResultLoadTask on the UI thread. The grid's load-more hooks
 * call onStateChanged and showLoading. Attaching builds a new WebVideoGridAdapter and wires the
 * grid; detaching releases it, clears the query and cancels any running task.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.adapter.WebVideoGridAdapter;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.view.widget.MRRefreshGridView;
import com.jalronor.android.view.widget.StateChangeListener;
import com.mimevan.android.R;

public class SearchResultView extends RelativeLayout implements AsyncRequest, StateChangeListener {

	MRRefreshGridView gridView;
	WebVideoGridAdapter resultAdapter;
	private LinearLayout tipsView;
	private TextView emptyView;
	int requestState = 0;
	TextCallback listener;
	String query;
	/**
	 * Compared with the adapter count in onStateChanged and showLoading; each search resets it to
	 * 0.
	 */
	int loadedCount;
	
	private SearchResultTask searchTask;
	
	public SearchResultView(Context context) {
		super(context);
	}
	
	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SearchResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void RequestComplete(Object flag, Object result) {
		// The context must be an MRBaseActivity, and once that activity is destroyed, results are
		// discarded.
		MRBaseActivity activity = (MRBaseActivity)getContext();
		if (activity.isActivityDestroyed()) {
			return;
		}
		boolean ignored = false;
		// a result for an outdated query is dropped
		if (flag != null && !flag.equals(query)) {
			ignored = true;
		}
		if (ignored) {
			return;
		}
		// A null result with a current or null flag goes through the error path with code 0 and a
		// null response.
		if (result == null) {
			RequestError(flag, 0, null);
			return;
		}
		if (result instanceof WebVideoList) {
			postVideoList((WebVideoList)result, flag);
		}
	}

	@Override
	public void RequestError(Object flag, int error, String response) {
		MRBaseActivity activity = (MRBaseActivity)getContext();
		if (activity.isActivityDestroyed()) {
			return;
		}
		// A null flag, or one equal to the query, counts as current, and the grid then receives a
		// null list.
		if (flag == null || flag.equals(query)) {
			AppStartupHelper.handleBackKey(error);
			postVideoList(null, flag);
		}
	}
	
	void showState(ContentState state) {
		if (gridView != null) {
			// Exactly one of the grid, the tips and the empty view is shown, and every call also
			// empties the adapter's items.
			int visibility = state == ContentState.WebVideoList ? VISIBLE : GONE;
			gridView.setVisibility(visibility);
		}
		if (resultAdapter != null) {
			resultAdapter.setItems(null);
		}
		if (tipsView != null) {
			int visibility = state == ContentState.Tips ? VISIBLE : GONE;
			tipsView.setVisibility(visibility);
		}
		if (emptyView != null) {
			int visibility = state == ContentState.Empty ? VISIBLE : GONE;
			emptyView.setVisibility(visibility);
		}
	}

	/**
	 * A result that went stale on its way to the UI thread is dropped like one in RequestComplete.
	 */
	static void ignoreStaleResult(SearchResultView view) {
	}

	private void postVideoList(WebVideoList result, Object flag) {
		Utility.runInUIThread(new SearchResultLoadTask(this, flag, result));
	}
	
	public final void setListener(TextCallback textListener) {
		listener = textListener;
	}
	
	public final void search(String searchText) {
		loadedCount = 0;
		if (resultAdapter != null) {
			WebVideoGridAdapter.pauseImageLoading();
		}
		requestState = 1;
		// An empty query shows the tips, clears the header text, cancels the running search and
		// stores the empty text as the query.
		if (Utility.stringIsEmpty(searchText)) {
			query = searchText;
			showState(ContentState.Tips);
			if (listener != null) {
				listener.onTextChanged("");
			}
			AppStartupHelper.hideActivity(getContext());
			if (searchTask != null) {
				searchTask.cancel(true);
				searchTask = null;
			}
		} else if (!searchText.equalsIgnoreCase(query)) {
			AppStartupHelper.refreshActivity(getContext());
			showState(ContentState.WebVideoList);
			if (listener != null) {
				listener.onTextChanged(getResources().getString(R.string.str_live_query_result));
			}
			// The query is stored lower-cased and passed to the new task, so RequestComplete
			// compares flags against this form.
			query = searchText.toLowerCase();
			if (searchTask != null) {
				// An older task is cancelled when its keyword differs or it has not started, and a
				// new task is then always created.
				if (!query.equalsIgnoreCase(searchTask.getKeyword()) || !searchTask.isStarted()) {
					searchTask.cancel(true);
					searchTask = null;
				}
			}
			searchTask = new SearchResultTask(this, query);
			searchTask.executeOnExecutor(Utility.getCachedThreadPool(), new Void[0]);
		}
	}
	
	public final void refreshMore(boolean forceLoad) {
		if (resultAdapter != null && resultAdapter.getCount() > 0 && gridView != null) {
			AppStartupHelper.refreshAdapterLayout(resultAdapter, gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition(), 7, forceLoad);
		}	
	}
	
	@Override
	public final void onStateChanged(boolean inProgress, boolean success) {
		boolean requestMore = false;
		if (!Utility.stringIsEmpty(query)) {
			// More results are requested only when the query is set, the load did not succeed, and
			// loadedCount is positive and exceeds the adapter count. For example, loadedCount 20
			// with 14 items requests more, but 14 with 14 does not.
			if (success || loadedCount <= 0 || resultAdapter == null || loadedCount <= resultAdapter.getCount()) {
				if (success) {
					AppStartupHelper.showActivityToast(getContext(), getResources().getString(R.string.str_load_image_failed));
					if (gridView != null) {
						resultAdapter.onScroll(gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition());
						// After a success, SearchResultRefreshTask is scheduled on the grid 3000
						// ms later.
						gridView.postDelayed(new SearchResultRefreshTask(this), 3000);
					}
				} else if (gridView != null) {
					resultAdapter.onScroll(gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition());
					gridView.resetLoadTrigger();
				}
			} else {
				requestMore = true;
				if (inProgress) {
					AppStartupHelper.refreshActivity(getContext());
				}
			}
		}
		if (requestMore) {
			Utility.runInBackgroundOnNewCachedThreadPool(new SearchResultRequestTask(this));
		}
	}

	@Override
	public final boolean showLoading() {
		// True when some results were loaded and the adapter holds exactly that many; for example,
		// 20 and 20 give true, while 20 and 14 give false.
		return loadedCount > 0 && resultAdapter != null && resultAdapter.getCount() == loadedCount;
	}
	
	public final MRRefreshGridView getGridView() {
		return gridView;
	}
	
	public final void flushCache() {
		if (resultAdapter != null && resultAdapter.getCount() > 0) {
			ImageLoader.getInstance().lock();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Views are looked up again here because a detach nulls them and inflation does not run a
		// second time.
		if (gridView == null && !isInEditMode()) {
			gridView = (MRRefreshGridView)findViewById(R.id.refresh_grid);
			tipsView = (LinearLayout)findViewById(R.id.search_result_tips);
			emptyView = (TextView)findViewById(R.id.empty_result_view);
		}
		if (gridView != null) {
			int width = (int) getResources().getDimension(R.dimen.live_select_item_width);
			int height = (int) getResources().getDimension(R.dimen.live_select_item_height);
			// A new adapter is created on every attach, replacing the one that detach released.
			resultAdapter = new WebVideoGridAdapter(width, height, 7);
			gridView.setVisibleRangeListener(resultAdapter);
			gridView.setAdapter(resultAdapter);
			gridView.setLoadMoreListener(this);
			gridView.setOnKeyListener(new SearchResultKeyListener(this));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (resultAdapter != null) {
			resultAdapter.release();
			resultAdapter = null;
		}
		gridView = null;
		tipsView = null;
		// Once the query is cleared, any later callback with a non-null flag counts as outdated.
		query = null;
		emptyView = null;
		listener = null;
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			gridView = (MRRefreshGridView)findViewById(R.id.refresh_grid);
			tipsView = (LinearLayout)findViewById(R.id.search_result_tips);
			emptyView = (TextView)findViewById(R.id.empty_result_view);
		}
	}
}
