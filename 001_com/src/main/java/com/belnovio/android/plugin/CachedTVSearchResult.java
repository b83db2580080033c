package com.belnovio.android.plugin;

import java.util.List;

/**
 * Search result kept in the manager's cache; TVSearchManager adds later pages to its item list.
 */
final class CachedTVSearchResult implements ITVSearchResult {
	final long total;
	final List items;
	/** Items the fetches so far dropped, so the next fetch starts past them. */
	int filtered;

	CachedTVSearchResult(long total, List items) {
		this.total = total;
		this.items = items;
	}

	@Override
	public final List getItems() {
		return this.items;
	}

	@Override
	public final long getTotal() {
		return this.total;
	}
}
