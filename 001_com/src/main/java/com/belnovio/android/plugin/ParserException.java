package com.belnovio.android.plugin;

/**
 * Error of a parse or search, carrying the parser's error code and, once known, the page that was
 * being parsed. It is unchecked, so parsers can throw it from any depth.
 */
public class ParserException extends RuntimeException {
	private final int errorCode;
	private String sourcePage;

	public ParserException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ParserException(int errorCode, String sourcePage, String message) {
		super(message);
		this.errorCode = errorCode;
		this.sourcePage = sourcePage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getSourcePage() {
		return sourcePage;
	}

	public void setSourcePage(String sourcePage) {
		this.sourcePage = sourcePage;
	}
}
