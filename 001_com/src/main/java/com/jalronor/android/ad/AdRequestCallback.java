/*
 * Receives the reply to AdController.requestAd and stores its ads array as the controller's
 * AdPositionIndex.
 */
package com.jalronor.android.ad;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdRequestCallback implements AsyncRequest {

	final AdController controller;
	
	AdRequestCallback(AdController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void RequestComplete(Object arg0, Object arg1) {
		// Dropped when the tag is not the controller's current requestTime object, when the
		// controller was reset, or when a list is already set.
		if (arg0 != controller.requestTime
				|| arg1 == null
				|| !(arg1 instanceof String)
				|| controller.adList != null
				|| !controller.requested)
			return;
		
		JSONObject json = JsonUtils.parseJsonObject((String) arg1);
		int code = JsonUtils.optInt(json, "code", -1);
		// A code of 0 stores nothing; a missing code reads as -1 and goes on.
		if (code == 0)
			return;
		
		JSONArray ads = JsonUtils.optJsonArray(json, "ads");
		if (ads == null || ads.length() <= 0)
			return;
		
		controller.adList = new AdPositionIndex(controller, ads);
	}

	@Override
	public final void RequestError(Object arg0, int arg1, String arg2) {
		// Do nothing
	}
}
