package com.belnovio.android.plugin;

import com.belnovio.android.model.VideoDefinition;

/**
 * A page to parse and the definition asked for.
 */
public interface IParseSource {

	public String getParseSource();
	public VideoDefinition getParseResolution();

}
