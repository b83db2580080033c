/*
 * Wraps one URL as a plugin parse source, and the requested resolution is fixed at
 * VideoDefinition_SD whatever the URL.
 */
package com.jalronor.android.service;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;

final class UrlParseSource implements IParseSource {
	final ParseApiHandler owner;
	final String url;
	UrlParseSource(ParseApiHandler owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final VideoDefinition getParseResolution() {
		return VideoDefinition.VideoDefinition_SD;
	}

	@Override
	public final String getParseSource() {
		return this.url;
	}
}
