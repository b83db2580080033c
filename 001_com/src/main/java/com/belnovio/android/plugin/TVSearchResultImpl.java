package com.belnovio.android.plugin;

import java.util.List;

/**
 * Fixed search result holding a total count and the item list as given; getItems returns that same
 * list, so changes by callers show through.
 */
final class TVSearchResultImpl implements ITVSearchResult {
    final TVSearchRunnable task;
    final long total;
    final List items;

    TVSearchResultImpl(final TVSearchRunnable tVSearchRunnable, final long total, final List items) {
        this.task = tVSearchRunnable;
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
