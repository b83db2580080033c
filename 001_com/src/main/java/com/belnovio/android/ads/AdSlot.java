/*
 * Builds an ad slot from JSON, with layout numbers, optional click and ok actions, and a list of
 * image or video resources. prepare then runs each action's prepare and each resource's download,
 * at most once per slot. getTotalDuration multiplies the sum of resource durations by the repeat
 * count.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdSlot {
	public final ArrayList resources = new ArrayList();
	public int adId;
	public int times;
	public int width;
	public int height;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int gravity;
	public long startTime;
	public long endTime;
	public String log;
	public AdAction clickAction;
	public AdAction okAction;

	private boolean prepared = false;

	public AdSlot() {
	}

	/**
	 * A null object leaves every field at its default, so times stays 0 rather than taking the
	 * JSON default of 1.
	 */
	public AdSlot(JSONObject json) {
		if (json == null)
			return;

		adId = JsonUtils.optInt(json, "adid", 0);
		times = JsonUtils.optInt(json, "times", 1);
		width = JsonUtils.optInt(json, "width", 0);
		height = JsonUtils.optInt(json, "height", 0);
		left = JsonUtils.optInt(json, "left", 0);
		top = JsonUtils.optInt(json, "top", 0);
		right = JsonUtils.optInt(json, "right", 0);
		bottom = JsonUtils.optInt(json, "bottom", 0);
		gravity = JsonUtils.optInt(json, "gravity", 0);
		log = JsonUtils.optString(json, "log", null);

		JSONObject jsonAction = JsonUtils.optJsonObject(json, "act_click");
		if (jsonAction != null)
			clickAction = AdActionFactory.getInstance().createAction(jsonAction);
		jsonAction = JsonUtils.optJsonObject(json, "act_ok");
		if (jsonAction != null)
			okAction = AdActionFactory.getInstance().createAction(jsonAction);

		JSONArray jsonResources = JsonUtils.optJsonArray(json, "resources");
		if (jsonResources != null && jsonResources.length() > 0) {
			for (int j = 0; j < jsonResources.length(); j++) {
				JSONObject jsonResource = JsonUtils.getJsonObjectAt(jsonResources, j);
				AdResource resource = null;
				if (jsonResource != null) {
					int type = JsonUtils.optInt(jsonResource, "type", -1);
					// The type is matched against AdResourceType ordinals. Entries that are not
					// objects, or whose type is missing (-1) or unknown, are skipped. Resources
					// are built with their no-argument constructors, so only resid, duration and
					// url are read here.
					if (type == AdResourceType.Image.ordinal()) {
						resource = new ImageResource();
						resource.resId = JsonUtils.optString(jsonResource, "resid", null);
						resource.duration = JsonUtils.optInt(jsonResource, "duration", 0);
						((ImageResource)resource).url = JsonUtils.optString(jsonResource, "url", null);
					} else if (type == AdResourceType.Video.ordinal()) {
						resource = new VideoResource();
						resource.resId = JsonUtils.optString(jsonResource, "resid", null);
						resource.duration = JsonUtils.optInt(jsonResource, "duration", 0);
						((VideoResource)resource).url = JsonUtils.optString(jsonResource, "url", null);
					}
				}
				if (resource != null)
					resources.add(resource);
			}
		}
	}

	public final int getTotalDuration() {
		// A zero or negative times is written back as 1. Example: times 2 with durations 5 and 10
		// gives 2 × 15 = 30.
		if (times <= 0)
			times = 1;
		int duration = 0;
		for (AdResource res : (ArrayList<AdResource>) resources)
			duration += res.duration;
		return times * duration;
	}

	public final void prepare() {
		if (prepared)
			return;

		// The flag is set before the work, so any later call returns at once.
		prepared = true;

		if (clickAction != null)
			clickAction.prepare();

		if (okAction != null)
			okAction.prepare();

		for (AdResource res : (ArrayList<AdResource>) resources)
			res.download();
	}
}
