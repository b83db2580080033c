/*
 * Shows exercise history in a list and a graph, and reloads the data each time the view is
 * attached. Attaching sets the attached flag, reinstalls a list adapter if a detach released it,
 * starts HistoryLoadTask in the background and posts refreshTask after 50 ms. Loaded data comes
 * back through postHistoryData, which posts HistoryUpdateTask to the UI thread. Detaching cancels
 * the pending refreshTask, clears the flag and releases the list.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.adapter.ExerciseHistoryAdapter;
import com.mimevan.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LightExerciseHistoryView extends RelativeLayout {

	TextView maxText;
	TextView minText;
	TextView avgText;
	TextView totalText;
	TextView dateText;
	TextView unitText;

	LightExerciseHistoryListView listView;
	LightExerciseGraphView graphView;
	View emptyLayout;
	
	boolean attached = false;
	int recordCount = 0;
	int totalTimes = 0;
	float totalCalorie = 0;
	int totalDuration = 0;
	int pendingState = 0;
	Runnable refreshTask = new HistoryLayoutTask(this);
	
	public LightExerciseHistoryView(Context context) {
		super(context);
	}
	
	public LightExerciseHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LightExerciseHistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// Hands loaded history data to the UI thread, but only while attached
	void postHistoryData(HashMap map, ArrayList list) {
		// Data that arrives after onDetachedFromWindow is dropped, because the flag is cleared
		// there before the list adapter is released.
		if (attached) {
			post(new HistoryUpdateTask(this, map, list));
		}
	}
	
	/**
	 * Returns true only when it asks the graph for focus, and false when there is no graph or the
	 * graph already has focus.
	 */
	public final boolean requestGraphFocus() {
		if (graphView != null && !graphView.isFocused()) {
			graphView.requestFocus();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		if (!isInEditMode()) {
			// A detach released the list's adapter, so a new one takes the reloaded history.
			if (listView != null && listView.getAdapter() == null) {
				listView.setAdapter(new ExerciseHistoryAdapter());
			}
			Utility.runInBackground(new HistoryLoadTask(this));
		}
		postDelayed(refreshTask, 50);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(refreshTask);
		// The flag is cleared before release, so a load that finishes later cannot post data to a
		// released list.
		attached = false;
		if (listView != null) {
			listView.release();
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			emptyLayout = findViewById(R.id.exercise_history_empty_layout);
			maxText = (TextView)findViewById(R.id.exercise_max_data);
			minText = (TextView)findViewById(R.id.exercise_min_data);
			avgText = (TextView)findViewById(R.id.exercise_avg_data);
			totalText = (TextView)findViewById(R.id.exercise_total_data);
			dateText = (TextView)findViewById(R.id.exercise_data_date);
			unitText = (TextView)findViewById(R.id.exercise_data_unit);
			listView = (LightExerciseHistoryListView)findViewById(R.id.exercise_history_list);
			graphView = (LightExerciseGraphView)findViewById(R.id.exercise_history_graph);
			
			// The list and graph are used here without a null check, so the layout must provide
			// both ids.
			listView.setAdapter(new ExerciseHistoryAdapter());
			graphView.setUnitText((TextView)findViewById(R.id.exercise_data_max_unit));
			graphView.setOnFocusChangeListener(new HistoryFocusListener(this));
		}
	}
}
