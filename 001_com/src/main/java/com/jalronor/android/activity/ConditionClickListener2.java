/*
 * Handles clicks on the condition tabs built by ApplyConditionsRunnable, reading the
 * WebVideoCondition stored as the view tag. The activity keeps one selected condition in
 * conditionMap under a single key, and choosing a different one replaces it and reloads the list.
 * The paramValue picks the action: "sou_suo" opens SearchActivity, "shai_xuan" shows filter
 * conditions from the cache or through FilterLoadListener, and any other value restarts loading.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.view.View;

import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.model.WebVideoContext;

import java.util.ArrayList;
import java.util.HashMap;

final class ConditionClickListener2 implements View.OnClickListener {
	final ApplyConditionsRunnable parent;

	ConditionClickListener2(final ApplyConditionsRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final View v) {
		final Object tag = v.getTag();
		if ((tag != null) && (tag instanceof WebVideoCondition)) {
			final WebVideoCondition condition = (WebVideoCondition) tag;
			if (this.parent.activity.conditionMap == null) {
				this.parent.activity.conditionMap = new HashMap<String, WebVideoCondition>();
			}
			// This check runs before the map is replaced, so clicking the already selected tab
			// skips the reload below.
			final boolean existedFlag = this.parent.activity.conditionMap.containsValue(condition);
			final WebVideoCondition old = (WebVideoCondition) this.parent.activity.conditionMap.get("jalronor_condition_key");
			// Search clicks leave conditionMap and the previous selection untouched.
			if (!"sou_suo".equals(condition.paramValue)) {
				this.parent.activity.conditionMap.clear();
				this.parent.activity.conditionMap.put("jalronor_condition_key", condition);
			}
			if ("sou_suo".equals(condition.paramValue)) {
				final Intent intent = new Intent(this.parent.activity, SearchActivity.class);
				this.parent.activity.startActivity(intent);
			} else if ("shai_xuan".equals(condition.paramValue)) {
				WebVideoListActivity.switchAdapter(this.parent.activity, condition, old);
				final ArrayList<WebVideoCondition> conditions = WebVideoContext.shareInstance.getCurrentFilterCondition(this.parent.activity.pageIndex);
				if ((conditions != null) && (conditions.size() > 0)) {
					WebVideoListActivity.showFilterConditions(this.parent.activity, 0, conditions);
				} else {
					WebVideoContext.shareInstance.getTvFilterList(this.parent.activity.pageIndex, new FilterLoadListener(this));
				}
			} else if (!existedFlag) {
				this.parent.activity.timeLabel = "";
				WebVideoListActivity.resetLoadMode(this.parent.activity);
				WebVideoListActivity.switchAdapter(this.parent.activity, condition, old);
				WebVideoListActivity.setStatusViewVisible(this.parent.activity, false);
				WebVideoListActivity.startLoadVideos(this.parent.activity, condition);
			}
		}
	}
}
