/*
 * Finishes index startup once the views are built. It records the startup state, moves the new
 * index file to the backup path and reports how long the index took. Then, if the scene still has
 * an activity, it fills in the first screen. It marks tabs whose version is newer than the one
 * saved under hltabindex_<tag>, sends tile log_view tags in one batch and clears viewInitializing.
 * It also posts the version and last-channel labels, refreshes the live, record and market tiles,
 * and re-shows a download that is still running.
 */
package com.jalronor.android.scene;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.BootStartupHelper;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.AppState;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.WebVideo;

import java.util.ArrayList;

final class IndexInitTask implements Runnable {

	final IndexScene scene;

	IndexInitTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		int startIndex;
		long duration;
		ArrayList changedIndex;
		int i;
		IndexVersionInfo info;
		int n;
		ArrayList tags;
		String appVersion;
		int index;
		WebVideo webVideo;
		WebVideo webVideo2;
		int i2;

		AppStartupHelper.setAppState(AppState.IndexScene_InitView_End);
		Utility.RenameFile(AppConfig.getIndexNewPath(), AppConfig.getIndexBakPath());
		// A playStartTime of 0 means no timing is pending. The duration is reported once, then
		// playStartTime is reset.
		if (scene.playStartTime > 0L) {
			duration = System.currentTimeMillis() - scene.playStartTime;
			Utility.LogD("my", "index_duration=" + duration);
			CacheCleaner.reportEventDuration(scene.rootActivity, "Index_Duration", System.currentTimeMillis() - scene.playStartTime);
			scene.playStartTime = 0;
		}
		if (scene.rootActivity != null) {
			if (scene.tabs != null && scene.tabs.size() > 0) {
				changedIndex = new ArrayList();
				for (i = 0; i < scene.tabs.size(); ++i) {
					info = (IndexVersionInfo) scene.tabs.get(i);
					// A tag never saved reads as 0, so any version of 1 or more counts as new:
					// saved 3 with version 4 marks the tab, saved 4 does not.
					startIndex = AppConfig.getConfigInt("hltabindex_" + info.tag, 0);
					if (info.version > startIndex) {
						changedIndex.add(info.index);
					}
				}
				if (changedIndex.size() > 0 && scene.rootActivity != null) {
					scene.rootActivity.runOnGLThread(new ShowNewTabsTask(this, changedIndex));
				}
			}
			if (scene.tiles != null && scene.tiles.size() > 0) {
				tags = new ArrayList();
				// A failure part way through, such as a tile of another type, keeps the tags
				// gathered so far, and those are still sent.
				try {
					i2 = 0;
					while (i2 < scene.tiles.size()) {
						TaggedTransferData tile = (TaggedTransferData) scene.tiles.valueAt(i2);
						if (tile != null && tile.transferData != null && !Utility.stringIsEmpty(tile.transferData.log_view)) {
							tags.add(tile.transferData.log_view);
						}
						++i2;
					}
				} catch (Exception ignored) {
				}

				MoliLogHelper.sendLogs(tags);
			}
			if (scene.rootActivity != null) {

				// Clearing this lets NotifyDataChangedInnerTask apply index changes from now on,
				// as long as viewsInitialized is also set.
				scene.viewInitializing = false;

				appVersion = Utility.getVersionName();
				if (scene.rootActivity != null) {
					scene.onNetworkStatusChanged();
					if (!Utility.stringIsEmpty(appVersion)) {
						String versionText;
						BuildType buildType = AppConfig.getBuildType();
						// Official builds, and any type not named here, use the plain version
						// string.
						if (buildType != BuildType.Official) {
							if (buildType == BuildType.Beta) {
								versionText = String.format(scene.rootActivity.getString(R.string.version_beta), Utility.getVersionName());
							} else if (buildType == BuildType.Dev) {
								versionText = String.format(scene.rootActivity.getString(R.string.version_dev), Utility.getVersionName());
							} else if (buildType == BuildType.WorldCup) {
								versionText = String.format(scene.rootActivity.getString(R.string.worldcup), Utility.getVersionName());
							} else {
								versionText = String.format(scene.rootActivity.getString(R.string.version), Utility.getVersionName());
							}
						} else {
							versionText = String.format(scene.rootActivity.getString(R.string.version), Utility.getVersionName());
						}
						IndexScene.postTileText(scene, 80000, 80002, versionText);
					}
					String lastChannelName = LiveChannelManager.getLastSavedLiveChannelTitle();
					if (!Utility.stringIsEmpty(lastChannelName) && scene.rootActivity != null) {
						String channelText = String.format(scene.rootActivity.getString(R.string.live_lastsaved), lastChannelName);
						IndexScene.postTileText(scene, 30000, 31001, channelText);
					}
					IndexScene.postOverlaySize(scene);
					// ResumeTask uses the same config_innerlive switch to choose between this
					// GL-thread refresh and startWorkerThread.
					if (AppConfig.getConfigInt("config_innerlive", 0) == 1) {
						IndexScene.refreshOnGLThread(scene);
					}
					// From now on a resume shows or hides the live overlay again.
					scene.liveFlag = true;
					// UpdateTileTask titles -99 as recent and -98 as favourite. A result of 0 or
					// below skips the update, and the last argument is 1 here but 0 on resume.
					n = scene.findTileIndex(-99);
					if (n > 0) {
						webVideo = WebVideo.getLocalRecordWebVideoInfo(-99);
						IndexScene.postTileVideoUpdate(scene, n, -99, webVideo, 1);
					}
					index = scene.findTileIndex(-98);
					if (index > 0) {
						webVideo2 = WebVideo.getLocalRecordWebVideoInfo(-98);
						IndexScene.postTileVideoUpdate(scene, index, -98, webVideo2, 1);
					}
					IndexScene.postMarketTiles(scene);
					scene.checkUserInfo();
					// IndexDataCallback resets lastLiveIndex to -1 when a download ends, so the
					// overlay comes back only for a download still running.
					if (scene.lastLiveIndex > 0) {
						scene.rootActivity.runOnGLThread(new IndexProgressShower(this));
					}
					BootStartupHelper.showBootStartupPrompt(scene.rootActivity);
				}
			}
		}
	}
}
