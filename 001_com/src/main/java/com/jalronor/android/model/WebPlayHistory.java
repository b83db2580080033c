/*
 * Stores and reads per-episode playback progress in the WebPlayHistory table of the webvideo.db
 * database. Most static methods open the database, run a SQL statement built with String.format,
 * close the database, and only then turn the returned rows into objects through parseFromDatabase.
 * Clearing, deleting and inserting also report to UserDataSync and may broadcast a Bundle through
 * AppStartupHelper.broadcastRecordChanged. Instances carry position and duration for progress
 * checks, and round-trip their identifying fields through a JSONObject for syncing.
 */
package com.jalronor.android.model;

import android.os.Bundle;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.UserDataSync;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WebPlayHistory extends VideoBaseHistory {
	public int videoId;
	public String url;
	public int position;
	public int duration;
	/**
	 * Milliseconds from System.currentTimeMillis, set when a row is written or an instance is
	 * built from JSON.
	 */
	public long playTime;
	public int season;
	public int episode;
	/**
	 * Kept in the table's Eid column, not a column named EpisodeId.
	 */
	public int episodeId;
	public String episodeTitle;
	public String episodeDesc;
	public WebPlayHistory() {}
	/**
	 * Used by insertHistory to build the sync record, so it carries the same playTime that was
	 * written to the table.
	 */
	private WebPlayHistory(int id, String url, int position, int duration, int season, int episode, int episodeId, String episodeTitle, String episodeDesc, long playTime) {
		this.videoId = id;
		this.url = url;
		this.position = position;
		this.duration = duration;
		this.season = season;
		this.episode = episode;
		this.episodeId = episodeId;
		this.episodeTitle = episodeTitle;
		this.episodeDesc = episodeDesc;
		this.playTime = playTime;
	}
	/**
	 * Only the identifying fields are read, so url, position, duration and episodeDesc keep their
	 * defaults. playTime is always the current time, not a value from the JSON. A null item leaves
	 * every field at its default, playTime included. If a read throws, the exception is swallowed
	 * and fields already set keep their values.
	 */
	public WebPlayHistory(JSONObject item) {
		try {
			if(item != null) {
				if(item.has("VideoId"))this.videoId = Utility.parseInt(item.get("VideoId"));
				if(item.has("Season"))this.season = Utility.parseInt(item.get("Season"));
				if(item.has("Episode"))this.episode = Utility.parseInt(item.get("Episode"));
				if(item.has("EpisodeId"))this.episodeId = Utility.parseInt(item.get("EpisodeId"));
				if(item.has("EpisodeTitle"))this.episodeTitle = item.getString("EpisodeTitle");
				this.playTime = System.currentTimeMillis();
			}
		}
		catch(Exception e) {
		}
	}
	/**
	 * The sync call and the broadcast happen only if the database opened, so a failed open leaves
	 * remote and listener state untouched.
	 */
	public static void clearHistory() {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if(database != null) {
			database.execSQL("delete from WebPlayHistory");
			database.close();
			UserDataSync.clearHistory(VideoDataType.WebVideo);
			Bundle b = new Bundle();
			b.putString("type", "video_history");
			b.putString("operation", "clear");
			AppStartupHelper.broadcastRecordChanged(b);
		}
	}
	/**
	 * Ids of zero or less return before the database is opened, with no sync or broadcast.
	 */
	public static void deletePlayHistory(int id) {
		if(id <= 0)return;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if(database != null) {
			database.execSQL(String.format("delete from WebPlayHistory where Id=%d", id));
			database.close();
			UserDataSync.removeHistory(id, VideoDataType.WebVideo);
			Bundle b = new Bundle();
			b.putString("type", "video_history");
			b.putString("operation", "delete");
			b.putString("id", String.valueOf(id));
			AppStartupHelper.broadcastRecordChanged(b);
		}
	}
	/**
	 * Returns WebVideo objects, not history entries: the inner join keeps only videos with at
	 * least one history row. Returns null, not an empty list, when nothing matches or the database
	 * fails to open.
	 */
	public static ArrayList getAllPlayHistories() {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		ArrayList result = null;
		if(database != null) {
			ArrayList<HashMap> data = database.query("select a.* from WebVideo as a " +
					"inner join (select Id,max(PlayTime) PlayTime from WebPlayHistory group by Id) as b on a.Id = b.Id");
			database.close();
			if(data != null && data.size() != 0) {
				result = new ArrayList();		
				for(HashMap dataItem: data) {
					result.add(WebVideo.parseFromDatabase(dataItem));
				}
			}
		}
		return result;
	}
	/**
	 * Collects the Season values as Integers, counting only rows whose season, Eid and episode are
	 * all positive. Returns null when no such rows exist.
	 */
	public static ArrayList getCollectionIds(int id) {
		if(id <= 0)return null;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		ArrayList result = null;
		if(database != null) {
			ArrayList<HashMap> data = database.query(String.format("select distinct Season from WebPlayHistory where Id=%d and Season > 0 and Eid > 0 and Episode > 0 order by PlayTime desc", id));
			database.close();
			if(data != null && data.size() != 0) {
				result = new ArrayList();
				for(HashMap tmp: data) {
					if(tmp != null && tmp.size() != 0) {
						int season = Utility.parseInt(tmp.get("Season"));
						result.add(season);
					}
				}
			}
		}
		return result;
	}
	/**
	 * For each Id, keeps the rows whose PlayTime equals that Id's maximum. Two rows of one video
	 * with an identical PlayTime would both be returned.
	 */
	public static ArrayList getLatestHistoryList() {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		ArrayList result = null;
		if(database != null) {
			ArrayList<HashMap> data = database.query(String.format("select a.* from WebPlayHistory as a " +
					"inner join (select Id,max(PlayTime) PlayTime from WebPlayHistory group by Id) as b on a.Id = b.Id and a.PlayTime = b.PlayTime"));
			database.close();
			if(data != null && data.size() != 0) {
				result = new ArrayList();		
				for(HashMap tmp: data) {
					WebPlayHistory item = parseFromDatabase(tmp);
					if(item != null) {
						result.add(item);
					}
				}
			}
		}
		return result;
	}
	/**
	 * Defaults to collection mode, so only rows with a positive season, Eid and episode can be
	 * returned.
	 */
	public static WebPlayHistory getHistory(int id) {
		return getHistory(id, true);
	}
	
	/**
	 * With isCollection false, the most recent row for the Id is returned even when its season or
	 * episode is zero. LIMIT 1 with the descending PlayTime order picks the latest row.
	 */
	public static WebPlayHistory getHistory(int id, boolean isCollection) {
		if(id <= 0)return null;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		WebPlayHistory result = null;
		if(database != null) {
			ArrayList<HashMap> data = database.query(
					isCollection ?
					String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode,Eid,EpisodeTitle,EpisodeDesc from WebPlayHistory where Id=%d and Season > 0 and Eid > 0 and Episode > 0 order by PlayTime desc LIMIT 1", id) :
					String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode,Eid,EpisodeTitle,EpisodeDesc from WebPlayHistory where Id=%d order by PlayTime desc LIMIT 1", id));
			database.close();
			if(data != null && data.size() != 0) {
				result = parseFromDatabase(data.get(0));
			}
		}
		return result;
	}
	/**
	 * The query has no LIMIT; taking row 0 of the PlayTime-descending result gives the
	 * latest-played episode of that season.
	 */
	public static WebPlayHistory getHistory(int id, int season) {
		if(id <= 0)return null;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		WebPlayHistory result = null;
		if(database != null) {
			ArrayList<HashMap> data = database.query(String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode,Eid,EpisodeTitle,EpisodeDesc from WebPlayHistory where Id=%d and Season=%d and Eid > 0 and Episode > 0 order by PlayTime desc", id, season));
			database.close();
			if(data != null && data.size() != 0) {
				result = parseFromDatabase(data.get(0));
			}
		}
		return result;
	}
	/**
	 * Both season and episode must match, and Eid must be positive; the first row of the
	 * descending PlayTime order is returned.
	 */
	public static WebPlayHistory getHistory(int id, int season, int episode) {
		if(id <= 0)return null;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		WebPlayHistory result = null;
		if(database != null) {
			ArrayList<HashMap> data = database.query(String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode,Eid,EpisodeTitle,EpisodeDesc from WebPlayHistory where Id=%d and Season=%d and episode=%d and Eid > 0 order by PlayTime desc", id, season, episode));
			database.close();
			if(data != null && data.size() != 0) {
				result = parseFromDatabase(data.get(0));
			}
		}
		return result;
	}
	/**
	 * Gives every tracked episode of one season, most recent first, or null when there are none.
	 */
	public static ArrayList getHistoryList(int id, int season) {
		if(id <= 0)return null;		
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		ArrayList result = null;
		if(database != null) {
			ArrayList<HashMap> data = database.query(String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode,Eid,EpisodeTitle,EpisodeDesc from WebPlayHistory where Id=%d and Season=%d and Eid > 0 and Episode > 0 order by PlayTime desc", id, season));
			database.close();
			if(data != null && data.size() != 0) {
				result = new ArrayList();
				for(HashMap tmp: data) {
					WebPlayHistory item = parseFromDatabase(tmp);
					if(item != null) {
						result.add(item);
					}
				}
			}
		}
		return result;
	}
	/**
	 * Notifies sync and listeners by default.
	 */
	public static void insertHistory(int id, String url, int position, int duration, int season, int episode, int episodeId, String episodeTitle, String episodeDesc) {
		insertHistory(id, url, position, duration, season, episode, episodeId, episodeTitle, episodeDesc, true);
	}
	public static void insertHistory(int id, String url, int position, int duration, int season, int episode, int episodeId, String episodeTitle, String episodeDesc, boolean isNotify) {
		// Returns early only when all three are zero or less for id, and exactly zero for season
		// and episode. For example, id 0 with season 1 still writes a row.
		if(id <= 0 && season == 0 && episode == 0) return;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if(database != null) {
			// single quotes are doubled for the SQL string literals
			String sqlUrl;
			if(Utility.stringIsEmpty(url)) {
				sqlUrl = "";
			}
			else {
				sqlUrl = url.replace("'", "''");
			}
			String sqlEpisodeTitle;
			if(Utility.stringIsEmpty(episodeTitle)) {
				sqlEpisodeTitle = "";
			}
			else {
				sqlEpisodeTitle = episodeTitle.replace("'", "''");
			}
			String sqlEpisodeDesc;
			if(Utility.stringIsEmpty(episodeDesc)) {
				sqlEpisodeDesc = "";
			}
			else {
				sqlEpisodeDesc = episodeDesc.replace("'", "''");
			}
			// A row counts as existing when id and season match and either the episode number or
			// the episode id matches. A row found only by Eid then gets its Episode overwritten by
			// the update below.
			ArrayList<HashMap> data = database.query(String.format("select Episode,Duration from WebPlayHistory where Id=%d and Season=%d and (Episode=%d or Eid=%d)", id, season, episode, episodeId));
			long playTime = System.currentTimeMillis();
			if(data != null && data.size() != 0) {
				// Only the first matched row's duration is checked. A new duration of 0 keeps the
				// stored one: stored 3600000, new 0, writes 3600000.
				int dbDuration = parseDurationFromDB(data.get(0));
				if(duration == 0 && dbDuration > 0) {
					duration = dbDuration;
				}
				// The update leaves EpisodeTitle and EpisodeDesc unchanged and applies to every
				// row matching the same condition. The positional indexes let episodeId and
				// episode each appear twice.
				database.execSQL(String.format("update WebPlayHistory set Url='%1$s',Position=%2$d,Duration=%3$d,PlayTime=%4$d,Eid=%5$d,Episode=%8$d where Id=%6$d and Season=%7$d and (Episode=%8$d or Eid=%5$d)", sqlUrl, position, duration, playTime, episodeId, id, season, episode));
			}
			else {
				database.execSQL(String.format("insert into WebPlayHistory(Id,Url,Position,Duration,PlayTime,Season,Episode,Eid,EpisodeTitle,EpisodeDesc) values(%1$d,'%2$s',%3$d,%4$d,%5$d,%6$d,%7$d,%8$d,'%9$s','%10$s')", id, sqlUrl, position, duration, playTime, season, episode, episodeId, sqlEpisodeTitle, sqlEpisodeDesc));
			}
			database.close();
			// Sync runs on both update and insert, but the broadcast below runs only when this
			// call inserted a new row.
			if(isNotify) {
				UserDataSync.addHistory(new WebPlayHistory(id, url, position, duration, season, episode, episodeId, episodeTitle, episodeDesc, playTime), VideoDataType.WebVideo);
				// data still holds the lookup made before the write, so an empty result means this
				// call inserted the row.
				if(data == null || data.size() == 0) {
					Bundle b = new Bundle();
					// Without a matching WebVideo record, no broadcast is sent, though the row and
					// the sync entry were already written.
					WebVideo info = WebVideo.getWebVideoById(id);
					if(info != null) {
						b.putString("type", "video_history");
						b.putString("operation", "insert");
						b.putString("id", String.valueOf(id));
						b.putString("title", info.name);
						b.putString("label", info.label);
						b.putString("icon", info.icon);
						b.putString("uri", String.format("moli://moli.tv?type=%d&value=%d", 1, id));
						AppStartupHelper.broadcastRecordChanged(b);
					}
				}
			}
		}
	}
	/**
	 * Returns 0 for a null or empty row.
	 */
	public static int parseDurationFromDB(HashMap item) {
		if(item != null && item.size() != 0) {
			return Utility.parseInt(item.get("Duration"));
		}
		return 0;
	}
	/**
	 * Returns null for a null or empty row. The Eid column fills episodeId, and the text columns
	 * are cast directly to String.
	 */
	public static WebPlayHistory parseFromDatabase(HashMap item) {
		if(item != null && item.size() != 0) {
			WebPlayHistory result = new WebPlayHistory();
			result.videoId = Utility.parseInt(item.get("Id"));
			result.url = (String)item.get("Url");
			result.position = Utility.parseInt(item.get("Position"));
			result.duration = Utility.parseInt(item.get("Duration"));
			result.playTime = Utility.parseLong(item.get("PlayTime"));
			result.season = Utility.parseInt(item.get("Season"));
			result.episode = Utility.parseInt(item.get("Episode"));
			result.episodeId = Utility.parseInt(item.get("Eid"));
			result.episodeTitle = (String)item.get("EpisodeTitle");
			result.episodeDesc = (String)item.get("EpisodeDesc");
			return result;
		}
		return null;
	}
	/**
	 * The result is position divided by duration, e.g. 30000 of 120000 gives 0.25. A duration of
	 * zero or less gives 0. The result is not capped, so a position past the duration gives more
	 * than 1.
	 */
	public float getPlayPercent() {
		float result = 0;
		if(duration > 0) {
			// a negative position counts as fully played
			result = position >= 0 ? 1 * (float)position / (float)duration : 1;
			if(result < 0) {
				result = 0;
			}
		}
		return result;
	}
	/**
	 * Measured in the same units as position and duration.
	 */
	public static final int kPlayEndTolerate = 5000;
	/**
	 * True when position lies within 5000 either side of duration, e.g. 116000 of 120000. Unlike
	 * getPlayPercent, a negative position is not treated as complete here.
	 */
	public boolean isComplete() {
		return duration != 0 && Math.abs(duration - position) < kPlayEndTolerate;
	}
	/**
	 * Writes the same five keys the JSON constructor reads, so those fields survive a round trip.
	 * Any failure returns null.
	 */
	@Override
	public JSONObject toJSONObject() {
		try {
			JSONObject json = new JSONObject();
			json.put("VideoId", videoId);
			json.put("Season", season);
			json.put("Episode", episode);
			json.put("EpisodeId", episodeId);
			json.put("EpisodeTitle", episodeTitle);
			return json;
		}
		catch(Throwable e) {
			
		}
		return null;
	}
}
