/*
 * Shows a grid of related web videos that are loaded asynchronously. loadRelatedVideos runs a
 * page-open task on a cached background pool, and the results come back through the AsyncRequest
 * callbacks. These callbacks drop results once the hosting activity is destroyed and hand
 * ArrayList results to a UI-thread update task. The adapter exists only while the view is
 * attached: onAttachedToWindow builds it with item sizes for 4:3 or regular screens, and
 * onDetachedFromWindow releases it and drops the grid.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.adapter.WebVideoGridAdapter;

import java.util.ArrayList;

public class WebVideoRelatedView extends LinearLayout implements AsyncRequest {
	
	GridView gridView;
	WebVideoGridAdapter adapter;
	
	public WebVideoRelatedView(Context context) {
		super(context);
	}

	public WebVideoRelatedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void RequestComplete(Object caller, Object result) {
		// The context must be an MRBaseActivity, or this cast throws; results that are not an
		// ArrayList are ignored.
		if (((MRBaseActivity)getContext()).isActivityDestroyed())
			return;
		if (result == null || gridView == null || adapter == null)
			return;
		if (result instanceof ArrayList) {
			final ArrayList results = (ArrayList) result;
			Utility.runInUIThread(new RelatedListUpdateTask(this, results));
		}
	}

	@Override
	public void RequestError(Object caller, int statusCode, String error) {
		if (((MRBaseActivity)getContext()).isActivityDestroyed())
			return;
		// Hands the error status code to the startup helper, unless the activity is gone.
		AppStartupHelper.handleBackKey(statusCode);
	}
	
	public final GridView getGridView() {
		return gridView;
	}
	
	public final void loadRelatedVideos(final int sourceId) {
		Utility.runInBackgroundOnNewCachedThreadPool(new RelatedPageOpenTask(this, sourceId));
	}
	
	public final void refreshVisibleItems(boolean isBp) {
		if (adapter == null || adapter.getCount() <= 0 || gridView == null)
			return;
		// Passes the grid's first and last visible positions, so only the items on screen are
		// refreshed.
		AppStartupHelper.refreshAdapterLayout(adapter, gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition(), 8, isBp);
	}
	
	public final void cancelRequests() {
		// Locks the shared image loader only when the adapter holds items.
		if (adapter == null || adapter.getCount() <= 0)
			return;
		ImageLoader.getInstance().lock();
	}

	public final void clearAdapter() {
		if (adapter == null || adapter.getCount() <= 0)
			return;
		// Locks and resets the shared image loader before emptying the adapter, so an empty
		// adapter leaves the loader untouched.
		ImageLoader.getInstance().lock();
		ImageLoader.getInstance().reset();
		adapter.setItems(null);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (gridView == null)
			return;

		// Item height and width, and so the column width, switch to the 4:3 dimensions on such
		// screens.
		int height = (int)getContext().getResources().getDimension(AppStartupHelper.is43Screen() ? R.dimen.grid_item_height_43 : R.dimen.grid_item_height), width = (int)getContext().getResources().getDimension(AppStartupHelper.is43Screen() ? R.dimen.grid_item_width_43 : R.dimen.grid_item_width);
		adapter = new WebVideoGridAdapter(width, height, 8);
		gridView.setAdapter(adapter);
		gridView.setColumnWidth(width);
		gridView.setOnKeyListener(new RelatedKeyListener(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		gridView = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (isInEditMode())
			return;

		gridView = (GridView)findViewById(R.id.weburl_related_gridview);
		
		// On 4:3 screens the grid uses six columns; otherwise the inflated layout decides.
		if (AppStartupHelper.is43Screen())
			gridView.setNumColumns(6);
	}
}
