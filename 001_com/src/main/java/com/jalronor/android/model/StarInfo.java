/*
 * Holds one star's detail, read once from a JSON object in the constructor and afterwards only
 * read through getters, with no setters; keys absent from the JSON leave the given defaults, 0 for
 * the id and null for each string.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import org.json.JSONObject;

/**
 * The detail of one star.
 */
public class StarInfo {
	private int id;
	private String name;
	private String country;
	private String desc;
	private String imageUrl;
	private String bgImgUrl;

	public StarInfo(JSONObject json) {
		id = JsonUtils.optInt(json, "id", 0);
		name = JsonUtils.optString(json, "name", null);
		country = JsonUtils.optString(json, "country", null);
		desc = JsonUtils.optString(json, "desc", null);
		// The image address is read from the key "imgUrl", not "imageUrl".
		imageUrl = JsonUtils.optString(json, "imgUrl", null);
		bgImgUrl = JsonUtils.optString(json, "bgImgUrl", null);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCountry() {
		return country;
	}

	public String getDesc() {
		return desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getBgImgUrl() {
		return bgImgUrl;
	}
}
