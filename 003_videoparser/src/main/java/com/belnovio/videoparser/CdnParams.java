package com.belnovio.videoparser;

/**
 * The two key parameters of a kankan CDN answer.
 */
final class CdnParams {
	public String param1;
	public String param2;
	final KankanParser owner;

	CdnParams(KankanParser parser) {
		this.owner = parser;
		this.param1 = "";
		this.param2 = "";
	}
}
