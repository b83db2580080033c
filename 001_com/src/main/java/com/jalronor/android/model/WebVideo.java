package com.jalronor.android.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.R;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video as listed by the server, and the row kept for it in the WebVideo table of webvideo.db
 * while it is in the play history or the favourites.
 */
public class WebVideo {
	public int id;
	public String name;
	public String icon;
	public String label;
	public int episodeCount;
	public int videoDefinition;
	public boolean isNew;
	public Date updateTime;
	/** Positions of the characters in name that match the search keyword. */
	public int[] keyIndex;
	public boolean isFavorited;
	private WebVideoInfo videoInfo;

	private static final String RECENT_SQL = "select a.* from WebVideo as a inner join (select Id,max(PlayTime) PlayTime from WebPlayHistory group by Id) as b on a.Id = b.Id order by b.PlayTime desc";
	private static final String FAVORITE_SQL = "select a.* from WebVideo as a inner join MyFavorite as b on a.Id = b.Id order by b.AddTime desc";

	public WebVideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(WebVideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	/**
	 * The name with the characters at keyIndex drawn in the highlight color.
	 */
	public SpannableString getNameSpannableString(Context context) {
		SpannableString result = new SpannableString(name == null ? "" : name);
		if (keyIndex != null && context != null) {
			int color = context.getResources().getColor(R.color.function_item_value_text_color);
			for (int index : keyIndex) {
				if (index >= 0 && index < result.length())
					result.setSpan(new ForegroundColorSpan(color), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return result;
	}

	/**
	 * Reads one list entry; null for a null object or one without a positive id.
	 */
	static WebVideo parseJson(JSONObject json) {
		if (json == null)
			return null;
		WebVideo video = new WebVideo();
		video.id = JsonUtils.optInt(json, "id", 0);
		if (video.id <= 0)
			return null;
		video.name = JsonUtils.optString(json, "title", null);
		video.icon = JsonUtils.optString(json, "imgUrl", null);
		video.label = JsonUtils.optString(json, "label", null);
		video.episodeCount = JsonUtils.optInt(json, "episodeCount", 0);
		video.videoDefinition = JsonUtils.optInt(json, "vd", 0);
		video.isNew = JsonUtils.optInt(json, "isNew", 0) == 1;
		JSONArray keys = JsonUtils.optJsonArray(json, "keyIndex");
		if (keys != null && keys.length() > 0) {
			video.keyIndex = new int[keys.length()];
			for (int i = 0; i < keys.length(); i++)
				video.keyIndex[i] = keys.optInt(i, -1);
		}
		return video;
	}

	/**
	 * Parses the entries of array from index start on.
	 */
	public static ArrayList<WebVideo> parseArray(JSONArray array, int start) {
		ArrayList<WebVideo> result = new ArrayList<WebVideo>();
		if (array != null) {
			for (int i = Math.max(start, 0); i < array.length(); i++) {
				WebVideo video = parseJson(JsonUtils.getJsonObjectAt(array, i));
				if (video != null)
					result.add(video);
			}
		}
		return result;
	}

	/**
	 * The entry as parseJson reads it back.
	 */
	JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("title", Utility.checkNullString(name));
			json.put("imgUrl", Utility.checkNullString(icon));
			json.put("label", Utility.checkNullString(label));
			json.put("episodeCount", episodeCount);
			json.put("vd", videoDefinition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static WebVideo parseFromDatabase(HashMap item) {
		if (item == null || item.size() == 0)
			return null;
		WebVideo video = new WebVideo();
		video.id = Utility.parseInt(item.get("Id"));
		video.name = (String) item.get("Name");
		video.icon = (String) item.get("Icon");
		video.label = (String) item.get("Label");
		video.episodeCount = Utility.parseInt(item.get("EpisodeCount"));
		video.videoDefinition = Utility.parseInt(item.get("VideoDefinition"));
		long time = Utility.parseLong(item.get("UpdateTime"));
		video.updateTime = time > 0 ? new Date(time) : null;
		return video;
	}

	private static ArrayList<WebVideo> queryVideos(String sql, String[] args) {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return null;
		ArrayList<HashMap> data = database.queryList(sql, args);
		database.close();
		ArrayList<WebVideo> result = new ArrayList<WebVideo>();
		for (HashMap row : data) {
			WebVideo video = parseFromDatabase(row);
			if (video != null)
				result.add(video);
		}
		return result;
	}

	private static ArrayList<Integer> queryIds(String sql) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return result;
		ArrayList<HashMap> data = database.query(sql);
		database.close();
		for (HashMap row : data) {
			int id = Utility.parseInt(row.get("Id"));
			if (id > 0)
				result.add(id);
		}
		return result;
	}

	/**
	 * Null when the database cannot be opened or the video is not stored.
	 */
	public static WebVideo getWebVideoById(int id) {
		if (id <= 0)
			return null;
		ArrayList<WebVideo> list = queryVideos("select * from WebVideo where Id=?", new String[] { String.valueOf(id) });
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * Stores the video. A stored row gets the new name, icon and counts; its update time changes
	 * only with its label.
	 */
	public static void insert(WebVideo video) {
		if (video == null || video.id <= 0)
			return;
		WebVideo stored = getWebVideoById(video.id);
		if (stored != null) {
			if (Utility.checkNullString(video.label).equals(Utility.checkNullString(stored.label))) {
				WebVideoDatabase.execSql("update WebVideo set Name=?,Icon=?,EpisodeCount=?,VideoDefinition=? where Id=?",
						new Object[] { video.name, video.icon, video.episodeCount, video.videoDefinition, video.id });
				video.updateTime = stored.updateTime;
			} else {
				update(video);
			}
			return;
		}
		video.updateTime = new Date();
		WebVideoDatabase.execSql("insert into WebVideo(Id,Name,Icon,Label,EpisodeCount,VideoDefinition,UpdateTime) values(?,?,?,?,?,?,?)",
				new Object[] { video.id, video.name, video.icon, video.label, video.episodeCount, video.videoDefinition, video.updateTime.getTime() });
	}

	/**
	 * Rewrites the stored row and marks it updated now.
	 */
	public static void update(WebVideo video) {
		if (video == null || video.id <= 0)
			return;
		video.updateTime = new Date();
		WebVideoDatabase.execSql("update WebVideo set Name=?,Icon=?,Label=?,EpisodeCount=?,VideoDefinition=?,UpdateTime=? where Id=?",
				new Object[] { video.name, video.icon, video.label, video.episodeCount, video.videoDefinition, video.updateTime.getTime(), video.id });
	}

	public static void updateNameandIcon(int id, String name, String icon) {
		if (id <= 0)
			return;
		WebVideoDatabase.execSql("update WebVideo set Name=?,Icon=? where Id=?", new Object[] { name, icon, id });
	}

	/**
	 * Drops the stored video once it is neither in the play history nor a favourite.
	 */
	public static void checkWebVideo(int id) {
		if (id <= 0)
			return;
		WebVideoDatabase.execSql("delete from WebVideo where Id=? and Id not in (select Id from WebPlayHistory) and Id not in (select Id from MyFavorite)",
				new Object[] { id });
	}

	/**
	 * Ids of every stored video.
	 */
	public static ArrayList<Integer> getAllWebVideoIds() {
		return queryIds("select Id from WebVideo");
	}

	/**
	 * Videos with play history, last played first. Null when the database cannot be opened.
	 */
	public static ArrayList<WebVideo> getRecentWebVideo() {
		return queryVideos(RECENT_SQL, null);
	}

	/**
	 * Favourite videos, last added first. Null when the database cannot be opened.
	 */
	public static ArrayList<WebVideo> getMyFavoriteWebVideo() {
		return queryVideos(FAVORITE_SQL, null);
	}

	public static ArrayList<Integer> getRecentlyWebVideoIds() {
		return queryIds(RECENT_SQL);
	}

	public static ArrayList<Integer> getMyFavoriteWebVideoIds() {
		return queryIds(FAVORITE_SQL);
	}

	/**
	 * The list of a local record: -99 the play history, -98 the favourites, otherwise null.
	 */
	private static ArrayList<WebVideo> getLocalRecord(int mode) {
		if (mode == -99)
			return getRecentWebVideo();
		if (mode == -98)
			return getMyFavoriteWebVideo();
		return null;
	}

	/**
	 * The newest video of a local record (-99 last played, -98 last favourite), or null.
	 */
	public static WebVideo getLocalRecordWebVideoInfo(int mode) {
		ArrayList<WebVideo> list = getLocalRecord(mode);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * A local record as a list answer of the server, {"total":N,"videos":[...]}; null for an
	 * unknown mode or when the database cannot be opened.
	 */
	public static String getLocalRecordWebVideoData(int mode) {
		ArrayList<WebVideo> list = getLocalRecord(mode);
		if (list == null)
			return null;
		try {
			JSONArray videos = new JSONArray();
			for (WebVideo video : list)
				videos.put(video.toJSONObject());
			JSONObject json = new JSONObject();
			json.put("total", list.size());
			json.put("videos", videos);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Where the image at url is cached; "" for an empty url.
	 */
	public static String getIconPath(String url) {
		if (Utility.stringIsEmpty(url))
			return "";
		return CacheManager.getCacheFilePath(url, CacheType.Image);
	}
}
