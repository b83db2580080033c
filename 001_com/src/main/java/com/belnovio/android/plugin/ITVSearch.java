package com.belnovio.android.plugin;

/**
 * Web search for TV videos by keyword.
 */
public interface ITVSearch {

	public ITVSearchResult getResult(ITVSearchSource source) throws ParserException;
	public ITVSearchResult getSepcialContent(ITVSearchSource source);
	public ITVSearchResult getRelatedResult(ITVSearchSource source);

}
