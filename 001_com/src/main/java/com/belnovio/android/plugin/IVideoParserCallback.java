package com.belnovio.android.plugin;

import java.util.List;

/**
 * Receives the outcome of an asynchronous parse.
 */
public interface IVideoParserCallback {

	public void parseFailed(IParseSource source, ParserException error);
	/** Old single-result form. */
	public void parseSuccess(IParseSource source, IParseResult result, boolean fromCache);
	public void parseSuccess2(IParseSource source, List results, boolean fromCache);

}
