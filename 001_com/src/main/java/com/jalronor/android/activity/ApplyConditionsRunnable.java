/*
 * Applies a loaded navigation condition to a WebVideoListActivity. When the condition has items,
 * it fills the activity's tab container with one tab per item and sets ConditionClickListener2 as
 * the click handler. Otherwise it hides the tabs, shows the status view and dismisses loading. Tab
 * texts and tags are parallel arrays indexed by item position, and each tag is the
 * WebVideoCondition itself, which the click listener reads back from the view tag.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.WebVideoCondition;

final class ApplyConditionsRunnable implements Runnable {
	final WebVideoListActivity activity;
	final NavCondition condition;

	ApplyConditionsRunnable(final WebVideoListActivity activity, final NavCondition condition) {
		this.activity = activity;
		this.condition = condition;
	}

	@Override
	public final void run() {
		if (this.condition != null) {
			// channelId is kept in scrollState, which LoadListRunnable later passes into the video
			// list URL.
			this.activity.scrollState = this.condition.channelId;
		}
		if ((this.activity.tabContainer != null) && (this.condition != null) && (this.condition.getConditionItems() != null) && (this.condition.getConditionItems().size() > 0)) {
			WebVideoListActivity.setStatusViewVisible(this.activity, false);
			this.activity.tabContainer.setVisibility(View.VISIBLE);
			final int size = this.condition.getConditionItems().size();
			final String[] texts = new String[size];
			final Object[] tags = new Object[size];
			for (int i = 0; i < size; i++) {
				final WebVideoCondition item = this.condition.getConditionItems().get(i);
				// A null item leaves a null text and tag at its index, so positions still line up
				// with the condition list; e.g. items [A, null, B] give texts [A.name, null,
				// B.name].
				if (item != null) {
					texts[i] = item.name;
					tags[i] = item;
				}
			}
			this.activity.tabContainer.setOnTabClickListener(new ConditionClickListener2(this));
			this.activity.tabContainer.setTabs(texts, tags);
			// Focus is posted so it is requested after this task, which called setTabs, has
			// finished.
			this.activity.tabContainer.post(new FocusRunnable(this));
			// A synthetic onKeyDown with code 23 and a null event is sent only when setTabs
			// produced at least one child view.
			if ((this.activity.tabContainer != null) && (this.activity.tabContainer.getChildCount() > 0)) {
				this.activity.tabContainer.onKeyDown(23, null);
			}
		} else {
			// With no condition or no items, the tabs stay hidden and the status view is shown
			// instead.
			if (this.activity.tabContainer != null) {
				this.activity.tabContainer.setVisibility(View.GONE);
			}
			WebVideoListActivity.setStatusViewVisible(this.activity, true);
			this.activity.dismissLoadingDelayed();
		}
	}
}
