package com.belnovio.android.plugin;

/**
 * A search request: the keyword, the 1-based index of the first item and the number of items.
 */
public interface ITVSearchSource {

	public String getKeyword();
	public int getPageNumber();
	public int getPageCount();

}
