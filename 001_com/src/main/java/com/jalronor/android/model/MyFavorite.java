package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.UserDataSync;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A favourite video (table MyFavorite) or video play list (table VodPlayListFavorite) of
 * webvideo.db: its id and when it was added. Changes are also sent to the user's account unless
 * the caller says otherwise.
 */
public class MyFavorite {
	private int id;
	public long addTime;

	private MyFavorite(int id, long addTime) {
		this.id = id;
		this.addTime = addTime;
	}

	public int getId() {
		return this.id;
	}

	private static String getTableName(VideoDataType type) {
		return type == VideoDataType.VodPlayList ? "VodPlayListFavorite" : "MyFavorite";
	}

	private static MyFavorite parseFromDatabase(HashMap item) {
		if (item == null || item.size() == 0)
			return null;
		return new MyFavorite(Utility.parseInt(item.get("Id")), Utility.parseLong(item.get("AddTime")));
	}

	/**
	 * The stored favourite with this id, or null.
	 */
	public static MyFavorite getFavoriteByWebVideoId(int id, VideoDataType type) {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return null;
		ArrayList<HashMap> data = database.queryList("select Id,AddTime from " + getTableName(type) + " where Id=?",
				new String[] { String.valueOf(id) });
		database.close();
		return data.size() == 0 ? null : parseFromDatabase(data.get(0));
	}

	/**
	 * All favourites of the type, newest first; null when the database cannot be opened.
	 */
	public static ArrayList getAllFavorites(VideoDataType type) {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return null;
		ArrayList<HashMap> data = database.query("select Id,AddTime from " + getTableName(type) + " order by AddTime desc");
		database.close();
		ArrayList<MyFavorite> result = new ArrayList<MyFavorite>();
		for (HashMap item : data) {
			MyFavorite favorite = parseFromDatabase(item);
			if (favorite != null)
				result.add(favorite);
		}
		return result;
	}

	public static void insertFavorite(int id, long addTime, VideoDataType type) {
		insertFavorite(id, addTime, type, true);
	}

	/**
	 * Adds the favourite, or renews its time when it is there already.
	 */
	public static void insertFavorite(int id, long addTime, VideoDataType type, boolean isNotify) {
		if (id <= 0)
			return;
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return;
		database.execSQL("insert or replace into " + getTableName(type) + "(Id,AddTime) values(?,?)",
				new Object[] { Integer.valueOf(id), Long.valueOf(addTime) });
		database.close();
		if (isNotify)
			UserDataSync.addFavorite(id, type);
	}

	public static void deleteFavorite(int id, VideoDataType type) {
		deleteFavorite(id, type, true);
	}

	public static void deleteFavorite(int id, VideoDataType type, boolean isNotify) {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return;
		database.execSQL("delete from " + getTableName(type) + " where Id=?", new Object[] { Integer.valueOf(id) });
		database.close();
		if (isNotify)
			UserDataSync.removeFavorite(id, type);
	}

	/**
	 * Sets or clears the favourite mark of a video.
	 */
	public static void insertFavoriteByVid(int videoId, boolean isFavorite, boolean isNotify) {
		if (isFavorite)
			insertFavorite(videoId, System.currentTimeMillis(), VideoDataType.WebVideo, isNotify);
		else
			deleteFavorite(videoId, VideoDataType.WebVideo, isNotify);
	}
}
