package com.belnovio.videoparser;

/**
 * Fields of a hunantv page's window.VIDEOINFO block; a field the block lacks is null.
 */
final class VideoInfo4 {
	public String type;
	public String year;
	public String site;
	public String path;
	public String vid;
	public String cid;
	public String playerTid;
	public String playerCid;
	public String playerFid;
	public String definition;
	public String code;
	public String file;
	public String limitRate;
	public String nextUrl;
	public String pageUrl;
	final HunanTvParser owner;

	VideoInfo4(HunanTvParser parser) {
		this.owner = parser;
	}
}
