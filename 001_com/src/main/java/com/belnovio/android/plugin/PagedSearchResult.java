package com.belnovio.android.plugin;

import java.util.List;

/**
 * One page of a Lua search, with the total the search reported.
 */
final class PagedSearchResult implements ITVSearchResult {
	final LuaParser parser;
	final long total;
	final List items;

	PagedSearchResult(LuaParser parser, long total, List items) {
		this.parser = parser;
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
