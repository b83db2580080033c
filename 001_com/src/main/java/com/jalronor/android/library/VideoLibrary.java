/*
 * Serves the local video library from static lists loaded from MediaInfoStore and keeps the
 * database tables in step. Videos, folders and database extensions are each loaded on first use;
 * the flags let an empty result load only once, until invalidateVideos or refreshFolderStats
 * clears the list and sets the flag again. Getters hand out shallow clones, so callers may reorder
 * them, while the FileItem objects are shared and updateMediaInfo changes the cached copy
 * directly. Play positions and media details go to the RecentVideoFile, VideoFile and VideoFolder
 * tables.
 */
package com.jalronor.android.library;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public final class VideoLibrary {
	private static ArrayList folders = new ArrayList();
	private static ArrayList videos = new ArrayList();
	private static TreeSet dbExtensions = new TreeSet();
	/**
	 * true means the next getter may load from MediaInfoStore; set false after each load so an
	 * empty table is not queried on every call.
	 */
	private static boolean folderCacheValid = true;
	private static boolean videoCacheValid = true;
	/**
	 * Built on the first isVideoFile call with fromCache false.
	 */
	private static TreeSet videoExtensions = null;
	public static Comparator nameComparator = new FileItemComparator();

	public static void invalidateVideos() {
		// Clears the list and allows loading again, so the next getVideos reads MediaInfoStore.
		videos.clear();
		videoCacheValid = true;
	}

	public static void updateMediaInfo(String filename, int duration, String sample, String mediaInfo) {
		// Both tables are updated by FileName; no row is added when none exists.
		WebVideoDatabase.execSql("update RecentVideoFile set Duration=?, Sample=?, MediaInfo=? where FileName=?",
				new Object[] { Integer.valueOf(duration), sample, mediaInfo, filename });
		WebVideoDatabase.execSql("update VideoFile set Duration=?, Sample=?, MediaInfo=? where FileName=?", new Object[] {
				Integer.valueOf(duration), sample, mediaInfo, filename });
		// The cached FileItem is the same object that getVideos clones hold, so callers see the
		// new values without a reload.
		FileItem file = findVideoByPath(filename);
		if (file != null) {
			file.Duration = duration;
			file.Sample = sample;
			file.MediaInfo = mediaInfo;
		}
	}

	/**
	 * Records a played local file in RecentVideoFile with its position and the time of play. A new
	 * row takes size, length, sample and media info from the library entry when there is one.
	 */
	public static void setPlayPosition(String filename, int position) {
		if (Utility.stringIsEmpty(filename))
			return;
		FileItem file = findVideoByPath(filename);
		// insert or ignore keeps an existing row's size and details; only the following update
		// changes position and time. With no library entry, size comes from File.length(), which
		// is 0 for a missing file.
		WebVideoDatabase.execSql("insert or ignore into RecentVideoFile(FileName, FileSize, Duration, Sample, MediaInfo) values (?, ?, ?, ?, ?)",
				new Object[] { filename, Long.valueOf(file != null ? file.FileSize : new File(filename).length()),
						Integer.valueOf(file != null ? file.Duration : 0), file != null ? file.Sample : null,
						file != null ? file.MediaInfo : null });
		WebVideoDatabase.execSql("update RecentVideoFile set PlayPosition=?, PlayTime=? where FileName=?",
				new Object[] { Integer.valueOf(position), Long.valueOf(System.currentTimeMillis()), filename });
	}

	public static boolean isVideoFileName(String filename) {
		return isVideoFile(filename, false);
	}

	public static boolean isVideoFile(String filename, boolean fromCache) {
		boolean isVideo = false;
		String ext = Utility.getExtension(filename);
		if (ext != null && ext != "") {
			// The extension is lowercased first: "Movie.MKV" gives "mkv", which the built-in list
			// contains.
			ext = ext.toLowerCase();
			TreeSet extensions;
			// fromCache uses the extensions known to the database instead of the built-in list,
			// which also holds audio types such as mp3 and wav.
			if (fromCache)
				extensions = getDbExtensions();
			else {
				if (videoExtensions == null) {
					videoExtensions = new TreeSet();
					videoExtensions.add("3gp");
					videoExtensions.add("asf");
					videoExtensions.add("asx");
					videoExtensions.add("avi");
					videoExtensions.add("f4v");
					videoExtensions.add("flac");
					videoExtensions.add("flv");
					videoExtensions.add("m2t");
					videoExtensions.add("m2ts");
					videoExtensions.add("hlv");
					videoExtensions.add("mid");
					videoExtensions.add("mkv");
					videoExtensions.add("mov");
					videoExtensions.add("mp3");
					videoExtensions.add("mp4");
					videoExtensions.add("mpeg");
					videoExtensions.add("mpg");
					videoExtensions.add("rm");
					videoExtensions.add("rma");
					videoExtensions.add("rmvb");
					videoExtensions.add("ts");
					videoExtensions.add("vob");
					videoExtensions.add("wav");
					videoExtensions.add("webm");
					videoExtensions.add("wm");
					videoExtensions.add("wma");
					videoExtensions.add("wmv");
				}
				extensions = videoExtensions;
			}
			isVideo = extensions.contains(ext);
		}

		return isVideo;
	}

	public static ArrayList getVideos() {
		if (videos.size() == 0 && videoCacheValid) {
			videos = MediaInfoStore.loadVideos();
			videoCacheValid = false;
		}
		// Shallow clone: sorting or removing from the result leaves the cache as it is.
		return (ArrayList) videos.clone();
	}

	public static boolean isKnownMediaType(String path) {
		boolean result = false;
		if (path != null && path != "") {
			path = path.toLowerCase();
			// Looks up the whole lowercased string in the database extension set.
			result = getDbExtensions().contains(path);
		}
		return result;
	}

	public static ArrayList getRootVideos() {
		// Keeps files not inside any known folder, checking each file against every folder.
		ArrayList result = new ArrayList();
		ArrayList files = getVideos();
		ArrayList folders = getFolders();
		Iterator fileIterator = files.iterator();
		while (fileIterator.hasNext()) {
			FileItem file = (FileItem) fileIterator.next();
			Iterator folderIterator = folders.iterator();
			boolean isSubFolder = false;
			while (folderIterator.hasNext()) {
				FileItem folder = (FileItem) folderIterator.next();
				if (FileItem.isSubFolder(folder.FilePath, file.FilePath)) {
					isSubFolder = true;
					break;
				}
			}
			if (!isSubFolder)
				result.add(file);
		}
		return result;
	}

	public static boolean isMusicFile(String filepath) {
		boolean result = false;
		// False when MediaInfoStore does not know the path.
		FileItem v = MediaInfoStore.findVideo(filepath);
		if (v != null) {
			result = v.isMusic();
		}
		return result;
	}

	public static FileItem findVideoByPath(String path) {
		// Case-insensitive linear search returning the first match; null for an empty path.
		FileItem result = null;
		if (!Utility.stringIsEmpty(path)) {
			ArrayList videos = getVideos();
			for (int i = 0; i < videos.size(); i++) {
				if (videos.get(i) != null && ((FileItem) videos.get(i)).FilePath != null
						&& ((FileItem) videos.get(i)).FilePath.equalsIgnoreCase(path)) {
					result = (FileItem) videos.get(i);
					break;
				}
			}
		}
		return result;
	}

	public static void refreshFolderStats() {
		ArrayList videos = getVideos();
		// Sorting by name makes sample come from the first file by name that has one.
		Collections.sort(videos, FileItem.compareByName);
		ArrayList folders = getFolders();
		boolean isDirty = false;
		int currentFileCount;
		currentFileCount = 0;
		while (currentFileCount < folders.size()) {
			FileItem folder = (FileItem) folders.get(currentFileCount);
			if (folder != null) {
				int duration = 0;
				long size = 0L;
				String sample = null;
				int files = 0;
				int i = 0;
				while (i < videos.size()) {
					FileItem file = (FileItem) videos.get(i);
					if (FileItem.isSubFolder(folder.FilePath, file.FilePath)) {
						files++;
						// Non-positive durations are skipped: 60, -1 and 40 add up to 100, while
						// every size is added.
						if (file.Duration > 0)
							duration += file.Duration;
						size += file.FileSize;
						if (sample == null && file.Sample != null && !file.Sample.equals(""))
							sample = file.Sample;
					}
					i++;
				}
				// Written when any total is set or differs from the cached folder, opening and
				// closing the database for each such folder.
				if (duration > 0 || sample != null || files != folder.FileCount || size != folder.FileSize) {
					isDirty = true;
					String path = folder.FilePath;
					WebVideoDatabase db = WebVideoDatabase.open("webvideo.db");
					if (db != null) {
						db.execSQL("update VideoFolder set Duration=?, Sample=?, FileCount=?, FileSize=? where FileName=?",
								new Object[] { Integer.valueOf(duration), sample, Integer.valueOf(files),
										Long.valueOf(size), path });
						db.close();
					}
				}
			}
			currentFileCount++;
		}
		if (isDirty) {
			// Clearing with the flag set makes the next getFolders reload the new totals.
			VideoLibrary.folders.clear();
			folderCacheValid = true;
		}
	}

	private static TreeSet getDbExtensions() {
		// Loaded when empty, so an empty result is fetched again on each call.
		if (dbExtensions.size() == 0)
			dbExtensions = MediaInfoStore.loadExtensions();
		return (TreeSet) dbExtensions.clone();
	}

	private static ArrayList getFolders() {
		if (folders.size() == 0 && folderCacheValid) {
			folders = MediaInfoStore.loadFolders();
			folderCacheValid = false;
		}
		return (ArrayList) folders.clone();
	}
}
