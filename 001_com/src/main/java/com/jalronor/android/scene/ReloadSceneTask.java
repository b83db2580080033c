package com.jalronor.android.scene;

import com.jalronor.android.TransferRouter;

final class ReloadSceneTask implements Runnable {

	final IndexScene scene;

	ReloadSceneTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		// Routes transferData2 again, then runs the same step as a completed scene load.
		TransferRouter.handleTransfer(scene.rootActivity, scene.transferData2);
		IndexScene.onSceneLoaded(scene);
	}
}
