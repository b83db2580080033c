package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A video downloaded for offline play, kept in the Downloading table of webvideo.db. Its segments
 * and m3u8 play list lie in a folder named by its id under the download folder.
 */
public class Downloading {
	public enum DOWNLOADSTATUS { DOWNLOADING, PAUSED, DOWNLOADED, FAILED }

	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS Downloading(Id INTEGER PRIMARY KEY, Name TEXT, Url TEXT, SiteName TEXT, Status INTEGER DEFAULT 0, Duration INTEGER DEFAULT 0, MediaInfo TEXT, PlayPosition INTEGER DEFAULT 0, PlayTime INTEGER DEFAULT 0)";
	private static boolean tableReady = false;

	public int id;
	public String name;
	public String url;
	public String siteName;
	public DOWNLOADSTATUS status = DOWNLOADSTATUS.DOWNLOADING;
	public int duration;
	public String mediaInfo;
	public int playPosition;
	public Date playTime;

	/**
	 * The shared database with the Downloading table in place, or null without a context.
	 */
	private static synchronized WebVideoDatabase openDatabase() {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database != null && !tableReady) {
			database.execSQL(CREATE_TABLE);
			tableReady = true;
		}
		return database;
	}

	private static Downloading parseFromDatabase(HashMap item) {
		if (item == null || item.size() == 0)
			return null;
		Downloading result = new Downloading();
		result.id = Utility.parseInt(item.get("Id"));
		result.name = (String) item.get("Name");
		result.url = (String) item.get("Url");
		result.siteName = (String) item.get("SiteName");
		int status = Utility.parseInt(item.get("Status"));
		DOWNLOADSTATUS[] values = DOWNLOADSTATUS.values();
		result.status = status >= 0 && status < values.length ? values[status] : DOWNLOADSTATUS.DOWNLOADING;
		result.duration = Utility.parseInt(item.get("Duration"));
		result.mediaInfo = (String) item.get("MediaInfo");
		result.playPosition = Utility.parseInt(item.get("PlayPosition"));
		long playTime = Utility.parseLong(item.get("PlayTime"));
		result.playTime = playTime > 0 ? new Date(playTime) : null;
		return result;
	}

	/**
	 * Every download; null when the database cannot be opened.
	 */
	public static ArrayList<Downloading> getDownloading() {
		WebVideoDatabase database = openDatabase();
		if (database == null)
			return null;
		ArrayList<HashMap> data = database.query("select * from Downloading order by Id");
		database.close();
		ArrayList<Downloading> result = new ArrayList<Downloading>();
		for (HashMap item : data) {
			Downloading downloading = parseFromDatabase(item);
			if (downloading != null)
				result.add(downloading);
		}
		return result;
	}

	public static Downloading getDownloadingById(int id) {
		WebVideoDatabase database = openDatabase();
		if (database == null)
			return null;
		ArrayList<HashMap> data = database.queryList("select * from Downloading where Id=?", new String[] { String.valueOf(id) });
		database.close();
		return data.size() == 0 ? null : parseFromDatabase(data.get(0));
	}

	/**
	 * Stores the play position, duration and last play time of the download.
	 */
	public static void update(Downloading downloading) {
		if (downloading == null)
			return;
		WebVideoDatabase database = openDatabase();
		if (database == null)
			return;
		database.execSQL("update Downloading set PlayPosition=?, Duration=?, PlayTime=? where Id=?",
				new Object[] { Integer.valueOf(downloading.playPosition), Integer.valueOf(downloading.duration),
						Long.valueOf(downloading.playTime == null ? 0 : downloading.playTime.getTime()), Integer.valueOf(downloading.id) });
		database.close();
	}

	public static void updateMediaInfo(int id, String mediaInfo, int duration) {
		WebVideoDatabase database = openDatabase();
		if (database == null)
			return;
		database.execSQL("update Downloading set MediaInfo=?, Duration=? where Id=?",
				new Object[] { mediaInfo, Integer.valueOf(duration), Integer.valueOf(id) });
		database.close();
	}

	public static Site getDownloadSite(Downloading downloading) {
		if (downloading == null || Utility.stringIsEmpty(downloading.siteName))
			return null;
		Site site = new Site();
		site.name = downloading.siteName;
		return site;
	}

	/**
	 * The folder holding the download's segments and play list.
	 */
	public static String getM3u8Folder(int id) {
		return Utility.combinePath(AppConfig.getDownloadFolder(), String.valueOf(id));
	}

	public String getM3u8FilePath() {
		return Utility.combinePath(getM3u8Folder(this.id), "index.m3u8");
	}

	/**
	 * Where the download's thumbnail is kept.
	 */
	public String getSamplePath() {
		return Utility.combinePath(getM3u8Folder(this.id), "sample.jpg");
	}

	/**
	 * Playable once its play list is there, also while still downloading.
	 */
	public boolean canPlay() {
		return Utility.isFileExists(getM3u8FilePath());
	}
}
