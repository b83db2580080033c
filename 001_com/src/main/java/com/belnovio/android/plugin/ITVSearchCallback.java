package com.belnovio.android.plugin;

/**
 * Receives the outcome of an asynchronous search.
 */
public interface ITVSearchCallback {

	public void parseFailed(ITVSearchSource source, ParserException error);
	public void parseSuccess(ITVSearchSource source, ITVSearchResult result, boolean fromCache);

}
