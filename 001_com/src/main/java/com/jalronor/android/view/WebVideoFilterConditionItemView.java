/*
 * Shows one column of a filter: a name label and a list of options. bindConditions fills the
 * column and stores the manager. A click on a row goes to selectCondition, which marks the row and
 * passes the chosen WebVideoCondition to the manager through addCondition.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.adapter.WebVideoConditionAdapter;
import com.jalronor.android.model.FilterCondition;
import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.widget.BounceListView;

import java.util.ArrayList;

public class WebVideoFilterConditionItemView extends LinearLayout implements AdapterView.OnItemClickListener {
	private BounceListView conditionList;
	private WebVideoConditionManager conditionListener;

	public WebVideoFilterConditionItemView(Context context) {
		super(context);
	}

	public WebVideoFilterConditionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void selectCondition(int position, WebVideoConditionAdapter adapter, Object data) {
		if(adapter != null) {
			// Clicking the row that is already selected returns early, so the manager is not told
			// again.
			if(adapter.isNotSelected(position)) {
				adapter.setSelectedIndex(position);
				if(this.conditionList != null) {
					this.conditionList.setSelectedPosition(position);
				}
			}
			else {
				//reselect
				return;
			}
		}
		
		// With no adapter, the data is still forwarded; only WebVideoCondition rows are passed on.
		if(this.conditionListener != null && data != null && data instanceof WebVideoCondition) {
			this.conditionListener.addCondition((WebVideoCondition)data);
		}
	}
	
	public final void bindConditions(FilterCondition conditions, int selectedIndex
		, WebVideoConditionManager listener) {
		
		if(conditions != null) {
			// The listener is kept only when there are conditions to bind.
			this.conditionListener = listener;
			
			TextView name = (TextView)findViewById(R.id.web_video_filter_condition_name);
			name.setText(conditions.name);

			// Looked up on every bind, and the click and key listeners are attached again each
			// time.
			conditionList = (BounceListView) findViewById(R.id.condition_list_view);
			conditionList.setOnItemClickListener(this);
			conditionList.initStyle();
			conditionList.setItemSize((int) getResources().getDimension(
					R.dimen.mr_listview_list_divide_height));
			conditionList.setOnKeyListener(new FilterConditionKeyListener(this));
			WebVideoConditionAdapter adapter = new WebVideoConditionAdapter(selectedIndex);
			conditionList.setAdapter(adapter);
			// An empty or missing option list gives the adapter null rather than an empty list.
			if(conditions.getConditionItems() == null || conditions.getConditionItems().size() == 0) {
				adapter.setItems(null);
			}
			else {
				adapter.setItems(new ArrayList<WebVideoCondition>(conditions.getConditionItems()));
				// A negative index skips preselection; otherwise the list scrolls to that row and
				// marks it selected.
				if(selectedIndex >= 0) {
					conditionList.setSelection(selectedIndex);
					conditionList.setSelectedPosition(selectedIndex);
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing both makes selectCondition skip the list update and the manager call after
		// detach.
		this.conditionListener = null;
		this.conditionList = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked position and arg0 is the list, whose adapter must be a
		// WebVideoConditionAdapter.
		selectCondition(arg2, (WebVideoConditionAdapter)arg0.getAdapter(), arg0.getItemAtPosition(arg2));
	}
}
