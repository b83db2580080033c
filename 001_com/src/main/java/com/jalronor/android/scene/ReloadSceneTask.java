package com.jalronor.android.scene;

import com.jalronor.android.TransferRouter;

final class ReloadSceneTask implements Runnable {

	final IndexScene scene;

	ReloadSceneTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		// Routes transferData2, then clears it as a completed scene load does.
		TransferRouter.handleTransfer(scene.rootActivity, scene.transferData2);
		scene.transferData2 = null;
	}
}
