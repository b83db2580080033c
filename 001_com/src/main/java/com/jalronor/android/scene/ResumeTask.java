/*
 * Brings the index up to date on resume. If a scene type is set and no player is open, it
 * refreshes live content, the title, changed record tiles and network state, and reloads the index
 * when needed. Otherwise it reposts updateRunnable after 100 ms.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideo;

final class ResumeTask implements Runnable {

	final IndexScene scene;

	ResumeTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		if (scene.rootActivity != null)
			if (!SceneManager.shared.isSceneTypeUnset() && PlayerActivity.getInstance() == null) {
				// liveFlag is set only at the end of IndexInitTask, so a resume before that skips
				// live content.
				if (scene.liveFlag) {
					if (AppConfig.getConfigInt("config_innerlive", 0) == 1)
						IndexScene.refreshOnGLThread(scene);
					else
						IndexScene.startWorkerThread(scene);
				}

				scene.scheduleTitleRefresh();
				if (scene.myFavoriteChanged) {
					scene.myFavoriteChanged = false;
					int favoriteIndex = scene.findTileIndex(-98);
					if (favoriteIndex > 0) {
						WebVideo favoriteVideo = WebVideo.getLocalRecordWebVideoInfo(-98);
						IndexScene.postTileVideoUpdate(scene, favoriteIndex, -98, favoriteVideo, 0);
					}
				}

				if (scene.webVideoChanged) {
					scene.webVideoChanged = false;
					int webVideoIndex = scene.findTileIndex(-99);
					if (webVideoIndex > 0) {
						WebVideo webVideo = WebVideo.getLocalRecordWebVideoInfo(-99);
						IndexScene.postTileVideoUpdate(scene, webVideoIndex, -99, webVideo, 0);
					}
				}
				if (scene.pendingRefresh) {
					scene.pendingRefresh = false;
					scene.onNetworkStatusChanged();
				}
				// An index that has never loaded always forces a reload here.
				if (!scene.indexFlagReady)
					scene.needsRefresh = true;
				if (scene.needsRefresh) {
					Utility.LogD("my", "NOTIFY_INDEXDATA_CHANGED updateViews");
					scene.rootActivity.runOnGLThread(new ShowFullProgressTask(this));
					scene.refreshIndexInBackground();
					// A value of 100 matches the full progress that ShowFullProgressTask shows.
					scene.lastLiveIndex = 100;
				} else if (scene.userInfoPending)
					scene.checkUserInfo();
			} else if (scene.rootActivity.MainHandler != null) {
				// Removed before reposting, so at most one such updateRunnable stays queued.
				scene.rootActivity.MainHandler.removeCallbacks(scene.updateRunnable);
				scene.rootActivity.MainHandler.postDelayed(scene.updateRunnable, 100L);
			}
	}
}
