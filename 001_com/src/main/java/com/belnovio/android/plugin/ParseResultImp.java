package com.belnovio.android.plugin;

import com.belnovio.android.model.VideoDefinition;

import java.util.Map;

/**
 * Plain parse result: a stream URL, its definition and how long the parse took.
 */
public class ParseResultImp implements IParseResult {
	private final String videoUrl;
	private VideoDefinition define;
	private long parseDuration;
	private Map extraInfo;

	public ParseResultImp(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	@Override
	public String getVideoUrl() {
		return videoUrl;
	}

	@Override
	public VideoDefinition getDefine() {
		return define;
	}

	public void setVideoDefinition(VideoDefinition define) {
		this.define = define;
	}

	/** Milliseconds from the start of the parse to this result. */
	public long getParsDuration() {
		return parseDuration;
	}

	public void setParsDuration(long parseDuration) {
		this.parseDuration = parseDuration;
	}

	/** Extra values of the result; null when the parser gave none. */
	@Override
	public Map getExtraInfo() {
		return extraInfo;
	}
}
