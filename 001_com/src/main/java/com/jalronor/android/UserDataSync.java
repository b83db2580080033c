/*
 * Entry points for syncing favorites and history with the server. Each public method only queues a
 * task on a background thread and returns at once, and every such task locks UserDataSync.class,
 * so at most one of them talks to the server at a time.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.VideoBaseHistory;
import com.jalronor.android.model.VideoDataType;

public class UserDataSync {

	public static String getIdKey(VideoDataType dataType) {
		// Playlists are keyed by TopicId and all other types by VideoId in the JSON bodies the
		// tasks build.
		return dataType == VideoDataType.VodPlayList ? "TopicId" : "VideoId";
	}
	
	/**
	 * Arguments arrive in (id, type) order here, but the task constructors take (type, id).
	 */
	public static void addFavorite(final int id, final VideoDataType dataType) {
		Utility.runInBackgroundAsync(new AddFavoriteTask(dataType, id));
	}
	public static void addHistory(final VideoBaseHistory history, final VideoDataType dataType) {
		Utility.runInBackgroundAsync(new AddHistoryTask(dataType, history));
	}	

	public static void removeFavorite(final int id, final VideoDataType dataType) {
		Utility.runInBackgroundAsync(new RemoveFavoriteTask(dataType, id));
	}
	
	public static void syncFavorites(final VideoDataType dataType) {
		Utility.runInBackgroundAsync(new SyncFavoritesTask(dataType));
	}

	public static void removeHistory(final int id, final VideoDataType dataType) {
		Utility.runInBackgroundAsync(new RemoveHistoryTask(dataType, id));
	}

	public static void clearHistory(final VideoDataType dataType) {
		Utility.runInBackgroundAsync(new ClearHistoryTask(dataType));
	}

	public static void syncHistory(final VideoDataType dataType) {
		Utility.runInBackgroundAsync(new SyncHistoryTask(dataType));
	}
}
