package com.jalronor.android.library;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Reads the media library tables of webvideo.db (VideoFile, VideoFolder, VideoExtension) and keeps
 * what the player learns about a local file (MediaInfo: chosen subtitle and decode type). The load
 * methods return empty collections when the database cannot be opened.
 */
public final class MediaInfoStore {
	private static ArrayList<HashMap> query(String sql, String[] args) {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return new ArrayList<HashMap>();
		ArrayList<HashMap> data = database.queryList(sql, args);
		database.close();
		return data;
	}

	private static FileItem parseFileItem(HashMap row) {
		FileItem item = new FileItem();
		item.Id = Utility.parseInt(row.get("Id"));
		item.FilePath = (String) row.get("FileName");
		item.FileSize = Utility.parseLong(row.get("FileSize"));
		item.Duration = Utility.parseInt(row.get("Duration"));
		item.Sample = (String) row.get("Sample");
		item.MediaInfo = (String) row.get("MediaInfo");
		item.FileCount = Utility.parseInt(row.get("FileCount"));
		return item;
	}

	private static ArrayList loadItems(String sql, String[] args) {
		ArrayList<FileItem> result = new ArrayList<FileItem>();
		for (HashMap row : query(sql, args))
			result.add(parseFileItem(row));
		return result;
	}

	public static ArrayList loadVideos() {
		return loadItems("select * from VideoFile order by Id", null);
	}

	public static ArrayList loadFolders() {
		return loadItems("select * from VideoFolder order by Id", null);
	}

	/**
	 * The known media extensions, lowercased.
	 */
	public static TreeSet loadExtensions() {
		TreeSet<String> result = new TreeSet<String>();
		for (HashMap row : query("select Extension from VideoExtension", null)) {
			String ext = (String) row.get("Extension");
			if (!Utility.stringIsEmpty(ext))
				result.add(ext.toLowerCase());
		}
		return result;
	}

	/**
	 * The library video at this path, ignoring case, or null.
	 */
	public static FileItem findVideo(String path) {
		if (Utility.stringIsEmpty(path))
			return null;
		ArrayList items = loadItems("select * from VideoFile where FileName=? collate nocase", new String[] { path });
		return items.size() > 0 ? (FileItem) items.get(0) : null;
	}

	/**
	 * The first video after startId that still lacks its length or thumbnail and is not marked
	 * broken, or null when none is left.
	 */
	public static FileItem getNextItem(int startId) {
		ArrayList items = loadItems("select * from VideoFile where Id>? and Broken=0 and (Duration<=0 or Sample is null) order by Id limit 1",
				new String[] { String.valueOf(startId) });
		return items.size() > 0 ? (FileItem) items.get(0) : null;
	}

	/**
	 * Marks a video whose media info could not be read, so it is not tried again.
	 */
	public static void markBroken(int id) {
		WebVideoDatabase.execSql("update VideoFile set Broken=1 where Id=?", new Object[] { id });
	}

	/**
	 * Keeps the subtitle and decode type chosen for a local file.
	 */
	public static void saveMediaInfo(String path, String subTitle, int decodeType) {
		if (Utility.stringIsEmpty(path))
			return;
		WebVideoDatabase.execSql("insert or replace into MediaInfo(FileName,SubTitle,DecodeType) values(?,?,?)", new Object[] { path, subTitle, decodeType });
	}

	/**
	 * What was saved for a local file, with its subtitle, or null when nothing was saved.
	 */
	public static FileItem getMediaInfo(String path) {
		if (Utility.stringIsEmpty(path))
			return null;
		ArrayList<HashMap> data = query("select * from MediaInfo where FileName=?", new String[] { path });
		if (data.size() == 0)
			return null;
		FileItem item = new FileItem();
		item.FilePath = path;
		item.subtitle = (String) data.get(0).get("SubTitle");
		return item;
	}
}
