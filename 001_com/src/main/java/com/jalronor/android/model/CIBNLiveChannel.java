package com.jalronor.android.model;

import org.json.JSONObject;

/**
 * A channel of the CIBN licensed service. It always plays the sources it came with, has no
 * decode choice and is not shown in the home screen's small live window.
 */
public class CIBNLiveChannel extends LiveChannel {
	public CIBNLiveChannel(JSONObject json) {
		super(json);
	}
}
