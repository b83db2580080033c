/*
 * Loads the index scene into the root activity. When transferData2 yields a scene, that scene is
 * opened on top of the index in the same load. If that combined load fails, the extra scene is
 * removed and the plain index scene is loaded instead. A failed load is retried in the background
 * up to five times until the index has loaded once, and after that the scene is flagged for
 * refresh.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.IndexResourceUtils;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.config.AppConfig;

final class LoadSceneTask implements Runnable {

	final IndexScene scene;
	final boolean retryOnFail;

	LoadSceneTask(IndexScene scene, boolean retryOnFail) {
		this.scene = scene;
		this.retryOnFail = retryOnFail;
	}

	public final void run() {
		// Once the activity is gone, finishing or destroyed, nothing runs and viewInitializing
		// keeps its value.
		if (scene.rootActivity == null || scene.rootActivity.isFinishing() || scene.rootActivity.isDestoryed())
			return;
		if (scene.suspended) {
			// ScheduleLoadTask and ResumeTask reload the scene later through needsRefresh.
			// Clearing viewInitializing stops it from blocking change notifications.
			scene.needsRefresh = true;
			scene.viewInitializing = false;
		} else {
			scene.keyCodes.clear();
			Utility.LogD("my", "start LoadScene");
			scene.firstEnter = true;
			// A null result means there is no extra scene, so the plain load below is the only
			// one.
			Scene newScene = TransferRouter.createScene(scene.rootActivity, scene.transferData2);
			boolean loadedWithScene = false;
			if (newScene != null) {
				// Pushed before the load and removed again if the load returns false or throws.
				SceneManager.shared.pushScene(newScene);

				try {
					if (Utility.stringIsEmpty(scene.transferData2.title)) {
						loadedWithScene = scene.rootActivity.LoadSceneWithOpenScene(AppConfig.getIndexCachePath(), "config.json", 0, scene.sceneKey, newScene.getSceneName(), newScene.getSceneKey());
					} else {
						loadedWithScene = scene.rootActivity.LoadSceneWithOpenSceneTitle(AppConfig.getIndexCachePath(), "config.json", 0, scene.sceneKey, newScene.getSceneName(), scene.transferData2.title, newScene.getSceneKey());
					}
				} catch (Throwable ignored) {
				}

				if (!loadedWithScene)
					SceneManager.shared.removeScene(newScene);

				// The transfer is handled; postStartupTask must not route it again.
				scene.transferData2 = null;
			}
			if (scene.rootActivity != null && !scene.rootActivity.isFinishing() && !scene.rootActivity.isDestoryed()) {
				if (!loadedWithScene) {
					loadedWithScene = scene.rootActivity.LoadScene(AppConfig.getIndexCachePath(), "config.json", 0, scene.sceneKey);
				}
				Utility.LogD("my", "end LoadScene");

				if (!loadedWithScene) {
					Utility.LogD("my", "LoadScene failed");
					IndexResourceUtils.logIndexMessage("LoadScene failed");
					// retry up to five times while the index is not ready
					if (!scene.indexFlagReady && scene.retryCount < 5) {
						IndexResourceUtils.logIndexMessage("try to reload scene");
						// For example, a retryCount of 4 allows one more try. At 5, or once
						// indexFlagReady is set, a failure falls through to needsRefresh instead.
						++scene.retryCount;
						// The views are marked unbuilt, then initViews(true) runs in the background
						// after 200 ms.
						scene.viewsInitialized = false;
						if (scene.rootActivity != null && scene.rootActivity.MainHandler != null) {
							// The retry runs initViews(true) rather than this task again, and the
							// return below skips postStartupTask for this attempt.
							scene.rootActivity.MainHandler.postDelayed(new RetryLoadSceneTask(this), 200L);
						}
						return;
					}

					scene.needsRefresh = true;
					scene.viewInitializing = false;
				} else {
					// After one success, later failures no longer retry, and the retry count
					// starts over.
					scene.indexFlagReady = true;
					scene.retryCount = 0;
				}

				// retryOnFail only gates postStartupTask, which runs after both success and
				// failure.
				if (retryOnFail && scene.rootActivity != null && !scene.rootActivity.isFinishing() && !scene.rootActivity.isDestoryed() && scene.rootActivity.MainHandler != null)
					IndexScene.postStartupTask(scene);
			}
		}
	}
}
