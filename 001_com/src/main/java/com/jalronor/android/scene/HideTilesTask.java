/*
 * Hides each listed tile on the scene's root activity, and hides none while the scene is suspended
 * or has no activity.
 */
package com.jalronor.android.scene;

import java.util.ArrayList;
import java.util.Iterator;

final class HideTilesTask implements Runnable {

	final IndexScene scene;
	final ArrayList tileIds;

	HideTilesTask(IndexScene scene, ArrayList tileIds) {
		this.scene = scene;
		this.tileIds = tileIds;
	}

	public final void run() {
		// Any throw from HideTile ends the loop, so tiles after a failing id stay visible.
		if (scene.rootActivity != null && !scene.suspended)
			try {
				Iterator iterator = tileIds.iterator();
				while (iterator.hasNext()) {
					int tileId = ((Integer) iterator.next()).intValue();
					// the tile's group is its id rounded down to a multiple of 10000
					scene.rootActivity.HideTile(tileId - tileId % 10000, tileId);
				}
			} catch (Throwable ignored) {
				return;
			}
	}
}
