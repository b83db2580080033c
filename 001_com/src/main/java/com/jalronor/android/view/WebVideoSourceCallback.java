/*
 * Callback contract for receiving added or chosen video sources, resetting, and reporting loading
 * and error flags.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.WebVideoSource;

public interface WebVideoSourceCallback {
	public void addSource(WebVideoSource webVideoSource);

	public void reset();

	public void setLoading(boolean isLoading, boolean isError);

	public void setSource(WebVideoSource webVideoSource);
}
