package com.belnovio.videoparser;

import java.util.ArrayList;

/**
 * A kankan CDN answer: its servers, key parameters and the hash it was asked for.
 */
final class CdnInfo {
	public ArrayList<CdnServer> servers;
	public CdnParams params;
	public String gcid;
	final KankanParser owner;

	CdnInfo(KankanParser parser) {
		this.owner = parser;
	}
}
