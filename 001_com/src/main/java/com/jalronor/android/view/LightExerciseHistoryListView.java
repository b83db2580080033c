/*
 * Extends MRListView for the exercise history list. setItems pushes rows into an
 * ExerciseHistoryAdapter and then hides the indicator. release empties that adapter and drops it,
 * so a later attach can install a new one. Inflation adds a footer whose height comes from a
 * dimension resource.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalronor.android.adapter.ExerciseHistoryAdapter;
import com.jalronor.android.view.widget.MRListView;
import com.mimevan.android.R;

import java.util.ArrayList;

public class LightExerciseHistoryListView extends MRListView {

	View loadingView = null;
	
	public LightExerciseHistoryListView(Context context) {
		super(context);
	}
	
	public LightExerciseHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LightExerciseHistoryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The adapter's items are cleared before the reference is dropped; an adapter of another type
	 * is left in place.
	 */
	public final void release() {
		if (adapter != null && adapter instanceof ExerciseHistoryAdapter) {
			((ExerciseHistoryAdapter)adapter).clear();
			adapter = null;
		}
		loadingView = null;
	}
	
	/**
	 * Items are ignored when the adapter is missing or of another type, but the indicator is still
	 * updated and hidden.
	 */
	public final void setItems(ArrayList items) {
		if (adapter != null && adapter instanceof ExerciseHistoryAdapter) {
			((ExerciseHistoryAdapter)adapter).setItems(items);
		}
		updateIndicator();
		setIndicatorVisible(false);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			laidOut = true;
			int footerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.exercise_history_list_edge);
			addFooter(footerHeight, new HistoryListKeyListener(this));
			listView.setOnFocusChangeListener(new HistoryListFocusListener(this));
		}
	}
}
