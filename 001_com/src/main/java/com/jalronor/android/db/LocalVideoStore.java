package com.jalronor.android.db;

import com.jalronor.android.library.VideoLibrary;

/**
 * The local videos of the media library as cached by VideoLibrary.
 */
public class LocalVideoStore {
	/**
	 * Drops the cached videos and reads them again from webvideo.db, so changed rows show.
	 */
	public static void reload() {
		VideoLibrary.invalidateVideos();
		VideoLibrary.getVideos();
	}
}
