/*
 * Holds the ids, duration and client id read from one video page. Every string starts empty, so
 * callers test with stringIsEmpty.
 */
package com.belnovio.videoparser;

import java.util.UUID;

public final class VideoInfo {
	final LetvParser owner;

	public String videoId;
	public String categoryId;
	public String clientId;
	public String platformId;
	public String duration;
	public String mmsId;
	public boolean enabled;

	public VideoInfo(LetvParser parser) {
		owner = parser;
		// Random UUID with hyphens removed: 32 lowercase hex characters, used as cuid and in vvid.
		this.clientId = UUID.randomUUID().toString().trim().replaceAll("-", "");
		this.enabled = false;
		this.videoId = "";
		this.platformId = "";
		this.categoryId = "";
		this.mmsId = "";
		this.duration = "";
	}
}
