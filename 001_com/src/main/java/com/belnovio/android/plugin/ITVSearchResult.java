package com.belnovio.android.plugin;

import java.util.List;

/**
 * Items of a search (ITVSearchResultItem) and the total the search reported.
 */
public interface ITVSearchResult {

	public List getItems();
	public long getTotal();

}
