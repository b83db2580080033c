package com.belnovio.android.player;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One audio track of the open media.
 */
public final class AudioTrackInfo {
	public int id;
	public String name;

	/**
	 * Reads the list the native player returns from GetAudioTracks: UTF-8 JSON text, an array of
	 * objects with "id" and "name". Returns null for null or unreadable data; entries without an
	 * id are skipped.
	 */
	public static ArrayList parse(byte[] data) {
		if (data == null)
			return null;
		JSONArray array;
		try {
			array = new JSONArray(new String(data, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj == null || !obj.has("id"))
				continue;
			AudioTrackInfo info = new AudioTrackInfo();
			info.id = obj.optInt("id");
			info.name = obj.optString("name", null);
			list.add(info);
		}
		return list;
	}
}
