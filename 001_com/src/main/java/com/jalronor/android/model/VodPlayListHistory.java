package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.UserDataSync;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One play record of a video play list, stored in the VodPlayListHistory table of webvideo.db:
 * the play list (id), the set played (itemId) and, for a web video episode, its episode id. The
 * query methods return null, not an empty list, when the database cannot be opened or nothing
 * matches.
 */
public class VodPlayListHistory extends VideoBaseHistory {
	public int id;
	public int itemId;
	public int episodeId;
	public int position;
	public int duration;
	public long playTime;

	public VodPlayListHistory() {
	}

	/**
	 * Only the ids come from the JSON, the same keys toJSONObject writes; playTime is set to now.
	 */
	public VodPlayListHistory(JSONObject item) {
		if (item == null)
			return;
		try {
			if (item.has("TopicId"))
				this.id = Utility.parseInt(item.get("TopicId"));
			if (item.has("ItemId"))
				this.itemId = Utility.parseInt(item.get("ItemId"));
			if (item.has("EpisodeId"))
				this.episodeId = Utility.parseInt(item.get("EpisodeId"));
			this.playTime = System.currentTimeMillis();
		} catch (Exception e) {
		}
	}

	private static VodPlayListHistory parseFromDatabase(HashMap item) {
		if (item == null || item.size() == 0)
			return null;
		VodPlayListHistory result = new VodPlayListHistory();
		result.id = Utility.parseInt(item.get("Id"));
		result.itemId = Utility.parseInt(item.get("ItemId"));
		result.episodeId = Utility.parseInt(item.get("EpisodeId"));
		result.position = Utility.parseInt(item.get("Position"));
		result.duration = Utility.parseInt(item.get("Duration"));
		result.playTime = Utility.parseLong(item.get("PlayTime"));
		return result;
	}

	private static ArrayList<VodPlayListHistory> queryList(String sql, String[] args) {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return null;
		ArrayList<HashMap> data = database.queryList(sql, args);
		database.close();
		if (data.size() == 0)
			return null;
		ArrayList<VodPlayListHistory> result = new ArrayList<VodPlayListHistory>();
		for (HashMap row : data) {
			VodPlayListHistory item = parseFromDatabase(row);
			if (item != null)
				result.add(item);
		}
		return result;
	}

	/**
	 * The records of one play list, last played first.
	 */
	public static ArrayList getHistoryList(int id) {
		if (id <= 0)
			return null;
		return queryList("select * from VodPlayListHistory where Id=? order by PlayTime desc", new String[] { String.valueOf(id) });
	}

	/**
	 * The last record of every play list, last played first.
	 */
	public static ArrayList getLatestHistoryList() {
		return queryList("select a.* from VodPlayListHistory as a inner join (select Id,max(PlayTime) PlayTime from VodPlayListHistory group by Id) as b on a.Id = b.Id and a.PlayTime = b.PlayTime order by a.PlayTime desc", null);
	}

	public static void insertHistory(int id, int itemId, int episodeId, int position, int duration) {
		insertHistory(id, itemId, episodeId, position, duration, true);
	}

	/**
	 * One row per play list, set and episode: playing it again updates the row. With isNotify the
	 * record is also sent to the user's account.
	 */
	public static void insertHistory(int id, int itemId, int episodeId, int position, int duration, boolean isNotify) {
		if (id <= 0)
			return;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return;
		long playTime = System.currentTimeMillis();
		String[] key = new String[] { String.valueOf(id), String.valueOf(itemId), String.valueOf(episodeId) };
		ArrayList<HashMap> data = database.queryList("select Id from VodPlayListHistory where Id=? and ItemId=? and EpisodeId=?", key);
		if (data.size() != 0) {
			database.execSQL("update VodPlayListHistory set Position=?,Duration=?,PlayTime=? where Id=? and ItemId=? and EpisodeId=?",
					new Object[] { position, duration, playTime, id, itemId, episodeId });
		} else {
			database.execSQL("insert into VodPlayListHistory(Id,ItemId,EpisodeId,Position,Duration,PlayTime) values(?,?,?,?,?,?)",
					new Object[] { id, itemId, episodeId, position, duration, playTime });
		}
		database.close();
		if (isNotify) {
			VodPlayListHistory history = new VodPlayListHistory();
			history.id = id;
			history.itemId = itemId;
			history.episodeId = episodeId;
			history.position = position;
			history.duration = duration;
			history.playTime = playTime;
			UserDataSync.addHistory(history, VideoDataType.VodPlayList);
		}
	}

	public static void deleteHistory(int id) {
		if (id <= 0)
			return;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return;
		database.execSQL("delete from VodPlayListHistory where Id=?", new Object[] { id });
		database.close();
		UserDataSync.removeHistory(id, VideoDataType.VodPlayList);
	}

	public static void clearHistory() {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return;
		database.execSQL("delete from VodPlayListHistory");
		database.close();
		UserDataSync.clearHistory(VideoDataType.VodPlayList);
	}

	@Override
	public JSONObject toJSONObject() {
		try {
			JSONObject json = new JSONObject();
			json.put("TopicId", id);
			json.put("ItemId", itemId);
			json.put("EpisodeId", episodeId);
			return json;
		} catch (Throwable e) {
		}
		return null;
	}
}
