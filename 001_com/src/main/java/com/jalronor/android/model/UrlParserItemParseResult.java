package com.jalronor.android.model;

import java.util.List;

/**
 * The outcome of parsing one page, kept until the parser screen can show it: the parse results
 * on success.
 */
public class UrlParserItemParseResult {
	public UrlParserItem parserItem;
	public List result;
	public boolean success;

	public UrlParserItemParseResult(UrlParserItem parserItem, List result, boolean success) {
		this.parserItem = parserItem;
		this.result = result;
		this.success = success;
	}
}
