/*
 * Reacts to index-data download events. It keeps the last progress value in lastLiveIndex and
 * reports each outcome to MoliStatHelper. While the scene is entered and not suspended, it hides
 * or updates the progress overlay on the GL thread.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.UpdateCallback;
import com.jalronor.android.config.AppConfig;

/**
 * Receives index-data update events. Every path ends in initIndexData, except a successful update
 * after the index is already initialized, which only broadcasts a change.
 */
final class IndexDataCallback implements UpdateCallback {

	final IndexScene scene;

	IndexDataCallback(IndexScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onFailed() {
		// -1 marks that no download is in progress, so IndexInitTask will not re-show the progress
		// overlay, which needs a value above 0.
		scene.lastLiveIndex = -1;
		Utility.LogD("my", "getIndexData error");
		MoliStatHelper.recordTypedEvent("GetIndexRes", "RequestError");
		if (scene.rootActivity != null && !scene.suspended && scene.isEntered()) {
			scene.rootActivity.runOnGLThread(new IndexProgressHider(this));
		}
		IndexScene.initIndexData(scene, false);
	}

	@Override
	public final void onProgress(int progress) {
		Utility.LogD("my", "progress1=" + progress);
		// Repeated values are dropped: 40, 40, 55 posts two overlay updates, not three.
		if (scene.lastLiveIndex != progress) {
			scene.lastLiveIndex = progress;
			if (scene.rootActivity != null && !scene.suspended && scene.isEntered()) {
				Utility.LogD("my", "progress2=" + progress);
				scene.rootActivity.runOnGLThread(new IndexProgressUpdater(this));
			}
		}
	}

	@Override
	public final void onComplete(boolean flag) {
		if (flag) {
			// The time of the last successful update is stored as milliseconds since the epoch.
			AppConfig.setConfig("config_indexres_time", String.valueOf(System.currentTimeMillis()));
			if (scene.indexInitialized) {
				Utility.LogD("my", "getIndexData indexDataInited");
				MoliStatHelper.recordTypedEvent("GetIndexRes", "UpdatedButTimeout");
				ObserverManager.getInstance().notify("notify_indexdata_changed", null, null);
			} else {
				scene.lastLiveIndex = -1;
				Utility.LogD("my", "getIndexData");
				MoliStatHelper.recordTypedEvent("GetIndexRes", "Updated");
				// initIndexData gets true only here, where new data was fetched before the index
				// was built; the failed and already-latest paths pass false.
				IndexScene.initIndexData(scene, true);
			}
		} else {
			scene.lastLiveIndex = -1;
			Utility.LogD("my", "getIndexData latest");
			MoliStatHelper.recordTypedEvent("GetIndexRes", "Latest");
			IndexScene.initIndexData(scene, false);
		}
	}
}
