/*
 * Passes a tile image result to the scene's handleGLEvent, with an empty message on success and
 * the loader's message on failure. While the scene is suspended, it only marks the tile.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

final class TileImageLoadCallback implements com.belnovio.android.util.ImageLoadCallback {

	final LoadImageTask task;

	TileImageLoadCallback(LoadImageTask task) {
		this.task = task;
	}

	public final void onSuccess() {
		if (task.scene.suspended) {
			task.scene.markTileFlag((int) task.tabIndex);
			return;
		} else {
			// tabIndex is passed twice, once as the long and once cast to int.
			task.scene.handleGLEvent(task.tabIndex, task.x, task.y, task.width, (int) task.tabIndex, task.height, "");
			return;
		}
	}

	public final void onFailure(String errorMessage) {
		if (task.scene.suspended)
			task.scene.markTileFlag((int) task.tabIndex);
		else
			task.scene.handleGLEvent(task.tabIndex, task.x, task.y, task.width, (int) task.tabIndex, task.height, Utility.checkNullString(errorMessage));
	}
}
