/*
 * Fills a record tile on the activity from a WebVideo: its id, name, label, icon and episode
 * count, with empty strings for missing fields. Without a video, ids -99 and -98 get the recent
 * and favourite titles. The group is the tile id rounded down: 31001 gives 30000, and -99 gives 0
 * because -99 % 10000 is -99.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideo;

final class UpdateTileTask implements Runnable {

	final IndexScene scene;
	final int tabIndex;
	final WebVideo video;
	final int tileId;
	final int flags;

	UpdateTileTask(IndexScene scene, int tabIndex, WebVideo video, int tileId, int flags) {
		this.scene = scene;
		this.tabIndex = tabIndex;
		this.video = video;
		this.tileId = tileId;
		this.flags = flags;
	}

	public final void run() {
		// The video id stays 0 when no video is given.
		int webVideoId = 0;
		if (scene.rootActivity != null && !scene.suspended) {
			try {
				String name = "";
				String label = "";
				String icon = "";
				int iconType = 0;

				if (video != null) {
					webVideoId = video.id;
					if (video.name != null)
						name = video.name;

					if (video.label != null)
						label = video.label;

					if (video.icon != null)
						icon = video.icon;

					// episodeCount is passed as the icon type argument.
					iconType = video.episodeCount;
				} else {
					if (tabIndex == -99) {
						name = Utility.getContext().getString(R.string.recent_title);
					} else if (tabIndex == -98) {
						name = Utility.getContext().getString(R.string.favorite_title);
					}
				}

				// the tile's group is its id rounded down to a multiple of 10000
				if (scene.rootActivity != null && !scene.suspended)
					scene.rootActivity.UpdateTileContent(tileId - tileId % 10000, tileId, webVideoId, Utility.checkNullString(name), Utility.checkNullString(label), Utility.checkNullString(icon), iconType, flags);
				else
					scene.markTileFlag(tabIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// When the scene is suspended or has no activity, the tile is only marked with
			// markTileFlag, both here and after the fields are built.
			scene.markTileFlag(tabIndex);
		}
	}
}
