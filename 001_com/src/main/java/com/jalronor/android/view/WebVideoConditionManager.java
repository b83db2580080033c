/*
 * Contract for keeping a set of WebVideoCondition filters: add, remove and clear them, and read
 * them back as a HashMap.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoCondition;

import java.util.HashMap;

public interface WebVideoConditionManager {
	public void addCondition(WebVideoCondition webVideoCondition);

	public void clearConditions();

	public HashMap getConditions();

	public void removeCondition(WebVideoCondition webVideoCondition);
}
