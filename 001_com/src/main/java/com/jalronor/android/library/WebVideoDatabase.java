package com.jalronor.android.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnovio.android.util.DatabaseHelper;
import com.belnovio.android.util.Utility;

/**
 * The app's SQLite store "webvideo.db": videos, play history, favourites, playlists, local media
 * files and exercise records. The tables are created on first open. Every call goes through the
 * DatabaseHelper methods, which open and close their own handle under the shared lock.
 */
public class WebVideoDatabase extends DatabaseHelper {
	public static final String DATABASE_NAME = "webvideo.db";
	private static WebVideoDatabase instance;
	private static Context instanceContext;

	private static final String[] CREATE_TABLES = {
		"CREATE TABLE IF NOT EXISTS WebVideo(Id INTEGER PRIMARY KEY, Name TEXT, Icon TEXT, Label TEXT, EpisodeCount INTEGER DEFAULT 0, VideoDefinition INTEGER DEFAULT 0, UpdateTime INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS WebPlayHistory(Id INTEGER, Url TEXT, Position INTEGER DEFAULT 0, Duration INTEGER DEFAULT 0, PlayTime INTEGER DEFAULT 0, Season INTEGER DEFAULT 0, Episode INTEGER DEFAULT 0, Eid INTEGER DEFAULT 0, EpisodeTitle TEXT, EpisodeDesc TEXT)",
		"CREATE TABLE IF NOT EXISTS MyFavorite(Id INTEGER PRIMARY KEY, AddTime INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS VodPlayListFavorite(Id INTEGER PRIMARY KEY, AddTime INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS VodPlayList(Id INTEGER PRIMARY KEY, Title TEXT, Thumbnail TEXT, Author TEXT, Description TEXT, UpdateTime INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS VodPlayListHistory(Id INTEGER, ItemId INTEGER DEFAULT 0, EpisodeId INTEGER DEFAULT 0, Position INTEGER DEFAULT 0, Duration INTEGER DEFAULT 0, PlayTime INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS LightExerciseHistory(LightExerciseId INTEGER, LightExerciseTitle TEXT, Trace TEXT, Duration INTEGER DEFAULT 0, Times INTEGER DEFAULT 0, Calorie REAL DEFAULT 0, PlayTime INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS VideoFile(Id INTEGER PRIMARY KEY AUTOINCREMENT, FileName TEXT UNIQUE, FileSize INTEGER DEFAULT 0, Duration INTEGER DEFAULT 0, Sample TEXT, MediaInfo TEXT, PlayPosition INTEGER, Broken INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS RecentVideoFile(Id INTEGER PRIMARY KEY AUTOINCREMENT, FileName TEXT UNIQUE, FileSize INTEGER DEFAULT 0, Duration INTEGER DEFAULT 0, Sample TEXT, MediaInfo TEXT, PlayPosition INTEGER, PlayTime INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS VideoFolder(Id INTEGER PRIMARY KEY AUTOINCREMENT, FileName TEXT UNIQUE, FileCount INTEGER DEFAULT 0, FileSize INTEGER DEFAULT 0, Duration INTEGER DEFAULT 0, Sample TEXT)",
		"CREATE TABLE IF NOT EXISTS VideoExtension(Extension TEXT PRIMARY KEY)",
		"CREATE TABLE IF NOT EXISTS MediaInfo(FileName TEXT PRIMARY KEY, SubTitle TEXT, DecodeType INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS UserMessage(MsgId TEXT PRIMARY KEY, Title TEXT, Description TEXT, Date INTEGER DEFAULT 0, State TEXT, Behavior TEXT)"
	};

	public WebVideoDatabase(Context context, String databaseName) {
		super(context, databaseName);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * Every step makes sure all tables exist, so a store from any older version gains the ones it
	 * lacks. Existing tables and rows are kept.
	 */
	@Override
	protected void onUpgradeStep(SQLiteDatabase db, int version) {
		createTables(db);
	}

	private static void createTables(SQLiteDatabase db) {
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
	}

	private static Context appContext() {
		Context context = Utility.getContext();
		if (context != null && context.getApplicationContext() != null)
			context = context.getApplicationContext();
		return context;
	}

	/**
	 * The shared helper for webvideo.db, or null while the app has no context.
	 */
	public static synchronized WebVideoDatabase getInstance() {
		Context context = appContext();
		if (context == null)
			return null;
		if (instance == null || instanceContext != context) {
			instance = new WebVideoDatabase(context, DATABASE_NAME);
			instanceContext = context;
		}
		return instance;
	}

	/**
	 * Creates the store and its tables if needed. Called once at startup.
	 */
	public static void init() {
		WebVideoDatabase db = open(DATABASE_NAME);
		if (db == null)
			return;
		synchronized (DatabaseHelper.dbLock) {
			try {
				db.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Returns a helper of its own for the named store, so that the caller's close does not touch
	 * other users; null when there is no context to open it with.
	 */
	public static WebVideoDatabase open(String name) {
		Context context = appContext();
		if (context == null)
			return null;
		return new WebVideoDatabase(context, Utility.stringIsEmpty(name) ? DATABASE_NAME : name);
	}

	/**
	 * Runs one statement with bound values on webvideo.db. False when the store cannot be opened.
	 */
	public static Boolean execSql(String sql, Object[] args) {
		WebVideoDatabase db = open(DATABASE_NAME);
		if (db == null)
			return Boolean.FALSE;
		boolean result = args == null || args.length == 0 ? db.executeStatement(sql) : db.execute(sql, args);
		db.close();
		return Boolean.valueOf(result);
	}

	public void execSQL(String sql) {
		executeStatement(sql);
	}

	public void execSQL(String sql, Object[] args) {
		if (args == null || args.length == 0)
			executeStatement(sql);
		else
			execute(sql, args);
	}
}
