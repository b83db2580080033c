/*
 * Video resource holding a url; download and isCached keep the base defaults.
 */
package com.belnovio.android.ads;

import org.json.JSONObject;

public final class VideoResource extends AdResource {
	public String url;

	public VideoResource() {
	}

	public VideoResource(JSONObject json) {
		super(json);
	}
}
