/*
 * Contract for a paging source: it reports whether a load is running and whether more data exists,
 * and fetches the next page on request.
 */
package com.jalronor.android.adapter;

public interface PageLoader {
	public boolean isLoading();
	public boolean hasMore();
	public void loadMore();
}
