/*
 * Image ad resource: download stores the local path returned for url, and isCached checks that
 * this file exists.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

public final class ImageResource extends AdResource {
	public String url;
	public String localPath;

	public ImageResource() {
	}

	public ImageResource(JSONObject json) {
		super(json);
		// This constructor reads the address from the "image" key, while AdSlot fills url from the
		// "url" key through the no-argument constructor.
		url = JsonUtils.optString(json, "image", null);
		duration = JsonUtils.optInt(json, "duration", 0);
		localPath = JsonUtils.optString(json, "local", null);

		JSONObject jsonAction = JsonUtils.optJsonObject(json, "act_click");
		if (jsonAction != null)
			clickAction = AdActionFactory.getInstance().createAction(jsonAction);
	}

	@Override
	public final void download() {
		localPath = AdManager.downloadFile(url);
	}

	@Override
	public final boolean isCached() {
		return Utility.isFileExists(localPath);
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof ImageResource))
			return false;

		// Two resources are equal only when url and log are non-empty on this object, match the
		// other's, and durations agree.
		return !Utility.stringIsEmpty(url)
				&& !Utility.stringIsEmpty(log)
				&& url.equals(((ImageResource) o).url)
				&& log.equals(((ImageResource) o).log)
				&& duration == ((ImageResource) o).duration;
	}
}
