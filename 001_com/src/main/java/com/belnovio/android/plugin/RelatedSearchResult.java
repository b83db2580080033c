package com.belnovio.android.plugin;

import java.util.List;

/**
 * The related results of a Lua search; they are not paged, so the total is the item count.
 */
final class RelatedSearchResult implements ITVSearchResult {
	final LuaParser parser;
	final List items;

	RelatedSearchResult(LuaParser parser, List items) {
		this.parser = parser;
		this.items = items;
	}

	@Override
	public final List getItems() {
		return this.items;
	}

	@Override
	public final long getTotal() {
		return this.items.size();
	}
}
