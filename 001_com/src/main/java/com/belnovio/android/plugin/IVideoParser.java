package com.belnovio.android.plugin;

import java.util.List;

/**
 * A parser that turns a page into stream URLs.
 */
public interface IVideoParser {

	public int getVersion();
	/** Old single-result form. */
	public IParseResult parse(IParseSource source);
	/** Returns the IParseResult list for the source, or throws ParserException. */
	public List parse2(IParseSource source, IParserContext context);
	public void setTestZeroUrlEnable(boolean enable);
	public void cancel();
	public boolean isCancel();

}
