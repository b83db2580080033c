/*
 * Opens the transfer attached to tile 30001 through TransferRouter, if that tile exists and has
 * one.
 */
package com.jalronor.android.scene;

import com.jalronor.android.TransferRouter;

final class ShowLiveTileTask implements Runnable {

	final IndexScene scene;

	ShowLiveTileTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		// scene.tiles must already be set when this runs.
		TaggedTransferData liveTile = (TaggedTransferData) scene.tiles.get(30001);
		if (liveTile != null && liveTile.transferData != null)
			TransferRouter.handleTransfer(scene.rootActivity, liveTile.transferData);
	}
}
