/*
 * Refreshes the favourite record tile (-98) once after myFavoriteChanged is set, clearing the flag
 * first so repeated posts update only once.
 */
package com.jalronor.android.scene;

import com.jalronor.android.model.WebVideo;

final class RefreshRecordTask implements Runnable {

	final IndexScene scene;

	RefreshRecordTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		int index;
		// While the scene is suspended, the flag stays set for ResumeTask to handle.
		if (!scene.suspended && scene.myFavoriteChanged) {
			scene.myFavoriteChanged = false;
			index = scene.findTileIndex(-98);
			if (index > 0) {
				WebVideo video = WebVideo.getLocalRecordWebVideoInfo(-98);
				IndexScene.postTileVideoUpdate(scene, index, -98, video, 0);
			}
		}
	}
}
