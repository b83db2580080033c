/*
 * Routes a scene's pending transferData through TransferRouter, then clears it so the same
 * transfer is not handled a second time.
 */
package com.jalronor.android.scene;

import com.jalronor.android.TransferRouter;

final class ClearSceneTask implements Runnable {

	final Scene scene;

	ClearSceneTask(Scene scene) {
		this.scene = scene;
	}

	public final void run() {
		if (scene.transferData != null) {
			TransferRouter.handleTransfer(scene.rootActivity, scene.transferData);
			scene.transferData = null;
		}
	}
}
