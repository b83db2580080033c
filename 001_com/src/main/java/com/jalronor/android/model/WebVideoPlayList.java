package com.jalronor.android.model;

import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video play list (topic): its sets, each a PlayList of episodes or pages, played one after
 * another. The list itself holds the items of all sets in order, so positions count across sets;
 * getIndex and getSubIndex tell the set and the place in it. Play lists in the play history or the
 * favourites are kept in the VodPlayList table of webvideo.db.
 */
public class WebVideoPlayList extends PlayList {
	private String author;
	private String tagText;
	private String thumbnail;
	private ArrayList<String> tabTags = new ArrayList<String>();
	private ArrayList<PlayList> playLists = new ArrayList<PlayList>();

	private static final String RECENT_SQL = "select a.* from VodPlayList as a inner join (select Id,max(PlayTime) PlayTime from VodPlayListHistory group by Id) as b on a.Id = b.Id order by b.PlayTime desc";
	private static final String FAVORITE_SQL = "select a.* from VodPlayList as a inner join VodPlayListFavorite as b on a.Id = b.Id order by b.AddTime desc";

	/** Authors separated by "/", never null. */
	public String getAuthor() {
		return Utility.checkNullString(author);
	}

	/** Tags separated by "/", never null. */
	public String getTags() {
		return Utility.checkNullString(tagText);
	}

	/** The tabs the sets are grouped under. */
	public ArrayList<String> getTabTags() {
		return tabTags;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * Appends a set and its items.
	 */
	public void addPlayList(PlayList list) {
		if (list == null)
			return;
		playLists.add(list);
		addAll(list);
	}

	public int getPlayListCount() {
		return playLists.size();
	}

	public PlayList getPlayList(int index) {
		return index >= 0 && index < playLists.size() ? playLists.get(index) : null;
	}

	/**
	 * The positions of a set's items, {first, after last}; null for an unknown set.
	 */
	public int[] getRange(int index) {
		if (index < 0 || index >= playLists.size())
			return null;
		int start = 0;
		for (int i = 0; i < index; i++)
			start += playLists.get(i).size();
		return new int[] { start, start + playLists.get(index).size() };
	}

	/**
	 * The position of item subIndex of set index, -1 when there is none.
	 */
	public int getPos(int index, int subIndex) {
		int[] range = getRange(index);
		if (range == null || subIndex < 0 || range[0] + subIndex >= range[1])
			return -1;
		return range[0] + subIndex;
	}

	/**
	 * The set of the current item, -1 without sets.
	 */
	public int getIndex() {
		int start = 0;
		int pos = getCurrentPos();
		for (int i = 0; i < playLists.size(); i++) {
			start += playLists.get(i).size();
			if (pos < start)
				return i;
		}
		return -1;
	}

	/**
	 * The current item's place in its set.
	 */
	public int getSubIndex() {
		int[] range = getRange(getIndex());
		return range == null ? -1 : getCurrentPos() - range[0];
	}

	/**
	 * Makes item subIndex of set index the current item; an unknown item changes nothing.
	 */
	public void setIndex(int index, int subIndex) {
		int pos = getPos(index, subIndex);
		if (pos >= 0)
			setCurrentPos(pos);
	}

	private static ArrayList<String> stringList(JSONArray array) {
		ArrayList<String> result = new ArrayList<String>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				String value = array.optString(i, null);
				if (!Utility.stringIsEmpty(value))
					result.add(value);
			}
		}
		return result;
	}

	/**
	 * One item of a set: a web video episode when it names a video ("vid"), otherwise a page
	 * ("url") to parse; null when it has neither.
	 */
	private static PlayItem parseItem(JSONObject json) {
		if (json == null)
			return null;
		String title = JsonUtils.optString(json, "title", null);
		int videoId = JsonUtils.optInt(json, "vid", 0);
		if (videoId > 0) {
			WebVideoPlayItem item = new WebVideoPlayItem();
			item.videoId = videoId;
			item.collectionId = JsonUtils.optInt(json, "cid", 0);
			item.episodeId = JsonUtils.optInt(json, "eid", 0);
			item.episode = JsonUtils.optInt(json, "number", 0);
			item.title = title;
			item.episodeTitle = title;
			item.episodeDesc = JsonUtils.optString(json, "desc", null);
			item.webVideoTitle = JsonUtils.optString(json, "videoTitle", null);
			item.collectionTitle = JsonUtils.optString(json, "collectionTitle", null);
			item.ad_bottom = JsonUtils.optString(json, "ad_bottom", null);
			return item;
		}
		String url = JsonUtils.optString(json, "url", null);
		return Utility.stringIsEmpty(url) ? null : new ParsePlayItem(title, url);
	}

	/**
	 * Reads a play list: "id", "title", "desc", "author", "tags", "thumbnail", "tabTags" and its
	 * sets in "list", each with "id", "title", "desc", "icon", "tags" and its "items". Null for a
	 * null object.
	 */
	public static WebVideoPlayList parserWebVideoPlayList(JSONObject json) {
		if (json == null)
			return null;
		WebVideoPlayList playList = new WebVideoPlayList();
		playList.setId(JsonUtils.optInt(json, "id", 0));
		playList.setTitle(JsonUtils.optString(json, "title", null));
		playList.setDesc(JsonUtils.optString(json, "desc", null));
		playList.author = JsonUtils.optString(json, "author", null);
		playList.tagText = JsonUtils.optString(json, "tags", null);
		playList.thumbnail = JsonUtils.optString(json, "thumbnail", null);
		playList.tabTags = stringList(JsonUtils.optJsonArray(json, "tabTags"));
		JSONArray sets = JsonUtils.optJsonArray(json, "list");
		if (sets != null) {
			for (int i = 0; i < sets.length(); i++) {
				JSONObject setJson = JsonUtils.getJsonObjectAt(sets, i);
				if (setJson == null)
					continue;
				PlayList set = new PlayList();
				set.setId(JsonUtils.optInt(setJson, "id", 0));
				set.setTitle(JsonUtils.optString(setJson, "title", null));
				set.setDesc(JsonUtils.optString(setJson, "desc", null));
				set.setIcon(JsonUtils.optString(setJson, "icon", null));
				set.tags = stringList(JsonUtils.optJsonArray(setJson, "tags"));
				JSONArray items = JsonUtils.optJsonArray(setJson, "items");
				if (items != null) {
					for (int j = 0; j < items.length(); j++) {
						PlayItem item = parseItem(JsonUtils.getJsonObjectAt(items, j));
						if (item != null)
							set.add(item);
					}
				}
				if (set.size() > 0)
					playList.addPlayList(set);
			}
		}
		return playList;
	}

	/**
	 * Reads the play lists of an answer {"list":[...]}; an empty list when the text is no such
	 * answer.
	 */
	public static ArrayList<WebVideoPlayList> parseWebVideoPlayList(String jsonText) {
		ArrayList<WebVideoPlayList> result = new ArrayList<WebVideoPlayList>();
		Object json = JsonParser.parseJSONObject(jsonText);
		JSONArray list = json instanceof JSONObject ? JsonUtils.optJsonArray((JSONObject) json, "list") : null;
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				WebVideoPlayList playList = parserWebVideoPlayList(JsonUtils.getJsonObjectAt(list, i));
				if (playList != null && playList.getId() > 0)
					result.add(playList);
			}
		}
		return result;
	}

	/**
	 * The play lists of a search or tag page, {"total":N,"list":[...]}.
	 */
	public static ArrayList<WebVideoPlayList> parseWebvideoPlayListFromSearchJson(String jsonText) {
		return parseWebVideoPlayList(jsonText);
	}

	/**
	 * Keeps the play list's name and picture for the local records.
	 */
	public static void insert(WebVideoPlayList playList) {
		if (playList == null || playList.getId() <= 0)
			return;
		WebVideoDatabase.execSql("insert or replace into VodPlayList(Id,Title,Thumbnail,Author,Description,UpdateTime) values(?,?,?,?,?,?)",
				new Object[] { playList.getId(), playList.getTitle(), playList.thumbnail, playList.author, playList.getDesc(), System.currentTimeMillis() });
	}

	/**
	 * Drops the stored play list once it is neither in the play history nor a favourite.
	 */
	public static void checkVodPlayList(int id) {
		if (id <= 0)
			return;
		WebVideoDatabase.execSql("delete from VodPlayList where Id=? and Id not in (select Id from VodPlayListHistory) and Id not in (select Id from VodPlayListFavorite)",
				new Object[] { id });
	}

	/**
	 * The stored play lists of a local record: -99 the play history (last played first), -98 the
	 * favourites (last added first). Null for another mode or when the database cannot be opened.
	 */
	public static ArrayList<WebVideoPlayList> getLocalWebVideoPlayList(int mode) {
		String sql = mode == -99 ? RECENT_SQL : mode == -98 ? FAVORITE_SQL : null;
		if (sql == null)
			return null;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return null;
		ArrayList<HashMap> data = database.query(sql);
		database.close();
		ArrayList<WebVideoPlayList> result = new ArrayList<WebVideoPlayList>();
		for (HashMap row : data) {
			WebVideoPlayList playList = new WebVideoPlayList();
			playList.setId(Utility.parseInt(row.get("Id")));
			playList.setTitle((String) row.get("Title"));
			playList.setDesc((String) row.get("Description"));
			playList.thumbnail = (String) row.get("Thumbnail");
			playList.author = (String) row.get("Author");
			result.add(playList);
		}
		return result;
	}

	/**
	 * A local record as a list answer, {"total":N,"videos":[{"id","title","imgUrl"}]}, like
	 * WebVideo.getLocalRecordWebVideoData; null for another mode or when the database cannot be
	 * opened.
	 */
	public static String getLocalRecordWebVideoData(int mode) {
		ArrayList<WebVideoPlayList> list = getLocalWebVideoPlayList(mode);
		if (list == null)
			return null;
		try {
			JSONArray videos = new JSONArray();
			for (WebVideoPlayList playList : list) {
				JSONObject item = new JSONObject();
				item.put("id", playList.getId());
				item.put("title", Utility.checkNullString(playList.getTitle()));
				item.put("imgUrl", Utility.checkNullString(playList.thumbnail));
				videos.put(item);
			}
			JSONObject json = new JSONObject();
			json.put("total", list.size());
			json.put("videos", videos);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
