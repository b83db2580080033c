package com.belnovio.android.plugin;

import com.belnovio.android.model.VideoDefinition;

import java.util.Map;

/**
 * One stream URL found by a parser, with its definition.
 */
public interface IParseResult {

	public String getVideoUrl();
	public VideoDefinition getDefine();
	public Map getExtraInfo();

}
