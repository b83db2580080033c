/*
 * Lists local apps through an AppListAdapter on top of MRListView. It shows a separate empty-state
 * text view when there are no items, and at inflation it adds a footer sized from a dimension
 * resource.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalronor.android.adapter.AppListAdapter;
import com.jalronor.android.view.widget.MRListView;
import com.mimevan.android.R;

import java.util.ArrayList;

public class LocalAppListView extends MRListView {

	private TextView emptyView;
	
	public LocalAppListView(Context context) {
		super(context);
	}
	
	public LocalAppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LocalAppListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Clears and drops the adapter only when it is an AppListAdapter; after that, setItems changes
	 * nothing but the indicator and the empty text.
	 */
	public final void release() {
		if (adapter != null && adapter instanceof AppListAdapter) {
			((AppListAdapter)adapter).clear();
			adapter = null;
		}
	}
	
	public final void setItems(ArrayList items) {
		if (adapter != null && adapter instanceof AppListAdapter) {
			((AppListAdapter)adapter).setItems(items);
		}
		updateIndicator();
		if (emptyView != null) {
			// The empty text is shown for null or empty items and hidden for any non-empty list,
			// so even a single app hides it.
			emptyView.setVisibility(items != null && items.size() > 0 ? View.GONE : View.VISIBLE);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			emptyView = (TextView)findViewById(R.id.app_empty_view);
			int footerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.exercise_app_list_edge);
			addFooter(footerHeight, new AppListKeyListener(this));
		}
	}
}
